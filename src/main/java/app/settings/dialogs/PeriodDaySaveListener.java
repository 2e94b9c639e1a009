/*
 * Turns the DatePicker's day into local-midnight epoch seconds and, depending on the dashboard's
 * cached in-period flag, records it in Days as a lastDay or a firstDay row. It reads and updates
 * the cached first day, last day and in-period state of the DashboardFragment through static
 * accessors, so the cache and the table move together. In both branches the picked date must be
 * later than the cached first day, or nothing changes.
 */
package app.settings.dialogs;

import android.database.Cursor;
import android.widget.DatePicker;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galralia.myperiod.activities.MainActivity;
import com.galralia.myperiod.fragments.DashboardFragment;

import java.util.Calendar;

/**
 * Saves the picked dashboard date as a period end while in a period, or as a period start
 * otherwise.
 */
public class PeriodDaySaveListener implements MaterialDialog.SingleButtonCallback {
    public final PeriodPickerClickListener parent;
    public final DatePicker picker;

    public PeriodDaySaveListener(PeriodPickerClickListener parent, DatePicker picker) {
        this.parent = parent;
        this.picker = picker;
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        // getInstance uses the default time zone, so the midnight set below is local. set leaves
        // the milliseconds as they were, but the division by 1000 drops them, e.g. midnight plus
        // 123 ms gives midnight's second.
        Calendar calendar = Calendar.getInstance();
        // Midnight of the picked day, stored as epoch seconds like the other Days rows.
        calendar.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth(), 0, 0, 0);
        long date = calendar.getTimeInMillis() / 1000;


        // Example, with the cached first day at day 10 and in period: picking day 14 adds a
        // lastDay row and clears the flag. Picking day 10 or day 8 writes nothing and leaves the
        // cache as it was.
        try {
            // A period ends only on a date after its cached first day. Equal or earlier dates write
            // nothing.
            if (DashboardFragment.getInPeriod(parent.fragment) && DashboardFragment.getFirstDay(parent.fragment) < date) {
                // A null host activity throws here, and the catch below takes it.
                Cursor d = ((MainActivity) parent.fragment.getActivity()).getDB().rawQuery("SELECT date FROM Days WHERE date='" + date + "' AND type='lastDay'", null);
                // The insert is skipped when a lastDay row already has this exact date, so
                // repeated saves add no duplicates.
                if (!d.moveToFirst()) {
                    ((MainActivity) parent.fragment.getActivity()).getDB().execSQL("INSERT INTO Days (date, type) VALUES ('" + date + "', 'lastDay')");
                }
                // The cursor is closed whether or not a row was found.
                d.close();
                // The fragment's cached state is flipped to match the stored row.
                DashboardFragment.setLastDay(parent.fragment, date);
                DashboardFragment.setInPeriod(parent.fragment, false);
            } else {
                // A period starts only on a date after the cached first day; otherwise nothing is
                // written.
                if (!DashboardFragment.getInPeriod(parent.fragment) && DashboardFragment.getFirstDay(parent.fragment) < date) {
                    // This query only tests whether any firstDay row exists; its dates are not
                    // read.
                    Cursor c = ((MainActivity) parent.fragment.getActivity()).getDB().rawQuery("SELECT date FROM Days WHERE type='firstDay'", null);
                    // When no firstDay rows exist yet, the duplicate check is unnecessary.
                    if (c.moveToFirst()) {
                        //on recherche si cette date n'existe pas.
                        Cursor d = ((MainActivity) parent.fragment.getActivity()).getDB().rawQuery("SELECT date FROM Days WHERE date='" + date + "' AND type='firstDay'", null);
                        // Same exact-second match as in the lastDay branch.
                        if (!d.moveToFirst()) {
                            ((MainActivity) parent.fragment.getActivity()).getDB().execSQL("INSERT INTO Days (date, type) VALUES ('" + date + "', 'firstDay')");
                        }
                        d.close();
                    } else {
                        ((MainActivity) parent.fragment.getActivity()).getDB().execSQL("INSERT INTO Days (date, type) VALUES ('" + date + "', 'firstDay')");
                    }
                    // c is closed on both paths; d has already been closed inside the first one.
                    c.close();
                    // The cache moves to the picked date even when a duplicate meant no insert,
                    // and the next in-period save compares against it.
                    DashboardFragment.setFirstDay(parent.fragment, date);
                    DashboardFragment.setInPeriod(parent.fragment, true);
                }
            }
        } catch (Exception e) {
            // Failures are only logged. The dialog's dismiss listener still refreshes the
            // dashboard.
            e.printStackTrace();
        }
    }
}
