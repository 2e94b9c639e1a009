/*
 * Checks the branches and refusal paths beneath the features. These cover dashboard states at the
 * edges of a cycle, how a period without an end is charted, and which picked dates and notes are
 * refused. They also cover when the setup wizard is still required, how a past reminder time moves
 * a day on, which update answers are ignored and when sharing starts nothing. Some tests call
 * listeners and fragment accessors directly with hand-set state instead of clicking, so that each
 * branch can be reached on its own.
 */
package com.galralia.myperiod;

import static com.galralia.myperiod.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.afollestad.materialdialogs.DialogAction;
import com.galralia.myperiod.activities.IntroActivity;
import com.galralia.myperiod.activities.MainActivity;
import com.galralia.myperiod.fragments.CalendarFragment;
import com.galralia.myperiod.fragments.ConfigurationFragment;
import com.galralia.myperiod.fragments.DashboardFragment;
import com.galralia.myperiod.fragments.NoteFragment;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import app.settings.dialogs.NoteSaveListener;
import app.settings.dialogs.PeriodDaySaveListener;
import app.settings.dialogs.PeriodPickerClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;

/** The rules that the app's features rest on: their branches and error paths. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class RulesTest {

    @Test
    public void dashboardPeriodStateAndPregnancyRiskBands() {
        // A lone firstDay two days ago means the period is still running. Today is day 3, the
        // button offers to end the period, and risk is low.
        periods(-2);
        MainActivity main = start();
        assertEquals("Day 3 of your period", text(main, R.id.nextPeriodTextView));
        assertEquals("Period finished", text(main, R.id.periodStartedButton));
        assertRisk(main, "Pregnancy risk: low", R.color.calendarGreen);

        // A period that started exactly 28 days ago makes the next one due today, with medium
        // risk.
        sql("DELETE FROM Days", "INSERT INTO Days (date, type) VALUES ('" + day(-28) + "', 'firstDay')",
                "INSERT INTO Days (date, type) VALUES ('" + day(-24) + "', 'lastDay')");
        main = start();
        assertEquals("Your period is due today", text(main, R.id.nextPeriodTextView));
        assertRisk(main, "Pregnancy risk: medium", R.color.calendarYellow);

        // Moving every date two days back (86400 seconds per day) makes the period two days late.
        // With the stored ovulationDay of 20, the ovulation line reads 10 days since.
        sql("UPDATE Days SET date = date - 2 * 86400", "INSERT INTO Params (_key, value) VALUES ('ovulationDay', '20')");
        main = start();
        assertEquals("Your period is 2 days late", text(main, R.id.nextPeriodTextView));
        assertEquals("10 days since ovulation", text(main, R.id.nextOvulationText));
    }

    @Test
    public void chartKeepsTheCycleLengthWhereAPeriodHasNoLastDay() {
        // Days -60 and -56 form one full period, and -30 starts another with no lastDay before -2
        // starts the next. The -60 cycle is {30, 4}. The -30 cycle, lacking an end, shows its
        // period as the whole 28-day cycle, {28, 28}.
        periods(-60, -56, -30);
        sql("INSERT INTO Days (date, type) VALUES ('" + day(-2) + "', 'firstDay')");
        IBarDataSet bars = ((BarChart) start().findViewById(R.id.chart)).data.getDataSets().get(0);
        assertEquals(2, bars.getEntryCount());
        assertArrayEquals(new float[]{30, 4}, bars.getEntryForIndex(0).getYVals(), 0);
        assertArrayEquals(new float[]{28, 28}, bars.getEntryForIndex(1).getYVals(), 0);
        // The formatter truncates instead of rounding, so 28.9 prints as 28 days.
        assertEquals("28 days", new IntegerValueFormatter("days").getFormattedValue(28.9f));
    }

    @Test
    public void recordedDatesMustFollowTheCurrentOneAndAreNotDuplicated() {
        periods(-10, -7);
        MainActivity main = start();
        DashboardFragment dashboard = page(main, DashboardFragment.class);
        // A detached picker and save listener are used so each case can be reached by setting the
        // dashboard's inPeriod, firstDay and lastDay directly.
        DatePicker picker = new DatePicker(main);
        PeriodDaySaveListener save = new PeriodDaySaveListener(new PeriodPickerClickListener(dashboard, null), picker);

        // Day -12 lies before the current first day, -10, and is refused.
        setDate(picker, -12);
        save.onClick(null, DialogAction.POSITIVE);
        assertEquals(0, count("SELECT COUNT(*) FROM Days WHERE date=" + day(-12)));

        // Day -3 as a new start is accepted and switches to in-period. After the state is reset
        // and the same date saved again, only one firstDay row at -3 exists.
        setDate(picker, -3);
        save.onClick(null, DialogAction.POSITIVE);
        assertTrue(DashboardFragment.getInPeriod(dashboard));
        DashboardFragment.setInPeriod(dashboard, false);
        DashboardFragment.setFirstDay(dashboard, day(-10));
        save.onClick(null, DialogAction.POSITIVE);
        assertEquals(1, count("SELECT COUNT(*) FROM Days WHERE type='firstDay' AND date=" + day(-3)));

        // In a period that starts at -3, an end at -5 comes before the start and is refused.
        setDate(picker, -5);
        DashboardFragment.setInPeriod(dashboard, true);
        DashboardFragment.setFirstDay(dashboard, day(-3));
        save.onClick(null, DialogAction.POSITIVE);
        assertEquals(0, count("SELECT COUNT(*) FROM Days WHERE date=" + day(-5)));

        // Day -1 ends the period. Saving it again from a reset state still leaves a single lastDay
        // row.
        setDate(picker, -1);
        save.onClick(null, DialogAction.POSITIVE);
        assertFalse(DashboardFragment.getInPeriod(dashboard));
        DashboardFragment.setInPeriod(dashboard, true);
        DashboardFragment.setLastDay(dashboard, day(-7));
        save.onClick(null, DialogAction.POSITIVE);
        assertEquals(1, count("SELECT COUNT(*) FROM Days WHERE type='lastDay' AND date=" + day(-1)));
    }

    @Test
    public void emptyNotesAreNotSavedAndTheNotesListOnlyUpdates() {
        periods(-10, -7);
        sql("INSERT INTO Notes (date, content) VALUES ('" + day(-1) + "', 'kept')");
        MainActivity main = startOn(1);
        tapToday(page(main, CalendarFragment.class));
        // Confirming the note dialog with nothing typed stores nothing.
        press(DialogAction.POSITIVE);
        assertEquals(1, count("SELECT COUNT(*) FROM Notes"));

        main.viewPager.setCurrentItem(2);
        settle(main);
        ListView list = page(main, NoteFragment.class).getView().findViewById(R.id.noteList);
        EditText text = new EditText(main);
        text.setText("lost");
        // The notes list's own click listener, given a date that has no note, does not insert one,
        // so from the list only existing notes are changed.
        new NoteSaveListener((NoteFragment.ItemClickListener) list.getOnItemClickListener(), day(-5), text)
                .onClick(null, DialogAction.POSITIVE);
        assertEquals(0, count("SELECT COUNT(*) FROM Notes WHERE content='lost'"));
        assertEquals(1, count("SELECT COUNT(*) FROM Notes"));
    }

    @Test
    public void theWizardRunsUntilTwoParamsAndOneDayAreStored() {
        // Both durations without a firstDay, and then a firstDay with only one duration, each
        // still send the user to the wizard. Only both params plus a day let MainActivity stay.
        sql("INSERT INTO Params (_key, value) VALUES ('cycleDuration', '28')",
                "INSERT INTO Params (_key, value) VALUES ('periodDuration', '4')");
        assertHandsOverToTheWizard(start());
        sql("DELETE FROM Params WHERE _key='periodDuration'", "INSERT INTO Days (date, type) VALUES ('" + day(-3) + "', 'firstDay')");
        assertHandsOverToTheWizard(start());
        sql("INSERT INTO Params (_key, value) VALUES ('periodDuration', '4')");
        assertFalse(start().isFinishing());
    }

    @Test
    public void aReminderTimeThatHasPassedMovesToTheNextDay() {
        periods(-10, -7);
        MainActivity main = startOn(3);
        ConfigurationFragment settings = page(main, ConfigurationFragment.class);
        // A reminder set an hour in the past is scheduled for the same time tomorrow, about 23
        // hours ahead. The delta of 1 absorbs the minute that can tick over and the seconds that
        // integer division drops.
        Calendar hourAgo = Calendar.getInstance();
        hourAgo.add(Calendar.HOUR_OF_DAY, -1);
        TimePicker time = settings.timeNotificationLayout.findViewById(R.id.timepicker);
        time.setHour(hourAgo.get(Calendar.HOUR_OF_DAY));
        time.setMinute(hourAgo.get(Calendar.MINUTE));
        settings.notificationSwitch.performClick();
        assertEquals(23 * 60, reminderDelayMinutes(main), 1);

        // Adding two hours gives an hour from now. Only the hour is set again because the minute
        // is unchanged, and Calendar rolls the date over near midnight.
        hourAgo.add(Calendar.HOUR_OF_DAY, 2);
        time.setHour(hourAgo.get(Calendar.HOUR_OF_DAY));
        ConfigurationFragment.scheduleReminder(settings);
        assertEquals(60, reminderDelayMinutes(main), 1);
    }

    @Test
    public void anUpdateAnswerWithAnotherStatusOrNoNewerVersionChangesNothing() {
        periods(-10, -7);
        MainActivity main = start();
        shadowOf(main).clearNextStartedActivities();
        // Status 0 is ignored even with a higher version, and a null answer is absorbed. Status 1
        // with version 1 is stored, but being no newer it shows no banner and starts nothing.
        main.reviewTask.onPostExecute("{\"status\": 0, \"com.galralia.myperiod\": {\"redirect\": 0, \"update_version\": 9}}");
        assertFalse(main.prefs.contains("updateVersion"));
        main.reviewTask.onPostExecute(null);
        main.reviewTask.onPostExecute("{\"status\": 1, \"com.galralia.myperiod\": {\"redirect\": 0, \"update_version\": 1}}");
        assertEquals(1, main.prefs.getInt("updateVersion", 0));
        assertEquals(View.GONE, main.updateLayout.getVisibility());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void shareStartsNothingWithoutAKeptTarget() {
        periods(-10, -7);
        MainActivity main = start();
        shadowOf(main).clearNextStartedActivities();
        // With no handler for a text share, or with only a package the share does not aim at,
        // nothing is started.
        clickDrawerRow(main, 6);
        assertNull(shadowOf(main).getNextStartedActivity());
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("text/plain"), resolveInfo("com.example.mail"));
        clickDrawerRow(main, 6);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Checks both the risk label's text and its colour, resolved from the given colour resource.
     */
    static void assertRisk(MainActivity main, String text, int color) {
        TextView risk = main.findViewById(R.id.pregnancyRisk);
        assertEquals(text, risk.getText().toString());
        assertEquals(main.getColor(color), risk.getCurrentTextColor());
    }

    /**
     * Handing over to the wizard means both finishing MainActivity and starting IntroActivity.
     */
    static void assertHandsOverToTheWizard(MainActivity main) {
        assertTrue(main.isFinishing());
        assertEquals(IntroActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The next alarm's trigger time is measured against SystemClock.elapsedRealtime(), the clock
     * the reminder is scheduled on. Integer division drops the seconds, so 59.9 minutes reads as
     * 59.
     */
    static long reminderDelayMinutes(MainActivity main) {
        long trigger = shadowOf((AlarmManager) main.getSystemService(AlarmManager.class)).getNextScheduledAlarm().triggerAtTime;
        return (trigger - SystemClock.elapsedRealtime()) / 60000;
    }
}
