/*
 * Opens the dashboard dialog for recording a period day, using the date picker inside the given
 * layout. The picker is capped at the current time and may get a lower bound from stored data. The
 * dialog title depends on whether the fragment is in a period. Save goes to PeriodDaySaveListener
 * with the picker, and any close refreshes the dashboard.
 */
package app.settings.dialogs;

import android.database.Cursor;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galralia.myperiod.R;
import com.galralia.myperiod.activities.MainActivity;
import com.galralia.myperiod.fragments.DashboardFragment;

import java.util.Date;

public class PeriodPickerClickListener implements View.OnClickListener {
    public final DashboardFragment fragment;
    public final LinearLayout layout;

    public PeriodPickerClickListener(DashboardFragment fragment, LinearLayout layout) {
        this.fragment = fragment;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens while MainActivity has no database open.
        if (((MainActivity) fragment.getActivity()).getDB() != null) {
            DatePicker picker = layout.findViewById(R.id.datepicker);
            picker.setMaxDate(new Date().getTime());
            // In a period the earliest stored firstDay is the lower bound; otherwise the earliest
            // stored lastDay is.
            if (DashboardFragment.getInPeriod(fragment)) {
                Cursor query = (((MainActivity) fragment.getActivity()).getDB()).rawQuery("SELECT date FROM Days WHERE type='firstDay' ORDER BY date ASC LIMIT 1", null);
                if (query.moveToFirst()) {
                    // Dates are stored as epoch seconds, so they are multiplied by 1000 for the
                    // millisecond bound; with no matching row the picker keeps its previous
                    // minimum.
                    picker.setMinDate(new Date(query.getLong(0) * 1000).getTime());
                }
                query.close();
            } else {
                Cursor query = ((MainActivity) fragment.getActivity()).getDB().rawQuery("SELECT date FROM Days WHERE type='lastDay' ORDER BY date ASC LIMIT 1", null);
                if (query.moveToFirst()) {
                    picker.setMinDate(new Date(query.getLong(0) * 1000).getTime());
                }
                query.close();
            }
            // Save writes through PeriodDaySaveListener. Any close, including cancel, runs the
            // refresh in DashboardDismissListener.
            new MaterialDialog.Builder(fragment.getActivity())
                .title(DashboardFragment.getInPeriod(fragment) ? fragment.getString(R.string.intro_fifth_title) : fragment.getString(R.string.intro_fourth_title))
                .customView(layout, true)
                .cancelable(true)
                .positiveText(fragment.getString(R.string.save))
                .negativeText(fragment.getString(R.string.cancel))
                .dismissListener(new DashboardDismissListener(this))
                .onPositive(new PeriodDaySaveListener(this, picker)).show();
        }
    }
}
