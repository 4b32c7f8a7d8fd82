/*
 * Shows a horizontal strip of common action buttons and reports each tapped item's type to an
 * OnCommonListener. selectedState holds the type most recently toggled on by a tap or set through
 * setSelectedState. The only pressed icon drawn is for type 2, and only while selectedState is 2.
 * The blur item (type 3) can show a supplied bitmap instead of its icon, together with an add
 * marker controlled by blurAddVisible. Each setter stores its value and then asks the adapter to
 * redraw, because binding reads these outer fields directly.
 */
package photoeditor.filterra.squareimage.view;

import android.content.Context;
import android.graphics.Bitmap;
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

public class CommonBarView extends LinearLayout {

    private List<BarItem> items;
    private RecyclerView recyclerView;
    private CommonBarAdapter adapter;
    private OnCommonListener listener;
    /**
     * Type of the last toggled item, or 0 for none. setSelectedState only ever writes 2 or 0,
     * while taps can write any item type.
     */
    private int selectedState = 0;
    private Bitmap blurImage;
    private boolean blurAddVisible = false;

    public CommonBarView(Context context) {
        super(context);
        initView(context);
    }

    public CommonBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_common, this, true);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        createItems();
        adapter = new CommonBarAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Screen order differs from type order: the fourth item has type 7. A pressed icon of -1 is
     * never used, because the bind step uses the pressed icon only when the state and the type are
     * both 2.
     */
    private void createItems() {
        items = new ArrayList<>();
        items.add(new BarItem(R.drawable.common_reset_selector, -1, R.string.common_reset, 1));
        items.add(new BarItem(R.mipmap.ic_common_shadow, R.mipmap.ic_common_shadow_pressed, R.string.common_shadow, 2));
        items.add(new BarItem(R.mipmap.ic_bottom_blur, -1, R.string.common_blur, 3));
        items.add(new BarItem(R.mipmap.ic_bottom_overlay, -1, R.string.common_overlay, 7));
        items.add(new BarItem(R.mipmap.ic_bottom_mosaic, -1, R.string.common_mosaic, 4));
        items.add(new BarItem(R.mipmap.ic_common_gradient, -1, R.string.common_gradient, 5));
        items.add(new BarItem(R.mipmap.ic_common_straw, -1, R.string.common_straw, 6));
    }

    /**
     * Leaves items null, so setSelectedState does nothing afterwards because of its guard.
     */
    public void clearItems() {
        if (items != null) {
            items.clear();
            items = null;
        }
    }

    /**
     * Turns the type-2 item's pressed look on or off from outside. It does nothing before the
     * adapter exists or after clearItems has run.
     */
    public void setSelectedState(boolean isOn) {
        if (items != null && adapter != null) {
            if (isOn) {
                selectedState = 2;
            } else {
                selectedState = 0;
            }
            adapter.notifyDataSetChanged();
        }
    }

    public void setBlurAddVisible(boolean isVisible) {
        this.blurAddVisible = isVisible;
        adapter.notifyDataSetChanged();
    }

    /**
     * On the next bind the bitmap replaces the blur item's icon; a null bitmap brings back the
     * resource icon.
     */
    public void setBlurImage(Bitmap blurImage) {
        this.blurImage = blurImage;
        adapter.notifyDataSetChanged();
    }

    public void setOnCommonListener(OnCommonListener listener) {
        this.listener = listener;
    }

    public interface OnCommonListener {
        public void onCommonItemClick(int itemType);
    }

    private class CommonBarAdapter extends RecyclerView.Adapter {
        private LayoutInflater inflater;
        private int itemWidth = 0;

        public CommonBarAdapter(Context context) {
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
            bindItem((CommonBarItemHolder) holder, position);
        }

        public void bindItem(final CommonBarItemHolder holder, final int position) {
            final BarItem item = items.get(position);
            // Reset to GONE on each bind because holders are recycled; only the blur row that has
            // a bitmap changes it.
            holder.blurAddIcon.setVisibility(View.GONE);
            if (item.type == 3 && blurImage != null) {
                holder.icon.setImageBitmap(blurImage);
                // When hidden, the marker is INVISIBLE, so it keeps its space in the layout,
                // unlike the GONE used on all other rows.
                if (blurAddVisible) {
                    holder.blurAddIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.blurAddIcon.setVisibility(View.INVISIBLE);
                }
            } else {
                // only the shadow item shows a pressed icon
                if (selectedState == item.type && selectedState == 2) {
                    holder.icon.setImageResource(item.selectedIconRes);
                } else {
                    holder.icon.setImageResource(item.iconRes);
                }
            }

            holder.label.setText(item.labelRes);

            holder.layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Tapping the current type returns the state to 0, and tapping another
                        // type moves the state to that type. For example, state 2 followed by a
                        // tap on blur (3) gives 3, which also removes the type-2 pressed icon.
                        selectedState = (selectedState == item.type) ? 0 : item.type;
                        notifyDataSetChanged();
                        // The listener runs after the toggle, so if it calls setSelectedState,
                        // that call decides the final state.
                        listener.onCommonItemClick(item.type);
                    }
                }
            });
        }

        public CommonBarItemHolder createHolder(ViewGroup parent, int viewType) {
            return new CommonBarItemHolder(inflater.inflate(R.layout.view_common_item, null));
        }

        public class CommonBarItemHolder extends RecyclerView.ViewHolder {
            ImageView icon, blurAddIcon;
            TextView label;
            View layout;

            public CommonBarItemHolder(View itemView) {
                super(itemView);
                layout = itemView.findViewById(R.id.layout);
                // Fixes each row at one sixth of the screen width, as measured when the adapter
                // was created.
                layout.getLayoutParams().width = itemWidth;
                icon = (ImageView) itemView.findViewById(R.id.img);
                blurAddIcon = (ImageView) itemView.findViewById(R.id.iv_blur_add);
                label = (TextView) itemView.findViewById(R.id.tv);
            }
        }
    }
}
