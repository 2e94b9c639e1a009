/*
 * Click handler for the notifications row. It opens a dialog that embeds the fragment's shared
 * time layout. Save goes to NotificationTimeListener, which reads the picker from that same
 * layout; cancel only closes the dialog.
 */
package app.settings.dialogs;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galralia.myperiod.R;
import com.galralia.myperiod.fragments.ConfigurationFragment;

public class NotificationsRowListener implements View.OnClickListener {
    public final ConfigurationFragment fragment;

    public NotificationsRowListener(ConfigurationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        new MaterialDialog.Builder(fragment.getActivity())
            .title(fragment.getString(R.string.notifications))
            .customView(ConfigurationFragment.getTimeNotificationLayout(fragment), true)
            .positiveText(fragment.getString(R.string.save))
            .negativeText(fragment.getString(R.string.cancel))
            .onPositive(new NotificationTimeListener(this)).show();
    }
}
