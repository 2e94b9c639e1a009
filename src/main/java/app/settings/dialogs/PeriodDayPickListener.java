/*
 * Saves the first-day step of the history period edit and opens the last-day step. It rewrites the
 * firstDay row in Days whose stored seconds equal the old value at index. When the two day lists
 * line up, it reloads the same date picker with the old last day and shows a second dialog. That
 * dialog's confirm and dismiss listeners carry this object, which gives them the index and both
 * lists.
 */
package app.settings.dialogs;

import android.widget.DatePicker;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galralia.myperiod.R;
import com.galralia.myperiod.activities.MainActivity;

import java.util.Calendar;

public class PeriodDayPickListener implements MaterialDialog.SingleButtonCallback {
    /**
     * Supplies the history fragment, its shared layout and both day lists; index picks the period
     * within those lists.
     */
    public final HistoryDayClickListener parent;
    public final int index;

    public PeriodDayPickListener(HistoryDayClickListener parent, int index) {
        this.parent = parent;
        this.index = index;
    }
    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        try {
            ((TextView) parent.fragment.configStep3Layout.findViewById(R.id.textView2)).setText(R.string.change_period_last_day);
            DatePicker dpFirst = (DatePicker) parent.fragment.configStep3Layout.findViewById(R.id.datepicker);
            Calendar calFirst = Calendar.getInstance();
            // Stored in seconds from midnight. The firstDay row is matched by its old value in
            // firstDays at index.
            calFirst.set(dpFirst.getYear(), dpFirst.getMonth(), dpFirst.getDayOfMonth(), 0, 0, 0);
            ((MainActivity) parent.fragment.getActivity()).getDB().execSQL("UPDATE Days SET date = '" + calFirst.getTimeInMillis()/1000 + "' WHERE type='firstDay' AND date='" + parent.firstDays.get(index) + "'");

            // The last-day step opens only when lastDays and firstDays are the same length, so
            // lastDays.get(index) pairs with firstDays.get(index). Otherwise the screen just
            // refreshes.
            if(parent.lastDays.size() == parent.firstDays.size()) {
                Calendar c2 = Calendar.getInstance();
                c2.setTimeInMillis((Long) parent.lastDays.get(index)*1000);
                dpFirst.updateDate(c2.get(Calendar.YEAR), c2.get(Calendar.MONTH), c2.get(Calendar.DAY_OF_MONTH));

                // Uses the same window as the first step: sixty days before and after the old last
                // day.
                c2.add(Calendar.DATE, -60);
                dpFirst.setMinDate(c2.getTimeInMillis());
                c2.add(Calendar.DATE, 120);
                dpFirst.setMaxDate(c2.getTimeInMillis());

                new MaterialDialog.Builder(parent.fragment.getActivity())
                        .customView(parent.fragment.configStep3Layout, true)
                        .positiveText(parent.fragment.getString(R.string.save))
                        .negativeText(parent.fragment.getString(R.string.cancel))
                        .dismissListener(new PeriodDayDismissListener(this))
                        .onPositive(new PeriodDayConfirmListener(this)).show();
            } else {
                ((MainActivity)parent.fragment.getActivity()).refreshFragments(0);
            }
        } catch (Exception e) {
            // If anything fails, including the update, the error is printed, and neither the
            // second dialog nor the refresh happens.
            e.printStackTrace();
        }
    }
}
