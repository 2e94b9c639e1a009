/*
 * Lists the saved day notes newest first, grouped under month headers, and opens an edit dialog
 * when a note row is tapped. onCreateView reads every Notes row by date descending and fills
 * noteItems with a header item before each new month or year, then the note itself. It gives an
 * array copy to NoteItemAdapter, then sets the ListView height to the measured height of all its
 * rows so the list shows in full inside the ScrollView. ItemClickListener looks up a tapped row by
 * its position in noteItems, reloads that date's content and shows it in a dialog built on the
 * shared noteLayout.
 */
package com.galralia.myperiod.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.settings.dialogs.NoteFragmentDismissListener;
import app.settings.dialogs.NoteSaveListener;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galralia.myperiod.MyApplication;
import com.galralia.myperiod.R;
import com.galralia.myperiod.activities.MainActivity;
import com.galralia.myperiod.adapterItems.NoteItem;
import com.galralia.myperiod.adapters.NoteItemAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class NoteFragment extends Fragment {
    
    /**
     * Holds header and note entries in display order, so a click position maps straight to an
     * index here.
     */
    public List<NoteItem> noteItems = new ArrayList<>();
    /**
     * Dialog content inflated once in onCreateView and reused by every dialog; its text field is
     * refilled before each show.
     */
    public LinearLayout noteLayout;
    
    /**
     * Inner class so it can read the fragment's noteItems and noteLayout; the instance itself goes
     * to the save and dismiss listeners.
     */
    public class ItemClickListener implements AdapterView.OnItemClickListener {
        public final NoteFragment fragment = NoteFragment.this;
        
        private ItemClickListener() {
        }
        
        @Override
        public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
            // Header rows have no note, so taps on them do nothing.
            if (!(noteItems.get(position)).isHeader) {
                // Notes.date is in seconds while getTime is in milliseconds, e.g. 1700000000000 ms
                // becomes 1700000000.
                long date = (noteItems.get(position)).date.getTime() / 1000;
                
                String note;
                Cursor cursor = ((MainActivity) getActivity()).getDB().rawQuery("SELECT content FROM Notes WHERE date='" + date + "'", null);
                // With no matching row the editor starts empty instead of failing.
                if (cursor.moveToFirst()) {
                    note = cursor.getString(0);
                } else {
                    note = "";
                }
                cursor.close();
                
                EditText dialogText = noteLayout.findViewById(R.id.text);
                dialogText.setText(note);
                // Puts the cursor after the loaded text so typing appends to it.
                dialogText.setSelection(note.length());
                
                // Not cancelable, so the dialog closes only through its buttons; the save listener
                // gets the seconds date and the text field to write back.
                new MaterialDialog.Builder(getActivity())
                        .title(getString(R.string.note_day_title) + " " + MyApplication.dateFormat.format(new Date(noteItems.get(position).dateMillis)))
                        .customView(noteLayout, true)
                        .positiveText(getString(R.string.save))
                        .negativeText(getString(R.string.cancel))
                        .cancelable(false)
                        .onPositive(
                                new NoteSaveListener(this, date, dialogText)
                        )
                        .dismissListener(
                                new NoteFragmentDismissListener(this)
                        )
                        .show();
            }
        }
    }
    
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView v = (ScrollView) inflater.inflate(R.layout.fragment_note, container, false);
        noteLayout = (LinearLayout) inflater.inflate(R.layout.dialog_day_note, v, false);
        // Descending order is what lets the header check compare each row only with the one before
        // it.
        Cursor cursor = ((MainActivity) getActivity()).getDB().rawQuery("SELECT content, date FROM Notes ORDER BY date DESC", null);
        // The start value only matters after the first row, since isFirst already forces a header;
        // from then on it holds the previous row's date.
        Date currentDate = new Date();
        Calendar currentDateCal = Calendar.getInstance();
        Calendar dateCal = Calendar.getInstance();
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            Date tmpDate;
            while (!cursor.isAfterLast()) {
                // Stored seconds are turned back into milliseconds for Date.
                tmpDate = new Date(cursor.getLong(1) * 1000);
                dateCal.setTime(tmpDate);
                // Reset on every pass because currentDate changes at the end of each loop.
                currentDateCal.setTime(currentDate);
                // A header goes before the first row and wherever the month or year differs from
                // the previous row's.
                if (cursor.isFirst() || dateCal.get(Calendar.MONTH) != currentDateCal.get(Calendar.MONTH)
                        || dateCal.get(Calendar.YEAR) != currentDateCal.get(Calendar.YEAR)) {
                    noteItems.add(new NoteItem("f", tmpDate, true));
                }
                // The note entry always follows its header, if any, so headers sit directly above
                // the first note of their month.
                noteItems.add(new NoteItem(cursor.getString(0), tmpDate, false));
                currentDate = tmpDate;
                cursor.moveToNext();
            }
        } else {
            // With no notes the list card is hidden and a warning shown; the list still gets an
            // empty adapter below.
            v.findViewById(R.id.noteListCard).setVisibility(View.GONE);
            v.findViewById(R.id.emptyNoteListWarning).setVisibility(View.VISIBLE);
        }
        cursor.close();


        //setting items to noteListView
        NoteItemAdapter adapter = new NoteItemAdapter(getActivity(), R.layout.note_item_row, noteItems.toArray(new NoteItem[noteItems.size()]), MyApplication.dateFormat);
        // The adapter gets a copy of noteItems, so positions match only while the list is not
        // changed afterwards.
        ListView noteListView = (ListView) v.findViewById(R.id.noteList);
        noteListView.setAdapter(adapter);

        //count height of ListView in ScrollView
        int totalHeight = 0;
        ListAdapter listAdapter = noteListView.getAdapter();
        if (listAdapter != null) {
            // A ListView inside a ScrollView gets no usable height of its own, so each row is
            // built and measured with unspecified size.
            for (int i = 0; i < listAdapter.getCount(); i++) {
                View listItem = listAdapter.getView(i, null, noteListView);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = noteListView.getLayoutParams();
            // Adds one divider between each pair of rows, e.g. 5 rows of 100px with 2px dividers
            // give 500 + 4 × 2 = 508px.
            totalHeight = totalHeight + (noteListView.getDividerHeight() * (listAdapter.getCount() - 1));
            params.height = totalHeight;
            noteListView.setLayoutParams(params);
            noteListView.requestLayout();
        }
        noteListView.requestLayout();
        // The listener is set once the adapter is in place, so positions refer to the finished
        // list.
        noteListView.setOnItemClickListener(new ItemClickListener());

        return v;
    }
}
