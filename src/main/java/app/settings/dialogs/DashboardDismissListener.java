/*
 * Dismiss callback for the period-date dialog that PeriodPickerClickListener builds. The dialog
 * runs it whenever it closes, by save, cancel or back, and it refreshes fragments with argument 0
 * through MainActivity, printing any exception.
 */
package app.settings.dialogs;

import android.content.DialogInterface;

import com.galralia.myperiod.activities.MainActivity;

public class DashboardDismissListener implements DialogInterface.OnDismissListener {
    public final PeriodPickerClickListener parent;

    public DashboardDismissListener(PeriodPickerClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        try {
            ((MainActivity) parent.fragment.getActivity()).refreshFragments(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
