/*
 * RecyclerView adapter that shows each GradientItem as a thumbnail whose background is the item's
 * GradientDrawable. Taps are forwarded, with the item and position, to OnGradientClickListener. It
 * keeps no selection state, so nothing is highlighted after a tap.
 */
package photoeditor.filterra.squareimage.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import photoeditor.filterra.squareimage.R;
import photoeditor.filterra.squareimage.model.GradientItem;

public class GradientAdapter extends RecyclerView.Adapter
{
    private Context context;
    private List<GradientItem> gradients;
    private OnGradientClickListener listener;
    
    public GradientAdapter(Context context, List<GradientItem> gradients, OnGradientClickListener listener)
    {
        this.context = context;
        this.gradients = gradients;
        this.listener = listener;
    }
    
    @Override
    public int getItemCount()
    {
        return gradients.size();
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createHolder(parent, viewType);
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos)
    {
        bindHolder((GradientHolder)holder, pos);
    }
    
    public void bindHolder(GradientHolder viewHolder, final int position)
    {
        // The drawable is set as the view's background, not its image, so it is drawn across the
        // whole thumbnail.
        GradientDrawable d = gradients.get(position).getGradientDrawable();
        // View.setBackground exists only from API 16; this branch uses the older
        // setBackgroundDrawable up to and including API 16, and setBackground above it.
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN){
            viewHolder.thumbnail.setBackgroundDrawable(d);
        }else{
            viewHolder.thumbnail.setBackground(d);
        }
        viewHolder.thumbnail.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v)
                {
                    // A null listener turns taps into no-ops.
                    if(listener != null){
                        listener.onGradientSelected(gradients.get(position), position);
                    }
                }
            });
    }
    
    public GradientHolder createHolder(ViewGroup parent, int viewType)
    {
        return new GradientHolder(LayoutInflater.from(context).inflate(R.layout.adapter_gradient, parent, false));
    }
    
    /**
     * Callback for a tapped gradient; it receives the list entry itself, the same reference held
     * in gradients, and its adapter position.
     */
    public interface OnGradientClickListener
    {
        public void onGradientSelected(GradientItem item, int position);
    }
    
    /**
     * Holder for adapter_gradient rows; only the iv view is used, as the gradient target.
     */
    public static class GradientHolder extends RecyclerView.ViewHolder
    {
        protected ImageView thumbnail;

        public GradientHolder(View v)
        {
            super(v);
            thumbnail = (ImageView) v.findViewById(R.id.iv);
        }
    }
}
