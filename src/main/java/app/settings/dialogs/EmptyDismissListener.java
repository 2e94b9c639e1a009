/*
 * Dismiss listener that does nothing, and the history day click listener passed in is not kept.
 */
package app.settings.dialogs;

import android.content.DialogInterface;

public class EmptyDismissListener implements DialogInterface.OnDismissListener {
    public EmptyDismissListener(HistoryDayClickListener ignoredParent) { }
    @Override
    public void onDismiss(DialogInterface dialogInterface) {

    }
}
