/*
 * Refreshes the activity's fragments with 2 once the delete confirmation dialog closes, getting
 * the activity from the adapter's context. That context must be a MainActivity, and any errors are
 * printed and ignored.
 */
package app.ui.notes;

import android.content.DialogInterface;

import com.galralia.myperiod.activities.MainActivity;
import com.galralia.myperiod.adapters.NoteItemAdapter;

public class NoteDeleteDismissListener implements DialogInterface.OnDismissListener {
    public final NoteItemDeleteClickListener parent;

    public NoteDeleteDismissListener(NoteItemDeleteClickListener noteItemDeleteClickListener) {
        parent = noteItemDeleteClickListener;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        try {
            ((MainActivity)NoteItemAdapter.contextOf(parent.adapter)).refreshFragments(2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
