/*
 * Connects BackgroundBarView to its inflated layout: bind finds the recycler and the frame layout
 * by id and casts each into the target's field, and unbind sets both fields back to null.
 */
package photoeditor.filterra.squareimage.view;

import android.view.View;

import butterknife.ButterKnife;

import photoeditor.filterra.squareimage.R;

public class BackgroundBarView$$ViewBinder<T extends BackgroundBarView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.frameLayout, "field 'frameLayout'");
    target.frameLayout = finder.castView(view, R.id.frameLayout, "field 'frameLayout'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.frameLayout = null;
  }
}
