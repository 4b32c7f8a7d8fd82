/*
 * Lists the FontManager typefaces, each shown as the sample "ABC" in that font, and reports a tap
 * through OnTypefaceSelectedListener with its position. setSelectedIndex redraws the list so the
 * selected entry shows in pink and every other one in white. The typeface list is read once in the
 * constructor and indexed by position.
 */
package photoeditor.filterra.squareimage.sticker.text.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import photoeditor.filterra.squareimage.R;
import photoeditor.filterra.squareimage.sticker.text.resource.FontManager;

/**
 * Typeface adapter
 */
public class FontAdapter extends BaseAdapter {
  private Context context;
  private List<Typeface> typefaces;

  private String sampleText = "ABC"; // Sample string
  private OnTypefaceSelectedListener listener;
  /**
   * The first typeface is selected until setSelectedIndex is called.
   */
  private int selectedIndex = 0;

  public interface OnTypefaceSelectedListener {
    void onTypefaceSelected(int position);
  }

  public FontAdapter(Context context, OnTypefaceSelectedListener listener) {
    this.context = context;
    this.listener = listener;
    typefaces = FontManager.getInstance().getFonts();
  }

  public Typeface getTypeface(int position) {
    return typefaces.get(position);
  }

  public void setSelectedIndex(int selectedIndex) {
    this.selectedIndex = selectedIndex;
    notifyDataSetChanged();
  }

  @Override public int getCount() {
    return typefaces.size();
  }

  @Override public Object getItem(int i) {
    return getTypeface(i);
  }

  @Override public long getItemId(int i) {
    return i;
  }

  @Override public View getView(final int position, View view, ViewGroup viewGroup) {
    ViewHolder holder;

    if (view == null) {
      holder = new ViewHolder();
      view =
          LayoutInflater.from(context).inflate(R.layout.adapter_font_typeface, null);

      holder.textView = (TextView) view.findViewById(R.id.tvTypeface);

      view.setTag(holder);
    } else {
      holder = (ViewHolder) view.getTag();
    }
    // White is reset on every bind because a recycled row may have been the highlighted one.
    holder.textView.setTextColor(Color.WHITE);
    holder.textView.setText(sampleText);
    holder.textView.setTypeface(typefaces.get(position));
    // The listener is on the text view and rebuilt on each bind, so it reports the row's current
    // position.
    holder.textView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        listener.onTypefaceSelected(position);
      }
    });

    if (selectedIndex == position) {
      holder.textView.setTextColor(Color.parseColor("#f485e8"));
    }

    return view;
  }

  private static class ViewHolder {
    public TextView textView;
  }
}
