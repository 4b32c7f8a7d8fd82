/*
 * ButterKnife binder for BackgroundColorView: bind finds recyclerView by id, failing if it is
 * missing, and casts it into the view's field. It also sends backLayout clicks to onClick through
 * a debouncing listener that ignores rapid repeats. unbind only nulls recyclerView.
 */
package photoeditor.filterra.squareimage.view.background;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import photoeditor.filterra.squareimage.R;

public class BackgroundColorView$$ViewBinder<T extends BackgroundColorView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.backLayout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
  }
}
