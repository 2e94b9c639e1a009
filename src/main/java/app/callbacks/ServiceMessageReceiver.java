/*
 * A broadcast receiver that refreshes the activity's visible page when a message arrives.
 */
package app.callbacks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galralia.myperiod.activities.MainActivity;

/**
 * A local "my-event" broadcast refreshes the current page.
 */
public class ServiceMessageReceiver extends BroadcastReceiver {
    public final MainActivity activity;

    public ServiceMessageReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent's contents are ignored; only the page the pager shows now is refreshed, by
        // its index.
        activity.refreshFragments(activity.viewPager.getCurrentItem());
    }
}
