package app.settings.dialogs;

import android.view.View;
import android.widget.DatePicker;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galralia.myperiod.R;
import com.galralia.myperiod.fragments.DashboardFragment;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Opens the date picker dialog for one dashboard date. firstDays and lastDays are passed in by
 * the fragment.
 */
public class DashboardDateClickListener implements View.OnClickListener {
    public final DashboardFragment fragment;
    public final ArrayList firstDays;
    public final ArrayList lastDays;
    public DashboardDateClickListener(DashboardFragment dashboardFragment, ArrayList firstDays, ArrayList lastDays) {
        fragment = dashboardFragment;
        this.firstDays = firstDays;
        this.lastDays = lastDays;
    }

    @Override
    public void onClick(View view) {
        // The clicked view's id doubles as the index into firstDays, so view ids must match list
        // positions.
        int position = view.getId();
        try {
            DatePicker dp = DashboardFragment.getConfigStep3Layout(fragment).findViewById(R.id.datepicker);
            Calendar c = Calendar.getInstance();
            // firstDays holds seconds, and Calendar needs milliseconds.
            c.setTimeInMillis((Long)firstDays.get(position) * 1000);
            dp.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            // The picker range is 60 days either side of the stored date: back 60, then forward
            // 120 from there.
            c.add(Calendar.DATE, -60);
            dp.setMinDate(c.getTimeInMillis());
            c.add(Calendar.DATE, 120);
            dp.setMaxDate(c.getTimeInMillis());

            new MaterialDialog.Builder(fragment.getActivity())
                    .customView(DashboardFragment.getConfigStep3Layout(fragment), true)
                    .positiveText(fragment.getString(R.string.save))
                    .negativeText(fragment.getString(R.string.cancel))
                    .dismissListener(new NoOpDismissListener(this))
                    .onPositive(new ChangeFirstDayListener(this, position)).show();

        } catch (Exception e) {
            // Any failure, including an out-of-range id, is logged and no dialog opens.
            e.printStackTrace();
        }
    }
}
