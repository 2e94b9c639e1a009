/*
 * Asks for a date within the last 304 days and stores it as the single firstDay row in Days.
 * onCreateView sets the picker range, and saveData turns the picked day into local midnight in
 * seconds, updating the existing firstDay row or inserting one if none exists. saveData reads the
 * picker field, so it must run after onCreateView.
 */
package com.galralia.myperiod.fragments.intro;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.galralia.myperiod.R;
import com.galralia.myperiod.Utils;
import com.galralia.myperiod.activities.IntroActivity;

import java.util.Calendar;

public class IntroFourthFragment extends Fragment {
    /**
     * Public so the selected day can be read when the step is saved.
     */
    public DatePicker datePicker;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_intro_fourth, container, false);

        Calendar calendar = Calendar.getInstance();
        datePicker = v.findViewById(R.id.datepicker);
        // The range ends today and starts 304 days earlier, so future days cannot be chosen.
        datePicker.setMaxDate(calendar.getTimeInMillis());
        calendar.add(Calendar.DAY_OF_MONTH, -304);
        datePicker.setMinDate(calendar.getTimeInMillis());

        Utils.setDatePickerDividerColor(datePicker, ContextCompat.getColor(getActivity().getBaseContext(), R.color.pink));

        return v;
    }

    public void saveData() {
        // With no database nothing is written.
        if (((IntroActivity)getActivity()).getDB() != null) {
            Calendar calendar = Calendar.getInstance();
            // Time fields are zeroed and the leftover milliseconds drop out in the division below.
            calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), 0, 0, 0);
            long selectedDate = calendar.getTimeInMillis() / 1000;
            Cursor cursor = ((IntroActivity)getActivity()).getDB().rawQuery("SELECT date FROM Days WHERE type='firstDay'", null);
            // The cursor is only used for its row count, which picks insert or update.
            if (cursor.getCount() == 0) {
                ((IntroActivity)getActivity()).getDB().execSQL("INSERT INTO Days (date, type) VALUES ('" + selectedDate + "', 'firstDay')");
            } else {
                ((IntroActivity)getActivity()).getDB().execSQL("UPDATE Days SET date = '" + selectedDate + "' WHERE type='firstDay'");
            }
            cursor.close();
        }
    }
}
