/*
 * Reacts to events from a Caldroid calendar hosted by a CalendarFragment. When the view is created
 * it restyles the arrow buttons and the month title, and when the month changes it asks the
 * fragment to mark dates. When a day is tapped it opens a note editor dialog, prefilled from the
 * Notes table and keyed by the tapped date in whole seconds. That same seconds value goes to
 * CalendarNoteSaveListener, so the save writes to the row that was read, and
 * CalendarNoteDismissListener refreshes the activity's fragments when the dialog closes.
 */
package app.settings.dialogs;

import android.database.Cursor;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galralia.myperiod.MyApplication;
import com.galralia.myperiod.activities.MainActivity;
import com.galralia.myperiod.fragments.CalendarFragment;
import com.caldroid.R;
import com.roomorama.caldroid.CaldroidListener;

import java.util.Date;

public class CalendarCallback extends CaldroidListener {
    public final CalendarFragment fragment;

    public CalendarCallback(CalendarFragment calendarFragment) {
        fragment = calendarFragment;
    }

    /**
     * Uppercases the month title and drops an " of " in any letter case, so a title shaped "Month
     * of Year" becomes "MONTH YEAR". The text is then written back to the same TextView.
     */
    public void formatMonthTitle() {
        TextView tv = CalendarFragment.calendarOf(fragment).getMonthTitleTextView();
        CharSequence cs = tv.getText();
        cs = cs.toString().toLowerCase().contains(" of ") ? cs.toString().toLowerCase().replace(" of ", " ").toUpperCase() : cs.toString().toUpperCase();
        tv.setText(cs);
        CalendarFragment.calendarOf(fragment).setMonthTitleTextView(tv);
    }

    @Override
    public void onCaldroidViewCreated() {
        Button left = CalendarFragment.calendarOf(fragment).getLeftArrowButton();
        CalendarFragment.calendarOf(fragment).getRightArrowButton().setBackgroundResource(R.drawable.right_arrow);
        left.setBackgroundResource(R.drawable.left_arrow);
        formatMonthTitle();
    }

    @Override
    public void onChangeMonth(int month, int year) {
        try {
            fragment.markCalendarDates(month, year);
        } catch (IllegalStateException e) {
            formatMonthTitle();
        }
    }

    @Override
    public void onSelectDate(Date date, View view) {
        // Notes rows are keyed by date in seconds, so the Date's milliseconds are divided by 1000
        // and any sub-second part is truncated.
        long d = date.getTime()/1000;
        String content = "";
        Cursor contentReq = ((MainActivity)fragment.getActivity()).getDB().rawQuery("SELECT content FROM Notes WHERE date='" + d + "'", null);
        // With no row for that date the editor starts empty, and if several rows match only the
        // first one's content is used.
        if (contentReq.moveToFirst()) {
            content = contentReq.getString(0);
        }
        contentReq.close();

        EditText editText = (EditText) CalendarFragment.dayNoteViewOf(fragment).findViewById(R.id.text);
        editText.setText(content);
        // Places the cursor after the existing text.
        editText.setSelection(content.length());

        // Because the dialog is not cancelable, it closes only through its buttons. The save
        // callback receives the same editText and seconds key d.
        new MaterialDialog.Builder(fragment.getActivity())
                .title(fragment.getString(com.galralia.myperiod.R.string.note_day_title) + " " + MyApplication.dateFormat.format(date))
                .customView(CalendarFragment.dayNoteViewOf(fragment),true)
                .positiveText(fragment.getString(com.galralia.myperiod.R.string.save))
                .negativeText(fragment.getString(com.galralia.myperiod.R.string.cancel))
                .cancelable(false)
                .dismissListener(new CalendarNoteDismissListener(this))
                .onPositive(new CalendarNoteSaveListener(this, editText, d))
                .show();
    }

    @Override
    public void onLongClickDate(Date date, View view) {}
}
