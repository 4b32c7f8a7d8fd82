/*
 * Turns each FilterInfo preset into a new GPUImage filter by stacking adjustment filters in a
 * GPUImageFilterGroup. The group runs its filters in the order they were added, so each filter
 * works on the output of the one before it. Every case builds its group from scratch. Presets with
 * no case, NORMAL among them, get a plain GPUImageFilter, which passes the image through
 * unchanged.
 */
package photoeditor.filterra.squareimage.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.aw;

/**
 * Builds the filter of a preset. Every call returns a new instance, because SquareView removes
 * the previous preset from its group by identity.
 */
public class FilterFactory {

    /**
     * The context parameter is not read here. The result depends only on filterInfo, and no state
     * is kept between calls.
     */
    public static GPUImageFilter createFilter(Context context, FilterInfo filterInfo) {
        // Created before the switch so every case can fill it. The default branch returns without
        // using it.
        GPUImageFilterGroup group = new GPUImageFilterGroup();
        switch (filterInfo) {
            case ABAO:
                // pale teal
                group.addFilter(new GPUImageSaturationFilter(0.75f));
                // GPUImageRGBFilter multiplies the red, green and blue channels by these factors,
                // where 1.0 leaves a channel unchanged. Here a blue value of 0.5 becomes 0.54.
                group.addFilter(new GPUImageRGBFilter(0.92f, 1.04f, 1.08f));
                // Brightness adds this offset to each channel after the RGB scaling, so 0.5
                // becomes 0.58. Results above 1.0 clip to white.
                group.addFilter(new GPUImageBrightnessFilter(0.08f));
                break;
            case LOMO:
                // punchy colour, dark corners
                group.addFilter(new GPUImageContrastFilter(1.5f));
                group.addFilter(new GPUImageSaturationFilter(1.35f));
                group.addFilter(new aw(0.45f));
                break;
            case DANLAN:
                // light blue
                group.addFilter(new GPUImageRGBFilter(0.85f, 0.95f, 1.25f));
                // Order matters here: the red channel is scaled first and then lifted, so 0.5
                // becomes 0.425 and then 0.465. Adding before scaling would give 0.459 instead.
                group.addFilter(new GPUImageBrightnessFilter(0.04f));
                break;
            case DANHUANG:
                // light yellow
                group.addFilter(new GPUImageRGBFilter(1.15f, 1.08f, 0.75f));
                group.addFilter(new GPUImageBrightnessFilter(0.04f));
                break;
            case RIXI:
                // bright and airy
                group.addFilter(new GPUImageExposureFilter(0.35f));
                group.addFilter(new GPUImageContrastFilter(0.8f));
                group.addFilter(new GPUImageSaturationFilter(0.8f));
                break;
            case INKWELL:
                // black and white
                group.addFilter(new GPUImageSaturationFilter(0f));
                group.addFilter(new GPUImageContrastFilter(1.25f));
                break;
            case VALENCIA:
                // warm and faded
                group.addFilter(new GPUImageContrastFilter(0.9f));
                group.addFilter(new GPUImageRGBFilter(1.1f, 1.0f, 0.92f));
                // The first argument lifts shadows (0 means no change) and the second scales
                // highlights (1 means no change), so only the dark tones move here.
                group.addFilter(new GPUImageHighlightShadowFilter(0.25f, 1f));
                break;
            case GAOLENG:
                // cold and muted
                group.addFilter(new GPUImageSaturationFilter(0.55f));
                group.addFilter(new GPUImageRGBFilter(0.9f, 1.0f, 1.12f));
                group.addFilter(new GPUImageContrastFilter(1.2f));
                break;
            case AMARO:
                // bright with lifted shadows and a soft vignette
                group.addFilter(new GPUImageBrightnessFilter(0.1f));
                group.addFilter(new GPUImageContrastFilter(1.1f));
                // A highlights value below 1 also tones down the bright areas a little, while the
                // shadows value of 0.35 lifts the dark ones.
                group.addFilter(new GPUImageHighlightShadowFilter(0.35f, 0.9f));
                group.addFilter(new aw(0.75f));
                break;
            case HUDSON:
                // cool with a vignette
                group.addFilter(new GPUImageRGBFilter(0.88f, 1.0f, 1.15f));
                group.addFilter(new GPUImageContrastFilter(1.2f));
                group.addFilter(new aw(0.6f));
                break;
            case XPROII:
                // cross-processed: hard contrast, yellow cast, vignette
                group.addFilter(new GPUImageContrastFilter(1.55f));
                group.addFilter(new GPUImageRGBFilter(1.08f, 1.0f, 0.8f));
                group.addFilter(new aw(0.5f));
                break;
            case QINGXIN:
                // fresh green shift
                group.addFilter(new GPUImageHueFilter(20f));
                group.addFilter(new GPUImageRGBFilter(0.9f, 1.1f, 1.0f));
                group.addFilter(new GPUImageBrightnessFilter(0.06f));
                break;
            case KELVIN:
                // strong orange
                group.addFilter(new GPUImageRGBFilter(1.3f, 1.0f, 0.7f));
                group.addFilter(new GPUImageSaturationFilter(1.15f));
                break;
            case AIMEI:
                // soft pink
                group.addFilter(new GPUImageRGBFilter(1.12f, 0.9f, 1.05f));
                group.addFilter(new GPUImageContrastFilter(0.85f));
                group.addFilter(new GPUImageBrightnessFilter(0.05f));
                break;
            case KEAI:
                // vivid and bright
                group.addFilter(new GPUImageSaturationFilter(1.45f));
                group.addFilter(new GPUImageRGBFilter(1.1f, 0.98f, 1.08f));
                group.addFilter(new GPUImageBrightnessFilter(0.06f));
                break;
            case Y1970:
                // sepia
                group.addFilter(new GPUImageSaturationFilter(0.35f));
                group.addFilter(new GPUImageRGBFilter(1.18f, 1.0f, 0.72f));
                group.addFilter(new GPUImageContrastFilter(0.85f));
                break;
            case FUGU:
                // retro: muted warm with a vignette
                group.addFilter(new GPUImageSaturationFilter(0.6f));
                group.addFilter(new GPUImageRGBFilter(1.1f, 1.0f, 0.85f));
                group.addFilter(new GPUImageContrastFilter(1.15f));
                group.addFilter(new aw(0.55f));
                break;
            case SUTRO:
                // dark, muted purple with a vignette
                group.addFilter(new GPUImageSaturationFilter(0.5f));
                // A negative brightness offset darkens the image, so 0.5 becomes 0.4. The RGB
                // factors after it then act on the darkened values.
                group.addFilter(new GPUImageBrightnessFilter(-0.1f));
                group.addFilter(new GPUImageRGBFilter(1.05f, 0.92f, 1.05f));
                group.addFilter(new aw(0.45f));
                break;
            case MORENJIAQIANG:
                // enhanced: sharper, more contrast and colour
                group.addFilter(new GPUImageSharpenFilter(1.0f));
                group.addFilter(new GPUImageContrastFilter(1.15f));
                group.addFilter(new GPUImageSaturationFilter(1.2f));
                break;
            case NASHVILLE:
                // washed-out warm pink
                group.addFilter(new GPUImageRGBFilter(1.12f, 0.97f, 0.92f));
                group.addFilter(new GPUImageContrastFilter(0.8f));
                group.addFilter(new GPUImageHighlightShadowFilter(0.3f, 1f));
                group.addFilter(new GPUImageBrightnessFilter(0.05f));
                break;
            default:
                // This returns a single filter rather than a group, so callers must accept any
                // GPUImageFilter.
                return new GPUImageFilter();
        }
        // The whole group is returned as one filter, and its members render in the order they were
        // added above.
        return group;
    }
}
