/*
 * A click listener for the exit dialog that dismisses the dialog it holds and leaves the activity
 * running.
 */
package app.callbacks;

import android.view.View;

import com.galralia.myperiod.activities.ExitDialog;

/**
 * The exit dialog's no: closes the dialog only.
 */
public class ExitDismissClickListener implements View.OnClickListener {
    public final ExitDialog dialog;

    public ExitDismissClickListener(ExitDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
