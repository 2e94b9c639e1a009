/*
 * Confirm handler on the configuration screen: it detaches the step-one layout from the ViewGroup
 * that currently holds it, then asks MainActivity to refresh its fragments with argument 3.
 */
package app.settings.dialogs;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galralia.myperiod.activities.MainActivity;
import com.galralia.myperiod.fragments.ConfigurationFragment;

public class ConfigViewRemoveListener implements MaterialDialog.SingleButtonCallback {
    public final ConfigurationFragment fragment;

    public ConfigViewRemoveListener(ConfigurationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        // If the layout has no parent, removeView is called on null and throws; the exception is
        // printed and the refresh is skipped.
        try {
            ((ViewGroup) ConfigurationFragment.getStepOneLayout(fragment).getParent()).removeView(ConfigurationFragment.getStepOneLayout(fragment));
            ((MainActivity) fragment.getActivity()).refreshFragments(3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
