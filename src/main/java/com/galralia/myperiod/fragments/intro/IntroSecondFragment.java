/*
 * Asks for a cycle length in days and stores it under cycleDuration in Params. The picker runs
 * from 20 to 45 and starts at 28. saveData checks whether the key already has a row and updates
 * it, or inserts one if not, so repeated saves keep a single value. The value is written as quoted
 * text, e.g. '28'.
 */
package com.galralia.myperiod.fragments.intro;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.galralia.myperiod.R;
import com.galralia.myperiod.Utils;
import com.galralia.myperiod.activities.IntroActivity;

public class IntroSecondFragment extends Fragment {
    /**
     * Public so its value can be read when the step is saved.
     */
    public NumberPicker numberPicker;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_intro_second, container, false);

        numberPicker = v.findViewById(R.id.numberPicker);
        numberPicker.setMinValue(20);
        numberPicker.setMaxValue(45);
        // Stops the wheel from jumping from 45 back to 20 and the other way round.
        numberPicker.setWrapSelectorWheel(false);
        // The default must lie inside the min and max set just above.
        numberPicker.setValue(28);
        Utils.setNumberPickerDividerColor(numberPicker, ContextCompat.getColor(getActivity().getBaseContext(), R.color.pink));

        return v;
    }

    public void saveData() {
        // With no database the step saves nothing.
        if (((IntroActivity)getActivity()).getDB() != null) {
            Cursor cursor = ((IntroActivity)getActivity()).getDB().rawQuery("SELECT value FROM Params WHERE _key='cycleDuration'", null);
            // Only the row count is used: zero means insert, any other count means update.
            if (cursor.getCount() == 0) {
                ((IntroActivity)getActivity()).getDB()
                        .execSQL(
                                new StringBuilder("INSERT INTO Params (_key, value) VALUES ('cycleDuration', '")
                                        .append(numberPicker.getValue())
                                        .append("')")
                                        .toString()
                        );
            } else {
                ((IntroActivity)getActivity()).getDB()
                        .execSQL(
                                new StringBuilder("UPDATE Params SET value = '")
                                        .append(numberPicker.getValue())
                                        .append("' WHERE _key='cycleDuration'")
                                        .toString()
                        );
            }
            cursor.close();
        }
    }
}
