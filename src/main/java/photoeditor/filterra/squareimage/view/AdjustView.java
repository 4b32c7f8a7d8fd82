/*
 * Builds the adjust panel: a horizontal strip of twelve tool items above one 0–100 seek bar, both
 * working on a shared SquareView. Tapping an item stores its type in selectedType, moves the
 * highlight and loads that tool's saved position from SquareView into the bar. Releasing the bar
 * writes the position back to the matching SquareView field. It then converts the position through
 * VignetteUtils and either updates the matching filter in squareView.filterGroup or adds one,
 * before calling reapplyEffects. The reset label calls resetAll and raises skipFilterUpdate, so no
 * filter is written until the next touch or tool choice.
 */
package photoeditor.filterra.squareimage.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.aw;
import jp.co.cyberagent.android.gpuimage.ax;

import photoeditor.filterra.squareimage.R;
import photoeditor.filterra.squareimage.filter.VignetteUtils;
import photoeditor.filterra.squareimage.model.BarItem;
import photoeditor.filterra.squareimage.util.DisplayUtils;
import photoeditor.filterra.squareimage.view.seekbar.CustomSeekbar;

/**
 * Listens to its own seek bar; only the start and stop tracking callbacks act, so filters change
 * once a drag ends, not while it moves.
 */
public class AdjustView extends FrameLayout implements SeekBar.OnSeekBarChangeListener {

	@Bind(R.id.recyclerView)
	RecyclerView recyclerView;
	@Bind(R.id.seekBar)
	CustomSeekbar seekBar;
	private OnAdjustChangeListener listener;
	/**
	 * When true, onStopTrackingTouch still stores the progress in SquareView but skips the filter
	 * step; reset sets it, and a new touch or a new tool choice clears it.
	 */
	private boolean skipFilterUpdate = false;

	/**
	 * Holds the BarItem.type of the chosen tool; -1 means none is chosen
	 * and the seek bar stays hidden.
	 */
	private int selectedType = -1;

	private List<BarItem> items;
	/**
	 * Shared with the caller: its per-tool int fields hold 0–100 slider positions, and its
	 * filterGroup holds the live filters this view edits.
	 */
	SquareView squareView;

	/**
	 * sv must not be null, because restoreSeekBar and onStopTrackingTouch dereference it without
	 * checks.
	 */
	public AdjustView(Context context, SquareView sv) {
		super(context);
		// Inflating with attachToRoot true must come before ButterKnife.bind, which looks for
		// recyclerView and seekBar inside this view.
		LayoutInflater.from(context).inflate(R.layout.view_adjust, this, true);
		ButterKnife.bind(this);
		squareView = sv;
		LinearLayoutManager llmManager = new LinearLayoutManager(getContext());
		llmManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyclerView.setLayoutManager(llmManager);

		// Stays hidden until a tool is picked, since selectedType starts at -1 and no case in
		// restoreSeekBar matches it.
		seekBar.setVisibility(View.GONE);
		// Every tool shares this 0–100 range; VignetteUtils maps a position onto each filter's own
		// scale.
		seekBar.setMax(100);
		seekBar.setOnSeekBarChangeListener(this);
		populateItems();
	}

