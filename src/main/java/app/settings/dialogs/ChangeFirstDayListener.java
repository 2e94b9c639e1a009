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
 * First step of editing a past period: writes the picked date over the firstDay row matching
 * firstDays[index], then opens a second dialog for the lastDay row.
 */
public class ChangeFirstDayListener implements MaterialDialog.SingleButtonCallback {
    public final DashboardDateClickListener parent;
    public final int index;

    public ChangeFirstDayListener(DashboardDateClickListener parent, int index) {
        this.parent = parent;
        this.index = index;
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        try {
            ((TextView) DashboardFragment.getConfigStep3Layout(parent.fragment).findViewById(R.id.textView2)).setText(R.string.change_period_last_day);
            DatePicker picker = DashboardFragment.getConfigStep3Layout(parent.fragment).findViewById(R.id.datepicker);
            Calendar calendar = Calendar.getInstance();
            calendar.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth(), 0, 0, 0);
            ((MainActivity) parent.fragment.getActivity()).getDB().execSQL("UPDATE Days SET date = '" + calendar.getTimeInMillis() / 1000 + "' WHERE type='firstDay' AND date='" + parent.firstDays.get(index) + "'");
            // The second step runs only when lastDays and firstDays have the same size, so index is
            // valid in both. Otherwise the dashboard is just refreshed.
            if (parent.lastDays.size() == parent.firstDays.size()) {
                Calendar calendar2 = Calendar.getInstance();
                // lastDays hold epoch seconds. Multiplying by 1000L keeps the arithmetic in long
                // milliseconds.
                calendar2.setTimeInMillis((Long) parent.lastDays.get(index) * 1000L);
                picker.updateDate(calendar2.get(Calendar.YEAR), calendar2.get(Calendar.MONTH), calendar2.get(Calendar.DAY_OF_MONTH));
                // Bounds the picker to a 120-day window centred on the stored date: minus 60 days
                // sets the minimum, then plus 120 from there sets the maximum.
                calendar2.add(Calendar.DATE, -60);
                picker.setMinDate(calendar2.getTimeInMillis());
                calendar2.add(Calendar.DATE, 120);
                picker.setMaxDate(calendar2.getTimeInMillis());
                new MaterialDialog.Builder(parent.fragment.getActivity())
                    .customView(DashboardFragment.getConfigStep3Layout(parent.fragment), true)
                    .positiveText(parent.fragment.getString(R.string.save))
                    .negativeText(parent.fragment.getString(R.string.cancel))
                    .dismissListener(new ChangeLastDayDismissListener(this))
                    .onPositive(new ChangeLastDayListener(this)).show();
            } else {
                ((MainActivity) parent.fragment.getActivity()).refreshFragments(0);
            }
        } catch (Exception e) {
            // Errors are only logged, and no refresh happens on that path.
            e.printStackTrace();
        }
    }
}
