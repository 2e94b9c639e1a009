/*
 * Builds a settings screen whose values live in the Params and Days tables of the host activity's
 * database. onCreateView reads cycle duration, period duration and ovulation day into three list
 * rows, then loads the sound, vibration and notification switches, the notification time and the
 * rest-day checkbox, inserting default rows for keys that are missing. Static helpers take the
 * fragment as a parameter so outside listener classes can reach its views: showConfigDialog
 * re-reads a stored value and shows it in a number-picker dialog, and scheduleReminder turns the
 * picked time into a delay. onCreateView must run first, because every helper dereferences the
 * views and fields it sets.
 */
package com.galralia.myperiod.fragments;

import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import app.settings.dialogs.PeriodDurationPickListener;
import app.settings.dialogs.ConfigRemoveListener;
import app.settings.dialogs.OvulationDayPickListener;
import app.settings.dialogs.SoundNotificationSwitchListener;
import app.settings.dialogs.VibrationNotificationSwitchListener;
import app.settings.dialogs.NotificationSwitchListener;
import app.settings.dialogs.NotificationsRowListener;
import app.settings.dialogs.RestDayCheckListener;
import app.settings.dialogs.DeleteDataClickListener;
import app.settings.dialogs.ConfigViewRemoveListener;
import app.settings.dialogs.CycleDurationListener;
import app.settings.dialogs.ConfigViewRemoveOnConfirmListener;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galralia.myperiod.R;
import com.galralia.myperiod.activities.MainActivity;
import com.galralia.myperiod.adapterItems.ConfigItem;
import com.galralia.myperiod.adapters.ConfigItemAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * A settings fragment whose view fields are public and also exposed through static accessors, so
 * listener objects built with this instance can read and update them.
 */
public class ConfigurationFragment extends Fragment{

    public ListView configList;
    /**
     * Holds exactly three rows, indexed by list position: 0 cycle duration, 1 period duration, 2
     * ovulation day. showConfigDialog uses the same index for the dialog title.
     */
    public ConfigItem[] configItems = new ConfigItem[3];
    /**
     * Inflated once in onCreateView and reused as the custom view of every number-picker dialog,
     * so its picker keeps the range and value of the previous dialog until reconfigured.
     */
    public LinearLayout stepOneLayout;
    /**
     * Holds the TimePicker that scheduleReminder reads; it is never added to mainView here.
     */
    public LinearLayout timeNotificationLayout;
    public LinearLayout restNotificationLayout;
    public TextView notificationTimeButton;
    public SwitchCompat notificationSwitch;
    public SwitchCompat soundSwitch;
    public SwitchCompat vibrationSwitch;
    /**
     * Chosen from the device's 24-hour setting, so 14:05 shows as "14:05" or as "2:05 PM".
     */
    public SimpleDateFormat timeFormat;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (DateFormat.is24HourFormat(getActivity())) {
            timeFormat = new SimpleDateFormat("HH:mm");
        } else {
            timeFormat = new SimpleDateFormat("h:mm a");
        }

        ScrollView mainView = (ScrollView) inflater.inflate(
                R.layout.fragment_configuration, container, false);

        // Inflated with attachToRoot false, so this layout and the two below stay detached until
        // something else places them.
        stepOneLayout = (LinearLayout) inflater.inflate(
                R.layout.config_step_1, container, false);

        restNotificationLayout = (LinearLayout) inflater.inflate(
                R.layout.config_rest_notification, container, false);

        timeNotificationLayout = (LinearLayout) inflater.inflate(
                R.layout.config_time_notification, container, false);


        int cycleDuration;
        // The cast requires the host activity to be a MainActivity; each query here goes through
        // its getDB().
        Cursor cursor = ((MainActivity) getActivity()).getDB().rawQuery(
                "SELECT value FROM Params WHERE _key='cycleDuration'", null);
        // moveToFirst returns false when the key has no row, and that case falls back to 28 days.
        if(cursor.moveToFirst()) {
            cycleDuration = cursor.getInt(0);
            configItems[0] = new ConfigItem(
                    getString(R.string.config_cycle_duration),
                    cursor.getInt(0) + " " + getString(R.string.days));
        }else {
            // Kept in a local so the ovulation default below can be derived from it.
            cycleDuration = 28;
            configItems[0] = new ConfigItem(
                    getString(R.string.config_cycle_duration),
                    "28 " +  getString(R.string.days));
        }
        cursor.close();

