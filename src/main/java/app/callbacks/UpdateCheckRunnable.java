package app.callbacks;

import com.galralia.myperiod.activities.InternetCheck;
import com.galralia.myperiod.activities.MainActivity;

/**
 * The delayed update check: runs the activity's update task when the device is online.
 * versionCode is the installed version that the check was scheduled for.
 */
public class UpdateCheckRunnable implements Runnable {
    public final MainActivity activity;
    public final int versionCode;

    public UpdateCheckRunnable(MainActivity activity, int versionCode) {
        this.activity = activity;
        this.versionCode = versionCode;
    }

    @Override
    public void run() {
        if (InternetCheck.checkConnection(activity)) {
            activity.reviewTask.execute();
        }
    }
}
