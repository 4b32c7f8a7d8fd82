/*
 * ButterKnife binder for StickerBarView: bind looks up viewPager and llPoint by id in the source,
 * failing if either is missing, and casts them into the view's fields; unbind sets both fields
 * back to null.
 */
package photoeditor.filterra.squareimage.view;

import android.view.View;

import butterknife.ButterKnife;

import photoeditor.filterra.squareimage.R;

public class StickerBarView$$ViewBinder<T extends StickerBarView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.llPoint, "field 'llPoint'");
    target.llPoint = finder.castView(view, R.id.llPoint, "field 'llPoint'");
  }

  @Override public void unbind(T target) {
    target.viewPager = null;
    target.llPoint = null;
  }
}
