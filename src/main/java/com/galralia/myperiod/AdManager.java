/*
 * A static holder for the single banner view, set when the first ad is requested.
 */
package com.galralia.myperiod;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Keeps the banner ad view and asks it for an ad.
 */
public class AdManager {
    public static AdView bannerAd;

    public static void createBannerAd(AdView adView) {
        // The view is stored before loadAd, so bannerAd is set even if the request fails.
        bannerAd = adView;
        bannerAd.loadAd(new AdRequest.Builder().build());
    }
}
