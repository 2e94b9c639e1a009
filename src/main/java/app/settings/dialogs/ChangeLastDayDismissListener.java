/*
 * A dismiss listener that refreshes the main activity's page 0, reaching it through the parent
 * chain.
 */
package app.settings.dialogs;

import android.content.DialogInterface;

import com.galralia.myperiod.activities.MainActivity;

/**
 * Refreshes fragment 0 when the second edit dialog closes, whether it was saved or cancelled.
 */
public class ChangeLastDayDismissListener implements DialogInterface.OnDismissListener {
    public final ChangeFirstDayListener parent;

    public ChangeLastDayDismissListener(ChangeFirstDayListener parent) {
        this.parent = parent;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Any exception, such as a null or non-MainActivity host once the fragment is detached, is
        // printed and swallowed, so the dismiss itself never fails.
        try {
            ((MainActivity) parent.parent.fragment.getActivity()).refreshFragments(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
