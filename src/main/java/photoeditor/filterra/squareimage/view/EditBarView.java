/*
 * Shows a horizontal strip of six edit actions and reports each tapped item's type to an
 * OnEditBarListener. Only the item of type 1 has state. fillMode, which a tap on that item
 * switches between two display types, decides which icon and label that row shows. Every other row
 * draws the fixed icon and label from its BarItem. The strip reuses the common bar's layouts and
 * hides the blur add marker on every row.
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

import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.util.ArrayList;
import java.util.List;

import photoeditor.filterra.squareimage.R;
import photoeditor.filterra.squareimage.model.BarItem;
import photoeditor.filterra.squareimage.util.DisplayUtils;

public class EditBarView extends LinearLayout {

    private List<BarItem> items;
    private RecyclerView recyclerView;
    private EditBarAdapter adapter;
    private OnEditBarListener listener;
    /**
     * Package-visible and starts as FIT_TO_SCREEN. The toggle never sets FIT_TO_SCREEN again: the
     * first tap moves the mode to FIT_IF_BIGGER, and later taps switch between FIT_IF_BIGGER and
     * FILL_TO_SCREEN.
     */
    ImageViewTouchBase.DisplayType fillMode = ImageViewTouchBase.DisplayType.FIT_TO_SCREEN;

    public EditBarView(Context context) {
        super(context);
        initView(context);
    }

    public EditBarView(Context context, AttributeSet attrs) {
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
        adapter = new EditBarAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Here each type equals the item's position, 0 through 5. This bar never reads the
     * pressed-icon argument.
     */
    private void createItems() {
        items = new ArrayList<>();
        items.add(new BarItem(R.mipmap.ic_edit_reset, -1, R.string.edit_revert, 0));
        items.add(new BarItem(R.mipmap.ic_edit_fill, R.mipmap.ic_common_shadow_pressed, R.string.edit_fill, 1));
        items.add(new BarItem(R.mipmap.ic_edit_left, -1, R.string.edit_left, 2));
        items.add(new BarItem(R.mipmap.ic_edit_right, -1, R.string.edit_right, 3));
        items.add(new BarItem(R.mipmap.ic_edit_fliph, -1, R.string.edit_fliph, 4));
        items.add(new BarItem(R.mipmap.ic_edit_flipv, -1, R.string.edit_flipV, 5));
    }

    public void clearItems() {
        if (items != null) {
            items.clear();
            items = null;
        }
    }

    public void setOnEditBarListener(OnEditBarListener listener) {
        this.listener = listener;
    }

    public interface OnEditBarListener {
        public void onEditItemClick(int itemType);
    }

    private class EditBarAdapter extends RecyclerView.Adapter {
        private LayoutInflater inflater;
        private int itemWidth = 0;

        public EditBarAdapter(Context context) {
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
            bindItem((EditBarItemHolder) holder, position);
        }

        public void bindItem(final EditBarItemHolder holder, final int position) {
            final BarItem item = items.get(position);
            // Hidden on every row, because this bar never shows the marker.
            holder.blurAddIcon.setVisibility(View.GONE);

            // The type-1 row takes both its icon and its label from fillMode rather than from its
            // BarItem, so a recycled holder always shows the current mode.
            if (item.type == 1) {
                updateFillIcon(holder.icon, holder.label);
            } else {
                holder.icon.setImageResource(item.iconRes);
                holder.label.setText(item.labelRes);
            }

            holder.layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // the fill item switches between fit-if-bigger and fill-to-screen
                        if (item.type == 1) {
                            if (fillMode == ImageViewTouchBase.DisplayType.FIT_IF_BIGGER) {
                                fillMode = ImageViewTouchBase.DisplayType.FILL_TO_SCREEN;
                            } else {
                                fillMode = ImageViewTouchBase.DisplayType.FIT_IF_BIGGER;
                            }
                            // Only this holder is updated directly and the adapter is not
                            // notified; a later bind gives the same result because it also reads
                            // fillMode.
                            updateFillIcon(holder.icon, holder.label);
                        }
                        // The listener receives only the type. When the listener is called,
                        // fillMode already holds the new mode.
                        listener.onEditItemClick(item.type);

                    }
                }
            });
        }

        /**
         * FIT_IF_BIGGER shows the inside icon and label. Every other mode, including the starting
         * FIT_TO_SCREEN, shows the fill icon and label.
         */
        private void updateFillIcon(ImageView icon, TextView label) {
            if (fillMode == ImageViewTouchBase.DisplayType.FIT_IF_BIGGER) {
                icon.setImageResource(R.mipmap.ic_edit_inside);
                label.setText(R.string.edit_inside);
            } else {
                icon.setImageResource(R.mipmap.ic_edit_fill);
                label.setText(R.string.edit_fill);
            }
        }

        public EditBarItemHolder createHolder(ViewGroup parent, int viewType) {
            return new EditBarItemHolder(inflater.inflate(R.layout.view_common_item, null));
        }

        public class EditBarItemHolder extends RecyclerView.ViewHolder {
            ImageView icon, blurAddIcon;
            TextView label;
            View layout;

            public EditBarItemHolder(View itemView) {
                super(itemView);
                layout = itemView.findViewById(R.id.layout);
                // The holder's clickable layout is set to one sixth of the screen width, as
                // measured when the adapter was created.
                layout.getLayoutParams().width = itemWidth;
                icon = (ImageView) itemView.findViewById(R.id.img);
                blurAddIcon = (ImageView) itemView.findViewById(R.id.iv_blur_add);
                label = (TextView) itemView.findViewById(R.id.tv);
            }
        }
    }
}
