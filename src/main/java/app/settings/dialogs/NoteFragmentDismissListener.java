/*
 * When a note dialog opened from the note list is dismissed, refreshes the activity's fragments
 * with 2, reaching the activity through the click listener's fragment. Failures, including a
 * detached fragment, are printed and ignored.
 */
package app.settings.dialogs;

import android.content.DialogInterface;

import com.galralia.myperiod.activities.MainActivity;
import com.galralia.myperiod.fragments.NoteFragment;

public class NoteFragmentDismissListener implements DialogInterface.OnDismissListener {
    public final NoteFragment.ItemClickListener parent;

    public NoteFragmentDismissListener(NoteFragment.ItemClickListener itemClickListener) {
        parent = itemClickListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        try {
            ((MainActivity)parent.fragment.getActivity()).refreshFragments(2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
