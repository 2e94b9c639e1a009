/*
 * Saves the reminder time chosen in the dialog that NotificationsRowListener opens. It reads hour
 * and minute from the TimePicker in the shared time layout and pins them to a fixed date. It
 * stores the result as epoch seconds in the Params row notificationTime, shows the time on the
 * settings button in the fragment's time format, then reschedules the reminder.
 */
package app.settings.dialogs;

import android.database.Cursor;
import android.os.Build;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galralia.myperiod.R;
import com.galralia.myperiod.activities.MainActivity;
import com.galralia.myperiod.fragments.ConfigurationFragment;

import java.util.Calendar;

public class NotificationTimeListener implements MaterialDialog.SingleButtonCallback {
    public final NotificationsRowListener parent;

    public NotificationTimeListener(NotificationsRowListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        TimePicker picker = ConfigurationFragment.getTimeNotificationLayout(parent.fragment).findViewById(R.id.timepicker);
        picker.setIs24HourView(android.text.format.DateFormat.is24HourFormat(parent.fragment.getActivity()));
        Calendar calendar = Calendar.getInstance();
        // Below API 23 only getCurrentHour and getCurrentMinute exist; from M onward getHour and
        // getMinute take their place.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Month 1 is February, since Calendar months start at 0. Seconds and milliseconds are
            // left at the current time; only the milliseconds are dropped by the division below.
            calendar.set(1970, 1, 1, picker.getCurrentHour(), picker.getCurrentMinute());
        } else {
            calendar.set(1970, 1, 1, picker.getHour(), picker.getMinute());
        }
        long time = calendar.getTimeInMillis() / 1000;
        Cursor query = ((MainActivity) parent.fragment.getActivity()).getDB().rawQuery("SELECT value FROM Params WHERE _key='notificationTime'", null);
        // The notificationTime row is updated when one already exists and inserted otherwise, so
        // the first save also works on a fresh Params table.
        if (query.moveToFirst()) {
            ((MainActivity) parent.fragment.getActivity()).getDB().execSQL("UPDATE Params SET value='" + time + "' WHERE _key='notificationTime'");
        } else {
            ((MainActivity) parent.fragment.getActivity()).getDB().execSQL("INSERT INTO Params (value, _key) VALUES ('" + time + "', 'notificationTime')");
        }
        query.close();
        // The button text uses the same Calendar that was stored, formatted with the fragment's
        // time format.
        ConfigurationFragment.getNotificationTimeButton(parent.fragment).setText(ConfigurationFragment.getTimeFormat(parent.fragment).format(calendar.getTime()));
        ConfigurationFragment.scheduleReminder(parent.fragment);
    }
}
