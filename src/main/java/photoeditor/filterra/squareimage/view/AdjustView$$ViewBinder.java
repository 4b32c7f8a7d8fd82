/*
 * Connects AdjustView to its inflated layout. bind looks up the recycler and the seek bar by id
 * and casts each into the target's field. It also routes taps on the reset label to the target's
 * onClick through a debouncing listener. unbind sets both fields back to null.
 */
package photoeditor.filterra.squareimage.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import photoeditor.filterra.squareimage.R;

public class AdjustView$$ViewBinder<T extends AdjustView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.seekBar, "field 'seekBar'");
    target.seekBar = finder.castView(view, R.id.seekBar, "field 'seekBar'");
    view = finder.findRequiredView(source, R.id.resetTv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  /**
   * Only the two fields are cleared; the click listener set in bind stays on the reset view.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.seekBar = null;
  }
}