        cursor = ((MainActivity) getActivity()).getDB().rawQuery(
                "SELECT value FROM Params WHERE _key='periodDuration'", null);
        if(cursor.moveToFirst()) {
            configItems[1] = new ConfigItem(
                    getString(R.string.config_period_duration),
                    cursor.getInt(0) + " " + getString(R.string.days));
        }else {
            configItems[1] = new ConfigItem(
                    getString(R.string.config_period_duration),
                    "4 " +  getString(R.string.days));
        }
        cursor.close();

        cursor = ((MainActivity) getActivity()).getDB().rawQuery(
                "SELECT value FROM Params WHERE _key='ovulationDay'", null);
        if(cursor.moveToFirst()) {
            configItems[2] = new ConfigItem(
                    getString(R.string.calendar_legend_ovulation),
                    cursor.getInt(0) + " " + getString(R.string.days));
        }else {
            configItems[2] = new ConfigItem(
                    getString(R.string.calendar_legend_ovulation),
                    cycleDuration / 2 + " " + getString(R.string.days));
        }
        cursor.close();

        ConfigItemAdapter adapter = new ConfigItemAdapter(getActivity(),
                R.layout.config_item_row, configItems);

        configList = (ListView) mainView.findViewById(R.id.configList);
        configList.setAdapter(adapter);

        // Size the list to all its rows so it shows fully inside the ScrollView
        final ListAdapter listAdapter = configList.getAdapter();
        if (listAdapter != null) {
            int totalHeight = 0;
            // getView with a null convertView builds a fresh row for each position, and measure(0,
            // 0) measures it with unspecified size to get its natural height.
            for (int i = 0; i < listAdapter.getCount(); i++) {
                View listItem = listAdapter.getView(i, null, configList);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }

            ViewGroup.LayoutParams params = configList.getLayoutParams();
            // Adds the gaps between rows; for example, three rows of 120 px with 2 px dividers
            // give 360 + 2 × 2 = 364 px.
            params.height = totalHeight
                    + (configList.getDividerHeight() * (listAdapter.getCount() - 1));
            configList.setLayoutParams(params);
            configList.requestLayout();
        }

        // The clicked position is passed straight on as the configItems index.
        configList.setOnItemClickListener(new ConfigItemClickListener());

        soundSwitch = (SwitchCompat) mainView.findViewById(R.id.soundNotificationsSwitch);
        cursor = ((MainActivity) getActivity()).getDB().rawQuery(
                "SELECT value FROM Params WHERE _key='soundNotificationActive'", null);
        // A missing key gets a '0' row inserted so later reads find it, and the switch starts off.
        // The listener is attached only after setChecked, so restoring the stored state does not
        // fire it.
        if (cursor.moveToFirst()) {
            if (cursor.getInt(0) == 1) {
                soundSwitch.setChecked(true);
            } else {
                soundSwitch.setChecked(false);
            }
        } else {
            ((MainActivity) getActivity()).getDB().execSQL(
                    "INSERT INTO Params (value, _key) VALUES ('0', 'soundNotificationActive')");
            soundSwitch.setChecked(false);
        }
        cursor.close();
        // Registered after the initial state is set, for the same reason as the other switches.
        soundSwitch.setOnCheckedChangeListener(new SoundNotificationSwitchListener(this));


        vibrationSwitch = (SwitchCompat) mainView.findViewById(R.id.vibrationNotificationsSwitch);
        cursor = ((MainActivity) getActivity()).getDB().rawQuery(
                "SELECT value FROM Params WHERE _key='vibrationNotificationActive'", null);
        if (cursor.moveToFirst()) {
            if (cursor.getInt(0) == 1) {
                vibrationSwitch.setChecked(true);
            } else {
                vibrationSwitch.setChecked(false);
            }
        } else {
            ((MainActivity) getActivity()).getDB().execSQL(
                    "INSERT INTO Params (value, _key) VALUES ('0', 'vibrationNotificationActive')");
            vibrationSwitch.setChecked(false);
        }
        cursor.close();
        vibrationSwitch.setOnCheckedChangeListener(new VibrationNotificationSwitchListener(this));


        notificationSwitch = (SwitchCompat) mainView.findViewById(R.id.notificationsSwitch);
        cursor = ((MainActivity) getActivity()).getDB().rawQuery(
                "SELECT value FROM Params WHERE _key='notificationActive'", null);
        if (cursor.moveToFirst()) {
            if (cursor.getInt(0) == 1) {
                notificationSwitch.setChecked(true);
            } else {
                notificationSwitch.setChecked(false);
            }
        } else {
            ((MainActivity) getActivity()).getDB().execSQL(
                    "INSERT INTO Params (value, _key) VALUES ('0', 'notificationActive')");
            notificationSwitch.setChecked(false);
        }
        cursor.close();
        notificationSwitch.setOnCheckedChangeListener(new NotificationSwitchListener(this));

