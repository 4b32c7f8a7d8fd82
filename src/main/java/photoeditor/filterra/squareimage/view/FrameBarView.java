/*
 * Shows a horizontal strip of frame thumbnails and passes picks on to a FrameChangeListener. The
 * constructor inflates the layout, binds recyclerView and sets a horizontal layout manager before
 * loading the list, since loadFrames uses the bound view. The list holds a default entry with no
 * frame image followed by 23 numbered frames, all handed to a FilterAdapter that calls back into
 * onFilterSelected.
 */
package photoeditor.filterra.squareimage.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import photoeditor.filterra.squareimage.R;
import photoeditor.filterra.squareimage.adapter.FilterAdapter;
import photoeditor.filterra.squareimage.model.FrameItem;

public class FrameBarView extends LinearLayout implements FilterAdapter.OnFilterClickListener {

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    FrameChangeListener onFrameChangeListener;

    public FrameBarView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_frame_bar, this, true);
        // Binding must follow inflation, or recyclerView would still be null when it is used
        // below.
        ButterKnife.bind(this);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(llm);
        loadFrames();
    }

    private void loadFrames() {
        final List<FrameItem> frames = new ArrayList<>();
        frames.add(new FrameItem(getContext(),"frame/thumb/default.png",""));
        // Example: i = 5 gives thumbnail frame/thumb/5.png and frame frame/5.png; with the default
        // entry the list holds 24 items.
        for(int i=1;i<=23;i++) {
            frames.add(new FrameItem(getContext(),"frame/thumb/"+i+".png", "frame/"+i+".png"));
        }
        recyclerView.setAdapter(new FilterAdapter(getContext(),frames,this));
    }

    public void clear() {
        if(recyclerView != null) {
            // Removes the child views without asking for a new layout pass.
            recyclerView.removeAllViewsInLayout();
        }
    }

    @Override
    public void onFilterSelected(FrameItem frame,int position) {
        // With no listener set, picks are dropped.
        if(onFrameChangeListener != null) {
            // Position 0 is the default entry added first in loadFrames, so it means no frame;
            // reordering that list would break this mapping.
            if(position == 0){
                onFrameChangeListener.clear();
            } else {
                onFrameChangeListener.onFrameSelected(frame,position);
            }
        }
    }

    public void setOnFrameChangeListener(FrameChangeListener listener) {
        this.onFrameChangeListener = listener;
    }

    public interface FrameChangeListener {
        void clear();
        void onFrameSelected(FrameItem frame,int position);
    }
}
