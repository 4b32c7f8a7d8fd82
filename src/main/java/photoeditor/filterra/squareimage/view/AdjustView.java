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
 * Adjustment panel: a horizontal bar of tools plus one shared seek bar (0..100) that writes values
 * into SquareView and its filter group.
 */
public class AdjustView extends FrameLayout implements SeekBar.OnSeekBarChangeListener {

	@Bind(R.id.recyclerView)
	RecyclerView recyclerView;
	@Bind(R.id.seekBar)
	CustomSeekbar seekBar;
	private OnAdjustChangeListener listener;
	private boolean tracking = false;

	/**
	 * Holds the BarItem.type of the chosen tool, not its list position; -1 means none is chosen
	 * and the seek bar stays hidden.
	 */
	private int selectedIndex = -1;

	private List<BarItem> items;
	SquareView squareView;

	public AdjustView(Context context, SquareView sv) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.view_adjust, this, true);
		ButterKnife.bind(this);
		squareView = sv;
		LinearLayoutManager llmManager = new LinearLayoutManager(getContext());
		llmManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyclerView.setLayoutManager(llmManager);

		// Hidden until a tool is picked; restoreSeekBar makes it visible.
		seekBar.setVisibility(View.GONE);
		seekBar.setMax(100);
		seekBar.setOnSeekBarChangeListener(this);
		populateItems();
	}

	private void populateItems() {
		items = new ArrayList<>();
		items.add(new BarItem(R.mipmap.ic_adjust_brightness, R.mipmap.ic_adjust_brightness_on, R.string.adjust_brightness, 0));
		items.add(new BarItem(R.mipmap.ic_adjust_contrast, R.mipmap.ic_adjust_contrast_on, R.string.adjust_contrast, 1));
		items.add(new BarItem(R.mipmap.ic_adjust_saturation, R.mipmap.ic_adjust_saturation_on, R.string.adjust_saturation, 2));
		items.add(new BarItem(R.mipmap.ic_adjust_exposure, R.mipmap.ic_adjust_exposure_on, R.string.adjust_exposure, 3));
		items.add(new BarItem(R.mipmap.ic_adjust_shadow, R.mipmap.ic_adjust_shadow_on, R.string.adjust_shadow, 4));
		items.add(new BarItem(R.mipmap.ic_adjust_highlight, R.mipmap.ic_adjust_highlight_on, R.string.adjust_highlight, 5));
		// The hue and temperature entries carry indexes 7 and 6, out of list order, so position
		// and index differ from here on.
		items.add(new BarItem(R.mipmap.ic_adjust_hue, R.mipmap.ic_adjust_hue_on, R.string.adjust_hue, 7));
		items.add(new BarItem(R.mipmap.ic_adjust_temperature, R.mipmap.ic_adjust_temperature_on, R.string.adjust_temperature, 6));
		// Indexes 10, 11 and 12 drive the red, green and blue channels of one shared
		// GPUImageRGBFilter in onStopTrackingTouch.
		items.add(new BarItem(R.mipmap.ic_adjust_r, R.mipmap.ic_adjust_r_on, R.string.adjust_r, 10));
		items.add(new BarItem(R.mipmap.ic_adjust_g, R.mipmap.ic_adjust_g_on, R.string.adjust_g, 11));
		items.add(new BarItem(R.mipmap.ic_adjust_b, R.mipmap.ic_adjust_b_on, R.string.adjust_b, 12));
		items.add(new BarItem(R.mipmap.ic_adjust_sharpen, R.mipmap.ic_adjust_sharpen_on, R.string.adjust_sharpen, 8));
		AdjustAdapter adapter = new AdjustAdapter(getContext());
		recyclerView.setAdapter(adapter);
	}

	private class AdjustAdapter extends RecyclerView.Adapter<AdjustAdapter.ItemHolder> {
		private int itemWidth = 0;
		private LayoutInflater inflater;

		public AdjustAdapter(Context context) {
			inflater = LayoutInflater.from(context);
			// About 5.5 items fit across the screen, so the half-visible item hints that the bar
			// scrolls. For example, a 1080 px screen gives 196 px per item.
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
			return new ItemHolder(inflater.inflate(R.layout.view_adjust_item, null));
		}

		public void bindItem(ItemHolder holder, int position) {
			final BarItem item = items.get(position);
			// Matched by item.type against selectedIndex, so highlighting works even though
			// indexes skip 9 and are out of order.
			if (selectedIndex == item.type) {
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
					// Tapping the tool that is already selected does nothing, so the seek bar
					// keeps its current value.
					if (selectedIndex != item.type) {
						selectedIndex = item.type;
						// Rebinds every row so the old highlight clears and the new one shows.
						notifyDataSetChanged();
						// Clears the reset flag so the next drag writes its value to a filter
						// again.
						tracking = false;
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
				itemLayout.getLayoutParams().width = itemWidth;
				image = (ImageView) itemView.findViewById(R.id.img);
				label = (TextView) itemView.findViewById(R.id.tv);
			}
		}
	}

	/**
	 * Shows the seek bar at the value stored in SquareView for the selected tool. Step 50 appears
	 * on tools that start from the middle of the range, step 0 on one-sided tools. Any index
	 * without a case leaves the progress unchanged.
	 */
	private void restoreSeekBar() {
		seekBar.setVisibility(View.VISIBLE);
		switch (selectedIndex) {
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
				// Index 3 reads the temperature field, and onStopTrackingTouch case 3 writes the
				// same field, so the seek bar and the stored value stay paired.
				seekBar.setProgress(squareView.temperature);
				break;
			case 4:
				seekBar.setStep(0);
				seekBar.setProgress(squareView.sharpness);
				break;
			case 5:
				seekBar.setStep(0);
				seekBar.setProgress(squareView.exposure);
				break;
			case 6:
				seekBar.setStep(50);
				seekBar.setProgress(squareView.vibrance);
				break;
			case 7:
				seekBar.setStep(0);
				seekBar.setProgress(squareView.highlight);
				break;
			case 8:
				seekBar.setStep(50);
				seekBar.setProgress(squareView.tint);
				break;
			case 9:
				seekBar.setStep(0);
				seekBar.setProgress(squareView.vignetteLevel);
				break;
			case 10:
				seekBar.setStep(50);
				seekBar.setProgress(squareView.warmth);
				break;
			case 11:
				seekBar.setStep(50);
				seekBar.setProgress(squareView.fade);
				break;
			case 12:
				seekBar.setStep(50);
				seekBar.setProgress(squareView.grain);
				break;
		}
	}

	public void setOnAdjustChangeListener(OnAdjustChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// A new drag clears the flag that onClick sets, so filters are updated when the drag ends.
		tracking = false;
	}

	/**
	 * Filters change only when the drag ends, not during it, so the image is re-rendered once per
	 * gesture.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		final int progress = seekBar.getProgress();
		// Each case stores the raw progress in SquareView, then converts it and updates the first
		// matching filter type in the group, or adds one if none is found. reapplyEffects then
		// re-renders the image.
		switch (selectedIndex) {
			case 0:
				squareView.brightness = progress;
				if (!tracking) {
					final float brightness = VignetteUtils.toBrightness(progress);
					boolean exists = false;
					// The loop visits every filter and sets the value on all matches, so a
					// duplicate filter of the same type gets the same value too.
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
				if (!tracking) {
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
				if (!tracking) {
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
				squareView.temperature = progress;
				if (!tracking) {
					final float temperature = VignetteUtils.toTemperature(progress);
					boolean exists = false;
					for (GPUImageFilter filter : squareView.filterGroup.getFilters()) {
						if (filter instanceof GPUImageExposureFilter) {
							((GPUImageExposureFilter) filter).setExposure(temperature);
							exists = true;
						}
					}

					if (!exists) {
						squareView.filterGroup.addFilter(new GPUImageExposureFilter(temperature));
					}
					squareView.reapplyEffects();
				}
				break;

			case 4:
				squareView.sharpness = progress;
				if (!tracking) {
					final float sharpness = VignetteUtils.toSharpness(progress);
					boolean exists = false;
					for (GPUImageFilter filter : squareView.filterGroup.getFilters()) {
						// Cases 4 and 5 share one GPUImageHighlightShadowFilter: case 4 sets
						// shadows and case 5 sets highlights. A filter created here starts with
						// the other parameter at its neutral value.
						if (filter instanceof GPUImageHighlightShadowFilter) {
							((GPUImageHighlightShadowFilter) filter).setShadows(sharpness);
							exists = true;
						}
					}

					if (!exists) {
						squareView.filterGroup.addFilter(new GPUImageHighlightShadowFilter(sharpness, 1));
					}
					squareView.reapplyEffects();
				}
				break;
			case 5:
				squareView.exposure = progress;
				if (!tracking) {
					final float exposure = VignetteUtils.toExposure(progress);
					boolean exists = false;
					for (GPUImageFilter filter : squareView.filterGroup.getFilters()) {
						if (filter instanceof GPUImageHighlightShadowFilter) {
							((GPUImageHighlightShadowFilter) filter).setHighlights(exposure);
							exists = true;
						}
					}

					if (!exists) {
						squareView.filterGroup.addFilter(new GPUImageHighlightShadowFilter(0, exposure));
					}
					squareView.reapplyEffects();
				}
				break;
			case 6:
				squareView.vibrance = progress;
				if (!tracking) {
					final float vibrance = VignetteUtils.toVibrance(progress);
					boolean exists = false;
					for (GPUImageFilter filter : squareView.filterGroup.getFilters()) {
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
				squareView.highlight = progress;
				if (!tracking) {
					final float highlight = VignetteUtils.toHighlight(progress);
					boolean exists = false;
					for (GPUImageFilter filter : squareView.filterGroup.getFilters()) {
						if (filter instanceof GPUImageHueFilter) {
							((GPUImageHueFilter) filter).setHue(highlight);
							exists = true;
						}
					}

					if (!exists) {
						squareView.filterGroup.addFilter(new GPUImageHueFilter(highlight));
					}
					squareView.reapplyEffects();
				}
				break;
			case 8:
				squareView.tint = progress;
				if (!tracking) {
					final float tint = VignetteUtils.toTint(progress);
					boolean exists = false;
					for (GPUImageFilter filter : squareView.filterGroup.getFilters()) {
						if (filter instanceof GPUImageSharpenFilter) {
							((GPUImageSharpenFilter) filter).setSharpness(tint);
							exists = true;
						}
					}

					if (!exists) {
						squareView.filterGroup.addFilter(new GPUImageSharpenFilter(tint));
					}
					squareView.reapplyEffects();
				}
				break;
			case 9:
				squareView.vignetteLevel = progress;
				if (!tracking) {
					final float tint = VignetteUtils.toVignette(progress);
					boolean exists = false;
					for (GPUImageFilter filter : squareView.filterGroup.getFilters()) {
						if (filter instanceof aw) {
							((aw) filter).b(tint);
							exists = true;
						}
					}

					if (!exists) {
						aw filter = new aw(tint);
						squareView.filterGroup.addFilter(filter);
					}
					squareView.reapplyEffects();
				}
				break;
			case 10:
				squareView.warmth = progress;
				if (!tracking) {
					final float tint = VignetteUtils.toWarmth(progress);
					boolean exists = false;
					for (GPUImageFilter filter : squareView.filterGroup.getFilters()) {
						// Cases 10 to 12 share one GPUImageRGBFilter, each setting only its own
						// channel. A filter created here sets the other two channels to 1.
						if (filter instanceof GPUImageRGBFilter) {
							((GPUImageRGBFilter) filter).setRed(tint);
							exists = true;
						}
					}

					if (!exists) {
						GPUImageRGBFilter filter = new GPUImageRGBFilter(tint, 1, 1);
						squareView.filterGroup.addFilter(filter);
					}
					squareView.reapplyEffects();
				}
				break;
			case 11:
				squareView.fade = progress;
				if (!tracking) {
					final float tint = VignetteUtils.toFade(progress);
					boolean exists = false;
					for (GPUImageFilter filter : squareView.filterGroup.getFilters()) {
						if (filter instanceof GPUImageRGBFilter) {
							((GPUImageRGBFilter) filter).setGreen(tint);
							exists = true;
						}
					}

					if (!exists) {
						GPUImageRGBFilter filter = new GPUImageRGBFilter(1, tint, 1);
						squareView.filterGroup.addFilter(filter);
					}
					squareView.reapplyEffects();
				}
				break;
			case 12:
				squareView.grain = progress;
				if (!tracking) {
					final float tint = VignetteUtils.toGrain(progress);
					boolean exists = false;
					for (GPUImageFilter filter : squareView.filterGroup.getFilters()) {
						if (filter instanceof GPUImageRGBFilter) {
							((GPUImageRGBFilter) filter).setBlue(tint);
							exists = true;
						}
					}

					if (!exists) {
						GPUImageRGBFilter filter = new GPUImageRGBFilter(1, 1, tint);
						squareView.filterGroup.addFilter(filter);
					}
					squareView.reapplyEffects();
				}
				break;
		}
	}

	@OnClick(R.id.resetTv)
	public void onClick() {
		// Set before resetAll so that a stop-tracking event arriving before the next drag or tool
		// tap stores the progress without touching filters.
		tracking = true;
		squareView.resetAll();
		// Refreshes the seek bar only when a tool is open, so the bar now shows the reset values.
		if (seekBar.getVisibility() == View.VISIBLE) {
			restoreSeekBar();
		}
	}

	public interface OnAdjustChangeListener {
		
	}

	/**
	 * After release, the adapter reads a null list, so the view must not be bound or laid out
	 * again.
	 */
	public void release() {
		if (items != null) {
			items.clear();
			items = null;
		}
	}
}
