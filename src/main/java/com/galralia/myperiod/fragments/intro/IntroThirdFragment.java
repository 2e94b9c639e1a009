/*
 * Asks for a period length in days, from 2 to 10 starting at 4, and stores it under periodDuration
 * in Params. saveData counts existing rows for that key and then updates them or inserts a new
 * one. The value is stored as quoted text, e.g. '4'.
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

public class IntroThirdFragment extends Fragment {
    /**
     * Public so its value can be read when the step is saved.
     */
    public NumberPicker numberPicker;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_intro_third, container, false);

        numberPicker = v.findViewById(R.id.numberPicker);
        numberPicker.setMinValue(2);
        numberPicker.setMaxValue(10);
        // Keeps the wheel from wrapping between 10 and 2.
        numberPicker.setWrapSelectorWheel(false);
        numberPicker.setValue(4);
        Utils.setNumberPickerDividerColor(numberPicker, ContextCompat.getColor(getActivity().getBaseContext(), R.color.pink));

        return v;
    }

    public void saveData() {
        // The activity's database must exist here, since it is used without a check.
        Cursor cursor = ((IntroActivity)getActivity()).getDB().rawQuery("SELECT value FROM Params WHERE _key='periodDuration'", null);
        // Zero rows means the key is new and gets an insert; otherwise the value is updated in
        // place.
        if (cursor.getCount() == 0) {
            ((IntroActivity)getActivity()).getDB()
                    .execSQL(
                            new StringBuilder("INSERT INTO Params (_key, value) VALUES ('periodDuration', '")
                                    .append(numberPicker.getValue())
                                    .append("')")
                                    .toString()
                    );
        } else {
            ((IntroActivity)getActivity()).getDB()
                    .execSQL(
                            new StringBuilder("UPDATE Params SET value = '")
                                    .append(numberPicker.getValue())
                                    .append("' WHERE _key='periodDuration'")
                                    .toString()
                    );
        }
        cursor.close();
    }
}
