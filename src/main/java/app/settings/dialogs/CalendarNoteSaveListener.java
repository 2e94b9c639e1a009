/*
 * Saves the calendar note editor's text into the Notes table under a date key in seconds when the
 * positive button is pressed. It first queries for a row at that key and updates it, or inserts a
 * new row when none exists. As long as rows are written only this way, each date keeps a single
 * note.
 */
package app.settings.dialogs;

import android.database.Cursor;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galralia.myperiod.activities.MainActivity;

public class CalendarNoteSaveListener implements MaterialDialog.SingleButtonCallback {
    public final CalendarCallback parent;
    public final EditText text;
    public final long date;
    public CalendarNoteSaveListener(CalendarCallback calendarCallback, EditText editText, long date) {
        parent = calendarCallback;
        text = editText;
        this.date = date;
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        // Empty text writes nothing, so clearing the editor and saving leaves any earlier note
        // unchanged.
        if (text.getText().toString().length() > 0) {
            try {
                Cursor noteExistsRequest = ((MainActivity) parent.fragment.getActivity()).getDB().rawQuery("SELECT content FROM Notes WHERE date='" + date + "'", null);
                if (noteExistsRequest.moveToFirst()) {
                    ((MainActivity) parent.fragment.getActivity()).getDB().execSQL("UPDATE Notes SET content=? WHERE date=?", new String[]{String.valueOf(text.getText().toString()), String.valueOf(date)});

                } else {
                    ((MainActivity) parent.fragment.getActivity()).getDB().execSQL("INSERT INTO Notes (content, date) VALUES (?,?)", new String[]{String.valueOf(text.getText().toString()), String.valueOf(date)});
                }
                noteExistsRequest.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
