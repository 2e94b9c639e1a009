/*
 * Click handler for the rest-day checkbox on the configuration screen. The click has already
 * toggled the box, so isChecked gives the new state. Unticking opens a date dialog whose Save goes
 * to RestDaySaveListener and whose Cancel goes to RestDayCancelListener. Ticking removes any
 * stored notificationRestDay rows, sets Params notificationRest to 1 and reschedules the reminder.
 */
package app.settings.dialogs;

import android.database.Cursor;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galralia.myperiod.R;
import com.galralia.myperiod.activities.MainActivity;
import com.galralia.myperiod.fragments.ConfigurationFragment;

public class RestDayCheckListener implements View.OnClickListener  {
    public final ConfigurationFragment fragment;
    /**
     * The picker is not read here; RestDaySaveListener reads it when the user saves.
     */
    public final DatePicker picker;
    public final CheckBox checkBox;

    public RestDayCheckListener(ConfigurationFragment fragment, DatePicker picker, CheckBox checkBox) {
        this.fragment = fragment;
        this.picker = picker;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {

        // A box that is now unticked means the user wants a rest day, so a date is asked for
        // before anything is stored.
        if (!((CheckBox) v).isChecked()) {
            new MaterialDialog.Builder(fragment.getActivity())
                .title("Next break")
                .customView(ConfigurationFragment.getRestNotificationLayout(fragment), true)
                .positiveText(fragment.getString(R.string.save))
                .negativeText(fragment.getString(R.string.cancel))
                .onPositive(new RestDaySaveListener(this))
                .onNegative(new RestDayCancelListener(this)).show();
        } else {
            // The select only checks whether such a row exists; with none, the delete is skipped.
            Cursor query = ((MainActivity) fragment.getActivity()).getDB().rawQuery("SELECT date FROM Days WHERE type='notificationRestDay'", null);
            if (query.moveToFirst()) {
                (((MainActivity) fragment.getActivity()).getDB()).execSQL("DELETE FROM Days WHERE type='notificationRestDay'");
            }
            query.close();
            ((MainActivity) fragment.getActivity()).getDB().execSQL("UPDATE Params SET value='1' WHERE _key='notificationRest'");
            ConfigurationFragment.scheduleReminder(fragment);
        }
    }
}
