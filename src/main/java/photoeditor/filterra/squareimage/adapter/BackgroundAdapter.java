/*
 * RecyclerView adapter that shows one BackgroundItem bitmap per row and reports taps to an
 * OnBackgroundClickListener. Each tap also records selectedPosition. When the adapter is
 * selectable, the whole list is rebound so the tapped row gets the theme-colored background and
 * every other row a transparent one. When it is not selectable, rows hide their overlay image and
 * no highlight is drawn.
 */
package photoeditor.filterra.squareimage.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import photoeditor.filterra.squareimage.R;
import photoeditor.filterra.squareimage.model.BackgroundItem;

public class BackgroundAdapter extends RecyclerView.Adapter
{
    private Context context;
    private List<BackgroundItem> items;
    private Bitmap overlayBitmap;
    private OnBackgroundClickListener listener;
    private boolean overlayEnabled;
    private boolean selectable;
    /**
     * -1 means no row is selected, so nothing is highlighted until the first tap; the field is
     * public, and a value set from outside takes effect on the next rebind.
     */
    public int selectedPosition = -1;
    
    public BackgroundAdapter(Context context, boolean selectable, List<BackgroundItem> items, OnBackgroundClickListener listener)
    {
        this.context = context;
        this.items = items;
        this.selectable = selectable;
        this.listener = listener;
    }
    
    @Override
    public int getItemCount()
    {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createHolder(parent, viewType);
    }
    
    public void setOverlayBitmap(Bitmap bmp)
    {
        overlayBitmap = bmp;
        this.notifyDataSetChanged();
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos)
    {
        bindHolder((BackgroundHolder)holder, pos);
    }
    
    public void bindHolder(BackgroundHolder viewHolder, final int position)
    {
        viewHolder.thumbnail.setImageBitmap(items.get(position).getBitmap());
        // In selectable mode the overlay's visibility is not touched here, so it keeps whatever
        // the layout gives it.
        if(selectable){
            if(selectedPosition == position){
                viewHolder.background.setBackgroundResource(R.color.theme);
            }else{
                viewHolder.background.setBackgroundResource(R.color.transparent);
            }
        }else{
            viewHolder.overlay.setVisibility(View.GONE);
        }
        viewHolder.thumbnail.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v)
                {
                    // Selection only changes when a listener is set; with a null listener, taps
                    // are ignored entirely.
                    if(listener != null){
                        listener.onItemSelected(items.get(position), position);
                        selectedPosition = position;
                        if(selectable){
                            // A full rebind is needed because the previously highlighted row must
                            // also be reset to transparent.
                            notifyDataSetChanged();
                        }
                    }
                }
            });
    }
    
    public void setOverlayEnabled(boolean enable)
    {
        overlayEnabled = enable;
        this.notifyDataSetChanged();
    }
    
    public BackgroundHolder createHolder(ViewGroup parent, int viewType)
    {
        return new BackgroundHolder(LayoutInflater.from(context).inflate(R.layout.adapter_background, parent, false));
    }
    
    public interface OnBackgroundClickListener
    {
        public void onItemSelected(BackgroundItem item, int position);
    }
    /**
     * Holds the three ImageViews of adapter_background: thumbnail shows the item bitmap,
     * background carries the selection color, and overlay is hidden in non-selectable mode.
     */
    public static class BackgroundHolder extends RecyclerView.ViewHolder
    {
        protected ImageView thumbnail;
        protected ImageView background;
        protected ImageView overlay;
    
        public BackgroundHolder(View v)
        {
            super(v);
            thumbnail = (ImageView) v.findViewById(R.id.iv);
            background = (ImageView) v.findViewById(R.id.iv_bg);
            overlay = (ImageView) v.findViewById(R.id.iv_overlay);
        }
    }
}
