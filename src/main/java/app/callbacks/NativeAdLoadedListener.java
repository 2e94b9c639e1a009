/*
 * Stores each loaded native ad on the activity for later use.
 */
package app.callbacks;

import com.galralia.myperiod.activities.MainActivity;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Keeps a loaded native ad for the exit dialog.
 */
public class NativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final MainActivity activity;

    public NativeAdLoadedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
        // Each load replaces the previous ad in this shared field; MainAdErrorListener sets the
        // same field to null on failure.
        activity.nativeAd = ad;
    }
}
