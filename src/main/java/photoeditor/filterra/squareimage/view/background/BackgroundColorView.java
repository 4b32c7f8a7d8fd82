/*
 * Shows a fixed palette of hex colour strings in a horizontal strip and forwards both the picked
 * colour, as the int the adapter reports, and back taps to one listener. The only constructor
 * takes an AttributeSet, the form used when the view is inflated from XML. The listener is called
 * without a null check, so setOnBackgroundColorListener must be called before the user can tap.
 */
package photoeditor.filterra.squareimage.view.background;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import photoeditor.filterra.squareimage.R;
import photoeditor.filterra.squareimage.adapter.ColorAdapter;

public class BackgroundColorView extends FrameLayout implements ColorAdapter.OnColorClickListener {
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    private BackgroundColorListener listener;
    private Context context;
    /**
     * Palette entries as #rrggbb strings, passed in this order to ColorAdapter; adding or
     * reordering entries here changes the strip.
     */
    private String[] colors = new String[]{"#ffffff", "#000000", "#6c3a00", "#925617",
            "#bd8a56", "#dcb292", "#38302b", "#594a40", "#a6937d", "#ddd1c2", "#fededc",
            "#fbd1f0", "#ffadce", "#ff94ff", "#eb73d4", "#ff4aa4", "#fe01f3", "#cb0090",
            "#a0017c", "#6c015c", "#5e0212", "#6c0223", "#85020f", "#ad012a",
            "#fe0200", "#fc3a43", "#fd6404", "#fe9d00", "#fdcc49", "#fef201",
            "#fbfa98", "#000001", "#333233", "#626262", "#aaaba8", "#fdfdfe",
            "#e9ffb0", "#beea86", "#97ce28", "#8dde00", "#4a9102", "#226200", "#1f4300",
            "#003200", "#002a29", "#003d2e", "#016e61", "#01b16c", "#02c67f", "#0ac0ad",
            "#00e6c8", "#0afdfe", "#99fcfc", "#d3edfe", "#00c7fd", "#019dfd", "#0081fe",
            "#0035b0", "#050191", "#0d0050", "#13013a", "#2a066b", "#5327ad", "#8971cc",
            "#d8c5f5"};

    public BackgroundColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_background_color, this,
                true);
        ButterKnife.bind(this);

        // Reads the same view that ButterKnife bound just above, so the field ends up set either
        // way.
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter reports taps back to this view through onColorSelected.
        recyclerView.setAdapter(new ColorAdapter(context, colors, this));
    }

    @Override
    public void onColorSelected(int color) {
        // The colour is passed on unchanged; how the string became an int is decided by
        // ColorAdapter.
        listener.onColorPicked(color);
    }

    @OnClick(R.id.backLayout)
    public void onClick() {
        listener.onBack();
    }

    public interface BackgroundColorListener {

        void onBack();

        void onColorPicked(int color);
    }

    public void setOnBackgroundColorListener(BackgroundColorListener listener) {
        this.listener = listener;
    }


}
