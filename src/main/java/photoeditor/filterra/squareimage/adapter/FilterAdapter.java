/*
 * RecyclerView adapter listing FrameItem thumbnails for choosing a filter, with single selection.
 * A tap reports the item and its position to OnFilterClickListener, stores the position in
 * selectedPosition, and rebinds the list. After the rebind, the selected thumbnail gets the
 * theme-colored background and the rest a transparent one.
 */
package photoeditor.filterra.squareimage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import photoeditor.filterra.squareimage.R;
import photoeditor.filterra.squareimage.model.FrameItem;

public class FilterAdapter extends RecyclerView.Adapter
{
    private Context context;
    private List<FrameItem> filters;
    private OnFilterClickListener listener;
    /**
     * -1 leaves every row unhighlighted until the first tap; the field is public, so it can be set
     * or cleared from outside, and bindHolder honours it on the next rebind.
     */
    public int selectedPosition = -1;
    
    public FilterAdapter(Context context, List<FrameItem> filters, OnFilterClickListener listener)
    {
        this.context = context;
        this.filters = filters;
        this.listener = listener;
    }
    
    @Override
    public int getItemCount()
    {
        return filters.size();
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createHolder(parent, viewType);
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos)
    {
        bindHolder((FilterHolder)holder, pos);
    }
    
    public void bindHolder(FilterHolder viewHolder, final int position)
    {
        // Both branches are needed because holders are recycled: a reused view may still carry the
        // highlight from its previous position.
        if(selectedPosition == position){
            viewHolder.thumbnail.setBackgroundResource(R.color.theme);
        }else{
            viewHolder.thumbnail.setBackgroundResource(R.color.transparent);
        }
        viewHolder.thumbnail.setImageBitmap(filters.get(position).getBitmap());
        viewHolder.thumbnail.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v)
                {
                    // Nothing is recorded or redrawn when no listener is set.
                    if(listener != null){
                        listener.onFilterSelected(filters.get(position), position);
                        selectedPosition = position;
                        notifyDataSetChanged();
                    }
                }
            });
    }

    public FilterHolder createHolder(ViewGroup parent, int viewType)
    {
        // Reuses the background row layout; only its iv image view is looked up.
        return new FilterHolder(LayoutInflater.from(context).inflate(R.layout.adapter_background, parent, false));
    }

    public interface OnFilterClickListener
    {
        public void onFilterSelected(FrameItem item, int position);
    }
    
    public static class FilterHolder extends RecyclerView.ViewHolder
    {
        protected ImageView thumbnail;

        public FilterHolder(View v)
        {
            super(v);
            thumbnail = (ImageView) v.findViewById(R.id.iv);
        }
    }
}
