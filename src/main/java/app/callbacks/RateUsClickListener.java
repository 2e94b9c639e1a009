/*
 * A click listener that hands the tap to the activity.
 */
package app.callbacks;

import android.view.View;

import com.galralia.myperiod.activities.MainActivity;

/**
 * The update banner: opens the store page.
 */
public class RateUsClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public RateUsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // All the work is done in MainActivity.onRateUsClick.
        activity.onRateUsClick();
    }
}
