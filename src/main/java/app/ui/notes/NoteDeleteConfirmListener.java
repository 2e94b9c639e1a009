/*
 * Deletes the note for the item's day after the user confirms. The item's millisecond date is
 * divided by 1000 to match the seconds key in Notes. A row is deleted and a short toast shown only
 * when a row exists, so a missing note deletes nothing and shows no toast.
 */
package app.ui.notes;

import android.database.Cursor;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galralia.myperiod.R;
import com.galralia.myperiod.activities.MainActivity;
import com.galralia.myperiod.adapters.NoteItemAdapter;

public class NoteDeleteConfirmListener implements MaterialDialog.SingleButtonCallback {
    public final NoteItemDeleteClickListener parent;

    public NoteDeleteConfirmListener(NoteItemDeleteClickListener noteItemDeleteClickListener) {
        parent = noteItemDeleteClickListener;
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        // The lookup and the delete use the same seconds value; for example, 1500 ms gives key 1.
        Cursor noteExistsRequest = ((MainActivity) NoteItemAdapter.contextOf(parent.adapter)).getDB().rawQuery("SELECT content FROM Notes WHERE date='" + parent.item.dateMillis / 1000 + "'", null);
        if (noteExistsRequest.moveToFirst()) {
            ((MainActivity) NoteItemAdapter.contextOf(parent.adapter)).getDB().execSQL("DELETE FROM Notes WHERE date='" + parent.item.dateMillis / 1000 + "'");
            Toast.makeText(NoteItemAdapter.contextOf(parent.adapter), NoteItemAdapter.contextOf(parent.adapter).getString(R.string.note_deleted), Toast.LENGTH_SHORT).show();
        }
        noteExistsRequest.close();
    }
}
