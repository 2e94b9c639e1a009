/*
 * A click listener that closes the exit dialog and then finishes the activity that owns it.
 */
package app.callbacks;

import android.view.View;

import com.galralia.myperiod.activities.ExitDialog;

/**
 * The exit dialog's yes: closes the dialog, then the app.
 */
public class ExitFinishClickListener implements View.OnClickListener {
    public final ExitDialog dialog;

    public ExitFinishClickListener(ExitDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // ExitDialog.getActivity gives the owning activity, which is finished only after the
        // dismiss.
        ExitDialog.getActivity(dialog).finish();
    }
}
