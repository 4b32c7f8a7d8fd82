// Stand-in for Google Mobile Ads' ad listener: no ad server, so only onAdFailedToLoad is ever
// called (by AdView and InterstitialAd). a() = loaded; b(), c(), d() = the other ad events.
package com.google.android.gms.ads;

public abstract class AdListener {

    public AdListener() {
    }

    public void a() {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
