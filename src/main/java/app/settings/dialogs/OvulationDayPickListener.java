/*
 * Applies the number picked in the ovulation-day dialog. It writes the value to Params under
 * ovulationDay, then replaces the config list item at index, keeping its name with a label such as
 * "14 days". Finally it rebinds the adapter.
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

public class OvulationDayPickListener implements MaterialDialog.SingleButtonCallback {
    public final ConfigurationFragment fragment;
    public final NumberPicker picker;
    public final int index;

    public OvulationDayPickListener(ConfigurationFragment configurationFragment, NumberPicker picker, int index) {
        fragment = configurationFragment;
        this.picker = picker;
        this.index = index;
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        int ovlDay = picker.getValue();
        // The label update below is outside this try, so it runs even when the write fails.
        try {
            ((MainActivity) fragment.getActivity()).getDB().execSQL("UPDATE Params SET value='" + ovlDay + "' WHERE _key='ovulationDay'");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A new ConfigItem replaces the array slot, and its name is carried over from the old item
        // at the same index.
        ConfigurationFragment.getConfigItems(fragment)[index] = new ConfigItem(ConfigurationFragment.getConfigItems(fragment)[index].name, Integer.toString(ovlDay) + " " + fragment.getString(R.string.days));
        ConfigurationFragment.bindConfigAdapter(fragment);
    }
}
