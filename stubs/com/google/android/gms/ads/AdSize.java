// Stand-in for Google Mobile Ads' ad size: only the banner size exists; nothing is shown, so it
// carries no dimensions.
package com.google.android.gms.ads;

/**
 * Carries no dimensions, unlike the real BANNER, which is 320x50 dp.
 */
public final class AdSize {
    /** The standard banner. */
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
