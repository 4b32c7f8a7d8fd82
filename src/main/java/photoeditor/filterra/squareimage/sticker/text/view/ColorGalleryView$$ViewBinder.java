/*
 * Finds the galleryPointView and gallery views by id in a ColorGalleryView, casts them and assigns
 * them to its fields; a missing id fails the lookup. unbind sets both fields back to null.
 */
package photoeditor.filterra.squareimage.sticker.text.view;

import android.view.View;

import butterknife.ButterKnife;

import photoeditor.filterra.squareimage.R;

public class ColorGalleryView$$ViewBinder<T extends ColorGalleryView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.galleryPointView, "field 'galleryPointView'");
    target.galleryPointView = finder.castView(view, R.id.galleryPointView, "field 'galleryPointView'");
    view = finder.findRequiredView(source, R.id.gallery, "field 'gallery'");
    target.gallery = finder.castView(view, R.id.gallery, "field 'gallery'");
  }

  @Override
  public void unbind(T target) {
    target.galleryPointView = null;
    target.gallery = null;
  }
}
