// Stand-in for Google Mobile Ads' interstitial: no ad server, so loadAd reports a failure to load
// (no fill) to the listener on the main thread, and show() does nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    /**
     * Ignored here. The real class requires it before loadAd.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        final AdListener l = listener;
        if (l == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // 3 = no fill: there is no ad to show.
                l.onAdFailedToLoad(3);
            }
        });
    }

    /** Shows the ad: there is never one loaded. */
    public void show() {
    }
}
