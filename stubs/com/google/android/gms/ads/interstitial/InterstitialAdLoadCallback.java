package com.google.android.gms.ads.interstitial;

/** Stand-in for the ad SDK (see MobileAds): told when an ad has loaded, which never happens. */
public abstract class InterstitialAdLoadCallback {

    public void onAdLoaded(InterstitialAd interstitialAd) {
    }
}
