/*
 * An ad listener that clears the activity's native ad when a load fails.
 */
package app.callbacks;

import com.galralia.myperiod.activities.MainActivity;
import com.google.android.gms.ads.AdListener;

/**
 * The native ad loader's listener: without an ad the exit dialog shows no ad template.
 */
public class MainAdErrorListener extends AdListener {
    public final MainActivity activity;

    public MainAdErrorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // This drops any ad kept by an earlier successful load, so code that reads nativeAd
        // afterwards sees null.
        activity.nativeAd = null;
    }
}
