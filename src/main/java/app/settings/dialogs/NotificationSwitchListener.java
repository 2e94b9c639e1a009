/*
 * Stores the notification switch state in the Params table as '1' or '0' under notificationActive.
 * It then asks the configuration fragment to schedule the reminder again.
 */
package app.settings.dialogs;

import android.widget.CompoundButton;

import com.galralia.myperiod.activities.MainActivity;
import com.galralia.myperiod.fragments.ConfigurationFragment;

public class NotificationSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final ConfigurationFragment fragment;

    public NotificationSwitchListener(ConfigurationFragment configurationFragment) {
        fragment = configurationFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if(isChecked) {
            ((MainActivity) fragment.getActivity()).getDB().execSQL("UPDATE Params SET value='1' WHERE _key='notificationActive'");
        } else {
            ((MainActivity) fragment.getActivity()).getDB().execSQL("UPDATE Params SET value='0' WHERE _key='notificationActive'");
        }
        // Runs after the write on both branches, so scheduling sees the new value if it reads
        // Params.
        ConfigurationFragment.scheduleReminder(fragment);
    }
}
