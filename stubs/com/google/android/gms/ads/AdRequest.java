package com.google.android.gms.ads;

/** Stand-in for the ad SDK (see MobileAds): a request for an ad. */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
