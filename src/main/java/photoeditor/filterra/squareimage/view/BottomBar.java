/*
 * Shows a horizontally scrolling strip of tool buttons built from BarItem entries, keeps one
 * highlighted type in selectedType, and passes each tapped item's type to an OnBottomBarListener.
 * Construction inflates the layout, fills the item list and attaches an adapter. showDefaultItems
 * and showSnapItems later change the list contents and install a fresh adapter, and selectedType
 * carries over unchanged through both. The adapter reads the outer items and selectedType on every
 * bind, so each change to either is followed by a redraw request or a new adapter.
 */
package photoeditor.filterra.squareimage.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import photoeditor.filterra.squareimage.R;
import photoeditor.filterra.squareimage.model.BarItem;
import photoeditor.filterra.squareimage.util.DisplayUtils;

/**
 * Horizontal strip of editing tools; highlights the item whose type equals selectedType and
 * reports clicks to the listener.
 */
public class BottomBar extends LinearLayout {

    /**
     * Outer list read directly by the adapter; createItems replaces it with a new list, while
     * showSnapItems empties and refills the same list object.
     */
    private List<BarItem> items;
    private RecyclerView recyclerView;
    private BottomBarAdapter adapter;
    /**
     * Null until setOnBottomBarListener runs; while it is null, taps on items do nothing at all.
     */
    private OnBottomBarListener listener;
    /**
     * 2 matches the first item's type, so that item starts highlighted.
     */
    private int selectedType = 2;

    public BottomBar(Context context) {
        super(context);
        initView(context);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * The layout must be inflated before findViewById can find the recycler, and the list must
     * exist before the adapter is attached because getItemCount reads items.size().
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_bottom_bar, this, true);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        createItems();
        adapter = new BottomBarAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Each call allocates a new list. The fourth argument is the type sent to the listener and
     * compared with selectedType, so screen order and type values are independent: the third item
     * has type 1 and the fifth has type 12.
     */
    private void createItems() {
        items = new ArrayList<>();
        items.add(new BarItem(R.mipmap.ic_bottom_edit, R.mipmap.ic_bottom_edit_on, R.string.bottom_edit, 2));
        items.add(new BarItem(R.mipmap.ic_bottom_background, R.mipmap.ic_bottom_background_on, R.string.bottom_bg, 3));
        items.add(new BarItem(R.mipmap.ic_bottom_common, R.mipmap.ic_bottom_common_on, R.string.bottom_common, 1));
        items.add(new BarItem(R.mipmap.ic_bottom_overlay, R.mipmap.ic_bottom_overlay_on, R.string.bottom_overlay, 5));
        items.add(new BarItem(R.mipmap.ic_bottom_blur, R.mipmap.ic_bottom_blur_on, R.string.bottom_blur, 12));
        items.add(new BarItem(R.mipmap.ic_common_shadow_pressed, R.mipmap.ic_common_shadow_pressed, R.string.common_shadow, 14, false));
        items.add(new BarItem(R.mipmap.ic_bottom_mosaic, R.mipmap.ic_bottom_mosaic_on, R.string.bottom_mosaic, 11));
        items.add(new BarItem(R.mipmap.ic_bottom_snap, R.mipmap.ic_bottom_snap, R.string.bottom_snap, 13, false));
        items.add(new BarItem(R.mipmap.ic_bottom_sticker, R.mipmap.ic_bottom_sticker_on, R.string.bottom_sticker, 4));
        items.add(new BarItem(R.mipmap.ic_bottom_filter, R.mipmap.ic_bottom_filter_on, R.string.bottom_effect, 6));
        items.add(new BarItem(R.mipmap.ic_bottom_frame, R.mipmap.ic_bottom_frame_on, R.string.bottom_border, 8));
        items.add(new BarItem(R.mipmap.ic_bottom_text, R.mipmap.ic_bottom_text_on, R.string.bottom_label, 7, false));
        items.add(new BarItem(R.mipmap.ic_adjust_vignette, R.mipmap.ic_adjust_vignette_on, R.string.bottom_vignette, 9));
        items.add(new BarItem(R.mipmap.ic_bottom_adjust, R.mipmap.ic_bottom_adjust_on, R.string.bottom_adjust, 10));
    }

