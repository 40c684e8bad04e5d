/*
 * Stand-in for Google Mobile Ads' AdListener (not served): the banner events, each doing nothing unless
 * overridden. The stand-in banner only ever reports onAdFailedToLoad.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
