/*
 * Stand-in for Google Mobile Ads' AdManagerInterstitialAdLoadCallback (not served): the outcome of an
 * interstitial load; the stand-in only ever reports onAdFailedToLoad.
 */
package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.LoadAdError;

public abstract class AdManagerInterstitialAdLoadCallback {
    public void onAdLoaded(AdManagerInterstitialAd interstitialAd) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
