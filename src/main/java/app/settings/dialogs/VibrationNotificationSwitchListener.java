/*
 * Saves the vibration-notification switch as '1' or '0' in Params under
 * vibrationNotificationActive. It then reschedules the reminder through the configuration
 * fragment.
 */
package app.settings.dialogs;

import android.widget.CompoundButton;

import com.galralia.myperiod.activities.MainActivity;
import com.galralia.myperiod.fragments.ConfigurationFragment;

public class VibrationNotificationSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final ConfigurationFragment fragment;

    public VibrationNotificationSwitchListener(ConfigurationFragment configurationFragment) {
        fragment = configurationFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            ((MainActivity) fragment.getActivity()).getDB().execSQL("UPDATE Params SET value='1' WHERE _key='vibrationNotificationActive'");
        } else {
            ((MainActivity) fragment.getActivity()).getDB().execSQL("UPDATE Params SET value='0' WHERE _key='vibrationNotificationActive'");
        }
        // Rescheduling follows on both branches, after the Params row has been written.
        ConfigurationFragment.scheduleReminder(fragment);
    }
}
