/*
 * Saves the next rest day chosen in the dialog opened by RestDayCheckListener. It converts the
 * picked date to epoch seconds and writes it to the notificationRestDay entry in Days. Then it
 * sets Params notificationRest to 0 and reschedules the reminder.
 */
package app.settings.dialogs;

import android.database.Cursor;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galralia.myperiod.activities.MainActivity;
import com.galralia.myperiod.fragments.ConfigurationFragment;

import java.util.Calendar;

public class RestDaySaveListener implements MaterialDialog.SingleButtonCallback {
    public final RestDayCheckListener parent;

    public RestDaySaveListener(RestDayCheckListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        Calendar calendar = Calendar.getInstance();
        // Hour, minute and second are zeroed so the date means local midnight; milliseconds keep
        // their current value and are cut off by the division by 1000.
        calendar.set(
            parent.picker.getYear(),
            parent.picker.getMonth(),
            parent.picker.getDayOfMonth(),
            0,
            0,
            0
        );
        long newDate = calendar.getTimeInMillis() / 1000;
        Cursor query = ((MainActivity) parent.fragment.getActivity()).getDB().rawQuery("SELECT date FROM Days WHERE type='notificationRestDay'", null);
        // When any notificationRestDay row exists, every such row gets the new date through a
        // bound argument; otherwise a single row is inserted.
        if (query.moveToFirst()) {
            ((MainActivity) parent.fragment.getActivity()).getDB().execSQL("UPDATE Days SET date=? WHERE type='notificationRestDay'", new Long[] {newDate});
        } else {
            ((MainActivity) parent.fragment.getActivity()).getDB().execSQL("INSERT INTO Days (date, type) VALUES ('" + newDate + "', 'notificationRestDay')");
        }
        query.close();
        ((MainActivity) parent.fragment.getActivity()).getDB().execSQL("UPDATE Params SET value='0' WHERE _key='notificationRest'");
        // The reminder is rescheduled only after both the Days and Params writes have run.
        ConfigurationFragment.scheduleReminder(parent.fragment);
    }
}
