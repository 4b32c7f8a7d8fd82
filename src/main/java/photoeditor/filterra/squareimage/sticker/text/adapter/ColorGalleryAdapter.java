/*
 * Supplies one plain coloured square per ColorPalette colour to a Gallery, using the position as
 * both item and id. setItemSize converts dp to pixels and must run before views are built, because
 * the size is applied only when a new ImageView is created.
 */
package photoeditor.filterra.squareimage.sticker.text.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import photoeditor.filterra.squareimage.sticker.text.resource.ColorPalette;
import photoeditor.filterra.squareimage.util.DisplayUtils;

/**
 * 颜色画廊适配器
 */
public class ColorGalleryAdapter extends BaseAdapter {

  private Context context;
  private int itemWidth = 0;
  private int itemHeight = 0;

  public ColorGalleryAdapter(Context context) {
    this.context = context;
  }

  public void setItemSize(int width, int height) {
    this.itemWidth = DisplayUtils.dpToPx(context, width);
    this.itemHeight = DisplayUtils.dpToPx(context, height);
  }

  @Override public int getCount() {
    return ColorPalette.getColorCount();
  }

  @Override public Object getItem(int i) {
    return i;
  }

  @Override public long getItemId(int i) {
    return i;
  }

  @Override public View getView(int position, View view, ViewGroup viewGroup) {
    ImageView imageView;
    if (view == null) {
      imageView = new ImageView(context);
      // Size is set only on new views; recycled views keep the size they were made with.
      imageView.setLayoutParams(new Gallery.LayoutParams(itemWidth, itemHeight));
    } else {
      imageView = (ImageView) view;
    }
    // The colour is set on every bind, since a recycled view may have shown another position.
    imageView.setBackgroundColor(ColorPalette.getColor(position));
    return imageView;
  }
}
