// Stand-in for Google Mobile Ads' ad size: only the banner size a exists; nothing is shown, so it
// carries no dimensions.
package com.google.android.gms.ads;

public final class AdSize {
    /** The standard banner. */
    public static final AdSize a = new AdSize();

    private AdSize() {
    }
}
