/*
 * Drives the app end to end under Robolectric on a fixed small screen, with one test per
 * user-facing feature. Each test seeds the database through the shared static helpers, starts
 * MainActivity, and clicks real views and dialog buttons. It then checks both the stored rows,
 * through SQL counts, and what the screen shows. Dates are whole days relative to today. day(n)
 * yields seconds, which is why it is multiplied by 1000 wherever a millisecond picker value is
 * compared. Most flows run click, idle, fill the dialog, press, so that the dialog or page a click
 * opens is read only after the looper has run.
 */
package com.galralia.myperiod;

import static com.galralia.myperiod.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TimePicker;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.afollestad.materialdialogs.DialogAction;
import com.galralia.myperiod.activities.Activity_error;
import com.galralia.myperiod.activities.IntroActivity;
import com.galralia.myperiod.activities.MainActivity;
import com.galralia.myperiod.activities.SplashActivity;
import com.galralia.myperiod.fragments.CalendarFragment;
import com.galralia.myperiod.fragments.ConfigurationFragment;
import com.galralia.myperiod.fragments.NoteFragment;
import com.galralia.myperiod.fragments.intro.IntroFifthFragment;
import com.galralia.myperiod.fragments.intro.IntroFourthFragment;
import com.galralia.myperiod.fragments.intro.IntroSecondFragment;
import com.galralia.myperiod.fragments.intro.IntroThirdFragment;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import example.updates.UpdateServer;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** One test for each thing the app does, started as the app starts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class FeaturesTest {

    @Test
    public void setupWizardSavesItsAnswersAndOpensTheMainScreen() {
        // With an empty database the first launch hands over to IntroActivity and finishes itself
        // rather than showing the main screen.
        MainActivity first = start();
        Intent wizard = shadowOf(first).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), wizard.getComponent().getClassName());
        assertTrue(first.isFinishing());

        // The wizard is built from the very intent MainActivity sent, as the app itself would
        // launch it.
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, wizard).setup().get();
        View next = intro.findViewById(com.github.paolorotolo.appintro.R.id.next);
        // Each next click moves one slide, and idle() runs before the slide's picker is read.
        // Slide 1 is cycle length, 2 is period length, 3 is the first day of the last period and 4
        // its last day.
        next.performClick();
        idle();
        NumberPicker cycle = ((IntroSecondFragment) intro.getSlides().get(1)).numberPicker;
        // The defaults 28 and 4 are checked before being changed to 30 and 5, so the saved rows
        // below prove that the pickers' values were stored and not the defaults.
        assertEquals(28, cycle.getValue());
        cycle.setValue(30);
        next.performClick();
        idle();
        NumberPicker period = ((IntroThirdFragment) intro.getSlides().get(2)).numberPicker;
        assertEquals(4, period.getValue());
        period.setValue(5);
        next.performClick();
        idle();
        setDate(((IntroFourthFragment) intro.getSlides().get(3)).datePicker, -6);
        next.performClick();
        idle();
        setDate(((IntroFifthFragment) intro.getSlides().get(4)).datePicker, -2);
        // The checkbox tint for the checked state must differ from the slide's background colour,
        // otherwise the tick would not be visible.
        int ticked = ((CheckBox) intro.findViewById(R.id.notFinishedCheckBox)).getButtonTintList()
                .getColorForState(new int[] {android.R.attr.state_checked}, 0);
        assertNotEquals(context().getColor(R.color.introBack), ticked);
        intro.findViewById(com.github.paolorotolo.appintro.R.id.done).performClick();
        idle();

        // Done stores both durations in Params and the two chosen dates as firstDay and lastDay
        // rows in Days. That is enough data for the next start, so a fresh MainActivity no longer
        // finishes.
        assertEquals(1, count("SELECT COUNT(*) FROM Params WHERE _key='cycleDuration' AND value='30'"));
        assertEquals(1, count("SELECT COUNT(*) FROM Params WHERE _key='periodDuration' AND value='5'"));
        assertEquals(1, count("SELECT COUNT(*) FROM Days WHERE type='firstDay' AND date=" + day(-6)));
        assertEquals(1, count("SELECT COUNT(*) FROM Days WHERE type='lastDay' AND date=" + day(-2)));
        assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertFalse(start().isFinishing());
    }

    @Test
    public void mainScreenShowsTheSplashThenTabsThatFollowTheDrawer() {
        // With a period on record the launch goes to the splash screen, which finishes itself
        // within about three seconds of looper time.
        periods(-10, -7);
        MainActivity main = start();
        Intent splashIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splashIntent.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, splashIntent).setup().get();
        idleFor(3);
        assertTrue(splash.isFinishing());

        // The tab strip, the pager and the drawer's checked row are kept in step both ways.
        // Clicking tab 2 moves the pager and the drawer check, and setting the pager to 1 moves
        // the check as well.
        SlidingTabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals(4, tabs.getChildCount());
        tabs.getChildAt(2).performClick();
        idle();
        assertEquals(2, main.viewPager.getCurrentItem());
        assertEquals(2, main.drawerList.getCheckedItemPosition());
        main.viewPager.setCurrentItem(1);
        idle();
        assertEquals(1, main.drawerList.getCheckedItemPosition());

        // settle(main) runs before the check so that the drawer's state is read once the click has
        // taken effect.
        navigationButton(main).performClick();
        settle(main);
        assertTrue(main.drawerLayout.isDrawerOpen(Gravity.START));
    }

    @Test
    public void dashboardSummarisesTheCycle() {
        // The periods -38 to -35 and -10 to -7 give one completed cycle from -38 to -10 of 28
        // days, with a 3-day period from -10 to -7, hence the single chart bar {28, 3}. The next
        // period is due at -10 + 28 = 18 days.
        periods(-38, -35, -10, -7);
        MainActivity main = start();
        assertEquals("18 days until your next period", text(main, R.id.nextPeriodTextView));
        assertEquals("Pregnancy risk: high", text(main, R.id.pregnancyRisk));
        assertEquals(main.getColor(R.color.calendarRed), ((android.widget.TextView) main.findViewById(R.id.pregnancyRisk)).getCurrentTextColor());
        assertEquals("4 days until ovulation", text(main, R.id.nextOvulationText));
        // The date line opens with today's weekday name in the default locale.
        assertTrue(text(main, R.id.dateTextView).startsWith(new java.text.SimpleDateFormat("EEEE").format(new java.util.Date())));

        BarChart chart = main.findViewById(R.id.chart);
        assertEquals(1, chart.data.getDataSets().get(0).getEntryCount());
        assertArrayEquals(new float[]{28, 3}, chart.data.getDataSets().get(0).getEntryForIndex(0).getYVals(), 0);
        assertEquals(View.GONE, main.findViewById(R.id.regularity_empty_text).getVisibility());

        // The history table holds three rows here, and the row at index 2, the older period, shows
        // its 28-day cycle. With only two periods neither the empty text nor the full-history
        // button is shown.
        TableLayout table = main.findViewById(R.id.cycle_history_table);
        assertEquals(3, table.getChildCount());
        assertEquals("28 days", ((android.widget.TextView) ((TableRow) table.getChildAt(2)).getChildAt(1)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.history_empty_text).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.historyButton).getVisibility());

        sql("DELETE FROM Params", "DELETE FROM Days");
        // These fifteen days make seven pairs plus a lone first day at -2. The cycle lengths are
        // 30 five times, then 32 (-62 to -30) and 28 (-30 to -2). The chart keeps only the five
        // newest cycles, oldest first. So entry 0 is the -152 cycle {30, 4} and entry 4 is the -30
        // cycle {28, 4}. The table's first data row is the newest start, day -2.
        periods(-212, -208, -182, -178, -152, -148, -122, -118, -92, -88, -62, -58, -30, -26, -2);
        main = start();
        IBarDataSet bars = ((BarChart) main.findViewById(R.id.chart)).data.getDataSets().get(0);
        assertEquals(5, bars.getEntryCount());
        assertArrayEquals(new float[]{30, 4}, bars.getEntryForIndex(0).getYVals(), 0);
        assertArrayEquals(new float[]{28, 4}, bars.getEntryForIndex(4).getYVals(), 0);
        table = main.findViewById(R.id.cycle_history_table);
        assertEquals(MyApplication.dateFormat.format(day(-2) * 1000),
                ((android.widget.TextView) ((TableRow) table.getChildAt(1)).getChildAt(0)).getText().toString());

        // With no firstDay left and only a rest day stored, the next-period text is empty instead
        // of being computed.
        sql("DELETE FROM Days", "INSERT INTO Days (date, type) VALUES ('" + day(20) + "', 'notificationRestDay')");
        assertEquals("", text(start(), R.id.nextPeriodTextView));
    }

    @Test
    public void periodStartIsRecordedFromTheDashboard() {
        periods(-38, -35, -10, -7);
        // The Period started picker is bounded above by now and below by day -35, as asserted.
        // Choosing -1 stores a firstDay, and because day 1 was yesterday today reads as day 2. The
        // button then turns into the end-of-period action.
        MainActivity main = start();
        main.findViewById(R.id.periodStartedButton).performClick();
        idle();
        DatePicker picker = dialog().getCustomView().findViewById(R.id.datepicker);
        assertTrue(picker.getMaxDate() <= System.currentTimeMillis());
        assertEquals(day(-35) * 1000, picker.getMinDate());
        setDate(picker, -1);
        press(DialogAction.POSITIVE);

        assertEquals(1, count("SELECT COUNT(*) FROM Days WHERE type='firstDay' AND date=" + day(-1)));
        assertEquals("Day 2 of your period", text(main, R.id.nextPeriodTextView));
        assertEquals("Period finished", ((Button) main.findViewById(R.id.periodStartedButton)).getText().toString());
    }

    @Test
    public void pastPeriodIsEditedFromADashboardRow() {
        periods(-38, -35, -10, -7);
        MainActivity main = start();
        // Column 2 of the first data row edits the -10 to -7 period. The first dialog takes the
        // new start and a second dialog the new end, and each is confirmed in turn.
        TableLayout table = main.findViewById(R.id.cycle_history_table);
        ((TableRow) table.getChildAt(1)).getChildAt(2).performClick();
        idle();
        setDate(dialog().getCustomView().findViewById(R.id.datepicker), -9);
        press(DialogAction.POSITIVE);
        setDate(dialog().getCustomView().findViewById(R.id.datepicker), -5);
        press(DialogAction.POSITIVE);

        // The edit replaces the old pair rather than adding to it, and the forecast moves with the
        // start: -9 + 28 = 19.
        assertEquals(1, count("SELECT COUNT(*) FROM Days WHERE type='firstDay' AND date=" + day(-9)));
        assertEquals(1, count("SELECT COUNT(*) FROM Days WHERE type='lastDay' AND date=" + day(-5)));
        assertEquals(0, count("SELECT COUNT(*) FROM Days WHERE date IN (" + day(-10) + "," + day(-7) + ")"));
        assertEquals("19 days until your next period", text(main, R.id.nextPeriodTextView));
    }

    @Test
    public void fullHistoryOpensEditsAndCloses() {
        // Five periods are more than the dashboard table shows, so the full-history button
        // appears. The history view replaces the pager and has six children for the five periods.
        periods(-150, -146, -120, -116, -90, -86, -60, -56, -30, -26);
        MainActivity main = start();
        Button historyButton = main.findViewById(R.id.historyButton);
        assertEquals(View.VISIBLE, historyButton.getVisibility());
        historyButton.performClick();
        idle();
        assertEquals(View.VISIBLE, main.historyContainer.getVisibility());
        assertEquals(View.GONE, main.viewPager.getVisibility());
        TableLayout table = main.historyContainer.findViewById(R.id.cycle_history_table);
        assertEquals(6, table.getChildCount());

        ((TableRow) table.getChildAt(5)).getChildAt(2).performClick();
        // The row at index 5 is the oldest period, -150 to -146, and is moved to -151 to -145 with
        // the same two dialogs as on the dashboard.
        idle();
        setDate(dialog().getCustomView().findViewById(R.id.datepicker), -151);
        press(DialogAction.POSITIVE);
        setDate(dialog().getCustomView().findViewById(R.id.datepicker), -145);
        press(DialogAction.POSITIVE);
        assertEquals(1, count("SELECT COUNT(*) FROM Days WHERE type='firstDay' AND date=" + day(-151)));
        assertEquals(1, count("SELECT COUNT(*) FROM Days WHERE type='lastDay' AND date=" + day(-145)));

        // Back closes the history first and brings the pager back instead of leaving the activity.
        main.onBackPressed();
        assertEquals(View.GONE, main.historyContainer.getVisibility());
        assertEquals(View.VISIBLE, main.viewPager.getVisibility());

        ((Button) main.findViewById(R.id.historyButton)).performClick();
        idle();
        // While the history is open, the navigation button only closes it. closeHistory is
        // cleared, the pager returns and the drawer stays shut.
        navigationButton(main).performClick();
        assertFalse(main.closeHistory);
        assertEquals(View.VISIBLE, main.viewPager.getVisibility());
        assertFalse(main.drawerLayout.isDrawerOpen(Gravity.START));
    }

    @Test
    public void calendarMarksPeriodsPredictionsOvulationAndNotes() {
        // The lone firstDay at -40 has no lastDay. Notes fall on -9, inside the period, and on
        // -20, outside it. Tab 1 is the calendar.
        periods(-10, -7);
        sql("INSERT INTO Days (date, type) VALUES ('" + day(-40) + "', 'firstDay')");
        sql("INSERT INTO Notes (date, content) VALUES ('" + day(-9) + "', 'cramps')",
                "INSERT INTO Notes (date, content) VALUES ('" + day(-20) + "', 'trip')");
        MainActivity main = startOn(1);
        CalendarFragment calendar = page(main, CalendarFragment.class);

        // Recorded period days are red, and a period day with a note gets its own combined mark.
        // Day -6, past the period's end, gets no mark (0).
        assertEquals(R.drawable.period_red, mark(calendar, -10));
        assertEquals(R.drawable.note_period, mark(calendar, -9));
        assertEquals(R.drawable.period_red, mark(calendar, -7));
        assertEquals(0, mark(calendar, -6));
        // Predictions repeat every 28 days from -10, at 18 and then at 74 = 18 + 2 * 28, so the
        // calendar draws at least three cycles ahead. Ovulation at 4 matches the dashboard's
        // count, with fertile days on either side at 2 and 6.
        assertEquals(R.drawable.next_period_yellow, mark(calendar, 18));
        assertEquals(R.drawable.next_period_yellow, mark(calendar, 74));
        assertEquals(R.drawable.ovulution_green, mark(calendar, 4));
        assertEquals(R.drawable.fertyle_green, mark(calendar, 2));
        assertEquals(R.drawable.fertyle_green, mark(calendar, 6));
        assertEquals(R.drawable.noteday_white, mark(calendar, -20));

        // The month title must be all upper case and must not contain the word OF.
        String title = calendar.calendar.getMonthTitleTextView().getText().toString();
        assertEquals(title.toUpperCase(), title);
        assertFalse(title.contains(" OF "));
    }

    @Test
    public void calendarDayNoteIsSaved() {
        periods(-10, -7);
        MainActivity main = startOn(1);
        // Tapping today opens the note dialog. Saving stores the text under today's date, and the
        // day's mark becomes the note mark.
        tapToday(page(main, CalendarFragment.class));
        EditText note = dialog().getCustomView().findViewById(R.id.text);
        note.setText("headache");
        press(DialogAction.POSITIVE);
        assertEquals(1, count("SELECT COUNT(*) FROM Notes WHERE content='headache' AND date=" + day(0)));
        assertEquals(R.drawable.noteday_white, mark(page(main, CalendarFragment.class), 0));

        // A second tap preloads the stored text, and saving again updates that same row, leaving
        // one note that now reads "better".
        tapToday(page(main, CalendarFragment.class));
        assertEquals("headache", ((EditText) dialog().getCustomView().findViewById(R.id.text)).getText().toString());
        ((EditText) dialog().getCustomView().findViewById(R.id.text)).setText("better");
        press(DialogAction.POSITIVE);
        assertEquals(1, count("SELECT COUNT(*) FROM Notes WHERE content='better'"));
        assertEquals(1, count("SELECT COUNT(*) FROM Notes"));
    }

    @Test
    public void notesAreListedEditedAndDeleted() {
        periods(-10, -7);
        sql("INSERT INTO Notes (date, content) VALUES ('" + day(-40) + "', 'old note')",
                "INSERT INTO Notes (date, content) VALUES ('" + day(-1) + "', 'new note')");
        // The notes page (tab 2) has four adapter items for two notes. The notes sit at positions
        // 1 and 3, newest first, and positions 0 and 2 hold non-note rows.
        MainActivity main = startOn(2);
        ListView list = page(main, NoteFragment.class).getView().findViewById(R.id.noteList);
        assertEquals(4, list.getAdapter().getCount());
        View newest = list.getAdapter().getView(1, null, list);
        assertEquals("new note", text(newest, R.id.elementSummary));
        assertEquals("old note", text(list.getAdapter().getView(3, null, list), R.id.elementSummary));
        // Passing the position-0 row as the convertView for a note position must still give a note
        // row whose date view is visible.
        View recycledHeader = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, list.getAdapter().getView(1, recycledHeader, list).findViewById(R.id.elementDate).getVisibility());

        // Clicking a note opens the same text editor as the calendar, tied to that note's date.
        list.performItemClick(newest, 1, 1);
        idle();
        ((EditText) dialog().getCustomView().findViewById(R.id.text)).setText("edited note");
        press(DialogAction.POSITIVE);
        assertEquals(1, count("SELECT COUNT(*) FROM Notes WHERE content='edited note' AND date=" + day(-1)));

        list = page(main, NoteFragment.class).getView().findViewById(R.id.noteList);
        // Position 3 is the old note. Its delete button asks for confirmation, and after that the
        // note is removed, a toast confirms it and the list drops to two items.
        list.getAdapter().getView(3, null, list).findViewById(R.id.deleteButton).performClick();
        idle();
        press(DialogAction.POSITIVE);
        assertEquals(0, count("SELECT COUNT(*) FROM Notes WHERE content='old note'"));
        assertEquals("Note deleted", ShadowToast.getTextOfLatestToast());
        list = page(main, NoteFragment.class).getView().findViewById(R.id.noteList);
        assertEquals(2, list.getAdapter().getCount());

        // With no notes left, refreshing tab 2 shows the empty-list warning.
        sql("DELETE FROM Notes");
        main.refreshFragments(2);
        idle();
        assertEquals(View.VISIBLE, page(main, NoteFragment.class).getView().findViewById(R.id.emptyNoteListWarning).getVisibility());
    }

    @Test
    public void settingsDialogsSaveAndUpdateTheirRows() {
        periods(-10, -7);
        MainActivity main = startOn(3);
        ConfigurationFragment settings = page(main, ConfigurationFragment.class);
        // Settings rows 0, 1 and 2 are cycle length, period length and ovulation day. Each opens a
        // number picker, and saving writes the Params row and updates the row's value text, both
        // in the adapter and in configItems.
        settings.configList.performItemClick(null, 0, 0);
        idle();
        ((NumberPicker) dialog().getCustomView().findViewById(R.id.numberPicker)).setValue(30);
        press(DialogAction.POSITIVE);
        assertEquals(1, count("SELECT COUNT(*) FROM Params WHERE _key='cycleDuration' AND value='30'"));
        assertEquals("30 days", text(settings.configList.getAdapter().getView(0, null, settings.configList), R.id.elementValue));

        settings.configList.performItemClick(null, 1, 1);
        idle();
        ((NumberPicker) dialog().getCustomView().findViewById(R.id.numberPicker)).setValue(6);
        press(DialogAction.POSITIVE);
        assertEquals(1, count("SELECT COUNT(*) FROM Params WHERE _key='periodDuration' AND value='6'"));
        assertEquals("6 days", settings.configItems[1].value);

        settings.configList.performItemClick(null, 2, 2);
        idle();
        // Just opening the ovulation dialog stores ovulationDay 15 before anything is pressed, and
        // the picker starts at that value.
        assertEquals(1, count("SELECT COUNT(*) FROM Params WHERE _key='ovulationDay' AND value='15'"));
        NumberPicker ovulation = dialog().getCustomView().findViewById(R.id.numberPicker);
        assertEquals(15, ovulation.getValue());
        ovulation.setValue(16);
        press(DialogAction.POSITIVE);
        assertEquals(1, count("SELECT COUNT(*) FROM Params WHERE _key='ovulationDay' AND value='16'"));
        assertEquals("16 days", settings.configItems[2].value);
    }

    @Test
    public void remindersAreScheduledPostedAndConfigured() throws Exception {
        periods(-10, -7);
        MainActivity main = startOn(3);
        ConfigurationFragment settings = page(main, ConfigurationFragment.class);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(AlarmManager.class));

        // Sound is switched on before reminders so the posted notification carries a sound.
        // Enabling reminders stores notificationActive 1 and sets a daily repeating alarm.
        settings.soundSwitch.performClick();
        settings.notificationSwitch.performClick();
        assertEquals(1, count("SELECT COUNT(*) FROM Params WHERE _key='notificationActive' AND value='1'"));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        // Firing the alarm's PendingIntent directly posts one reminder, which has a sound but no
        // vibration pattern.
        alarm.operation.send();
        idle();
        List<Notification> posted = shadowOf((NotificationManager) main.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Reminder", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your period is coming soon!!", posted.get(0).extras.getString(Notification.EXTRA_TEXT));
        assertNotNull(posted.get(0).sound);
        assertNull(posted.get(0).vibrate);

        main.findViewById(R.id.configureNotificationTimeButton).performClick();
        idle();
        TimePicker time = dialog().getCustomView().findViewById(R.id.timepicker);
        time.setHour(21);
        time.setMinute(5);
        press(DialogAction.POSITIVE);
        // The button text is accepted in either 24-hour or 12-hour form, so the check holds under
        // both clock formats. The stored time is in seconds, so value % 86400 / 60 gives the
        // minute of the day: 21 * 60 + 5 = 1265.
        assertTrue(text(main, R.id.configureNotificationTimeButton).matches("(21:05|9:05 PM)"));
        assertEquals(1, count("SELECT COUNT(*) FROM Params WHERE _key='notificationTime' AND (value % 86400) / 60 = 21 * 60 + 5"));

        // Ticking the rest-week box asks for a date and stores it as a notificationRestDay, with
        // notificationRest set to 0. Unticking removes every rest day and sets notificationRest
        // back to 1.
        CheckBox restWeek = main.findViewById(R.id.configureNotificationRestWeekButton);
        restWeek.performClick();
        idle();
        setDate(dialog().getCustomView().findViewById(R.id.datepicker), 20);
        press(DialogAction.POSITIVE);
        assertEquals(1, count("SELECT COUNT(*) FROM Days WHERE type='notificationRestDay' AND date=" + day(20)));
        assertEquals(1, count("SELECT COUNT(*) FROM Params WHERE _key='notificationRest' AND value='0'"));
        restWeek.performClick();
        assertEquals(0, count("SELECT COUNT(*) FROM Days WHERE type='notificationRestDay'"));
        assertEquals(1, count("SELECT COUNT(*) FROM Params WHERE _key='notificationRest' AND value='1'"));

        // Switching reminders off cancels the alarm, so none is left scheduled.
        settings.notificationSwitch.performClick();
        assertNull(alarms.getNextScheduledAlarm());
    }

    @Test
    public void deleteAllDataEmptiesTheTablesAndRestartsTheWizard() {
        periods(-10, -7);
        sql("INSERT INTO Notes (date, content) VALUES ('" + day(-1) + "', 'note')");
        MainActivity main = startOn(3);
        // Started activities are cleared first so that the wizard intent checked below is the one
        // the delete sent. Reminders are switched on so there is an alarm for the delete to
        // cancel.
        shadowOf(main).clearNextStartedActivities();
        page(main, ConfigurationFragment.class).notificationSwitch.performClick();
        main.findViewById(R.id.deleteDataButton).performClick();
        idle();
        press(DialogAction.POSITIVE);

        assertNull(shadowOf((AlarmManager) main.getSystemService(AlarmManager.class)).getNextScheduledAlarm());
        // One query adds up the three table counts, so zero means Params, Days and Notes are all
        // empty.
        assertEquals(0, count("SELECT (SELECT COUNT(*) FROM Params) + (SELECT COUNT(*) FROM Days) + (SELECT COUNT(*) FROM Notes)"));
        assertEquals("All data deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(IntroActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void drawerRowsSwitchTabsAndOpenTheirScreens() {
        periods(-10, -7);
        MainActivity main = start();
        shadowOf(main).clearNextStartedActivities();
        // Drawer rows 1 and 3 switch tabs directly.
        clickDrawerRow(main, 1);
        assertEquals(1, main.viewPager.getCurrentItem());
        clickDrawerRow(main, 3);
        assertEquals(3, main.viewPager.getCurrentItem());

        // Rows that open a dialog or another app do not mark themselves, and the checked row stays
        // on the last tab, 3.
        clickDrawerRow(main, 4);
        assertEquals("How to use", dialog().getTitleView().getText().toString());
        assertTrue(dialog().getContentView().getText().toString().contains("7. Delete all data"));
        press(DialogAction.POSITIVE);
        assertEquals(3, main.drawerList.getCheckedItemPosition());

        // Row 5 first tries a market link. With checkActivities(true), Robolectric fails any start
        // that nothing resolves. So the market link fails, and the row falls back to the store's
        // web address, which the added browser entry resolves.
        clickDrawerRow(main, 5);
        assertEquals(Uri.parse("market://details?id=com.galralia.myperiod"), shadowOf(main).getNextStartedActivity().getData());
        assertEquals(3, main.drawerList.getCheckedItemPosition());
        shadowOf(main.getApplication()).checkActivities(true);
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.galralia.myperiod")),
                resolveInfo("com.android.browser"));
        clickDrawerRow(main, 5);
        assertEquals("http", shadowOf(main).getNextStartedActivity().getData().getScheme());

        // Row 6 shares plain text through a chooser. The wrapped intent is aimed at the package
        // registered for ACTION_SEND.
        shadowOf(main.getApplication()).checkActivities(false);
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("text/plain"), resolveInfo("com.twitter.android"));
        clickDrawerRow(main, 6);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("com.twitter.android", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());

        // Row 7 shows the About dialog.
        clickDrawerRow(main, 7);
        assertEquals("About", dialog().getTitleView().getText().toString());
        press(DialogAction.POSITIVE);
        assertEquals(3, main.drawerList.getCheckedItemPosition());
    }

    @Test
    public void backClosesTheDrawerThenAsksBeforeExiting() {
        periods(-10, -7);
        MainActivity main = start();
        // With the drawer open, back only closes the drawer.
        main.drawerLayout.openDrawer(Gravity.START);
        settle(main);
        assertTrue(main.drawerLayout.isDrawerOpen(Gravity.START));
        main.onBackPressed();
        settle(main);
        assertFalse(main.drawerLayout.isDrawerOpen(Gravity.START));

        // With the drawer shut, back shows an exit dialog whose ad slot is hidden. No dismisses it
        // and keeps the activity, while Yes dismisses it and finishes.
        main.onBackPressed();
        android.app.Dialog exit = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertEquals(View.GONE, exit.findViewById(R.id.ad_template).getVisibility());
        exit.findViewById(R.id.btn_no).performClick();
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        exit = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.btn_yes).performClick();
        assertFalse(exit.isShowing());
        assertTrue(main.isFinishing());
    }

    @Test
    public void updateCheckShowsTheBannerAndTheUpdateScreen() throws Exception {
        // A temporary properties file maps the app's package to version 2. The update server
        // starts on port 0, so the system picks a free port, which is read back from getAddress().
        File versions = File.createTempFile("versions", ".properties");
        Files.writeString(versions.toPath(), "com.galralia.myperiod=2\n");
        HttpServer server = UpdateServer.start(0, versions.getPath());
        try {
            periods(-10, -7);
            MainActivity main = start();
            shadowOf(main).clearNextStartedActivities();
            // The activity's update task is replaced with one aimed at the local server. The
            // bounded get() waits for the request to finish, and idle() then lets its result reach
            // the screen.
            main.reviewTask = main.new UpdateCheckTask("http://127.0.0.1:" + server.getAddress().getPort() + "/AppUpdate.php");
            idleFor(10);
            main.reviewTask.get(10, java.util.concurrent.TimeUnit.SECONDS);
            idle();
            // Version 2 shows the banner, is remembered in prefs and opens the update screen.
            assertEquals(View.VISIBLE, main.updateLayout.getVisibility());
            assertEquals(2, main.prefs.getInt("updateVersion", 0));
            Intent update = shadowOf(main).getNextStartedActivity();
            assertEquals(Activity_error.class.getName(), update.getComponent().getClassName());

            // Now opens the store page and closes the screen, while Later only closes it. The
            // screen is built twice from the same intent so each button can be tested.
            Activity_error screen = Robolectric.buildActivity(Activity_error.class, update).setup().get();
            screen.findViewById(R.id.now).performClick();
            assertEquals("https://play.google.com/store/apps/details?id=com.galralia.myperiod",
                    shadowOf(screen).getNextStartedActivity().getDataString());
            assertTrue(screen.isFinishing());
            screen = Robolectric.buildActivity(Activity_error.class, update).setup().get();
            screen.findViewById(R.id.later).performClick();
            assertTrue(screen.isFinishing());

            // On the next start the remembered version alone brings back the banner and the update
            // screen. The loop drains every started activity because the splash is started as
            // well.
            MainActivity again = start();
            assertEquals(View.VISIBLE, again.updateLayout.getVisibility());
            boolean updateScreen = false;
            for (Intent i; (i = shadowOf(again).getNextStartedActivity()) != null; ) {
                updateScreen |= i.getComponent().getClassName().equals(Activity_error.class.getName());
            }
            assertTrue(updateScreen);
            // Tapping the banner opens the store page.
            again.updateLayout.performClick();
            assertEquals("https://play.google.com/store/apps/details?id=com.galralia.myperiod",
                    shadowOf(again).getNextStartedActivity().getDataString());
        } finally {
            // Stopping the server in finally frees its port even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void adsAreAskedForAndNeverFill() {
        // An ad banner is requested on start, but no native ad arrives, so the exit dialog's ad
        // slot stays hidden.
        periods(-10, -7);
        MainActivity main = start();
        assertNotNull(AdManager.bannerAd);
        assertNull(main.nativeAd);
        main.onBackPressed();
        assertEquals(View.GONE, org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.ad_template).getVisibility());
    }

    @Test
    public void myEventBroadcastRebuildsTheSettingsPage() {
        periods(-10, -7);
        MainActivity main = startOn(3);
        ConfigurationFragment before = page(main, ConfigurationFragment.class);
        // The local my-event broadcast replaces the settings fragment with a new instance, while
        // the pager stays on tab 3.
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("my-event"));
        idle();
        assertEquals(3, main.viewPager.getCurrentItem());
        assertNotSame(before, page(main, ConfigurationFragment.class));

        // A second MainActivity is created and torn down. Sending the event afterwards must not
        // throw or move the first activity off tab 3.
        Robolectric.buildActivity(MainActivity.class, launcherIntent()).setup().pause().stop().destroy();
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("my-event"));
        idle();
        assertEquals(3, main.viewPager.getCurrentItem());
    }

    /**
     * Returns the toolbar's first ImageButton child, used as the drawer's navigation button. The
     * AssertionError makes a missing button fail the test plainly.
     */
    static View navigationButton(MainActivity main) {
        ViewGroup toolbar = main.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                return toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("no navigation button");
    }
}
