/*
 * Shows a horizontal strip of filter previews, each a FilterItem built from a name, one shared
 * placeholder bitmap and a FilterInfo constant. Each bind asks its FilterItem for a filtered
 * bitmap through a callback and puts a themed border on the row at selectedIndex. A tap reports
 * the item and its position, then moves the border to that row. ButterKnife fills recyclerView
 * after inflation, so the layout manager and adapter are attached only after that binding.
 * clearFilters drops the list and the recycler's child views.
 */
package photoeditor.filterra.squareimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import photoeditor.filterra.squareimage.R;
import photoeditor.filterra.squareimage.filter.FilterInfo;
import photoeditor.filterra.squareimage.callback.BitmapCallback;
import photoeditor.filterra.squareimage.model.FilterItem;

public class FilterBarView extends RelativeLayout {
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    private FilterBarAdapter adapter;
    private List<FilterItem> filters = new ArrayList<>();
    /**
     * Decoded once and shared by every FilterItem as its starting image.
     */
    private Bitmap placeholder;
    private OnFilterChangedListener listener;
    /**
     * A position in filters, not a filter id; -1 or any out-of-range value leaves every row
     * without a border.
     */
    private int selectedIndex = -1;

    /**
     * The placeholder is decoded before initView because createFilters passes it to each item.
     * selectedIndex is stored before the adapter exists, so the first bind already draws the
     * border.
     */
    public FilterBarView(Context context, Bitmap sourceBitmap, int selectedIndex) {
        super(context);
        placeholder = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_filter_default);
        this.selectedIndex = selectedIndex;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_filterbar, this, true);
        // Must come after the inflate, because binding looks for recyclerView among the views just
        // added and every later line uses that field.
        ButterKnife.bind(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        createFilters();

        adapter = new FilterBarAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The order of this list sets the positions that selectedIndex and the listener's index refer
     * to; for example, the FilterInfo.NORMAL entry is position 0.
     */
    private void createFilters() {
        filters.add(new FilterItem(getContext(), getResources().getString(R.string.filter_no), placeholder, FilterInfo.NORMAL));
        filters.add(new FilterItem(getContext(), getResources().getString(R.string.filter_abao), placeholder, FilterInfo.ABAO));
        filters.add(new FilterItem(getContext(), getResources().getString(R.string.filter_lomo), placeholder, FilterInfo.LOMO));
        filters.add(new FilterItem(getContext(), getResources().getString(R.string.filter_danlan), placeholder, FilterInfo.DANLAN));
        filters.add(new FilterItem(getContext(), getResources().getString(R.string.filter_danhuang), placeholder, FilterInfo.DANHUANG));
        filters.add(new FilterItem(getContext(), getResources().getString(R.string.filter_rixi), placeholder, FilterInfo.RIXI));
        filters.add(new FilterItem(getContext(), getResources().getString(R.string.filter_heibai), placeholder, FilterInfo.INKWELL));
        filters.add(new FilterItem(getContext(), getResources().getString(R.string.filter_youya), placeholder, FilterInfo.VALENCIA));
        filters.add(new FilterItem(getContext(), getResources().getString(R.string.filter_gaoleng), placeholder, FilterInfo.GAOLENG));
        filters.add(new FilterItem(getContext(), getResources().getString(R.string.filter_amaro), placeholder, FilterInfo.AMARO));
        filters.add(new FilterItem(getContext(), getResources().getString(R.string.filter_hudson), placeholder, FilterInfo.HUDSON));
        filters.add(new FilterItem(getContext(), getResources().getString(R.string.filter_xproii), placeholder, FilterInfo.XPROII));
        filters.add(new FilterItem(getContext(), getResources().getString(R.string.filter_qingxin), placeholder, FilterInfo.QINGXIN));
        filters.add(new FilterItem(getContext(), getResources().getString(R.string.filter_kelvin), placeholder, FilterInfo.KELVIN));
        filters.add(new FilterItem(getContext(), getResources().getString(R.string.filter_aimei), placeholder, FilterInfo.AIMEI));
        filters.add(new FilterItem(getContext(), getResources().getString(R.string.filter_keai), placeholder, FilterInfo.KEAI));
        filters.add(new FilterItem(getContext(), getResources().getString(R.string.filter_1970), placeholder, FilterInfo.Y1970));
        filters.add(new FilterItem(getContext(), getResources().getString(R.string.filter_fugu), placeholder, FilterInfo.FUGU));
        filters.add(new FilterItem(getContext(), getResources().getString(R.string.filter_modern), placeholder, FilterInfo.SUTRO));
        filters.add(new FilterItem(getContext(), getResources().getString(R.string.filter_pm), placeholder, FilterInfo.MORENJIAQIANG));
        filters.add(new FilterItem(getContext(), getResources().getString(R.string.filter_fugu), placeholder, FilterInfo.NASHVILLE));
        filters.add(new FilterItem(getContext(), getResources().getString(R.string.filter_xproii), placeholder, FilterInfo.XPROII));
        filters.add(new FilterItem(getContext(), getResources().getString(R.string.filter_kelvin), placeholder, FilterInfo.KELVIN));
    }

    /**
     * Sets filters to null, so the guard skips this step on a second call. removeAllViewsInLayout
     * removes the recycler's child views without requesting a new layout pass.
     */
    public void clearFilters() {
        if (filters != null) {
            filters.clear();
            filters = null;
        }
        if (recyclerView != null) {
            recyclerView.removeAllViewsInLayout();
        }
    }

    public void setOnFilterChangedListener(OnFilterChangedListener listener) {
        this.listener = listener;
    }

    /**
     * selectedIndex is the tapped row's position in filters.
     */
    public interface OnFilterChangedListener {
        void onFilterSelected(FilterItem item, int selectedIndex);
    }

    class FilterBarAdapter extends RecyclerView.Adapter {
        Context context;

        public FilterBarAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemCount() {
            return filters.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((FilterItemHolder) holder, position);
        }

        public void bindItem(final FilterItemHolder holder, final int position) {
            final FilterItem filterItem = filters.get(position);
            holder.label.setText(filterItem.getName());

            // Other rows get a background of 0 because recycled holders would otherwise keep a
            // previous row's border.
            if (selectedIndex == position) {
                holder.thumbnail.setBackgroundResource(R.drawable.border_rectangle_theme);
            } else {
                holder.thumbnail.setBackgroundResource(0);
            }


            // FilterItem delivers the image through a callback, and the thumbnail is set whenever
            // that callback runs.
            filterItem.loadFilteredBitmap(new BitmapCallback() {
                @Override
                public void onBitmapReady(Bitmap bitmap) {
                    holder.thumbnail.setImageBitmap(bitmap);
                }
            });

            holder.layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener receives the position before selectedIndex moves, and a tap
                    // moves the border even when no listener is set.
                    if (listener != null) {
                        listener.onFilterSelected(filterItem, position);
                    }
                    selectedIndex = position;
                    // Redraws every row so the old border disappears. For example, with
                    // selectedIndex 0, a tap on position 3 leaves only row 3 bordered.
                    notifyDataSetChanged();
                }
            });
        }

        public FilterItemHolder createHolder(ViewGroup parent, int viewType) {
            // Inflated from the adapter's stored context with no parent. viewType is ignored, so
            // every row uses the same layout.
            return new FilterItemHolder(LayoutInflater.from(context).inflate(R.layout.view_filter_item, null));
        }

        class FilterItemHolder extends RecyclerView.ViewHolder {
            View layout;
            ImageView thumbnail;
            TextView label;

            public FilterItemHolder(View itemView) {
                super(itemView);
                // Clicks are attached to the view with id view, found inside the inflated row.
                layout = itemView.findViewById(R.id.view);
                thumbnail = (ImageView) itemView.findViewById(R.id.img);
                label = (TextView) itemView.findViewById(R.id.tv);
            }
        }
    }
}
