/*
 * Static helpers for Robolectric tests of the app. Tests fill the real myperiod.db through
 * DatabaseHelper with sql and periods, then call start, which launches the launcher activity and
 * runs the main looper. The other helpers act on the running activity and read results back with
 * count, text, page and mark. Dates are given as day offsets from today and turned into
 * local-midnight epoch seconds, the form the app stores. Helpers that tap something drain the main
 * looper afterwards, so the effect is there when they return.
 */
package com.galralia.myperiod;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galralia.myperiod.activities.MainActivity;
import com.galralia.myperiod.fragments.CalendarFragment;
import com.roomorama.caldroid.CaldroidGridAdapter;
import com.roomorama.caldroid.DateGridFragment;

import hirondelle.date4j.DateTime;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Drives the app as a user would: a database as the setup wizard leaves it, the launcher intent,
 * taps, dialogs and the main looper.
 */
public class AppTestSupport {

    /**
     * The Robolectric application serves as the context for the database and the package manager.
     */
    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Epoch seconds of local midnight, days from today. */
    public static long day(int fromToday) {
        // The time is set to midnight before the days are added, and adding to DATE keeps the wall
        // time across daylight-saving changes, so day(-3) is local midnight three days ago, in
        // seconds.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DATE, fromToday);
        return c.getTimeInMillis() / 1000;
    }

    public static void sql(String... statements) {
        // Each call opens and closes its own connection, so the rows are stored before the app
        // opens the database.
        SQLiteDatabase db = new DatabaseHelper(context(), null).getWritableDatabase();
        for (String s : statements) {
            db.execSQL(s);
        }
        db.close();
    }

    /** The database as the wizard leaves it (28-day cycle, 4-day period) plus the given periods. */
    public static void periods(int... firstAndLastDays) {
        // Both Params rows are inserted on every call, so calling periods twice leaves two rows
        // per key.
        sql("INSERT INTO Params (_key, value) VALUES ('cycleDuration', '28')",
                "INSERT INTO Params (_key, value) VALUES ('periodDuration', '4')");
        // Arguments alternate between first and last days: periods(-30, -27, -2) stores a firstDay
        // at -30, a lastDay at -27 and an open period starting at -2.
        for (int i = 0; i < firstAndLastDays.length; i++) {
            sql("INSERT INTO Days (date, type) VALUES ('" + day(firstAndLastDays[i]) + "', '"
                    + (i % 2 == 0 ? "firstDay" : "lastDay") + "')");
        }
    }

    public static Intent launcherIntent() {
        // Uses the manifest's launcher entry, so the test starts the activity a launcher would
        // start.
        return context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
    }

    public static MainActivity start() {
        // setup runs create, start, post-create, resume and visible; idle then runs the posted
        // work that is already due.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcherIntent()).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        // Runs only the tasks due at the looper's current time; delayed posts need idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(int seconds) {
        // Moves the looper clock forward and runs the delayed posts that fall within that time,
        // such as the splash screen's 1.5 s close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    public static long count(String query) {
        SQLiteDatabase db = new DatabaseHelper(context(), null).getReadableDatabase();
        // The query must give a number in the first column of its first row, e.g. SELECT COUNT(*)
        // FROM Days WHERE type='lastDay'.
        Cursor c = db.rawQuery(query, null);
        c.moveToFirst();
        long n = c.getLong(0);
        c.close();
        db.close();
        return n;
    }

    public static MaterialDialog dialog() {
        // The latest dialog shown; the cast fails if it is not a MaterialDialog.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    public static void press(DialogAction action) {
        // Clicking the real action button runs the dialog's callbacks as a tap would.
        dialog().getActionButton(action).performClick();
        idle();
    }

    public static void setDate(DatePicker picker, int fromToday) {
        Calendar c = Calendar.getInstance();
        // Goes through day so the picker gets the local calendar fields of that midnight; the
        // month stays zero-based, as in both Calendar and DatePicker.
        c.setTimeInMillis(day(fromToday) * 1000);
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The page fragment of the given type that the pager shows now. */
    public static <T extends Fragment> T page(MainActivity activity, Class<T> type) {
        // Fragments without a view are skipped, and the first match in the manager's list is
        // returned.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    public static MainActivity startOn(int tab) {
        MainActivity activity = start();
        // settle lets the page change and its layout finish before the caller looks at the page.
        activity.viewPager.setCurrentItem(tab);
        settle(activity);
        return activity;
    }

    /** Lets layout and the drawer's slide finish, drawing frames as the screen would. */
    public static void settle(Activity activity) {
        // Each round moves the clock one second, then draws the decor view into a 1x1 bitmap so
        // that code run only while drawing is called; the last idle runs whatever that posted.
        for (int i = 0; i < 3; i++) {
            idleFor(1);
            activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        }
        idle();
    }

    public static void clickDrawerRow(MainActivity main, int position) {
        // The row view is built by the adapter instead of taken from the list's children, so rows
        // that are not laid out can be clicked too; the position also serves as the id.
        main.drawerList.performItemClick(main.drawerList.getAdapter().getView(position, null, main.drawerList), position, position);
        idle();
    }

    public static ResolveInfo resolveInfo(String packageName) {
        // Only the package name and the activity name, which is the package plus ".Main", are
        // filled in.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        return info;
    }

    /** The drawable resource that marks a day, days from today, or 0. */
    public static int mark(CalendarFragment calendar, int fromToday) {
        // A date4j DateTime for the same local midnight, used as the key into Caldroid's
        // background map.
        DateTime date = DateTime.forInstant(day(fromToday) * 1000, TimeZone.getDefault());
        Drawable d = calendar.calendar.getBackgroundForDateTimeMap().get(date);
        // Robolectric's shadow records the resource a drawable was made from; 0 means that day has
        // no background.
        return d == null ? 0 : shadowOf(d).getCreatedFromResId();
    }

    public static void tapToday(CalendarFragment calendar) {
        DateTime today = DateTime.forInstant(day(0) * 1000, TimeZone.getDefault());
        // Caldroid keeps several month pages, and the ones beside the current month can show today
        // among their edge days. A page counts only if its middle cell falls in today's month.
        for (DateGridFragment page : calendar.calendar.getFragments()) {
            GridView grid = page.getGridView();
            // Pages whose grid has not been created yet are skipped.
            if (grid == null) {
                continue;
            }
            List<DateTime> days = ((CaldroidGridAdapter) grid.getAdapter()).getDatetimeList();
            int position = days.indexOf(today);
            if (position >= 0 && days.get(days.size() / 2).getMonth().equals(today.getMonth())) {
                // Clicks the cell at today's index, then drains the looper so that the calendar's
                // click listener has run.
                grid.performItemClick(grid.getChildAt(position), position, position);
                idle();
                return;
            }
        }
        throw new AssertionError("today is not on the calendar");
    }
}
