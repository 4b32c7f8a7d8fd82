/*
 * Builds a paged sticker picker. Six sticker groups are loaded from asset paths, and each is shown
 * as a five-column grid on its own ViewPager page, with a blank page at each end and a row of dot
 * indicators below. init fixes the order of setup: data first, then pages built from the data,
 * then one dot per page, then the pager. The page listener keeps currentGroup equal to the page
 * index minus one and moves the pager off the blank end pages. A grid click looks the sticker up
 * in the adapter of currentGroup and passes it to the listener.
 */
package photoeditor.filterra.squareimage.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import photoeditor.filterra.squareimage.R;
import photoeditor.filterra.squareimage.adapter.StickerAdapter;
import photoeditor.filterra.squareimage.adapter.StickerPagerAdapter;
import photoeditor.filterra.squareimage.model.BackgroundItem;

public class StickerBarView extends FrameLayout implements AdapterView.OnItemClickListener {

    /**
     * Receives picked stickers; it may stay null, in which case clicks are dropped.
     */
    private OnStickerSelectedListener listener;
    private Context context;
    @Bind(R.id.viewPager)
    ViewPager viewPager;
    @Bind(R.id.llPoint)
    LinearLayout llPoint;
    /**
     * Index into stickerGroups of the visible page, which is the pager position minus one because
     * page 0 is blank.
     */
    private int currentGroup = 0;
    /**
     * Pager pages in order: blank, one GridView per group, blank; with six groups this holds eight
     * views.
     */
    private List<View> pageViews = new ArrayList<>();
    /**
     * One dot per entry of pageViews, at the same indices; the dots for the two blank pages are
     * hidden.
     */
    private ArrayList<ImageView> pointViews = new ArrayList<>();
    /**
     * Adapters in group order, so the adapter at index currentGroup belongs to page currentGroup +
     * 1.
     */
    private List<StickerAdapter> stickerGroups = new ArrayList<>();
    private List<List<BackgroundItem>> stickerData = new ArrayList<>();

    public StickerBarView(Context context) {
        super(context);
        init(context);
    }

