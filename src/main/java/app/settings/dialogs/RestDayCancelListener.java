package app.settings.dialogs;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Cancelling the rest-day date dialog ticks the checkbox again, as it was before the tap and as
 * notificationRest still says.
 */
public class RestDayCancelListener implements MaterialDialog.SingleButtonCallback {
    public final RestDayCheckListener parent;

    public RestDayCancelListener(RestDayCheckListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        parent.checkBox.setChecked(true);
    }
}
