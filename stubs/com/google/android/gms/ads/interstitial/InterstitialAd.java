package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

/** Stand-in for the ad SDK (see MobileAds): there is never an ad to deliver, so none is loaded. */
public abstract class InterstitialAd {

    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback callback) {
    }

    public abstract void show(Activity activity);
}
