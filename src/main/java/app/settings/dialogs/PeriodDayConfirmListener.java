package app.settings.dialogs;

import android.widget.DatePicker;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galralia.myperiod.R;
import com.galralia.myperiod.activities.MainActivity;

import java.util.Calendar;

/**
 * Saves the picked last day, the second step of editing a period.
 */
public class PeriodDayConfirmListener implements MaterialDialog.SingleButtonCallback {
    public final PeriodDayPickListener parent;

    public PeriodDayConfirmListener(PeriodDayPickListener periodDayPickListener) {
        parent = periodDayPickListener;
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        DatePicker dpLast = (DatePicker) parent.parent.fragment.configStep3Layout.findViewById(R.id.datepicker);
        Calendar calLast = Calendar.getInstance();
        // The time is set to midnight. Leftover milliseconds drop out in the division by 1000. The
        // lastDay row is matched by its old value in lastDays at the parent's index.
        calLast.set(dpLast.getYear(), dpLast.getMonth(), dpLast.getDayOfMonth(), 0, 0, 0);
        ((MainActivity)parent.parent.fragment.getActivity()).getDB().execSQL("UPDATE Days SET date = '" + calLast.getTimeInMillis()/1000 + "' WHERE type='lastDay' AND date='" + parent.parent.lastDays.get(parent.index) + "'");
        ((TextView) parent.parent.fragment.configStep3Layout.findViewById(R.id.textView2)).setText(R.string.change_period_first_day);
    }
}
