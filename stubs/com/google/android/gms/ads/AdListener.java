// Stand-in for Google Mobile Ads' ad listener: no ad server, so only onAdFailedToLoad is ever
// called (by AdView and InterstitialAd).
package com.google.android.gms.ads;

public abstract class AdListener {

    public AdListener() {
    }

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
