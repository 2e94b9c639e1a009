/*
 * Runs once the user confirms the delete-all-data dialog opened by DeleteDataClickListener; it
 * clears the reminder, wipes the database, shows a toast and restarts the configuration wizard.
 */
package app.settings.dialogs;

import android.widget.Toast;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galralia.myperiod.R;
import com.galralia.myperiod.activities.MainActivity;
import com.galralia.myperiod.fragments.ConfigurationFragment;

public class DeleteAllDataListener implements MaterialDialog.SingleButtonCallback {
    public final DeleteDataClickListener parent;

    public DeleteAllDataListener(DeleteDataClickListener parent) {
        this.parent = parent;
    }

    /**
     * The notification passed to removeNotification is built from the current sound and vibration
     * switch states, so those switches must still be present in the fragment.
     */
    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        ((MainActivity) parent.fragment.getActivity()).removeNotification(
            ((MainActivity) parent.fragment.getActivity()).getNotification(
                parent.fragment.getString(R.string.notifications),
                parent.fragment.getString(R.string.notification_phrase),
                ConfigurationFragment.getSoundSwitch(parent.fragment).isChecked(),
                ConfigurationFragment.getVibrationSwitch(parent.fragment).isChecked()
            )
        );
        ((MainActivity) parent.fragment.getActivity()).deleteDB();
        // startConfigWizard comes last, after deleteDB has run and the confirmation toast has been
        // queued.
        Toast.makeText(parent.fragment.getActivity(), parent.fragment.getString(R.string.config_data_deleted), Toast.LENGTH_SHORT).show();
        ((MainActivity) parent.fragment.getActivity()).startConfigWizard();
    }
}
