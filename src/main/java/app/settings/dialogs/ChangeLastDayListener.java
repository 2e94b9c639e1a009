/*
 * Handles Save in the second dialog of a period edit, which ChangeFirstDayListener opens with
 * itself as parent. It reads the date picker from the shared step-3 layout and turns the chosen
 * day into epoch seconds. It then overwrites the lastDay row whose date equals the lastDays entry
 * at the parent's index. Last, it sets the layout's label back to the first-day prompt, so the
 * layout starts the next edit on the first step.
 */
package app.settings.dialogs;

import android.widget.DatePicker;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galralia.myperiod.R;
import com.galralia.myperiod.activities.MainActivity;
import com.galralia.myperiod.fragments.DashboardFragment;

import java.util.Calendar;

/**
 * Second step of editing a past period: writes the picked date over the lastDay row matching
 * lastDays[index].
 */
public class ChangeLastDayListener implements MaterialDialog.SingleButtonCallback {
    public final ChangeFirstDayListener parent;

    public ChangeLastDayListener(ChangeFirstDayListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        // Reads the same picker that ChangeFirstDayListener positioned and bounded for this step.
        DatePicker picker = DashboardFragment.getConfigStep3Layout(parent.parent.fragment).findViewById(R.id.datepicker);
        Calendar calendar = Calendar.getInstance();
        // Hour, minute and second are zeroed, but milliseconds keep their current value; the
        // division by 1000 below drops them, so the stored value is whole seconds at local
        // midnight.
        calendar.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth(), 0, 0, 0);
        (((MainActivity) parent.parent.fragment.getActivity()).getDB())
            .execSQL(
                new StringBuilder("UPDATE Days SET date = '")
                    .append(calendar.getTimeInMillis() / 1000)
                    .append("' WHERE type='lastDay' AND date='")
                    .append(parent.parent.lastDays.get(parent.index))
                    .append("'")
                    .toString()
            );
        ((TextView) DashboardFragment.getConfigStep3Layout(parent.parent.fragment).findViewById(R.id.textView2))
            .setText(R.string.change_period_first_day);
    }
}
