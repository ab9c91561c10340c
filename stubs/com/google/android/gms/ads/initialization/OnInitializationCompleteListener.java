package com.google.android.gms.ads.initialization;

/** Stand-in for the ad SDK (see MobileAds). */
public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
