/*
 * Dismiss callback that ignores the event: it accepts a DashboardDateClickListener but stores
 * nothing, so closing the dialog has no effect.
 */
package app.settings.dialogs;

import android.content.DialogInterface;

public class NoOpDismissListener implements DialogInterface.OnDismissListener {
    public NoOpDismissListener(DashboardDateClickListener ignoredParent) {
        // Do nothing here
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Do nothing here
    }
}
