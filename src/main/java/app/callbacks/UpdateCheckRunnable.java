/*
 * A posted task that starts the activity's update task after a connection check.
 */
package app.callbacks;

import com.galralia.myperiod.activities.InternetCheck;
import com.galralia.myperiod.activities.MainActivity;

/**
 * The delayed update check: runs the activity's update task when the device is online.
 * The installed version code that MainActivity passes is not needed here.
 */
public class UpdateCheckRunnable implements Runnable {
    public final MainActivity activity;

    public UpdateCheckRunnable(MainActivity activity, int ignoredVersionCode) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // When offline the run does nothing and nothing here retries it; the task runs only when
        // the check passes.
        if (InternetCheck.checkConnection(activity)) {
            activity.reviewTask.execute();
        }
    }
}