    /**
     * Rebuilds the full tool list and installs a fresh adapter.
     */
    public void showDefaultItems() {
        createItems();
        adapter = new BottomBarAdapter(getContext());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Keeps the same list object but replaces its contents with seven items in a different order.
     * Nothing happens when items is null. selectedType is not reset, so a highlighted type that
     * appears in both lists stays highlighted, for example 3.
     */
    public void showSnapItems() {
        if (items != null) {
            items.clear();
            items.add(new BarItem(R.mipmap.ic_bottom_snap, R.mipmap.ic_bottom_snap, R.string.bottom_snap, 13, false));
            items.add(new BarItem(R.mipmap.ic_bottom_background, R.mipmap.ic_bottom_background_on, R.string.bottom_bg, 3));
            items.add(new BarItem(R.mipmap.ic_bottom_sticker, R.mipmap.ic_bottom_sticker_on, R.string.bottom_sticker, 4));
            items.add(new BarItem(R.mipmap.ic_bottom_filter, R.mipmap.ic_bottom_filter_on, R.string.bottom_effect, 6));
            items.add(new BarItem(R.mipmap.ic_bottom_overlay, R.mipmap.ic_bottom_overlay_on, R.string.bottom_overlay, 5));
            items.add(new BarItem(R.mipmap.ic_adjust_vignette, R.mipmap.ic_adjust_vignette_on, R.string.bottom_vignette, 9));
            items.add(new BarItem(R.mipmap.ic_bottom_frame, R.mipmap.ic_bottom_frame_on, R.string.bottom_border, 8));

            adapter = new BottomBarAdapter(getContext());
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Sends the current selectedType to the listener again without changing the highlight. After
     * clearSelection it sends 0, which matches no item type.
     */
    public void notifySelection() {
        listener.onBottomItemClick(selectedType);
    }

    /**
     * No item in either list has type 0, so after the refresh every row draws its normal icon and
     * a white label.
     */
    public void clearSelection() {
        selectedType = 0;
        adapter.notifyDataSetChanged();
    }

    public void setOnBottomBarListener(OnBottomBarListener listener) {
        this.listener = listener;
    }

    /**
     * itemType is the BarItem type, not the item's position in the strip.
     */
    public interface OnBottomBarListener {
        public void onBottomItemClick(int itemType);
    }

    /**
     * Each item is a fixed sixth of the screen width, so with fourteen items the strip scrolls.
     */
    private class BottomBarAdapter extends RecyclerView.Adapter {
        private LayoutInflater inflater;
        private int itemWidth = 0;

        /**
         * The screen width is read once for each adapter, so every adapter created by
         * showDefaultItems or showSnapItems uses the width at that moment. Integer division drops
         * the remainder: a width of 1080 or 1081 pixels both give 180.
         */
        public BottomBarAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            // six items span the screen width
            itemWidth = DisplayUtils.getScreenWidth(context.getApplicationContext()) / 6;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((BottomBarItemHolder) holder, position);
        }

        /**
         * Icon, label colour and text are all set on every bind because recycled holders still
         * show the previous item's state.
         */
        public void bindItem(final BottomBarItemHolder holder, final int position) {
            final BarItem item = items.get(position);
            // Compares by type, not position, so the highlight follows the item even after
            // showSnapItems reorders the list.
            if (selectedType == item.type) {
                holder.icon.setImageResource(item.selectedIconRes);
                holder.label.setTextColor(getResources().getColor(R.color.theme));
            } else {
                holder.icon.setImageResource(item.iconRes);
                holder.label.setTextColor(getResources().getColor(R.color.white));
            }

            holder.label.setText(item.labelRes);

            // A new click listener is attached on each bind. It captures this BarItem rather than
            // the position, so a click always reports the item that was bound.
            holder.layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This null check also guards the state change, so with no listener set, a tap
                    // does not move the highlight either.
                    if (listener != null) {
                        // toggleable items stay highlighted until clicked again
                        if (item.toggleable && (selectedType != item.type)) {
                            selectedType = item.type;
                        } else {
                            // Reached on a second tap of the highlighted item and for items that
                            // do not keep a highlight. For example, with the initial selectedType
                            // of 2, tapping the first item sets it to 0. The previously
                            // highlighted item is not restored.
                            selectedType = 0;
                        }
                        // The listener runs before the redraw. The redraw repaints every row,
                        // which removes the old highlight.
                        listener.onBottomItemClick(item.type);
                        notifyDataSetChanged();
                    }
                }
            });
        }

        public BottomBarItemHolder createHolder(ViewGroup parent, int viewType) {
            // viewType is ignored, so every row uses the same item layout.
            return new BottomBarItemHolder(inflater.inflate(R.layout.view_bottom_bar_item, null));
        }

        public class BottomBarItemHolder extends RecyclerView.ViewHolder {
            ImageView icon;
            TextView label;
            View layout;

            public BottomBarItemHolder(View itemView) {
                super(itemView);
                layout = itemView.findViewById(R.id.layout);
                // The width comes from the adapter that created the holder.
                layout.getLayoutParams().width = itemWidth;
                icon = (ImageView) itemView.findViewById(R.id.img);
                label = (TextView) itemView.findViewById(R.id.tv);
            }
        }
    }
}