	/**
	 * List order sets display order, and the last argument is the type that restoreSeekBar and
	 * onStopTrackingTouch switch on. Hue (7) is listed before temperature (6). The temperature
	 * item uses type 6, so it edits squareView.vibrance through the ax filter.
	 */
	private void populateItems() {
		items = new ArrayList<>();
		items.add(new BarItem(R.mipmap.ic_adjust_brightness, R.mipmap.ic_adjust_brightness_on, R.string.adjust_brightness, 0));
		items.add(new BarItem(R.mipmap.ic_adjust_contrast, R.mipmap.ic_adjust_contrast_on, R.string.adjust_contrast, 1));
		items.add(new BarItem(R.mipmap.ic_adjust_saturation, R.mipmap.ic_adjust_saturation_on, R.string.adjust_saturation, 2));
		items.add(new BarItem(R.mipmap.ic_adjust_exposure, R.mipmap.ic_adjust_exposure_on, R.string.adjust_exposure, 3));
		items.add(new BarItem(R.mipmap.ic_adjust_shadow, R.mipmap.ic_adjust_shadow_on, R.string.adjust_shadow, 4));
		items.add(new BarItem(R.mipmap.ic_adjust_highlight, R.mipmap.ic_adjust_highlight_on, R.string.adjust_highlight, 5));
		items.add(new BarItem(R.mipmap.ic_adjust_hue, R.mipmap.ic_adjust_hue_on, R.string.adjust_hue, 7));
		items.add(new BarItem(R.mipmap.ic_adjust_temperature, R.mipmap.ic_adjust_temperature_on, R.string.adjust_temperature, 6));
		items.add(new BarItem(R.mipmap.ic_adjust_r, R.mipmap.ic_adjust_r_on, R.string.adjust_r, 10));
		items.add(new BarItem(R.mipmap.ic_adjust_g, R.mipmap.ic_adjust_g_on, R.string.adjust_g, 11));
		items.add(new BarItem(R.mipmap.ic_adjust_b, R.mipmap.ic_adjust_b_on, R.string.adjust_b, 12));
		items.add(new BarItem(R.mipmap.ic_adjust_sharpen, R.mipmap.ic_adjust_sharpen_on, R.string.adjust_sharpen, 8));
		// The adapter reads the items field directly, so the list must be filled before the
		// adapter is set.
		AdjustAdapter adapter = new AdjustAdapter(getContext());
		recyclerView.setAdapter(adapter);
	}

	private class AdjustAdapter extends RecyclerView.Adapter<AdjustAdapter.ItemHolder> {
		private int itemWidth = 0;
		private LayoutInflater inflater;

		public AdjustAdapter(Context context) {
			inflater = LayoutInflater.from(context);
			// Screen width divided by 5.5 and truncated: on a 1080-pixel-wide screen each item is
			// 196 pixels (1080 / 5.5 = 196.36), so five items and part of a sixth fit.
			itemWidth = (int) (DisplayUtils.getScreenWidth(context.getApplicationContext()) / 5.5);
		}

		@Override
		public int getItemCount() {
			return items.size();
		}

		@Override
		public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return newHolder(parent, viewType);
		}

		@Override
		public void onBindViewHolder(ItemHolder holder, int position) {
			bindItem(holder, position);
		}

		public ItemHolder newHolder(ViewGroup parent, int viewType) {
			// Inflated with no parent; ItemHolder then fixes the width of the R.id.layout child
			// itself.
			return new ItemHolder(inflater.inflate(R.layout.view_adjust_item, null));
		}

