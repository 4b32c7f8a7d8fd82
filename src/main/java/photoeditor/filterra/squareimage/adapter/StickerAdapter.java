/*
 * ArrayAdapter that shows BackgroundItem bitmaps as square sticker cells, sized for a six-column
 * grid across the screen width.
 */
package photoeditor.filterra.squareimage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import photoeditor.filterra.squareimage.R;
import photoeditor.filterra.squareimage.model.BackgroundItem;
import photoeditor.filterra.squareimage.util.DisplayUtils;
import photoeditor.filterra.squareimage.util.ViewUtil;

public class StickerAdapter extends ArrayAdapter<BackgroundItem>
{
	int itemSize = 0;
    public StickerAdapter(Context context)
    {
        // The -1 resource id is never inflated, because getView builds its own row.
        super(context, -1);
		// Six cells share the width left after seven gaps of emoji_padding_w; e.g. a 1080 px
		// screen with 12 px padding gives (1080 - 84) / 6 = 166 px, truncated by integer division.
		itemSize = (DisplayUtils.getScreenWidth(context.getApplicationContext()) - context.getResources().getDimensionPixelSize(R.dimen.emoji_padding_w) * 7) / 6;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if(convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_sticker, null, false) ;
        }
        ImageView img = ViewUtil.findView(convertView , R.id.img);
		img.getLayoutParams().width = itemSize;
		img.getLayoutParams().height = itemSize;
        img.setImageBitmap(getItem(position).getBitmap());
        return convertView;
    }
    

}
