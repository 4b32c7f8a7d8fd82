/*
 * Runs a background strip of tiles. Position 0 resets the background, position 1 opens a color
 * panel, and every other tile opens a child panel keyed by that tile's name. Panels are added to
 * frameLayout, and each show method removes any panel it still references before adding its own.
 * Panel events go out through OnBackgroundListener. handleBack lets the host close an open panel
 * before doing its own back handling.
 */
package photoeditor.filterra.squareimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import photoeditor.filterra.squareimage.R;
import photoeditor.filterra.squareimage.adapter.BackgroundAdapter;
import photoeditor.filterra.squareimage.model.BackgroundItem;
import photoeditor.filterra.squareimage.view.background.BackgroundChildView;
import photoeditor.filterra.squareimage.view.background.BackgroundColorView;

public class BackgroundBarView extends LinearLayout implements
        BackgroundAdapter.OnBackgroundClickListener {
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.frameLayout)
    FrameLayout frameLayout;
    /**
     * Assigned at the start of init and read by the tile factories, so it must be set before
     * loadItems runs.
     */
    Context context;
    BackgroundColorView colorView;
    BackgroundChildView childView;
    BackgroundAdapter adapter;

    /**
     * Must be set before the user taps a tile or uses a panel, because it is called without a null
     * check.
     */
    OnBackgroundListener listener;

    public BackgroundBarView(Context context) {
        super(context);
        init(context);
    }

    public BackgroundBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private BackgroundItem createResTile(String name, int resId) {
        BackgroundItem tile = new BackgroundItem(context);
        // RES tiles carry a drawable id, while ASSERT tiles carry an asset path instead.
        tile.setSeverityLevel(BackgroundItem.SeverityLevel.RES);
        tile.setName(name);
        tile.setResId(resId);
        return tile;
    }

    private BackgroundItem createAssetTile(String name, String path) {
        BackgroundItem tile = new BackgroundItem(context);
        tile.setSeverityLevel(BackgroundItem.SeverityLevel.ASSERT);
        tile.setName(name);
        tile.setPath(path);
        return tile;
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_background, this, true);
        ButterKnife.bind(this);
        LinearLayoutManager llmManager = new LinearLayoutManager(getContext());
        llmManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(llmManager);
        loadItems();
    }

    private void showChild(String childType) {
        // Closes any open panel first, so panels never stack in frameLayout.
        removeColor();
        removeChild();
        childView = new BackgroundChildView(getContext());
        childView.setBackgroundChildType(childType);
        // These callbacks read listener when they fire, so a later setOnBackgroundListener still
        // reaches them.
        childView.setOnBackgroundChildListener(new BackgroundChildView.BackgroundChildListener() {
            @Override
            public void onBack() {
                removeChild();
            }

            @Override
            public void onHueChanged(float degrees) {
                listener.onHueChanged(degrees);
            }

            @Override
            public void onItemSelected(BackgroundItem tile) {
                listener.onTileChanged(tile);
            }
        });
        frameLayout.addView(childView);
    }

    /**
     * The order is part of the contract with onItemSelected: position 0 must be the reset tile and
     * position 1 the color tile. For the other tiles the name becomes the child type; tapping "3"
     * at position 5 calls showChild("3").
     */
    private void loadItems() {
        List<BackgroundItem> items = new ArrayList<>();
        items.add(createResTile("bg_reset", R.mipmap.ic_bg_reset));
        items.add(createAssetTile("bg_color", "bg/bg_color.png"));
        items.add(createAssetTile("8", "bg/8.png"));
        items.add(createAssetTile("1", "bg/1.png"));
        items.add(createAssetTile("2", "bg/2.png"));
        items.add(createAssetTile("3", "bg/3.png"));
        items.add(createAssetTile("4", "bg/4.png"));
        items.add(createAssetTile("5", "bg/5.png"));
        items.add(createAssetTile("6", "bg/6.png"));
        items.add(createAssetTile("7", "bg/7.png"));
        adapter = new BackgroundAdapter(getContext(), false, items, this);
        recyclerView.setAdapter(adapter);
    }

    private void showColor() {
        // Same close-first rule as showChild, so opening the color panel replaces any child panel.
        removeChild();
        removeColor();
        colorView = new BackgroundColorView(getContext(), null);
        colorView.setOnBackgroundColorListener(new BackgroundColorView.BackgroundColorListener() {
            @Override
            public void onBack() {
                removeColor();
            }

            @Override
            public void onColorPicked(int color) {
                listener.onColorChanged(color);
            }
        });
        frameLayout.addView(colorView);
    }

    private void removeColor() {
        if (colorView != null) {
            frameLayout.removeView(colorView);
            // Nulling the field after removal is what lets handleBack and the show methods see
            // that the panel is gone.
            colorView.destroyDrawingCache();
            colorView = null;
        }
    }

    private void removeChild() {
        if (childView != null) {
            frameLayout.removeView(childView);
            childView.destroyDrawingCache();
            childView = null;
        }
    }

    /**
     * Unlike removeChild and removeColor, this does not detach the panels from frameLayout. It
     * only clears their children and drops the references, so handleBack then reports that no
     * panel is open.
     */
    public void clearViews() {
        recyclerView.removeAllViewsInLayout();
        if (childView != null) {
            childView.removeAllViewsInLayout();
            childView = null;
        }
        if (colorView != null) {
            colorView.removeAllViewsInLayout();
            colorView = null;
        }
    }

    @Override
    public void onItemSelected(BackgroundItem tile, int position) {
        // Positions are tied to the order built in loadItems, and every branch turns the adapter
        // overlay off.
        if (position == 0) {
            //reset
            listener.onReset();
            adapter.setOverlayEnabled(false);
        } else if (position == 1) {
            //color
            showColor();
            // onPanelOpened fires after the color panel is added, but before a child panel is
            // added in the branch below.
            listener.onPanelOpened();
            adapter.setOverlayEnabled(false);
        } else {
            adapter.setOverlayEnabled(false);
            listener.onPanelOpened();
            showChild(tile.getName());
        }
    }

    /**
     * Closes at most one panel per call, the child panel first, and returns true only when none
     * was open. For example, with the color panel open, the first call closes it and returns
     * false, and the next call returns true.
     */
    public boolean handleBack() {
        boolean noPanelOpen = false;
        if (childView != null) {
            removeChild();
        } else if (colorView != null) {
            removeColor();
        } else {
            noPanelOpen = true;
        }
        return noPanelOpen;
    }

    public void setBlurBitmap(Bitmap blurBitmap) {
        // adapter is created in init, so this can be called any time after construction.
        adapter.setOverlayBitmap(blurBitmap);
    }

    public interface OnBackgroundListener {
        void onReset();

        void onHueChanged(float degrees);

        void onColorChanged(int color);

        void onTileChanged(BackgroundItem tile);

        void onPanelOpened();

    }

    public void setOnBackgroundListener(OnBackgroundListener listener) {
        this.listener = listener;
    }
}
