/*
 * Binds FrameBarView's recyclerView: bind finds R.id.recyclerView in the source, casts it and
 * stores it in the target's field, and unbind sets the field back to null.
 */
package photoeditor.filterra.squareimage.view;

import android.view.View;

import butterknife.ButterKnife;

import photoeditor.filterra.squareimage.R;

public class FrameBarView$$ViewBinder<T extends FrameBarView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.recyclerView = null;
    }
}
