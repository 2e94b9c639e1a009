/*
 * Applies the value from the period-duration picker. It stores the value in Params under
 * periodDuration, then rebuilds the config item at index, keeping its name with a label such as "5
 * days". Finally it rebinds the config adapter.
 */
package app.settings.dialogs;

import android.widget.NumberPicker;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galralia.myperiod.R;
import com.galralia.myperiod.activities.MainActivity;
import com.galralia.myperiod.adapterItems.ConfigItem;
import com.galralia.myperiod.fragments.ConfigurationFragment;

public class PeriodDurationPickListener implements MaterialDialog.SingleButtonCallback {
    public final ConfigurationFragment fragment;
    public final NumberPicker picker;
    public final int index;

    public PeriodDurationPickListener(ConfigurationFragment configurationFragment, NumberPicker picker, int index) {
        fragment = configurationFragment;
        this.picker = picker;
        this.index = index;
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        // The write, the label change and the rebind share one try, so a failed write also leaves
        // the list label unchanged.
        try {
            int duration = picker.getValue();
            ((MainActivity) fragment.getActivity()).getDB().execSQL("UPDATE Params SET value='" + duration + "' WHERE _key='periodDuration'");
            ConfigurationFragment.getConfigItems(fragment)[index] = new ConfigItem(ConfigurationFragment.getConfigItems(fragment)[index].name, duration + " " + fragment.getString(R.string.days));
            ConfigurationFragment.bindConfigAdapter(fragment);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
