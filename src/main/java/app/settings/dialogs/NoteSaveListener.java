/*
 * Saves edited text from the note list dialog back to the Notes row keyed by the given date in
 * seconds. It only updates, so if no row exists for that date nothing is written.
 */
package app.settings.dialogs;

import android.database.Cursor;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galralia.myperiod.activities.MainActivity;
import com.galralia.myperiod.fragments.NoteFragment;

public class NoteSaveListener implements MaterialDialog.SingleButtonCallback {
    public final NoteFragment.ItemClickListener parent;
    public final long date;
    public final EditText text;

    public NoteSaveListener(NoteFragment.ItemClickListener itemClickListener, long date, EditText editText) {
        parent = itemClickListener;
        this.date = date;
        text = editText;
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        try {
            Cursor noteExistsRequest = ((MainActivity) parent.fragment.getActivity()).getDB().rawQuery("SELECT content FROM Notes WHERE date='" + date + "'", null);
            // Empty text is not skipped here, so saving a cleared editor stores an empty string in
            // the existing note.
            if (noteExistsRequest.moveToFirst()) {
                ((MainActivity) parent.fragment.getActivity()).getDB().execSQL("UPDATE Notes SET content=? WHERE date=?", new String[]{String.valueOf(text.getText().toString()), String.valueOf(date)});
            }
            noteExistsRequest.close();
        } catch (Exception e) {
            // Database errors are printed, and the click has no other effect.
            e.printStackTrace();
        }
    }
}
