/*
 * Links FilterBarView's recyclerView field to the view with id recyclerView, and fails if that
 * view is missing. ButterKnife.bind runs this code, and unbind sets the field back to null.
 */
package photoeditor.filterra.squareimage.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import photoeditor.filterra.squareimage.R;

public class FilterBarView$$ViewBinder<T extends FilterBarView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
  }
}
