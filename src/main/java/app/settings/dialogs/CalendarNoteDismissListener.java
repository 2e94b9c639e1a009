/*
 * Refreshes the host activity's fragments with 1 whenever the calendar note dialog is dismissed.
 * Any exception, such as one from a detached fragment whose activity is null, is printed and
 * ignored.
 */
package app.settings.dialogs;

import android.content.DialogInterface;

import com.galralia.myperiod.activities.MainActivity;

public class CalendarNoteDismissListener implements DialogInterface.OnDismissListener {
    public final CalendarCallback parent;

    public CalendarNoteDismissListener(CalendarCallback calendarCallback) {
        parent = calendarCallback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        try {
            ((MainActivity)parent.fragment.getActivity()).refreshFragments(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
