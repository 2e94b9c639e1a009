/*
 * Receives the banner's ad events and overrides only the load failure.
 */
package app.callbacks;

import android.util.Log;

import com.galralia.myperiod.activities.MainActivity;
import com.google.android.gms.ads.AdListener;

/**
 * The banner's ad listener: a banner that gets no ad is only logged.
 */
public class BannerAdListener extends AdListener {
    /**
     * The activity is not stored, so this listener keeps no reference to it.
     */
    public BannerAdListener(MainActivity ignoredActivity) {
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Log.d("Ads", "banner not loaded: " + errorCode);
    }
}
