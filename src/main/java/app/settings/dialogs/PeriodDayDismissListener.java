/*
 * Refreshes the activity's fragments with 0 when the last-day dialog of the period edit closes,
 * reaching the activity through the pick listener's history fragment. Exceptions are printed and
 * ignored.
 */
package app.settings.dialogs;

import android.content.DialogInterface;

import com.galralia.myperiod.activities.MainActivity;

public class PeriodDayDismissListener implements DialogInterface.OnDismissListener {
    public final PeriodDayPickListener parent;

    public PeriodDayDismissListener(PeriodDayPickListener periodDayPickListener) {
        parent = periodDayPickListener;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        try {
            ((MainActivity)parent.parent.fragment.getActivity()).refreshFragments(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
