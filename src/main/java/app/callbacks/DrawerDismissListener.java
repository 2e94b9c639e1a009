/*
 * A dismiss listener that checks the drawer row again from the activity's pager.
 */
package app.callbacks;

import android.content.DialogInterface;

import com.galralia.myperiod.activities.MainActivity;

/**
 * When the about dialog closes, the drawer's checked row goes back to the current page.
 */
public class DrawerDismissListener implements DialogInterface.OnDismissListener {
    public final MainActivity activity;

    public DrawerDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The pager's page index serves directly as the drawer row index, as in
        // PageChangeListener.
        activity.drawerList.setItemChecked(activity.viewPager.getCurrentItem(), true);
    }
}
