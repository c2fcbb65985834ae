package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's ad listener (ad service, not rebuilt): every callback is empty, and no ad
 * stand-in calls one by itself.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