		public void bindItem(ItemHolder holder, int position) {
			final BarItem item = items.get(position);
			// Matched by item.type, so highlighting works even though types skip 9 and are out
			// of list order.
			if (selectedType == item.type) {
				holder.image.setImageResource(item.selectedIconRes);
				holder.label.setTextColor(getResources().getColor(R.color.theme));
			} else {
				holder.image.setImageResource(item.iconRes);
				holder.label.setTextColor(getResources().getColor(R.color.white));
			}
			holder.label.setText(item.labelRes);
			holder.itemLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Re-tapping the chosen tool does nothing. Otherwise the full rebind moves the
					// highlight, the flag is cleared so the next release writes a filter, and the
					// bar shows the new tool's stored value.
					if (selectedType != item.type) {
						selectedType = item.type;
						notifyDataSetChanged();
						skipFilterUpdate = false;
						restoreSeekBar();
					}
				}
			});
		}

		public class ItemHolder extends RecyclerView.ViewHolder {
			View itemLayout;
			ImageView image;
			TextView label;

			public ItemHolder(View itemView) {
				super(itemView);
				itemLayout = itemView.findViewById(R.id.layout);
				// The width is set when the holder is built, so every item gets the same
				// itemWidth.
				itemLayout.getLayoutParams().width = itemWidth;
				image = (ImageView) itemView.findViewById(R.id.img);
				label = (TextView) itemView.findViewById(R.id.tv);
			}
		}
	}

	/**
	 * Shows the bar and moves it to the value SquareView holds for selectedType, so each tool
	 * resumes where it was left. Types 0, 1, 2, 6, 8, 10, 11 and 12 pass 50 to
	 * CustomSeekbar.setStep, and types 3, 4, 5, 7 and 9 pass 0.
	 */
	private void restoreSeekBar() {
		seekBar.setVisibility(View.VISIBLE);
		switch (selectedType) {
			case 0:
				seekBar.setStep(50);
				seekBar.setProgress(squareView.brightness);
				break;
			case 1:
				seekBar.setStep(50);
				seekBar.setProgress(squareView.contrast);
				break;
			case 2:
				seekBar.setStep(50);
				seekBar.setProgress(squareView.saturation);
				break;
			case 3:
				seekBar.setStep(0);
				seekBar.setProgress(squareView.exposure);
				break;
			case 4:
				seekBar.setStep(0);
				seekBar.setProgress(squareView.shadows);
				break;
			case 5:
				seekBar.setStep(0);
				seekBar.setProgress(squareView.highlights);
				break;
			case 6:
				seekBar.setStep(50);
				seekBar.setProgress(squareView.vibrance);
				break;
			case 7:
				seekBar.setStep(0);
				seekBar.setProgress(squareView.hue);
				break;
			case 8:
				seekBar.setStep(50);
				seekBar.setProgress(squareView.sharpness);
				break;
			case 9:
				seekBar.setStep(0);
				seekBar.setProgress(squareView.vignetteLevel);
				break;
			case 10:
				seekBar.setStep(50);
				seekBar.setProgress(squareView.red);
				break;
			case 11:
				seekBar.setStep(50);
				seekBar.setProgress(squareView.green);
				break;
			case 12:
				seekBar.setStep(50);
				seekBar.setProgress(squareView.blue);
				break;
		}
	}

	public void setOnAdjustChangeListener(OnAdjustChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * Nothing happens during a drag; the position is read once, in onStopTrackingTouch.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// A fresh drag lifts the block that a reset put in place.
		skipFilterUpdate = false;
	}

	/**
	 * Each case follows one pattern. First it stores the raw 0–100 progress in the SquareView
	 * field, even when filters are skipped. Then it converts the progress with VignetteUtils, sets
	 * it on every filter of the matching class already in filterGroup, and adds a new filter only
	 * if none was found. Last it calls reapplyEffects. With selectedType at -1 no case matches and
	 * nothing changes.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		final int progress = seekBar.getProgress();
		switch (selectedType) {
			case 0:
				squareView.brightness = progress;
				if (!skipFilterUpdate) {
					final float brightness = VignetteUtils.toBrightness(progress);
					boolean exists = false;
					// Searching by class means repeated drags edit the same filter instead of
					// stacking new ones.
					for (GPUImageFilter filter : squareView.filterGroup.getFilters()) {
						if (filter instanceof GPUImageBrightnessFilter) {
							((GPUImageBrightnessFilter) filter).setBrightness(brightness);
							exists = true;
						}
					}
					if (!exists) {
						squareView.filterGroup.addFilter(new GPUImageBrightnessFilter(brightness));
					}
					squareView.reapplyEffects();
				}
				break;
			case 1:
				squareView.contrast = progress;
				if (!skipFilterUpdate) {
					final float contrast = VignetteUtils.toContrast(progress);
					boolean exists = false;
					for (GPUImageFilter filter : squareView.filterGroup.getFilters()) {
						if (filter instanceof GPUImageContrastFilter) {
							((GPUImageContrastFilter) filter).setContrast(contrast);
							exists = true;
						}
					}

					if (!exists) {
						squareView.filterGroup.addFilter(new GPUImageContrastFilter(contrast));
					}
					squareView.reapplyEffects();
				}
				break;
			case 2:
				squareView.saturation = progress;
				if (!skipFilterUpdate) {
					final float saturation = VignetteUtils.toSaturation(progress);
					boolean exists = false;
					for (GPUImageFilter filter : squareView.filterGroup.getFilters()) {
						if (filter instanceof GPUImageSaturationFilter) {
							((GPUImageSaturationFilter) filter).setSaturation(saturation);
							exists = true;
						}
					}

					if (!exists) {
						squareView.filterGroup.addFilter(new GPUImageSaturationFilter(saturation));
					}
					squareView.reapplyEffects();
				}
				break;
			case 3:
				squareView.exposure = progress;
				if (!skipFilterUpdate) {
					final float exposure = VignetteUtils.toExposure(progress);
					boolean exists = false;
					for (GPUImageFilter filter : squareView.filterGroup.getFilters()) {
						if (filter instanceof GPUImageExposureFilter) {
							((GPUImageExposureFilter) filter).setExposure(exposure);
							exists = true;
						}
					}

					if (!exists) {
						squareView.filterGroup.addFilter(new GPUImageExposureFilter(exposure));
					}
					squareView.reapplyEffects();
				}
				break;

			case 4:
				squareView.shadows = progress;
				if (!skipFilterUpdate) {
					final float shadows = VignetteUtils.toShadows(progress);
					boolean exists = false;
					for (GPUImageFilter filter : squareView.filterGroup.getFilters()) {
						// Shadows and highlights share one GPUImageHighlightShadowFilter, so each
						// case changes only its own parameter on whichever instance exists.
						if (filter instanceof GPUImageHighlightShadowFilter) {
							((GPUImageHighlightShadowFilter) filter).setShadows(shadows);
							exists = true;
						}
					}

					if (!exists) {
						// A new filter gets highlights 1 next to the chosen shadows; shadows 0 and
						// highlights 1 are the library's no-change values, so only this parameter
						// takes effect.
						squareView.filterGroup.addFilter(new GPUImageHighlightShadowFilter(shadows, 1));
					}
					squareView.reapplyEffects();
				}
				break;
			case 5:
				squareView.highlights = progress;
				if (!skipFilterUpdate) {
					final float highlights = VignetteUtils.toHighlights(progress);
					boolean exists = false;
					for (GPUImageFilter filter : squareView.filterGroup.getFilters()) {
						if (filter instanceof GPUImageHighlightShadowFilter) {
							((GPUImageHighlightShadowFilter) filter).setHighlights(highlights);
							exists = true;
						}
					}

					if (!exists) {
						// Mirror of the shadows case: shadows stay at 0 while highlights take the
						// new value.
						squareView.filterGroup.addFilter(new GPUImageHighlightShadowFilter(0, highlights));
					}
					squareView.reapplyEffects();
				}
				break;
			case 6:
				squareView.vibrance = progress;
				if (!skipFilterUpdate) {
					final float vibrance = VignetteUtils.toVibrance(progress);
					boolean exists = false;
					for (GPUImageFilter filter : squareView.filterGroup.getFilters()) {
						// Type 6 writes squareView.vibrance and passes the toVibrance result to b
						// on any ax filter, or to the constructor of a new ax.
						if (filter instanceof ax) {
							((ax) filter).b(vibrance);
							exists = true;
						}
					}

					if (!exists) {
						squareView.filterGroup.addFilter(new ax(vibrance));
					}
					squareView.reapplyEffects();
				}
				break;
			case 7:
				squareView.hue = progress;
				if (!skipFilterUpdate) {
					final float hue = VignetteUtils.toHue(progress);
					boolean exists = false;
					for (GPUImageFilter filter : squareView.filterGroup.getFilters()) {
						if (filter instanceof GPUImageHueFilter) {
							((GPUImageHueFilter) filter).setHue(hue);
							exists = true;
						}
					}

					if (!exists) {
						squareView.filterGroup.addFilter(new GPUImageHueFilter(hue));
					}
					squareView.reapplyEffects();
				}
				break;
			case 8:
				squareView.sharpness = progress;
				if (!skipFilterUpdate) {
					final float sharpness = VignetteUtils.toSharpness(progress);
					boolean exists = false;
					for (GPUImageFilter filter : squareView.filterGroup.getFilters()) {
						if (filter instanceof GPUImageSharpenFilter) {
							((GPUImageSharpenFilter) filter).setSharpness(sharpness);
							exists = true;
						}
					}

					if (!exists) {
						squareView.filterGroup.addFilter(new GPUImageSharpenFilter(sharpness));
					}
					squareView.reapplyEffects();
				}
				break;
			case 9:
				squareView.vignetteLevel = progress;
				if (!skipFilterUpdate) {
					final float radius = VignetteUtils.toVignette(progress);
					boolean exists = false;
					for (GPUImageFilter filter : squareView.filterGroup.getFilters()) {
						// Same pattern with the toVignette result and the aw filter; it is reached
						// only when selectedType is 9.
						if (filter instanceof aw) {
							((aw) filter).b(radius);
							exists = true;
						}
					}

					if (!exists) {
						squareView.filterGroup.addFilter(new aw(radius));
					}
					squareView.reapplyEffects();
				}
				break;
			case 10:
				squareView.red = progress;
				if (!skipFilterUpdate) {
					final float red = VignetteUtils.toRed(progress);
					boolean exists = false;
					for (GPUImageFilter filter : squareView.filterGroup.getFilters()) {
						// Red, green and blue share one GPUImageRGBFilter, and each case sets only
						// its own channel.
						if (filter instanceof GPUImageRGBFilter) {
							((GPUImageRGBFilter) filter).setRed(red);
							exists = true;
						}
					}

					if (!exists) {
						// Channels not being edited start at 1, the unchanged multiplier; for
						// example, if toRed returns 1.2, the new filter is (1.2, 1, 1).
						squareView.filterGroup.addFilter(new GPUImageRGBFilter(red, 1, 1));
					}
					squareView.reapplyEffects();
				}
				break;
			case 11:
				squareView.green = progress;
				if (!skipFilterUpdate) {
					final float green = VignetteUtils.toGreen(progress);
					boolean exists = false;
					for (GPUImageFilter filter : squareView.filterGroup.getFilters()) {
						if (filter instanceof GPUImageRGBFilter) {
							((GPUImageRGBFilter) filter).setGreen(green);
							exists = true;
						}
					}

					if (!exists) {
						squareView.filterGroup.addFilter(new GPUImageRGBFilter(1, green, 1));
					}
					squareView.reapplyEffects();
				}
				break;
			case 12:
				squareView.blue = progress;
				if (!skipFilterUpdate) {
					final float blue = VignetteUtils.toBlue(progress);
					boolean exists = false;
					for (GPUImageFilter filter : squareView.filterGroup.getFilters()) {
						if (filter instanceof GPUImageRGBFilter) {
							((GPUImageRGBFilter) filter).setBlue(blue);
							exists = true;
						}
					}

					if (!exists) {
						squareView.filterGroup.addFilter(new GPUImageRGBFilter(1, 1, blue));
					}
					squareView.reapplyEffects();
				}
				break;
		}
	}

	@OnClick(R.id.resetTv)
	public void onClick() {
		// Blocks filter writes in onStopTrackingTouch until onStartTrackingTouch or a tool tap
		// clears the flag.
		skipFilterUpdate = true;
		squareView.resetAll();
		// A hidden bar means no tool is chosen, so there is nothing to refresh; otherwise the bar
		// moves to the value resetAll left in SquareView.
		if (seekBar.getVisibility() == View.VISIBLE) {
			restoreSeekBar();
		}
	}

	public interface OnAdjustChangeListener {
		
	}

	/**
	 * Drops the item list. getItemCount reads items, so the strip must not be laid out or bound
	 * again after this call.
	 */
	public void release() {
		if (items != null) {
			items.clear();
			items = null;
		}
	}
}