    public StickerBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_stickerbar, this, true);
        ButterKnife.bind(this);
        // These calls depend on their order: pages are built from stickerData, the dots count
        // pageViews, and the pager adapter takes the finished page list.
        loadStickerData();
        setupStickerPages();
        setupPointIndicators();
        setupViewPager();
    }

    private void setupViewPager() {
        viewPager.setAdapter(new StickerPagerAdapter(pageViews));
        // Starts on page 1, the first real group. This runs before the listener is attached, so
        // currentGroup is set by hand to match.
        viewPager.setCurrentItem(1);
        currentGroup = 0;
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // Example: landing on page 3 makes currentGroup 2, the third group. Page 0 gives
                // -1 until a real page is selected.
                currentGroup = i - 1;
                highlightPoint(i);
                // The blank first and last pages push the pager back onto the nearest sticker page
                if (i == (pointViews.size() - 1) || i == 0) {
                    if (i == 0) {
                        viewPager.setCurrentItem(i + 1);
                        // The dot is lit by hand because highlightPoint(0) above has just turned
                        // every visible dot off.
                        pointViews.get(1).setBackgroundResource(R.drawable.point_on);
                    } else {
                        // With eight pages, reaching page 7 sends the pager back to page 6 and
                        // lights dot 6.
                        viewPager.setCurrentItem(i - 1);
                        pointViews.get(i - 1).setBackgroundResource(R.drawable.point_on);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void setupStickerPages() {
        View nullView1 = new View(context);
        nullView1.setBackgroundColor(Color.TRANSPARENT);
        pageViews.add(nullView1);
        // Both dimensions are read in pixels and used twice: as the spacing between grid cells and
        // as the padding around each grid.
        int stickerWidth = (int) context.getResources().getDimension(R.dimen.emoji_padding_w);
        int stickerHeight = (int) context.getResources().getDimension(R.dimen.emoji_padding_h);
        for (int i = 0; i < stickerData.size(); i++) {
            GridView gridView = new GridView(context);
            StickerAdapter adapter = new StickerAdapter(context);
            gridView.setAdapter(adapter);
            adapter.addAll(stickerData.get(i));
            stickerGroups.add(adapter);
            gridView.setOnItemClickListener(this);
            // Five stickers per row; the columns stretch to fill the width left between the
            // spacings.
            gridView.setNumColumns(5);
            gridView.setVerticalScrollBarEnabled(false);
            gridView.setBackgroundColor(Color.TRANSPARENT);
            gridView.setHorizontalSpacing(stickerWidth);
            gridView.setVerticalSpacing(stickerHeight);
            gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            gridView.setCacheColorHint(Color.TRANSPARENT);
            // The transparent selector and cache hint keep pressed or scrolling cells from drawing
            // a coloured backing over the transparent page.
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gridView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT));
            gridView.setGravity(Gravity.CENTER);
            gridView.setPadding(stickerWidth, stickerHeight, stickerWidth, stickerHeight);
            // Lets cells scroll through the padding instead of being clipped at the padded edge.
            gridView.setClipToPadding(false);
            pageViews.add(gridView);
        }
        View nullView2 = new View(context);
        nullView2.setBackgroundColor(Color.TRANSPARENT);
        pageViews.add(nullView2);
    }

    private void setupPointIndicators() {
        int pointMargin = (int) context.getResources().getDimension(R.dimen.point_padding);
        int pointWidth = (int) context.getResources().getDimension(R.dimen.point_w);
        for (int i = 0; i < pageViews.size(); i++) {
            ImageView point = new ImageView(context);
            point.setBackgroundResource(R.drawable.point_normal);
            // The base size is wrap_content, but width and height are both overridden with
            // point_w, which gives square dots with point_padding on each side.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            params.leftMargin = pointMargin;
            params.rightMargin = pointMargin;
            params.width = pointWidth;
            params.height = pointWidth;
            llPoint.addView(point, params);
            // GONE rather than invisible, so the dots for the blank end pages take no space in the
            // row.
            if (i == 0 || i == pageViews.size() - 1) {
                point.setVisibility(View.GONE);
            }
            // Dot 1 starts lit to match the pager's starting page.
            if (i == 1) {
                point.setBackgroundResource(R.drawable.point_on);
            }
            pointViews.add(point);
        }
    }

    /**
     * Groups in page order: emoji 1..119, love 1..27, shengdan 1..30, man 1..16 followed by toufa
     * 1..23, bang 1..26 and face 1..26. Files are numbered from 1, so a count of n expects every
     * file from 1.png to n.png, for example sticker/love/27.png as the last love path.
     */
    private void loadStickerData() {
        List<BackgroundItem> stk = new ArrayList<>();
        for (int i = 1; i <= 119; i++) {
            stk.add(createSticker("sticker/emoji/" + i + ".png"));
        }
        stickerData.add(stk);

        List<BackgroundItem> stk1 = new ArrayList<>();
        for (int i = 1; i <= 27; i++) {
            stk1.add(createSticker("sticker/love/" + i + ".png"));
        }
        stickerData.add(stk1);

        List<BackgroundItem> stk2 = new ArrayList<>();
        for (int i = 1; i <= 30; i++) {
            stk2.add(createSticker("sticker/shengdan/" + i + ".png"));
        }
        stickerData.add(stk2);

        List<BackgroundItem> stk3 = new ArrayList<>();
        for (int i = 1; i <= 16; i++) {
            stk3.add(createSticker("sticker/man/" + i + ".png"));
        }
        // These are appended to the same list as man, so this single page shows 39 stickers with
        // the man ones first.
        for (int i = 1; i <= 23; i++) {
            stk3.add(createSticker("sticker/toufa/" + i + ".png"));
        }
        stickerData.add(stk3);

        List<BackgroundItem> stk4 = new ArrayList<>();
        for (int i = 1; i <= 26; i++) {
            stk4.add(createSticker("sticker/bang/" + i + ".png"));
        }
        stickerData.add(stk4);

        List<BackgroundItem> stk5 = new ArrayList<>();
        for (int i = 1; i <= 26; i++) {
            stk5.add(createSticker("sticker/face/" + i + ".png"));
        }
        stickerData.add(stk5);
    }

    /**
     * The path is a relative asset path; each sticker gets this view's context and the ASSERT
     * level.
     */
    private BackgroundItem createSticker(String path) {
        BackgroundItem item = new BackgroundItem(context);
        item.setPath(path);
        item.setSeverityLevel(BackgroundItem.SeverityLevel.ASSERT);
        return item;
    }

    /**
     * Clears and nulls the four lists and removes the pager's children without a layout pass. Call
     * it only when the bar is finished with, because the page listener and grid clicks read these
     * lists.
     */
    public void release() {
        if (stickerData != null) {
            stickerData.clear();
            stickerData = null;
        }
        if (pageViews != null) {
            pageViews.clear();
            pageViews = null;
        }
        if (pointViews != null) {
            pointViews.clear();
            pointViews = null;
        }
        if (stickerGroups != null) {
            stickerGroups.clear();
            stickerGroups = null;
        }
        if (viewPager != null) {
            viewPager.removeAllViewsInLayout();
        }
    }

    /**
     * Lights dot i and turns every other dot from index 1 upward off; dot 0 is never touched
     * because it stays hidden. Example: i = 2 lights only dot 2, and i = 0 turns all visible dots
     * off.
     */
    public void highlightPoint(int i) {
        for (int j = 1; j < pointViews.size(); j++) {
            if (i == j) {
                pointViews.get(j).setBackgroundResource(R.drawable.point_on);
            } else {
                pointViews.get(j).setBackgroundResource(R.drawable.point_normal);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // i is the position within the clicked grid, and only the visible grid can be clicked, so
        // that position belongs to the adapter at currentGroup.
        BackgroundItem item = stickerGroups.get(currentGroup).getItem(i);
        if (listener != null) listener.onStickerSelected(item);
    }

    /**
     * Replaces any earlier listener; passing null stops delivery.
     */
    public void setOnBottomStickerListener(OnStickerSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnStickerSelectedListener {

        void onStickerSelected(BackgroundItem item);
    }

}
