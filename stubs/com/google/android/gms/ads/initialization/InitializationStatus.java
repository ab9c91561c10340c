package com.google.android.gms.ads.initialization;

/** Stand-in for the ad SDK (see MobileAds): the state after set-up. */
public class InitializationStatus {
}
