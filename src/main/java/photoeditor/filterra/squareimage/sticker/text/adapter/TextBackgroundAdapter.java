/*
 * Shows one swatch per ColorPalette.colors entry, with index 0 drawn as a "none" icon, and on a
 * click applies the colour both to the EditText being edited and to the TextSticker as a
 * background layer. The selected swatch gets a white background, except index 0, which stays
 * transparent. The adapter is its own item click listener, so the grid must register it for clicks
 * to change the text.
 */
package photoeditor.filterra.squareimage.sticker.text.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import photoeditor.filterra.squareimage.R;
import photoeditor.filterra.squareimage.sticker.text.style.StickerItem;
import photoeditor.filterra.squareimage.sticker.text.style.TextSticker;
import photoeditor.filterra.squareimage.sticker.text.resource.ColorPalette;
import photoeditor.filterra.squareimage.util.DisplayUtils;
import photoeditor.filterra.squareimage.util.ViewUtil;

/**
 * 文字背景适配器
 */
public class TextBackgroundAdapter extends BaseAdapter
    implements AdapterView.OnItemClickListener {

  private Context context;
  private EditText editText;
  private TextSticker textInfo;
  private int selectedIndex = 0;

  public TextBackgroundAdapter(Context context, TextSticker textInfo, EditText editText) {
    this.context = context;
    this.textInfo = textInfo;
    this.editText = editText;
  }

  public void setSelectedIndex(int position) {
    selectedIndex = position;
    notifyDataSetChanged();
  }

  @Override public int getCount() {
    return ColorPalette.colors.length;
  }

  @Override public Object getItem(int position) {
    return position;
  }

  @Override public long getItemId(int position) {
    return position;
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      convertView = LayoutInflater.from(context).inflate(R.layout.adapter_text_background, null);
    }

    ImageView imageView = ViewUtil.findView(convertView, R.id.iv);
    // Index 0 shows an icon instead of its colour; every other index shows a ColorDrawable of its
    // palette entry.
    if (position == 0) {
      imageView.setImageResource(R.mipmap.text_none);
    } else {
      imageView.setImageDrawable(new ColorDrawable(Color.parseColor(ColorPalette.colors[position])));
    }
    // Each bind sets a background, so recycled views lose any earlier highlight.
    if (selectedIndex == position) {
      if (position == 0) {
        imageView.setBackgroundResource(android.R.color.transparent);
      } else {
        imageView.setBackgroundResource(android.R.color.white);
      }
    } else {
      imageView.setBackgroundResource(android.R.color.transparent);
    }

    return convertView;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    selectedIndex = position;

    notifyDataSetChanged();

    // setBackgroundColor replaces the background, so the sticker's opacity is applied to the new
    // one right after.
    editText.setBackgroundColor(Color.parseColor(ColorPalette.colors[position]));
    editText.getBackground().setAlpha(textInfo.getStickerOpacity());

    // Builds a solid 92 dp by 32 dp swatch of the chosen colour as the sticker's background layer.
    // ARGB_8888 keeps "none" (index 0, transparent) transparent; RGB_565 made it black.
    Bitmap newBitmap = Bitmap.createBitmap(DisplayUtils.dpToPx(context, 92.0f),
        DisplayUtils.dpToPx(context, 32.0f), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(newBitmap);
    canvas.drawColor(Color.parseColor(ColorPalette.colors[position]));
    StickerItem.DrawableLayer layer = new StickerItem.DrawableLayer(textInfo,
        new BitmapDrawable(context.getResources(), newBitmap), new Rect(-15, -10, 15, 10));
    textInfo.setLayer(layer);
    // The index is stored on the sticker alongside the layer.
    textInfo.setBackgroundIndex(position);
  }
}
