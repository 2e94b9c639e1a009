/*
 * The MobileAds initialisation callback, which discards its activity argument.
 */
package app.callbacks;

import com.galralia.myperiod.activities.MainActivity;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * MobileAds' initialisation listener; the ads are asked for in MainActivity, so nothing waits on
 * it.
 */
public class MainAdInitListener implements OnInitializationCompleteListener {
    public MainAdInitListener(MainActivity ignoredActivity) {
    }

    /**
     * The status is ignored, and completion sets nothing in motion.
     */
    @Override
    public void onInitializationComplete(InitializationStatus status) {
    }
}
