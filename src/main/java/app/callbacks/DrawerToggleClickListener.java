/*
 * Handles a tap on the toolbar's navigation button, choosing between closing the history and
 * toggling the start drawer.
 */
package app.callbacks;

import android.view.Gravity;
import android.view.View;

import com.galralia.myperiod.activities.MainActivity;

/**
 * The toolbar's navigation button: closes the full history while it shows (its up arrow is
 * there then), otherwise opens the drawer, or closes it when it is open.
 */
public class DrawerToggleClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public DrawerToggleClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // closeHistory is tested first, so while it is set a tap never changes the drawer.
        // Otherwise the drawer state read at the time of the tap decides between closing and
        // opening.
        if (activity.closeHistory) {
            activity.closeHistory();
        } else if (activity.drawerLayout.isDrawerOpen(Gravity.START)) {
            activity.drawerLayout.closeDrawer(Gravity.START);
        } else {
            activity.drawerLayout.openDrawer(Gravity.START);
        }
    }
}