        notificationTimeButton = (TextView) mainView.findViewById(R.id.configureNotificationTimeButton);
        TimePicker timePicker = (TimePicker) timeNotificationLayout.findViewById(R.id.timepicker);
        // Makes the picker follow the same 24-hour setting as timeFormat.
        timePicker.setIs24HourView(DateFormat.is24HourFormat(getActivity()));
        cursor = ((MainActivity) getActivity()).getDB().rawQuery(
                "SELECT value FROM Params WHERE _key='notificationTime'", null);
        if (cursor.moveToFirst()) {
            // The stored value is seconds since the epoch, so it is scaled to milliseconds; only
            // the hour and minute are used afterwards.
            Date storedDate = new Date(1000L * cursor.getLong(0));
            Calendar today = Calendar.getInstance();
            today.setTime(storedDate);
            // Below API 23 (M) only the getCurrentHour/setCurrentHour family exists, so each
            // picker access branches on SDK_INT.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                timePicker.setCurrentHour(today.get(Calendar.HOUR_OF_DAY));
                timePicker.setCurrentMinute(today.get(Calendar.MINUTE));
            } else {
                timePicker.setHour(today.get(Calendar.HOUR_OF_DAY));
                timePicker.setMinute(today.get(Calendar.MINUTE));
            }
            notificationTimeButton.setText(timeFormat.format(today.getTime()));
        } else {
            // With no stored time, the picker's current hour and minute are combined with a fixed
            // date. Only the time of day matters when the value is read back.
            Calendar today = Calendar.getInstance();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                today.set(1970, 1, 1, timePicker.getCurrentHour(), timePicker.getCurrentMinute());
            } else {
                today.set(1970, 1, 1, timePicker.getHour(), timePicker.getMinute());
            }
            ((MainActivity) getActivity()).getDB().execSQL(
                    "INSERT INTO Params (value, _key) VALUES " +
                            "('" + (today.getTimeInMillis() / 1000L) + "', 'notificationTime')");
            notificationTimeButton.setText(timeFormat.format(today.getTime()));
        }
        cursor.close();
        notificationTimeButton.setOnClickListener(new NotificationsRowListener(this));

        final CheckBox configRestDayCheckBox =
                (CheckBox) mainView.findViewById(R.id.configureNotificationRestWeekButton);
        DatePicker datePicker =
                (DatePicker) restNotificationLayout.findViewById(R.id.datepicker);

        // When a notificationRestDay row exists in Days, the date picker starts on that date; no
        // change listener is passed. Otherwise the picker keeps its own initial date.
        cursor = ((MainActivity) getActivity()).getDB().rawQuery(
                "SELECT date FROM Days WHERE type='notificationRestDay'", null);
        if (cursor.moveToFirst()) {
            Calendar today = Calendar.getInstance();
            today.setTimeInMillis(1000L * cursor.getLong(0));
            datePicker.init(today.get(Calendar.YEAR),
                    today.get(Calendar.MONTH),
                    today.get(Calendar.DAY_OF_MONTH), null);
        }
        cursor.close();

        // Unlike the three switches, a missing notificationRest key defaults to '1', so the
        // checkbox starts checked.
        cursor = ((MainActivity) getActivity()).getDB().rawQuery(
                "SELECT value FROM Params WHERE _key='notificationRest'", null);
        if (cursor.moveToFirst()) {
            if (cursor.getInt(0) == 1) {
                configRestDayCheckBox.setChecked(true);
            } else {
                configRestDayCheckBox.setChecked(false);
            }
        } else {
            ((MainActivity) getActivity()).getDB().execSQL(
                    "INSERT INTO Params (value, _key) VALUES ('1', 'notificationRest')");
            configRestDayCheckBox.setChecked(true);

        }
        cursor.close();
        // Reacts to clicks rather than checked changes, and hands the listener both the date
        // picker and the checkbox.
        configRestDayCheckBox.setOnClickListener(
                new RestDayCheckListener(this, datePicker, configRestDayCheckBox));

        ImageButton deleteDataButton = (ImageButton) mainView.findViewById(R.id.deleteDataButton);
        deleteDataButton.setOnClickListener(new DeleteDataClickListener(this));

        return mainView;
    }

    /**
     * Forwards list clicks to the static showConfigDialog with this fragment instance.
     */
    private class ConfigItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            showConfigDialog(ConfigurationFragment.this, position);
        }

    }

    /**
     * Each case reads the current value from Params rather than from configItems, then sets up the
     * shared picker's range, value and description. It shows a dialog with no cancel-by-touch
     * whose save listener receives the picker and the position. Each case wires a different
     * neutral-button listener. A position outside 0–2 does nothing.
     */
    public static void showConfigDialog(ConfigurationFragment c, int position) {

        NumberPicker numberPicker =
                (NumberPicker) c.stepOneLayout.findViewById(R.id.numberPicker);
        TextView numberPickerDescription = (TextView) c.stepOneLayout.findViewById(R.id.textView2);

        Cursor cursor;
        int cycleDuration;
        int periodDuration;
        int ovulationDay;

        switch (position) {

            case 0:
                cursor = ((MainActivity) c.getActivity()).getDB().rawQuery(
                        "SELECT value FROM Params WHERE _key='cycleDuration' ", null);

                // An absent key falls back to 28, the same default onCreateView uses.
                if (cursor.moveToFirst()) {
                    cycleDuration = cursor.getInt(0);
                } else {
                    cycleDuration = 28;
                }
                cursor.close();

                // The range is set before setValue, so the value is not clamped to the previous
                // dialog's range. For example, after the period dialog (2–10), setting 28 first
                // would end up as 10. With wrapping off, the wheel stops at 20 and 45.
                numberPicker.setMinValue(20);
                numberPicker.setMaxValue(45);
                numberPicker.setWrapSelectorWheel(false);
                numberPicker.setValue(cycleDuration);
                numberPickerDescription.setText(R.string.intro_second_description);

                (new MaterialDialog.Builder(c.getActivity()))
                        .title(c.configItems[position].name)
                        .customView(c.stepOneLayout, true)
                        .positiveText(c.getString(R.string.save))
                        .negativeText(c.getString(R.string.cancel))
                        .cancelable(false)
                        .onPositive(new CycleDurationListener(
                                c, numberPicker, position))
                        .onNeutral(new ConfigViewRemoveListener(c))
                        .show();
                break;

            case 1:
                cursor = ((MainActivity) c.getActivity()).getDB().rawQuery(
                        "SELECT value FROM Params WHERE _key='periodDuration' ", null);

                // An absent key falls back to 4 days, matching the row text built in onCreateView.
                if (cursor.moveToFirst()) {
                    periodDuration = cursor.getInt(0);
                } else {
                    periodDuration = 4;
                }
                cursor.close();

                // Period length is limited to 2–10 days.
                numberPicker.setMinValue(2);
                numberPicker.setMaxValue(10);
                numberPicker.setWrapSelectorWheel(false);
                numberPicker.setValue(periodDuration);
                numberPickerDescription.setText(R.string.intro_third_description);

                (new MaterialDialog.Builder(c.getActivity()))
                        .title(c.configItems[position].name)
                        .customView(c.stepOneLayout, true)
                        .positiveText(c.getString(R.string.save))
                        .negativeText(c.getString(R.string.cancel))
                        .cancelable(false)
                        .onPositive(new PeriodDurationPickListener(
                                c, numberPicker, position))
                        .onNeutral(new ConfigViewRemoveOnConfirmListener(c))
                        .show();
                break;

            case 2:
                cursor = ((MainActivity) c.getActivity()).getDB().rawQuery(
                        "SELECT value FROM Params WHERE _key='ovulationDay' ", null);

                if (cursor.moveToFirst()) {
                    ovulationDay = cursor.getInt(0);
                } else {
                    // No stored ovulation day yet: default to half the cycle and store it
                    Cursor cycleCursor = ((MainActivity) c.getActivity()).getDB().rawQuery(
                            "SELECT value FROM Params WHERE _key='cycleDuration' ", null);
                    // The cycle length falls back to 28 when it is not stored either.
                    if (cycleCursor.moveToFirst()) {
                        cycleDuration = cycleCursor.getInt(0);
                    } else {
                        cycleDuration = 28;
                    }
                    cycleCursor.close();
                    // For example, a 31-day cycle gives 15. The result is inserted, so the next
                    // read takes the first branch.
                    ovulationDay = cycleDuration / 2;
                    ((MainActivity) c.getActivity()).getDB().execSQL(
                            "INSERT INTO Params (value, _key) " +
                                    "VALUES ('" + ovulationDay + "', 'ovulationDay')");
                }
                cursor.close();

                // Range 2–25; half of the largest cycle length (45 / 2 = 22) falls inside it.
                numberPicker.setMinValue(2);
                numberPicker.setMaxValue(25);
                numberPicker.setWrapSelectorWheel(false);
                numberPicker.setValue(ovulationDay);
                numberPickerDescription.setText(R.string.choose_ovulation_day);

                (new MaterialDialog.Builder(c.getActivity()))
                        .title(c.configItems[position].name)
                        .customView(c.stepOneLayout, true)
                        .positiveText(c.getString(R.string.save))
                        .negativeText(c.getString(R.string.cancel))
                        .cancelable(false)
                        .onPositive(new OvulationDayPickListener(
                                c, numberPicker, position))
                        .onNeutral(new ConfigRemoveListener(c))
                        .show();
                break;
        }
    }

    /**
     * Works from the on-screen widgets rather than from stored values. When the notification
     * switch is on, it schedules one notification after the computed delay; otherwise it asks the
     * activity to remove a notification built with the same title, text and sound/vibration flags.
     */
    public static void scheduleReminder(ConfigurationFragment c) {

        if(c.notificationSwitch.isChecked()){
            // The hour and minute come from the time picker in timeNotificationLayout, not from
            // the notificationTime row.
            TimePicker timePicker =
                    (TimePicker) c.timeNotificationLayout.findViewById(R.id.timepicker);
            int hourOfDay, minute;

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                hourOfDay = timePicker.getCurrentHour();
                minute = timePicker.getCurrentMinute();
            } else {
                hourOfDay = timePicker.getHour();
                minute = timePicker.getMinute();
            }

            // Today's date with the picked hour and minute; seconds and milliseconds are zeroed so
            // the time lands exactly on the minute.
            Calendar today = Calendar.getInstance();
            today.set(Calendar.HOUR_OF_DAY, hourOfDay);
            today.set(Calendar.MINUTE, minute);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);

            // Time already passed today: schedule for tomorrow
            if(!(today.getTimeInMillis() > System.currentTimeMillis())) {
                today.add(Calendar.DATE, 1);
            }

            // A delay in milliseconds. For example, at 20:00 with 08:30 picked, the target moves
            // to tomorrow 08:30, giving 12.5 h = 45,000,000 ms.
            long delay = (today.getTimeInMillis() - System.currentTimeMillis());

            ((MainActivity) c.getActivity()).scheduleNotification(
                    ((MainActivity) c.getActivity()).getNotification(
                            "Reminder",
                            "Your period is coming soon!!",
                            c.soundSwitch.isChecked(),
                            c.vibrationSwitch.isChecked()
                    ),
                    delay);
        }
        else {
            ((MainActivity) c.getActivity()).removeNotification(
                    ((MainActivity) c.getActivity()).getNotification(
                            "Reminder",
                            "Your period is coming soon!!",
                            c.soundSwitch.isChecked(),
                            c.vibrationSwitch.isChecked()));
        }

    }

    /**
     * Builds a new adapter over the same configItems array, so the list shows whatever row objects
     * the array holds now. The list height set in onCreateView is left unchanged.
     */
    public static void bindConfigAdapter(
            ConfigurationFragment c) {

        ConfigItemAdapter adapter = new ConfigItemAdapter(c.getActivity(),
                R.layout.config_item_row, c.configItems);
        c.configList.setAdapter(adapter);
    }

    /**
     * Returns the detached layout holding the time picker that scheduleReminder reads.
     */
    public static LinearLayout getTimeNotificationLayout(ConfigurationFragment c){
        return c.timeNotificationLayout;
    }

    /**
     * Returns the detached layout holding the rest-day date picker.
     */
    public static LinearLayout getRestNotificationLayout(ConfigurationFragment c){
        return c.restNotificationLayout;
    }

    public static SwitchCompat getSoundSwitch(ConfigurationFragment c){
        return c.soundSwitch;
    }

    public static SwitchCompat getVibrationSwitch(ConfigurationFragment c){
        return c.vibrationSwitch;
    }

    /**
     * Returns the layout shared by all three number-picker dialogs.
     */
    public static LinearLayout getStepOneLayout (ConfigurationFragment c){
        return c.stepOneLayout;
    }

    /**
     * Returns the live array rather than a copy, so changes to it show after bindConfigAdapter.
     */
    public static ConfigItem[] getConfigItems (ConfigurationFragment c){
        return c.configItems;
    }

    /**
     * Returns the text view that shows the notification time formatted with timeFormat.
     */
    public static TextView getNotificationTimeButton(ConfigurationFragment c) {
        return c.notificationTimeButton;
    }

    /**
     * Returns the format chosen in onCreateView, so callers display times in the same style.
     */
    public static SimpleDateFormat getTimeFormat(ConfigurationFragment c) {
        return c.timeFormat;
    }

}
