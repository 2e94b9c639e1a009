/*
 * On the positive button of a confirmation dialog, detaches the configuration fragment's step-one
 * layout from its parent view and then refreshes the activity's fragments with 3.
 */
package app.settings.dialogs;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galralia.myperiod.activities.MainActivity;
import com.galralia.myperiod.fragments.ConfigurationFragment;

public class ConfigRemoveListener implements MaterialDialog.SingleButtonCallback {
    public final ConfigurationFragment fragment;

    public ConfigRemoveListener(ConfigurationFragment configurationFragment) {
        fragment = configurationFragment;
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        // Both steps share one try, so if removing the view throws, the refresh is skipped and the
        // exception is only printed.
        try {
            ((ViewGroup) ConfigurationFragment.getStepOneLayout(fragment).getParent()).removeView(ConfigurationFragment.getStepOneLayout(fragment));
            ((MainActivity) fragment.getActivity()).refreshFragments(3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
