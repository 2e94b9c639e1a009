package app.callbacks;

import com.galralia.myperiod.activities.MainActivity;

/**
 * When the instructions dialog closes, the drawer's checked row goes back to the current page.
 */
public class HistoryDismissListener extends DrawerDismissListener {
    public HistoryDismissListener(MainActivity activity) {
        super(activity);
    }
}
