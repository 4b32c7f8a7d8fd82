/*
 * A FrameLayout that inflates a color strip with a pointer view above or below it. It fills the
 * strip from ColorGalleryAdapter and reports each selected position, with the ColorPalette color
 * at that position, to an optional listener. Every constructor runs initView. setGalleryLayout
 * then sizes the pointer, the strip and the adapter items together.
 */
package photoeditor.filterra.squareimage.sticker.text.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Gallery;

import butterknife.Bind;
import butterknife.ButterKnife;

import photoeditor.filterra.squareimage.R;
import photoeditor.filterra.squareimage.sticker.text.adapter.ColorGalleryAdapter;
import photoeditor.filterra.squareimage.sticker.text.resource.ColorPalette;
import photoeditor.filterra.squareimage.util.DisplayUtils;

public class ColorGalleryView extends FrameLayout {

  @Bind(R.id.galleryPointView)
  GalleryPointView galleryPointView;
  @Bind(R.id.gallery)
  Gallery gallery;

  private ColorGalleryAdapter colorAdapter;

  private OnColorSelectListener listener;

  public ColorGalleryView(Context context) {
    super(context);
    initView();
  }

  public ColorGalleryView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  public ColorGalleryView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public ColorGalleryView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initView();
  }

  /**
   * Inflation has to come before ButterKnife.bind, because bind looks up galleryPointView and
   * gallery among the inflated children.
   */
  private void initView() {
    LayoutInflater.from(getContext()).inflate(R.layout.view_colorgallery, this, true);
    ButterKnife.bind(this);

    colorAdapter = new ColorGalleryAdapter(getContext());
    gallery.setAdapter(colorAdapter);

    // Starts on the middle item, using integer division; for example, a count of 21 selects
    // position 10.
    gallery.setSelection(colorAdapter.getCount()/2);

    gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Until setListener is called, selection events are dropped.
        if (listener != null) {
          listener.onColorSelected(position, ColorPalette.getColor(position));
        }
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {

      }
    });
  }

  /**
   * itemWidth and viewHeight go to both the pointer view and the adapter so the item sizes stay
   * in step; viewHeight and viewSpacing are in dp and converted to pixels here.
   */
  public void setGalleryLayout(int itemWidth, int viewHeight, int viewSpacing,
      boolean galleryAtBottom) {
    // The pointer gets the same item size as the adapter (set below), so the pointer lines up with
    // the items.
    galleryPointView.setItemSize(itemWidth, viewHeight);

    if (galleryAtBottom) {
      // gallery anchored at the bottom
      gallery.setLayoutParams(
          new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
              DisplayUtils.dpToPx(getContext(), viewHeight), Gravity.BOTTOM));
    } else {
      // gallery anchored at the top
      galleryPointView.setPointToBottom(true);
      gallery.setLayoutParams(
          new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
              DisplayUtils.dpToPx(getContext(), viewHeight), Gravity.TOP));
    }

    // The spacing argument is in dp and is converted to pixels, the same way as the height.
    gallery.setSpacing(DisplayUtils.dpToPx(getContext(), viewSpacing));
    colorAdapter.setItemSize(itemWidth, viewHeight);
  }

  /**
   * The position is passed straight to the gallery, with no range check here.
   */
  public void setGallerySelection(int selectPosition) {
    gallery.setSelection(selectPosition);
  }

  public void setListener(OnColorSelectListener listener) {
    this.listener = listener;
  }

  /**
   * The callback receives the gallery position and ColorPalette.getColor for that position.
   */
  public interface OnColorSelectListener {

    void onColorSelected(int position, int color);
  }


}
