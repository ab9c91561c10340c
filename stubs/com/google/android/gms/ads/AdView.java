package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** Stand-in for the ad SDK (see MobileAds): a banner view that never gets an ad and shows nothing. */
public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }
}
