/*
 * Lets the user pick a gradient background and turn its angle, reporting both to a
 * GradientBgListener. init inflates the layout, wires the back button to onBackPressed, hides a
 * seek bar ranging 0 to 360, and fills a horizontal list with GradientDrawer's gradients through a
 * GradientAdapter that calls back into this view. Picking a new gradient shows the seek bar,
 * centres it and hands the gradient's drawable on; moving the bar reports progress minus 180, an
 * angle from -180 to 180. Every listener call is skipped while no listener is set.
 */
package photoeditor.filterra.squareimage.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import photoeditor.filterra.squareimage.R;
import photoeditor.filterra.squareimage.adapter.GradientAdapter;
import photoeditor.filterra.squareimage.model.GradientItem;
import photoeditor.filterra.squareimage.gradient.GradientDrawer;

/**
 * 编辑渐变背景
 */
public class GradientView extends FrameLayout implements GradientAdapter.OnGradientClickListener {

    private GradientDrawer gradientDrawer;
    private GradientAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * -1 marks no pick; while it holds an index, picking that same index again does nothing.
     */
    private int selectedIndex = -1;
    private SeekBar seekBar;
    private Context context;
    private GradientBgListener bgListener;

    public GradientView(Context context) {
        super(context);
        init(context);
    }

    public GradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_gradient, this, true);
        View backView = findViewById(R.id.iv_back_gradient);
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bgListener != null) bgListener.onBackPressed();
            }
        });
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        // Stays hidden until onGradientSelected shows it.
        seekBar.setVisibility(View.INVISIBLE);
        // With a maximum of 360, centring at 180 leaves a half-turn in each direction.
        seekBar.setMax(360);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (bgListener != null) {
                    // Example: progress 90 reports -90 and 360 reports 180. fromUser is not
                    // checked, so setProgress calls that change the value report an angle too.
                    bgListener.onAngleChanged(progress - 180);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        gradientDrawer = new GradientDrawer(context);
        LinearLayoutManager llm = new LinearLayoutManager(context);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(llm);
        adapter = new GradientAdapter(context, gradientDrawer.getGradients(), this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Only forgets the pick, so the same gradient can be sent again; the seek bar is left as it
     * is.
     */
    public void resetSelection() {
        selectedIndex = -1;
    }

    @Override
    public void onGradientSelected(GradientItem gradientItem, int index) {
        if (selectedIndex != index) {
            seekBar.setVisibility(View.VISIBLE);
            selectedIndex = index;
            // Runs before onBackgroundSelected, so when the bar was elsewhere the listener hears
            // an angle of 0 first and then gets the new drawable.
            seekBar.setProgress(180);
            if (bgListener != null) bgListener.onBackgroundSelected(gradientItem.getDrawable());
        }
    }

    public void setOnGradientBgListener(GradientBgListener listener) {
        bgListener = listener;
    }

    public interface GradientBgListener {
        void onBackgroundSelected(Drawable drawable);

        void onAngleChanged(float angle);

        void onBackPressed();
    }
}
