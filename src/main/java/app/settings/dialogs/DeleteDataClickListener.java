/*
 * Click handler for the delete-all-data control. It shows a confirmation dialog; only its delete
 * button reaches DeleteAllDataListener, which gets this listener to reach the fragment. Cancel
 * just closes the dialog.
 */
package app.settings.dialogs;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galralia.myperiod.R;
import com.galralia.myperiod.fragments.ConfigurationFragment;

public class DeleteDataClickListener implements View.OnClickListener {
    public final ConfigurationFragment fragment;

    public DeleteDataClickListener(ConfigurationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        new MaterialDialog.Builder(fragment.getActivity())
            .title(fragment.getString(R.string.config_delete_all_data))
            .content(fragment.getString(R.string.config_delete_all_confirmation))
            .positiveText(fragment.getString(R.string.delete))
            .negativeText(fragment.getString(R.string.cancel))
            .onPositive(new DeleteAllDataListener(this)).show();
    }
}
