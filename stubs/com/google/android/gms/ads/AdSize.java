package com.google.android.gms.ads;

/** Stand-in for the ad SDK (see MobileAds): the size of a banner. */
public class AdSize {
    public static final AdSize BANNER = new AdSize();
}
