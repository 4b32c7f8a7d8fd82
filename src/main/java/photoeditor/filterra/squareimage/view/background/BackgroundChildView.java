/*
 * Lists the numbered backgrounds of one asset folder in a horizontal strip and reports picks, hue
 * changes and back taps to a single listener. setBackgroundChildType fills the strip. A pick from
 * the adapter comes in through onItemSelected, which recentres and reveals the seek bar, and each
 * later move of the bar is reported as a hue offset. The listener is called without a null check,
 * so setOnBackgroundChildListener must be called before the user can touch the view.
 */
package photoeditor.filterra.squareimage.view.background;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import photoeditor.filterra.squareimage.R;
import photoeditor.filterra.squareimage.adapter.BackgroundAdapter;
import photoeditor.filterra.squareimage.model.BackgroundItem;
import photoeditor.filterra.squareimage.view.seekbar.CustomSeekbar;

/**
 * Picker for the backgrounds in one asset folder, with a hue rotation seek bar. The bar stays
 * hidden until an item is chosen.
 */
public class BackgroundChildView extends LinearLayout implements BackgroundAdapter.OnBackgroundClickListener {
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.seekBar)
    CustomSeekbar seekBar;
    Context context;
    BackgroundChildListener listener;

    public BackgroundChildView(Context context) {
        super(context);
        init(context);
    }

    public BackgroundChildView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_background_child, this, true);
        ButterKnife.bind(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        seekBar.setVisibility(View.GONE);
        // Range 0..360 centred on 180. onHueChanged gets progress minus 180, so -180..180 degrees
        // of hue rotation, with 0 meaning no hue rotation.
        seekBar.setMax(360);
        seekBar.setProgress(180);
        seekBar.setStep(180);
        // The listener is attached only after the starting progress has been set, so construction
        // makes no hue call while the listener field is still null.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This runs for user drags and for setProgress calls alike, since fromUser is
                // ignored; for example, progress 270 reports 90.
                listener.onHueChanged(progress - 180);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    public void onItemSelected(BackgroundItem item, int position) {
        // Each new pick resets the hue rotation to centre before the item is reported. This
        // setProgress may itself fire onHueChanged(0).
        seekBar.setProgress(180);
        seekBar.setVisibility(View.VISIBLE);
        listener.onItemSelected(item);
    }

    @OnClick(R.id.backLayout)
    public void onClick() {
        listener.onBack();
    }

    /**
     * Every item made here is marked as an asset with the ASSERT level, and its name is the file
     * number as text.
     */
    private BackgroundItem createBackground(String name, String resource, boolean isAsset) {
        BackgroundItem item = new BackgroundItem(context);
        item.setSeverityLevel(BackgroundItem.SeverityLevel.ASSERT);
        item.setName(name);
        item.setPath(resource);
        item.setAsset(isAsset);
        return item;
    }

    /**
     * type must not be null; it selects both the folder and how many files to list. Types "1" to
     * "8" map to counts between 6 and 10, and any other string leaves count at 0, which installs
     * an empty adapter. Example: "4" gives items named 1 to 6 with paths bg/4/1.png to bg/4/6.png.
     */
    public void setBackgroundChildType(String type) {
        List<BackgroundItem> backgroundItems = new ArrayList<>();
        int count = 0;
        if (type.equals("1")) {
            count = 9;
        } else if (type.equals("2")) {
            count = 8;
        } else if (type.equals("3")) {
            count = 9;
        } else if (type.equals("4")) {
            count = 6;
        } else if (type.equals("5")) {
            count = 9;
        } else if (type.equals("6")) {
            count = 8;
        } else if (type.equals("7")) {
            count = 10;
        } else if (type.equals("8")) {
            count = 9;
        }
        if (count > 0) {
            for (int i = 1; i <= count; i++) {
                backgroundItems.add(createBackground("" + i, "bg/" + type + "/" + i + ".png", true));
            }
        }
        // Each call installs a new adapter, with this view as its click listener, so picks come
        // back through onItemSelected.
        recyclerView.setAdapter(new BackgroundAdapter(getContext(), true, backgroundItems, this));
    }

    public void setOnBackgroundChildListener(BackgroundChildListener listener) {
        this.listener = listener;
    }


    public interface BackgroundChildListener {

        void onBack();

        void onItemSelected(BackgroundItem item);

        void onHueChanged(float degrees);
    }
}
