/*
 * Asks for a past date within the last 304 days, or a checkbox that says it has not finished yet.
 * saveData first removes every lastDay row, then, unless the box is checked, inserts the chosen
 * day as local midnight in seconds. When the box is checked, no lastDay row is left at all.
 * saveData reads the picker and checkbox fields, so it must run after onCreateView.
 */
package com.galralia.myperiod.fragments.intro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.galralia.myperiod.R;
import com.galralia.myperiod.Utils;
import com.galralia.myperiod.activities.IntroActivity;

import java.util.Calendar;

public class IntroFifthFragment extends Fragment {
    /**
     * Public so the picked day can be read when the step is saved.
     */
    public DatePicker datePicker;
    /**
     * When checked, saveData stores no date.
     */
    public CheckBox notFinishedCheckBox;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_intro_fifth, container, false);

        Calendar calendar = Calendar.getInstance();

        datePicker = v.findViewById(R.id.datepicker);
        // Future dates cannot be picked; the range ends today and starts 304 days earlier.
        datePicker.setMaxDate(calendar.getTimeInMillis());
        calendar.add(Calendar.DAY_OF_MONTH, -304);
        datePicker.setMinDate(calendar.getTimeInMillis());

        notFinishedCheckBox = v.findViewById(R.id.notFinishedCheckBox);

        // Tints the picker's dividers with the app's pink color.
        Utils.setDatePickerDividerColor(datePicker, ContextCompat.getColor(getActivity().getBaseContext(), R.color.pink));

        return v;
    }

    public void saveData() {
        // A save replaces any lastDay row, as the fourth step keeps a single firstDay row.
        if (((IntroActivity)getActivity()).getDB() != null) {
            ((IntroActivity)getActivity()).getDB().execSQL("DELETE FROM Days WHERE type='lastDay'");
        }
        // The date is written only when a database exists and the box is unchecked.
        if ((!notFinishedCheckBox.isChecked()) && (((IntroActivity)getActivity()).getDB() != null)) {
            Calendar calendar = Calendar.getInstance();
            // Milliseconds keep their current value, but dividing by 1000 drops them, so the
            // stored value is local midnight in seconds.
            calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), 0, 0, 0);
            ((IntroActivity) getActivity()).getDB().execSQL(new StringBuilder("INSERT INTO Days (date, type) VALUES ('")
                    .append(calendar.getTimeInMillis() / 1000)
                    .append("', 'lastDay')")
                    .toString());
        }
    }
}
