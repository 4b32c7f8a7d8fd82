/*
 * ButterKnife binder for BackgroundChildView: bind finds seekBar and recyclerView by id, failing
 * if either is missing, and casts them into the view's fields. It also routes clicks on backLayout
 * to onClick through a debouncing listener that ignores rapid repeat clicks. unbind nulls the two
 * fields but leaves the click listener in place.
 */
package photoeditor.filterra.squareimage.view.background;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import photoeditor.filterra.squareimage.R;

public class BackgroundChildView$$ViewBinder<T extends BackgroundChildView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.seekBar, "field 'seekBar'");
    target.seekBar = finder.castView(view, R.id.seekBar, "field 'seekBar'");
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
    target.seekBar = null;
    target.recyclerView = null;
  }
}
