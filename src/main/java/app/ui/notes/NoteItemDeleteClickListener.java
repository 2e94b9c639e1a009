/*
 * Opens a delete confirmation dialog for one note item when its delete control is clicked. The
 * title joins a fixed prefix with the item's day, formatted by the adapter. The dialog closes only
 * through its buttons. Confirm goes to NoteDeleteConfirmListener and any close goes to
 * NoteDeleteDismissListener, and both reach the adapter and item through this object's public
 * fields.
 */
package app.ui.notes;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galralia.myperiod.R;
import com.galralia.myperiod.adapterItems.NoteItem;
import com.galralia.myperiod.adapters.NoteItemAdapter;

import java.util.Date;

public class NoteItemDeleteClickListener implements View.OnClickListener {
    public final NoteItemAdapter adapter;
    public final NoteItem item;
    public NoteItemDeleteClickListener(NoteItemAdapter noteItemAdapter, NoteItem noteItem) {
        adapter = noteItemAdapter;
        item = noteItem;
    }

    @Override
    public void onClick(View view) {
        new MaterialDialog.Builder(NoteItemAdapter.contextOf(adapter))
                .title(NoteItemAdapter.contextOf(adapter).getString(R.string.note_delete_from_day_title) + " " + NoteItemAdapter.dayFormatOf(adapter).format(new Date(item.dateMillis)))
                .content(NoteItemAdapter.contextOf(adapter).getString(R.string.note_confirm_delete))
                .cancelable(false)
                .positiveText(NoteItemAdapter.contextOf(adapter).getString(R.string.delete))
                .negativeText(NoteItemAdapter.contextOf(adapter).getString(R.string.cancel))
                .onPositive(new NoteDeleteConfirmListener(this))
                .dismissListener(new NoteDeleteDismissListener(this))
                .show();
    }

}
