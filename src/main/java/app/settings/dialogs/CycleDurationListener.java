/*
 * On Save of the cycle-duration dialog, stores the NumberPicker value in the Params row
 * cycleDuration and mirrors it in the configuration list. The list entry at index is replaced by a
 * new ConfigItem that keeps its name and shows the new detail, and the adapter is rebound so the
 * list redraws.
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

public class CycleDurationListener implements MaterialDialog.SingleButtonCallback {
    public final ConfigurationFragment fragment;
    public final NumberPicker picker;
    public final int index;

    public CycleDurationListener(ConfigurationFragment fragment, NumberPicker picker, int index) {
        this.fragment = fragment;
        this.picker = picker;
        this.index = index;
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        try {
            int value = picker.getValue();
            // The database write has its own try, so a failed UPDATE is only printed and the
            // displayed item still changes.
            try {
                ((MainActivity) fragment.getActivity()).getDB().execSQL("UPDATE Params SET value='" + value + "' WHERE _key='cycleDuration'");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The detail is the value, a space, then the localized days string, so 28 becomes 28
            // followed by that word; index must be valid for the config item array.
            ConfigurationFragment.getConfigItems(fragment)[index] = new ConfigItem(ConfigurationFragment.getConfigItems(fragment)[index].name, value + " " + fragment.getString(R.string.days));
            ConfigurationFragment.bindConfigAdapter(fragment);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
