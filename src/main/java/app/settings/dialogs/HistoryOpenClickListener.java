/*
 * Dashboard click handler that logs a verbose message and asks the hosting MainActivity to open
 * the history screen. The fragment must be attached, since its activity is cast and called
 * directly.
 */
package app.settings.dialogs;

import android.util.Log;
import android.view.View;

import com.galralia.myperiod.activities.MainActivity;
import com.galralia.myperiod.fragments.DashboardFragment;

public class HistoryOpenClickListener implements View.OnClickListener {
    public final DashboardFragment fragment;

    public HistoryOpenClickListener(DashboardFragment dashboardFragment) {
        fragment = dashboardFragment;
    }

    @Override
    public void onClick(View view) {
        Log.v("test", "go to history");
        ((MainActivity) fragment.getActivity()).openHistory();
    }
}
