/*
 * RecyclerView adapter that turns an array of color strings into swatches. Each row's view is
 * filled with the parsed color, and a tap passes that color as an int to OnColorClickListener.
 */
package photoeditor.filterra.squareimage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import photoeditor.filterra.squareimage.R;

public class ColorAdapter extends RecyclerView.Adapter
{
    private Context context;
    private String[] colors;
    private OnColorClickListener listener;
    
    public ColorAdapter(Context context,  String[] colors, OnColorClickListener listener)
    {
        this.context = context;
        this.colors = colors;
        this.listener = listener;
    }

    @Override
    public int getItemCount()
    {
        return colors.length;
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createHolder(parent, viewType);
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos)
    {
        bindHolder((ColorHolder)holder, pos);
    }
    
    public void bindHolder(ColorHolder viewHolder, final int position)
    {
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException on anything else, so one bad entry breaks binding of its row;
        // e.g. "#FF0000" becomes 0xFFFF0000, opaque red.
        viewHolder.colorView.setBackgroundColor(Color.parseColor(colors[position]));
        viewHolder.colorView.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v)
                {
                    // A null listener makes taps do nothing.
                    if(listener != null){
                        // The string is parsed again on each tap rather than stored, so the
                        // reported int matches the array entry at this position.
                        listener.onColorSelected(Color.parseColor(colors[position]));
                    }
                }
            });
    }
    
    public ColorHolder createHolder(ViewGroup parent, int viewType)
    {
        return new ColorHolder(LayoutInflater.from(context).inflate(R.layout.adapter_background_color, parent, false));
    }
    
    public interface OnColorClickListener
    {
        public void onColorSelected(int color);
    }
    
    public static class ColorHolder extends RecyclerView.ViewHolder
    {
        protected View colorView;
    
        public ColorHolder(View v)
        {
            super(v);
            colorView = v.findViewById(R.id.view);
        }
    }
}
