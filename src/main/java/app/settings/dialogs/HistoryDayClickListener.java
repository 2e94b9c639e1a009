/*
 * Opens a date picker dialog for the first day of a period chosen in the history list, the first
 * of two steps. The picker starts on the stored first day and is limited to sixty days either
 * side. Saving hands the clicked index to PeriodDayPickListener, which writes the new first day
 * and may open the last-day step in the same layout.
 */
package app.settings.dialogs;

import android.view.View;
import android.widget.DatePicker;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galralia.myperiod.R;
import com.galralia.myperiod.fragments.HistoryFragment;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Starts the two-step period edit from the history list. firstDays and lastDays are shared with
 * the follow-up dialogs.
 */
public class HistoryDayClickListener implements View.OnClickListener {
    public final HistoryFragment fragment;
    /**
     * Both lists hold dates as Long seconds and are held as given. PeriodDayPickListener reads
     * them again after this click has returned.
     */
    public final ArrayList firstDays;
    public final ArrayList lastDays;

    public HistoryDayClickListener(HistoryFragment historyFragment, ArrayList firstDays, ArrayList lastDays) {
        fragment = historyFragment;
        this.firstDays = firstDays;
        this.lastDays = lastDays;
    }

    @Override
    public void onClick(View view) {
        // The view id is used as the index into firstDays, and later into lastDays.
        int id = view.getId();
        try {
            DatePicker dp = fragment.configStep3Layout.findViewById(R.id.datepicker);
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis((Long) firstDays.get(id) * 1000);
            dp.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            // From day D the bounds become D-60 and then D-60+120 = D+60, a 121-day window centred
            // on D.
            c.add(Calendar.DATE, -60);
            dp.setMinDate(c.getTimeInMillis());
            c.add(Calendar.DATE, 120);
            dp.setMaxDate(c.getTimeInMillis());

            // The dismiss listener here does nothing, so closing this first dialog does not
            // refresh the screen.
            new MaterialDialog.Builder(fragment.getActivity())
                    .customView(fragment.configStep3Layout, true)
                    .positiveText(fragment.getString(R.string.save))
                    .negativeText(fragment.getString(R.string.cancel))
                    .dismissListener(new EmptyDismissListener(this))
                    .onPositive(new PeriodDayPickListener(this, id)).show();
        } catch (Exception e) {
            // Any failure, such as an index outside firstDays, is printed, and no dialog opens.
            e.printStackTrace();
        }
    }
}
