/*
 * Shows every recorded period as a table row. Start and end dates are read from the Days table in
 * ascending order and paired by index. Each row shows the start–end range, the number of days to
 * the next start and an edit button whose listener receives the full lists. Rows are inserted just
 * below the table's first child, so the newest period appears at the top.
 */
package com.galralia.myperiod.fragments;

import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.settings.dialogs.HistoryDayClickListener;

import com.galralia.myperiod.MyApplication;
import com.galralia.myperiod.R;
import com.galralia.myperiod.activities.MainActivity;

import java.util.ArrayList;

public class HistoryFragment extends Fragment {
    public ScrollView scrollView;
    public LinearLayout configStep3Layout;

    public HistoryFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        scrollView = (ScrollView)inflater.inflate(R.layout.fragment_history, container, false);
        // Inflated against scrollView without attaching; only its textView2 text is set below.
        configStep3Layout = (LinearLayout)inflater.inflate(R.layout.config_step_3, scrollView, false); // Getting a view for a new period dialogue

        FrameLayout historyLayout = (FrameLayout)scrollView.findViewById(R.id.cycleHistory); // History container

        TableLayout tl = (TableLayout) scrollView.findViewById(R.id.cycle_history_table); // Getting table main

        ArrayList<Long> firstDays = new ArrayList<>();
        ArrayList<Long> lastDays = new ArrayList<>();

        // Getting all first days from DB
        Cursor cursor = ((MainActivity)getActivity()).getDB().rawQuery("SELECT date FROM Days WHERE type='firstDay' ORDER BY date ASC", null);
        int daysSize = 0;
        if(cursor.getCount() > 0) {
            daysSize = cursor.getCount();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                firstDays.add(cursor.getLong(0));
                cursor.moveToNext();
            }
        }
        cursor.close();

        // Getting all last days from DB
        cursor = ((MainActivity)getActivity()).getDB().rawQuery("SELECT date FROM Days WHERE type='lastDay' ORDER BY date ASC", null);
        if(cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                lastDays.add(cursor.getLong(0));
                cursor.moveToNext();
            }
        }
        cursor.close();

        int entriesCount = 0; // Beginning count of items

        // daysSize is 0 when no start is recorded, leaving the empty-state text visible.
        if(daysSize > 0) {
            String periodString = "";
            entriesCount = 0;

            for (int j = 0; j < firstDays.size(); j++) {
                String periodDuration = "";
                // Start j pairs with end j. A start with no end at its index shows only its start
                // date.
                if(j < lastDays.size()) {
                    periodString = MyApplication.dateFormat.format(firstDays.get(j) * 1000) + " - " + MyApplication.dateFormat.format(lastDays.get(j) * 1000);

                    // Update each period duration
                    if (firstDays.size() > j + 1) {
                        // Ascending order makes the gap non-negative. Example: starts 30 days
                        // apart give 30. The newest start has no next start and gets no duration.
                        int dif = (int) ((firstDays.get(j + 1) - firstDays.get(j)) / 86400);
                        periodDuration = dif + " " + this.getString(R.string.days);

                        // Removing OF to the day name in the middle to bring to one line
                        while (periodString.toLowerCase().contains(" of ")) {
                            periodString = periodString.toLowerCase().replace(" of ", " ");
                        }
                    }
                } else {
                    periodString = MyApplication.dateFormat.format(firstDays.get(j) * 1000);
                }

                TextView tDate = new TextView(getActivity().getApplicationContext());
                tDate.setText(periodString);
                tDate.setTextColor(Color.GRAY);
                tDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_small_size));
                tDate.setGravity(Gravity.CENTER_HORIZONTAL);

                TextView tDuration = new TextView(getActivity().getApplicationContext());
                tDuration.setText(periodDuration);
                tDuration.setTextColor(Color.GRAY);
                tDuration.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_small_size));
                tDuration.setGravity(Gravity.CENTER_HORIZONTAL);

                ImageButton ibEdit = new ImageButton(getActivity().getApplicationContext());
                ibEdit.setImageResource(R.drawable.ic_mode_edit_grey_600_18dp); // Dialog edit button
                ibEdit.setBackgroundColor(Color.TRANSPARENT);
                ibEdit.setPadding(5, 5, 5, 5);
                // The id is the row index into firstDays and lastDays.
                ibEdit.setId(j);

                TextView dialogTextView = (TextView) configStep3Layout.findViewById(R.id.textView2);
                dialogTextView.setText(R.string.change_period_first_day);

                // All rows share the same two list instances.
                ibEdit.setOnClickListener(new HistoryDayClickListener(this, firstDays, lastDays));

                TableRow tr = new TableRow(getActivity().getApplicationContext());
                TableLayout.LayoutParams layoutParamsRow = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                layoutParamsRow.setMargins(0, 20, 0, 20);
                tr.setMinimumHeight(40);
                tr.setLayoutParams(layoutParamsRow);
                tr.addView(tDate);
                tr.addView(tDuration);
                tr.addView(ibEdit);
                // Index 1 places each new row below the table's first child, so later (newer)
                // periods end up above earlier ones.
                tl.addView(tr, 1);

                entriesCount = j + 1;
            }
        }

        // Remove "history empty text"
        if(entriesCount > 0) {
            TextView textHistory = (TextView)historyLayout.findViewById(R.id.history_empty_text);
            textHistory.setVisibility(View.GONE);
        }

        return scrollView;
    }
}
