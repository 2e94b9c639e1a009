/*
 * Builds the dashboard screen each time its view is created. It reads settings and the recorded
 * period start and end days from the activity's database, then shows today's date, a
 * running-period day count or a countdown to the next period, a pregnancy-risk label, an ovulation
 * countdown, a stacked bar chart of recent cycles and a table of the latest five periods. Days
 * rows hold dates in Unix seconds: they are divided by 86400 to get days and multiplied by 1000
 * before formatting. onCreateView sets the public fields, and the static accessors expose them to
 * the click listeners it attaches, so those values are meaningful only after the view has been
 * created.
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.settings.dialogs.DashboardDateClickListener;
import app.settings.dialogs.HistoryOpenClickListener;
import app.settings.dialogs.PeriodPickerClickListener;

import com.galralia.myperiod.IntegerValueFormatter;
import com.galralia.myperiod.MyApplication;
import com.galralia.myperiod.R;
import com.galralia.myperiod.activities.MainActivity;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

public class DashboardFragment extends Fragment {
    public ScrollView scrollView;
    public LinearLayout configStep3Layout;
    /**
     * Default length in days, replaced by the Params row cycleDuration when one exists.
     */
    public int cycleDuration = 28;
    /**
     * True when a start exists with no recorded end, or when the latest start is newer than the
     * latest end.
     */
    public boolean inPeriod;
    /**
     * Latest recorded start and end in Unix seconds; 0 means none was found.
     */
    public long firstDay = 0;
    public long lastDay = 0;

    public DashboardFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated without attaching to the container; this same view is returned at the end.
        scrollView = (ScrollView)inflater.inflate(R.layout.fragment_dashboard, container, false);
        // Uses scrollView only for layout params and does not attach it; other code reaches it
        // through getConfigStep3Layout.
        configStep3Layout = (LinearLayout)inflater.inflate(R.layout.config_step_3, scrollView, false); // Getting a view for a new period dialogue

        // Long date pattern from the device's date settings.
        DateFormat df = android.text.format.DateFormat.getLongDateFormat(getActivity().getApplicationContext()); // Date format

        // Get current date
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime(); // Current date
        String strDate = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());

        // Show current date
        TextView textView = (TextView)scrollView.findViewById(R.id.dateTextView);
        String dateLong = df.format(date);
        // Lowercases the date and drops the " de " connector that some locales put between day,
        // month and year. The text is lowercased only when that connector occurs.
        while(dateLong.toLowerCase().contains(" de ")) {
            dateLong = dateLong.toLowerCase().replace(" de ", " ");
        }
        textView.setText(strDate + ", " + dateLong);

        // The length check covers only the cleaned date, not the weekday. A long result is
        // replaced by the weekday plus a "dd MMM yyyy" date in the default locale.
        if(dateLong.length() > 30) {
            SimpleDateFormat simpleDate = new SimpleDateFormat("dd MMM yyyy");
            textView.setText(calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault()) + " "+ simpleDate.format(date));
        }

        TextView nextPeriodTextView = (TextView)scrollView.findViewById(R.id.nextPeriodTextView);
        Button nextPeriod = (Button)scrollView.findViewById(R.id.periodStartedButton);

        // Setting cycle duration
        Cursor cursor = ((MainActivity)getActivity()).getDB().rawQuery("SELECT value FROM Params WHERE _key=\'cycleDuration\'", null);
        // With no cycleDuration row, the default of 28 stays.
        if (cursor.moveToFirst()) {
            cycleDuration = cursor.getInt(0);
        }
        cursor.close();

        // Reading period duration (the value is not used)
        cursor = ((MainActivity)getActivity()).getDB().rawQuery("SELECT value FROM Params WHERE _key=\'periodDuration\'", null);
        if (cursor.moveToFirst()) {
            cursor.getInt(0);
        }
        cursor.close();

        // Seconds, to match the Days dates.
        long currentDate = date.getTime() / 1000; // Storing current date

        // Setting firstDay
        cursor = ((MainActivity)getActivity()).getDB().rawQuery("SELECT type, date FROM Days WHERE type='firstDay' ORDER BY date DESC", null);
        // Rows are sorted DESC, so the first row is the newest start; with no rows firstDay stays
        // 0.
        if(cursor.moveToFirst()) {
            firstDay = cursor.getLong(1);
        }
        cursor.close();

        // Setting lastDay
        cursor = ((MainActivity)getActivity()).getDB().rawQuery("SELECT type, date FROM Days WHERE type='lastDay' ORDER BY date DESC", null);
        if(cursor.moveToFirst()) {
            lastDay = cursor.getLong(1);
        }
        cursor.close();

        // Setting period depending days
        if((lastDay == 0 && firstDay != 0) || (firstDay > lastDay)) {
            // Example: firstDay set and lastDay 0, or a start newer than the last end. When both
            // are 0 the else branch runs instead.
            inPeriod = true;

            // TextView in main window
            nextPeriodTextView.setText(getString(R.string.days_passed_current_period, ((int)((currentDate - firstDay)/86400) + 1)));

            // Button, if period still going
            nextPeriod.setText(getString(R.string.action_period_finished));
        } else {
            // daysLeft below is the cycle length minus the whole days since the latest start.
            inPeriod = false;

            // Calculating days left down to next period
            int daysLeft = (int)(cycleDuration - ((currentDate - firstDay)/86400));

            // With no first day recorded there is nothing to count from
            if(firstDay == 0) {
                nextPeriodTextView.setText("");
            } else if(daysLeft == 0) { // If 0 days left
                nextPeriodTextView.setText(getString(R.string.next_period_today));
            } else if(daysLeft < 0) { // If next period is overdue
                // Example: cycle 28, started 30 days ago gives daysLeft -2, shown as 2 days past
                // the expected period.
                nextPeriodTextView.setText(getString(R.string.days_passed_next_period, Math.abs(daysLeft)));
            } else {
                // Example: cycle 28, started 10 days ago gives 18.
                nextPeriodTextView.setText(getString(R.string.days_until_next_period, daysLeft));
            }

            // Button, if period started
            nextPeriod.setText(getString(R.string.action_period_started));
        }

        // Layout of new period dialogue
        final LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.new_period_dialog, scrollView, false);

        // Setting description for second date according to period state
        TextView textDescription = (TextView)layout.findViewById(R.id.textView2);
        // Only the running-period case changes the text; otherwise the layout's own text stays.
        if(inPeriod) {
            textDescription.setText(getString(R.string.choose_period_end_day));
        }

        // The listener gets this fragment and the new-period dialog layout.
        nextPeriod.setOnClickListener(new PeriodPickerClickListener(this, layout));

        // Ovulation risk
        cursor = ((MainActivity)getActivity()).getDB().rawQuery("SELECT type, date FROM Days WHERE type='firstDay' ORDER BY date DESC", null);
        // Re-reads the newest start. With none recorded the whole block is skipped and both text
        // views keep their layout text.
        if(cursor.moveToFirst()) {
            Calendar calendar2 = Calendar.getInstance();
            // Day of a cycle
            int dayOfCycle = (int)(((calendar2.getTimeInMillis() - (cursor.getLong(1) * 1000))) / 86400000);

            // Text views in main window
            TextView nextOvuTextView = (TextView)scrollView.findViewById(R.id.nextOvulationText);
            TextView pregnancyRiskTextView = (TextView) scrollView.findViewById(R.id.pregnancyRisk);

            // First days of a cycle
            if(dayOfCycle < 6) {
                // Days 0 to 5 of the cycle.
                pregnancyRiskTextView.setText(getString(R.string.risk_low));
                pregnancyRiskTextView.setTextColor(ContextCompat.getColor(getActivity().getBaseContext(), R.color.calendarGreen)); // Green
            } else {
                // cycleDuration/2 uses integer division. For 28 the midpoint is 14, so days 9
                // through 19 are high, because |d-14| < 6. This check runs only after the
                // early-days check.
                if(Math.abs(dayOfCycle - cycleDuration/2) < 6) { // Days around the middle of a cycle
                    pregnancyRiskTextView.setText(getString(R.string.risk_high));
                    pregnancyRiskTextView.setTextColor(ContextCompat.getColor(getActivity().getBaseContext(), R.color.calendarRed)); // Red
                } else { // Other days of a cycle
                    // Days 6 to 8 and 20 onward for a 28-day cycle.
                    pregnancyRiskTextView.setText(getString(R.string.risk_med));
                    pregnancyRiskTextView.setTextColor(ContextCompat.getColor(getActivity().getBaseContext(), R.color.calendarYellow)); // Yellow
                }
            }

            // Calculating days left to next or after last ovulation day
            int ovuDays = (cycleDuration / 2) - dayOfCycle;
            cursor.close();
            // Getting ovulation day of a cycle
            cursor = ((MainActivity)getActivity()).getDB().rawQuery("SELECT value FROM Params WHERE _key=\'ovulationDay\' ", null);
            if (cursor.moveToFirst()) {
                // Example: ovulationDay 14 on cycle day 20 gives -6, shown as 6 days since
                // ovulation.
                ovuDays = cursor.getInt(0) - dayOfCycle;
            }
            cursor.close();

            if(ovuDays < 0) {
                nextOvuTextView.setText(getString(R.string.days_passed_last_ovulation, Math.abs(ovuDays)));
            } else {
                nextOvuTextView.setText(getString(R.string.days_until_next_ovulation, ovuDays));
            }
        }
        // Runs whether or not the block above executed, so the first-day cursor is also closed
        // when no row was found.
        cursor.close();

        // Chart
        BarChart chart = (BarChart)scrollView.findViewById(R.id.chart);
        Description desc = new Description();
        // An empty description and an empty no-data text keep the chart from drawing default
        // captions.
        desc.setText("");
        chart.setDescription(desc);
        chart.setNoDataText("");

        // Chart settings
        chart.setTouchEnabled(false);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        Legend l = chart.getLegend();
        l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
        l.setTextSize(10);
        l.setTextColor(Color.GRAY);

        YAxis leftAxis = chart.getAxisLeft(); // Y labels axis
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setTextSize(10);
        leftAxis.setTextColor(Color.GRAY);
        // Forces exactly four evenly spaced Y labels.
        leftAxis.setLabelCount(4, true);
        chart.getAxisRight().setEnabled(false); // No right labels
        XAxis xAxis = chart.getXAxis(); // X labels axis
        xAxis.setEnabled(false); // Disable X labels

        // Fill out entries
        ArrayList<BarEntry> yVals = new ArrayList<>();
        ArrayList<Long> firstDays = new ArrayList<>();
        ArrayList<Long> lastDays = new ArrayList<>();

        // Getting last days from DB
        cursor = ((MainActivity)getActivity()).getDB().rawQuery("SELECT date FROM Days WHERE type='lastDay' ORDER BY date DESC LIMIT 6", null);
        // Up to six newest end days, newest first.
        int lastDaysSize = 0;
        if(cursor.getCount() > 0) {
            lastDaysSize = cursor.getCount();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                lastDays.add(cursor.getLong(0));
                cursor.moveToNext();
            }
        }
        cursor.close();

        // Getting first days from DB
        int firstDaysSize = 0;
        // Up to six newest start days, newest first.
        cursor = ((MainActivity)getActivity()).getDB().rawQuery("SELECT date FROM Days WHERE type='firstDay' ORDER BY date DESC LIMIT 6", null);
        if(cursor.getCount() > 0) {
            firstDaysSize = cursor.getCount();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                firstDays.add(cursor.getLong(0));
                cursor.moveToNext();
            }
        }
        cursor.close();

        // The latest six, back in ascending order. While a period runs, the oldest end read
        // belongs to the period before the oldest start read.
        Collections.reverse(firstDays);
        Collections.reverse(lastDays);
        // Example: seven periods with the newest still running. The starts read are periods 2 to 7
        // and the ends read are periods 1 to 6. End 1 precedes start 2 and is removed, so end k
        // pairs with start k.
        if(!firstDays.isEmpty() && !lastDays.isEmpty() && lastDays.get(0) < firstDays.get(0)) {
            lastDays.remove(0);
        }

        // Creating entries
        int chartEntriesCount = 0;
        // A bar needs two consecutive starts, which give a cycle length, plus at least one end.
        // Six starts give at most five bars.
        if((firstDaysSize > 1) && (lastDaysSize > 0)) {
            long durationDif;
            for (int k = 0; k < firstDays.size() - 1; k++) {
                // Cycle length in seconds, from start k to the next start.
                durationDif = firstDays.get(k + 1) - firstDays.get(k);
                // Without a matching last day the cycle duration is kept
                long periodDif = durationDif;
                try {
                    // When there are fewer ends than k+1, get throws, the exception is caught and
                    // the bar's period part stays equal to the cycle length.
                    periodDif = lastDays.get(k) - firstDays.get(k);
                } catch(Exception e) {
                    e.printStackTrace();
                }

                chartEntriesCount++;
                // Stacked entry at x = k with the values in whole days. Example: starts 28 days
                // apart and an end 5 days after the start give {28, 5}.
                yVals.add(new BarEntry(k, new float[]{(int)(durationDif/86400), (int)(periodDif/86400)}));
            }
        }

        // Remove "regularity empty message"
        if(chartEntriesCount > 0) {
            TextView textRegularity = (TextView)scrollView.findViewById(R.id.regularity_empty_text);
            textRegularity.setVisibility(View.GONE);
        }

        BarDataSet set1;
        set1 = new BarDataSet(yVals, "");
        set1.setValueTextSize(9);
        set1.setValueTextColor(Color.DKGRAY);
        set1.setValueFormatter(new IntegerValueFormatter(getString(R.string.days)));
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        // Order matches the two values in each entry's array: cycle length first, then period
        // length.
        String stackNames[] = {getString(R.string.graph_legend_cycle_days), getString(R.string.graph_legend_period_days)};
        set1.setStackLabels(stackNames);
        set1.setBarBorderWidth((float)0.1);

        // Same order as the values: introBack for the cycle part, calendarRed for the period part.
        int colors[] = {
                ContextCompat.getColor(getActivity().getBaseContext(), R.color.introBack),
                ContextCompat.getColor(getActivity().getBaseContext(), R.color.calendarRed),
        };
        set1.setColors(colors);

        ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
        dataSets.add(set1);

        // Label for each entry (not used by the chart)
        ArrayList<String> names = new ArrayList<>();
        for(int i=0; i<chartEntriesCount; i++) {
            names.add(getString(R.string.days));
        }

        // Set even when yVals is empty; the chart then shows the empty no-data text.
        BarData data = new BarData(dataSets);
        chart.setData(data);
        chart.invalidate();

        // Cycle history table
        FrameLayout historyLayout = (FrameLayout)scrollView.findViewById(R.id.cycleHistory); // History container

        TableLayout tl = (TableLayout) scrollView.findViewById(R.id.cycle_history_table); // Getting table main

        // Fresh lists for the history table; the edit listeners below keep references to these
        // instances.
        firstDays = new ArrayList<>();
        lastDays = new ArrayList<>();

        // Getting latest 5 firstDays from DB
        int daysSize = 0;
        // daysSize counts the starts read, at most five.
        cursor = ((MainActivity)getActivity()).getDB().rawQuery("SELECT date FROM Days WHERE type='firstDay' ORDER BY date DESC LIMIT 5", null);
        if(cursor.getCount() > 0) {
            daysSize = cursor.getCount();
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                firstDays.add(cursor.getLong(0));
                cursor.moveToNext();
            }
        }
        cursor.close();

        // Getting latest 5 lastDays from DB
        cursor = ((MainActivity)getActivity()).getDB().rawQuery("SELECT date FROM Days WHERE type='lastDay' ORDER BY date DESC LIMIT 5", null);
        if(cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                lastDays.add(cursor.getLong(0));
                cursor.moveToNext();
            }
        }
        cursor.close();

        // Reversing lists to get items in ASC order
        Collections.reverse(firstDays);
        Collections.reverse(lastDays);
        // While a period runs, the oldest end read belongs to the period before the oldest start.
        if(!firstDays.isEmpty() && !lastDays.isEmpty() && lastDays.get(0) < firstDays.get(0)) {
            lastDays.remove(0);
        }

        int entriesCount = 0; // Beginning count of items

        // Creating entries
        if(daysSize > 0) {
            // Keeps the previous row's text only until it is overwritten in each branch below.
            String periodString = "";
            entriesCount = 0;

            for (int j = 0; j < firstDays.size(); j++) {
                String periodDuration = "";
                // Start j pairs with end j. A start with no matching end, such as a running
                // period, shows its start date alone with no duration.
                if(j < lastDays.size()) {
                    periodString = MyApplication.dateFormat.format(firstDays.get(j) * 1000) + " - " + MyApplication.dateFormat.format(lastDays.get(j) * 1000);

                    // Update each period duration
                    if (firstDays.size() > j + 1) {
                        // Duration is the gap to the next start, so the newest start never gets
                        // one. Example: starts 28 days apart show "28" followed by the days
                        // string.
                        int dif = (int) Math.abs((firstDays.get(j + 1) - firstDays.get(j)) / 86400);
                        periodDuration = dif + " " + getString(R.string.days);

                        // Removing OF to the day name
                        while (periodString.toLowerCase().contains(" of ")) {
                            periodString = periodString.toLowerCase().replace(" of ", " ");
                        }
                    }
                } else {
                    periodString = MyApplication.dateFormat.format(firstDays.get(j) * 1000);
                }

                // Create some items in a period details
                TextView tDate = new TextView(getActivity().getApplicationContext());
                tDate.setText(periodString);
                tDate.setTextColor(Color.GRAY);
                // getDimension returns pixels, hence the COMPLEX_UNIT_PX unit.
                tDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_small_size));
                tDate.setGravity(Gravity.CENTER_HORIZONTAL);

                TextView tDuration = new TextView(getActivity().getApplicationContext());
                tDuration.setText(periodDuration);
                tDuration.setTextColor(Color.GRAY);
                tDuration.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_small_size));
                tDuration.setGravity(Gravity.CENTER_HORIZONTAL);

                ImageButton ibEdit = new ImageButton(getActivity().getApplicationContext());
                ibEdit.setImageResource(R.drawable.ic_mode_edit_grey_600_18dp);
                ibEdit.setBackgroundColor(Color.TRANSPARENT);
                ibEdit.setPadding(5, 2, 5, 2);
                // The button id is the row's index j into firstDays and lastDays.
                ibEdit.setId(j);

                // Sets the same dialog text on every pass; it depends only on configStep3Layout,
                // not on the row.
                TextView dialogTextView = (TextView) configStep3Layout.findViewById(R.id.textView2);
                dialogTextView.setText(R.string.change_period_first_day);

                // Every row's listener shares the same two list instances.
                ibEdit.setOnClickListener(new DashboardDateClickListener(this, firstDays, lastDays));

                TableRow tr = new TableRow(getActivity().getApplicationContext());
                TableLayout.LayoutParams layoutParamsRow = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                layoutParamsRow.setMargins(0, 20, 0, 20);
                tr.setMinimumHeight(40);
                tr.setLayoutParams(layoutParamsRow);
                tr.addView(tDate);
                tr.addView(tDuration);
                tr.addView(ibEdit);
                // Inserting at index 1 keeps the table's first child in place. Because the lists
                // run oldest to newest, the newest period ends up directly below it.
                tl.addView(tr, 1);

                // Equals the number of rows added once the loop ends.
                entriesCount = j + 1;
            }
        }

        // Remove "history empty message"
        if(entriesCount > 0) {
            TextView textHistory = (TextView)historyLayout.findViewById(R.id.history_empty_text);
            textHistory.setVisibility(View.GONE);
        }

        // Show the full history button on dashboard
        if(entriesCount > 4) {
            // Shown only when five starts were read, the query's limit, since more may exist.
            Button historyButton = (Button) scrollView.findViewById(R.id.historyButton);
            historyButton.setVisibility(View.VISIBLE);
            historyButton.setOnClickListener(new HistoryOpenClickListener(this));
        }

        return scrollView;
    }

    /**
     * Static accessors that take the fragment instance; the values come from the last
     * onCreateView.
     */
    public static boolean getInPeriod(DashboardFragment fragment) {
        return fragment.inPeriod;
    }

    /**
     * Returns the value just assigned.
     */
    public static boolean setInPeriod(DashboardFragment fragment, boolean inPeriod) {
        return fragment.inPeriod = inPeriod;
    }

    public static long getLastDay(DashboardFragment fragment) {
        return fragment.lastDay;
    }

    public static long getFirstDay(DashboardFragment fragment) {
        return fragment.firstDay;
    }

    public static long setFirstDay(DashboardFragment fragment, long day) {
        return fragment.firstDay = day;
    }

    public static long setLastDay(DashboardFragment fragment, long day) {
        return fragment.lastDay = day;
    }

    public static LinearLayout getConfigStep3Layout(DashboardFragment fragment) {
        return fragment.configStep3Layout;
    }
}
