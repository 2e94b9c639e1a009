/*
 * Runs the app's main screen: a four-page ViewPager with a tab strip, plus a navigation drawer
 * whose first four rows select those pages and whose other rows open instructions, the store page,
 * sharing and an about dialog. onCreate builds the views, starts native and banner ad loading,
 * then calls initDB. If initDB fails it hands over to IntroActivity and finishes; otherwise it
 * opens SplashActivity on top. It also compares the installed version code with a cached
 * "updateVersion" preference, which UpdateCheckTask refreshes from a JSON response. A history view
 * can replace the pager, tracked by the closeHistory flag that the back button reads, and
 * notification helpers schedule or cancel a daily alarm through one shared PendingIntent.
 */
package com.galralia.myperiod.activities;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import app.callbacks.BannerAdListener;
import app.callbacks.DrawerDismissListener;
import app.callbacks.DrawerToggleClickListener;
import app.callbacks.InstructionsDismissListener;
import app.callbacks.IndicatorColorizer;
import app.callbacks.MainAdErrorListener;
import app.callbacks.MainAdInitListener;
import app.callbacks.NativeAdLoadedListener;
import app.callbacks.PageChangeListener;
import app.callbacks.RateUsClickListener;
import app.callbacks.ServiceMessageReceiver;
import app.callbacks.UpdateCheckRunnable;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galralia.myperiod.AdManager;
import com.galralia.myperiod.DatabaseHelper;
import com.galralia.myperiod.MyApplication;
import com.galralia.myperiod.NotificationPublisher;
import com.galralia.myperiod.R;
import com.galralia.myperiod.SlidingTabLayout;
import com.galralia.myperiod.Utils;
import com.galralia.myperiod.adapterItems.NavItem;
import com.galralia.myperiod.adapters.NavItemAdapter;
import com.galralia.myperiod.adapters.ViewPagerAdapter;
import com.galralia.myperiod.fragments.HistoryFragment;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * If can not initialize database, a simple intro activity will be started to
 * help the user to correctly initialize the database.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * View and state fields are public and are only assigned in onCreate, so they are null before
     * it runs.
     */
    public ViewPager viewPager;
    public ListView drawerList;
    public DrawerLayout drawerLayout;
    public ActionBarDrawerToggle drawerToggle;
    public NestedScrollView historyContainer;
    public ViewPagerAdapter pagerAdapter;
    public DatabaseHelper dbHelper;
    public SQLiteDatabase database;
    /**
     * True only while the history fragment container is shown instead of the pager; openHistory
     * sets it, and closeHistory() and onBackPressed read it.
     */
    public boolean closeHistory = false;
    public MaterialDialog.Builder aboutDialogBuilder;
    public MaterialDialog.Builder instructionsDialogBuilder;
    /**
     * Handed to ExitDialog in onBackPressed; no method of this class assigns it, so the dialog may
     * receive null.
     */
    public UnifiedNativeAd nativeAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        MyApplication.initialize(getApplicationContext());

        // Customize the action bar to include easy access to the navigation drawer
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            // AppCompat throws if the window already has a decor action bar from the theme; the
            // throw is swallowed so the activity keeps that bar.
            try {
                setSupportActionBar(toolbar);
            } catch (Throwable t) {
                // ignored: keep the default action bar
            }
        }

        // Setup nav items and menu (these are re-used in the drawer and the tab bar)
        viewPager = (ViewPager) findViewById(R.id.pager);

        String[] navTitles = getResources().getStringArray(R.array.navigation_tab_items);
        // The 4 matches the four icons given to the tab strip and the four drawer positions (0 to
        // 3) that switch pages in selectDrawerItem.
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), navTitles, 4);
        viewPager.setAdapter(pagerAdapter);

        SlidingTabLayout slidingTabLayout = (SlidingTabLayout) findViewById(R.id.tabs);
        // Icons are listed in page order: home, today, notes, settings.
        slidingTabLayout.setIconResourceArray(new Integer[]{
                R.drawable.ic_home_white_18dp,
                R.drawable.ic_today_white_18dp,
                R.drawable.ic_mode_edit_white_18dp,
                R.drawable.ic_settings_white_18dp
        });
        slidingTabLayout.setDistributeEvenly(true);
        slidingTabLayout.setCustomTabColorizer(new IndicatorColorizer(this));
        slidingTabLayout.setViewPager(viewPager);
        slidingTabLayout.setOnPageChangeListener(new PageChangeListener(this));

        //Setup the drawer
        drawerList = (ListView) findViewById(R.id.drawer);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        // The NavItem array below indexes entries 0 to 7, so this string array needs at least
        // eight items or creation throws ArrayIndexOutOfBoundsException.
        String[] drawerTitles = getResources().getStringArray(R.array.navigation_drawer_items);

        drawerToggle = new ActionBarDrawerToggle(this,
                drawerLayout, //Drawerlayout to attach to
                toolbar, //Nav Drawer image to replace 'Up' caret
                R.string.drawer_open, //"open drawer" description
                R.string.drawer_close); //"close drawer" description

        drawerLayout.addDrawerListener(drawerToggle);
        // The row order fixes the positions selectDrawerItem handles: 0 to 3 are pages, 4 is
        // instructions, 5 is rate, 6 is share and 7 is about.
        NavItemAdapter navAdapter = new NavItemAdapter(
                this,
                R.layout.nav_item_row,
                new NavItem[]{
                        new NavItem(R.drawable.nav_home_icon_selector, drawerTitles[0]),
                        new NavItem(R.drawable.nav_today_icon_selector, drawerTitles[1]),
                        new NavItem(R.drawable.nav_notes_icon_selector, drawerTitles[2]),
                        new NavItem(R.drawable.nav_settings_icon_selector, drawerTitles[3]),
                        new NavItem(R.drawable.nav_help_icon_selector, drawerTitles[4]),
                        new NavItem(R.drawable.nav_star_rate_icon_selector, drawerTitles[5]),
                        new NavItem(R.drawable.nav_share_icon_selector, drawerTitles[6]),
                        new NavItem(R.drawable.nav_info_icon_selector, drawerTitles[7])
                });

        drawerList.setAdapter(navAdapter);
        drawerList.setOnItemClickListener(new DrawerItemClickListener());
        // Checks the drawer row for the current page, which is 0 on a fresh start, so the drawer
        // highlight matches the pager.
        drawerList.setItemChecked(viewPager.getCurrentItem(), true);

        // Builders are kept rather than dialogs, so each show() in selectDrawerItem makes a new
        // dialog; with cancelable(false), back and outside taps do not dismiss it, only the
        // positive button does.
        aboutDialogBuilder = new MaterialDialog.Builder(this)
                .title(getString(R.string.about_title))
                .content(getString(R.string.about_text))
                .positiveText(getString(R.string.about_accept))
                .cancelable(false)
                .dismissListener(new DrawerDismissListener(this));

        // Produces seven numbered steps, each separated by a blank line, e.g. "1. <started
        // text>\r\n\n2. <ended text>" and so on through step 7.
        instructionsDialogBuilder = new MaterialDialog.Builder(this)
                .title(getString(R.string.instructions_title))
                .content(
                        new StringBuilder("1. ")
                                .append(getString(R.string.instructions_period_started))
                                .append("\r\n\n2. ")
                                .append(getString(R.string.instructions_period_ended))
                                .append("\r\n\n3. ")
                                .append(getString(R.string.instructions_correct_dates))
                                .append("\r\n\n4. ")
                                .append(getString(R.string.instructions_change_settings))
                                .append("\r\n\n5. ")
                                .append(getString(R.string.instructions_irregular_cycle))
                                .append("\r\n\n6. ")
                                .append(getString(R.string.instructions_remainder))
                                .append("\r\n\n7. ")
                                .append(getString(R.string.instructions_delete_all_data))
                                .toString()
                )
                .positiveText(getString(R.string.about_accept))
                .cancelable(false)
                .dismissListener(new InstructionsDismissListener(this));

        //Setup the action when drawer toggle is clicked
        toolbar.setNavigationOnClickListener(new DrawerToggleClickListener(this));

        //Android AdMob
        MobileAds.initialize(this, new MainAdInitListener(this));

        // The native ad request runs asynchronously; errors go to MainAdErrorListener and a loaded
        // ad goes to NativeAdLoadedListener.
        String nativeAdId = getString(R.string.native_admob_id);
        AdLoader.Builder builder = new AdLoader.Builder(this, nativeAdId);

        builder.withAdListener(new MainAdErrorListener(this));

        builder.forUnifiedNativeAd(new NativeAdLoadedListener(this));

        builder.build().loadAd(new AdRequest.Builder().build());

        initBannerAd();

        // A false result sends the user to IntroActivity and finishes this activity. finish() does
        // not return from onCreate, so the code after this block still runs in both cases.
        boolean valid = initDB();
        if (!valid) {
            startConfigWizard();
        } else {
            //start Splash Activity
            Intent splashIntent = new Intent(getApplicationContext(), SplashActivity.class);
            startActivity(splashIntent);
            selectDrawerItem(0);
        }

        // fragment_frame is looked up through the drawer layout because it sits inside it;
        // openHistory and closeHistory toggle its visibility.
        historyContainer = (NestedScrollView) drawerLayout.findViewById(R.id.fragment_frame);
        try {
            // The task is created but not started here; it reads prefs and updateLayout, which are
            // assigned on the next lines, only when it finishes.
            reviewTask = new UpdateCheckTask("http://updates.example/AppUpdate.php");
            prefs = getSharedPreferences("MyPreferences", MODE_PRIVATE);

            updateLayout = findViewById(R.id.isUpdate);

            PackageManager manager = getBaseContext().getPackageManager();
            PackageInfo info = null;

            info = manager.getPackageInfo(getPackageName(), 0);

            int existedVersioncode = info.versionCode;
            int max_version_code = prefs.getInt("updateVersion", 0);

            // Compares the version stored by the last successful check with the installed one. For
            // example, stored 12 and installed 10 shows the banner and opens Activity_error. The
            // default of 0 never exceeds a real version code, so before any check the banner stays
            // hidden.
            if (max_version_code > existedVersioncode) {
                updateLayout.setVisibility(View.VISIBLE);
                startActivity(new Intent(getBaseContext(), Activity_error.class));
            } else {
                updateLayout.setVisibility(View.GONE);
            }

            updateLayout.setOnClickListener(new RateUsClickListener(this));

            // The date is formatted in the default locale, and the check below compares it to the
            // stored "todayDate" by plain string equality.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
            Date today = new Date();
            String tod = dateFormat.format(today);
            // A missing key yields the default string, which differs from today's formatted date,
            // so the delayed check is scheduled.
            String td = prefs.getString("todayDate", "01/01/2021");
            if (!tod.equals(td)) {
                Handler handler = new Handler();
                // The runnable receives the installed version code and runs on the main thread ten
                // seconds (10000 ms) after onCreate.
                handler.postDelayed(new UpdateCheckRunnable(this, existedVersioncode), 10000);
            }


        } catch (Exception e) {

            // Any exception in this block, including PackageManager.NameNotFoundException, is
            // shown as a long toast of its toString().
            Toast.makeText(getBaseContext(), "" + e, Toast.LENGTH_LONG).show();
        }
    }

    public UpdateCheckTask reviewTask;
    public SharedPreferences prefs;
    public LinearLayout updateLayout;

    /**
     * A raw AsyncTask: doInBackground downloads the body at url on a worker thread, and
     * onPostExecute parses it on the UI thread, then updates prefs and the update banner.
     */
    public class UpdateCheckTask extends AsyncTask {
        public String url;

        public UpdateCheckTask(String url) {
            this.url = url;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public Object doInBackground(Object[] params) {
            String response = null;
            DefaultHttpClient httpclient = new DefaultHttpClient(new BasicHttpParams());
            HttpGet httpget = new HttpGet(url);
            // Only this header is set; the request is a plain GET with default client parameters.
            httpget.setHeader("Content-type", "application/json");

            InputStream inputStream = null;
            try {
                HttpResponse responseGet = httpclient.execute(httpget);
                HttpEntity resEntityGet = responseGet.getEntity();
                inputStream = resEntityGet.getContent();

                // The body is decoded as UTF-8 and read line by line through an 8-char buffer.
                // Each line is appended with "\n", so lines "a" and "b" become "a\nb\n".
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);
                StringBuilder sb = new StringBuilder();

                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                response = sb.toString();
            } catch (Exception e) {
                // ignored: a failed check leaves the response null
            } finally {
                // The stream is closed whether or not reading succeeded; a close failure is
                // dropped because response is already set or already null.
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (Exception squish) {
                    // ignored
                }
            }

            // The result is null when the request or reading threw, which makes onPostExecute do
            // nothing.
            return response;
        }

        @Override
        public void onPostExecute(Object o) {

            // doInBackground returns either a String or null, matching this cast.
            String json = (String) o;
            JSONObject jsonObject = null;
            JSONObject data = null;

            // Nothing happens when the task was cancelled or when no body was received.
            if (isCancelled() == false) {

                if (json != null) {
                    try {
                        jsonObject = new JSONObject(json);
                        // Expects an int "status". When it is 1, the key named by the package_name
                        // resource holds a string that is itself parsed as JSON and must contain
                        // int "redirect" and "update_version". Any missing key throws
                        // JSONException, which is logged below, leaving prefs untouched.
                        if (jsonObject.getInt("status") == 1) {
                            data = new JSONObject(jsonObject.getString("" + getResources().getString(R.string.package_name)));
                            int redirect = data.getInt("redirect");
                            int update_version = data.getInt("update_version");


                            try {
                                PackageManager manager = getBaseContext().getPackageManager();
                                PackageInfo info = null;

                                info = manager.getPackageInfo(getPackageName(), 0);

                                int existedVersioncode = info.versionCode;

                                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                                Date today = new Date();
                                String tod = dateFormat.format(today);

                                // commit() writes synchronously. Storing today's date is what
                                // onCreate compares against before scheduling another delayed
                                // check, and "updateVersion" feeds onCreate's banner test on later
                                // launches.
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putString("todayDate", tod);
                                editor.putInt("updateVersion", update_version);
                                editor.commit();
                                // The same test as in onCreate, using the freshly fetched value:
                                // update_version 15 with installed 14 shows the banner and opens
                                // Activity_error, while equal values change nothing.
                                if (update_version > existedVersioncode) {
                                    updateLayout.setVisibility(View.VISIBLE);
                                    startActivity(new Intent(getBaseContext(), Activity_error.class));
                                }
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }


                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            // Shown for a cancelled task when AsyncTask calls the no-argument form.
            Toast.makeText(MainActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancelled(Object o) {
            // "" + string turns a null result into the text "null" in the toast.
            String string = (String) o;
            super.onCancelled(string);
            Toast.makeText(MainActivity.this, "" + string, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Receives the local "my-event" broadcasts.
     */
    public BroadcastReceiver eventReceiver = new ServiceMessageReceiver(this);

    /**
     * Opens a writable database through a new DatabaseHelper and replaces dbHelper and database.
     * Returns true only if both Params and Days tables exist, Params has at least two rows and
     * Days at least one. For example, Params with 3 rows and an empty Days returns false, which
     * sends onCreate to the intro wizard. Every cursor opened on each path is closed before
     * returning.
     */
    public boolean initDB() {

        dbHelper = new DatabaseHelper(this, null);
        database = dbHelper.getWritableDatabase();
        if (database == null) {
            return false;
        }
        // sqlite_master has one row per table with that name, so a count of 1 means the table
        // exists.
        Cursor c1 = database.rawQuery(
                "SELECT name FROM sqlite_master WHERE type='table' AND name='Params'", null);
        Cursor c2 = database.rawQuery(
                "SELECT name FROM sqlite_master WHERE type='table' AND name='Days'", null);

        if (c1.getCount() == 1 && c2.getCount() == 1) {
            Cursor c3 = database.rawQuery("SELECT value FROM Params", null);
            Cursor c4 = database.rawQuery("SELECT date FROM Days", null);
            if (c3.getCount() >= 2 && c4.getCount() >= 1) {
                c1.close();
                c2.close();
                c3.close();
                c4.close();
                return true;
            } else {
                c1.close();
                c2.close();
                c3.close();
                c4.close();
                return false;
            }
        } else {
            c1.close();
            c2.close();
            return false;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu resource is inflated, so the options menu stays empty while still being allowed
        // to show.
        return true;
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarded so the drawer toggle can update its drawable for the new configuration.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Pass the event to ActionBarDrawerToggle, if it returns
        // true, then it has handled the app icon touch event
        if (drawerToggle.onOptionsItemSelected(item)) {
            if (drawerLayout.isDrawerVisible(Gravity.START)) {
                drawerLayout.closeDrawer(Gravity.START);
            }
            return true;
        }

        // Handle action buttons
        switch (item.getItemId()) {
            // The settings action is consumed without doing anything.
            case R.id.action_settings:
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Setting the same adapter again makes the pager rebuild its pages. For index 0, a
     * HistoryFragment in fragment_frame is also detached and reattached so its view is recreated.
     * The calendar page's pending Caldroid commit runs before the pager may remove that page.
     */
    public void refreshFragments(int index) {
        viewPager.setAdapter(pagerAdapter);
        getSupportFragmentManager().executePendingTransactions();
        viewPager.setCurrentItem(index);
        if (index == 0) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_frame);
            if (fragment instanceof HistoryFragment) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.detach(fragment).attach(fragment).commit();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(eventReceiver, new IntentFilter("my-event"));

    }

    @Override
    public void onPause() {
        // Unregistered here and registered again in onResume, so a broadcast arrives once.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(eventReceiver);
        super.onPause();
    }

    /**
     * The flag is set first so that back presses close the history view instead of showing the
     * exit dialog. Each call replaces the container's content with a new HistoryFragment, and the
     * action bar switches to an up arrow.
     */
    public void openHistory() {
        closeHistory = true;
        viewPager.setVisibility(View.GONE);
        historyContainer.setVisibility(View.VISIBLE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_frame, new HistoryFragment());
        transaction.commit();
    }

    /**
     * Does nothing unless history is open. It only hides the container and leaves the fragment in
     * place; syncState restores the drawer icon after the up arrow is turned off.
     */
    public void closeHistory() {
        if (closeHistory) {
            closeHistory = false;
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            drawerToggle.syncState();
            historyContainer.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Schedules a broadcast to NotificationPublisher carrying id 1 and the notification. Request
     * code 0 with FLAG_UPDATE_CURRENT makes every call resolve to the same PendingIntent, since
     * intent matching ignores extras, and replaces its extras with the new notification.
     */
    public void scheduleNotification(Notification notification, long delay) {

        Intent notificationIntent = new Intent(this, NotificationPublisher.class);
        notificationIntent.putExtra(NotificationPublisher.NOTIFICATION_ID, 1);
        notificationIntent.putExtra(NotificationPublisher.NOTIFICATION, notification);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this,
                0,
                notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // Elapsed realtime counts from boot, so wall-clock changes do not move the alarm. For
        // example, a delay of 3,600,000 ms fires first after one hour, then every 24 hours.
        long futureInMillis = SystemClock.elapsedRealtime() + delay;
        long intervalInMillis = AlarmManager.INTERVAL_DAY;
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Cancelling first clears any alarm already set with this PendingIntent before the new
        // repeating one is registered; ELAPSED_REALTIME_WAKEUP wakes the device when it fires.
        alarmManager.cancel(pendingIntent);
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                futureInMillis,
                intervalInMillis,
                pendingIntent);
    }

    /**
     * Builds an intent equal to the one in scheduleNotification so getBroadcast returns the
     * matching PendingIntent and cancel removes that alarm. The notification only changes extras,
     * which play no part in the match.
     */
    public void removeNotification(Notification notification) {
        Intent notificationIntent = new Intent(this, NotificationPublisher.class);
        notificationIntent.putExtra(NotificationPublisher.NOTIFICATION_ID, 1);
        notificationIntent.putExtra(NotificationPublisher.NOTIFICATION, notification);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this,
                0,
                notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    /**
     * The content intent wraps an empty Intent. The vibration pattern waits 1000 ms, vibrates 500
     * ms, then waits 1000 ms. With both flags false the notification has no sound or vibration,
     * and auto-cancel removes it when tapped.
     */
    public Notification getNotification(String title, String content, boolean sound, boolean vibrate) {
        Intent intent = new Intent();
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(),
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder builder = new Notification.Builder(this);
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setContentIntent(pendingIntent);
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        long[] vibrateLong = {1000, 500, 1000};
        if (sound && vibrate) {
            builder.setSound(soundUri);
            builder.setVibrate(vibrateLong);
        } else if (sound) {
            builder.setSound(soundUri);
        } else if (vibrate) {
            builder.setVibrate(vibrateLong);
        }
        builder.setAutoCancel(true);
        return builder.build();
    }

    /**
     * Routes the tapped row through selectDrawerItem, then closes the drawer if it is showing.
     */
    class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            selectDrawerItem(position);

            //Close the menu when the user selects an item
            if (drawerLayout.isDrawerVisible(Gravity.LEFT)) {
                drawerLayout.closeDrawer(Gravity.LEFT);
            }
        }
    } //.. end DrawerItemClickListener

    /**
     * Positions 0 to 3 switch pages, 4 and 7 show the instructions and about dialogs, 5 opens the
     * store, 6 shares, and any other position is ignored.
     */
    public void selectDrawerItem(int position) {
        switch (position) {
            case 0:
                viewPager.setCurrentItem(position);
                break;
            case 1:
                viewPager.setCurrentItem(position);
                break;
            case 2:
                viewPager.setCurrentItem(position);
                break;
            case 3:
                viewPager.setCurrentItem(position);
                break;
            case 4:
                instructionsDialogBuilder.show();
                break;
            case 5:
                Context context = getApplicationContext();
                Intent rateApp = new Intent(Intent.ACTION_VIEW, Uri.parse(new StringBuilder("market://details?id=").append(context.getPackageName()).toString()));
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    rateApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } else {
                    rateApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                try {
                    startActivity(rateApp);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(new StringBuilder("http://play.google.com/store/apps/details?id=")
                                    .append(context.getPackageName()).toString())));
                }
                // Rate and share leave the pager where it was, so the drawer check is reset to the
                // current page instead of staying on the tapped row.
                drawerList.setItemChecked(viewPager.getCurrentItem(), true);
                break;
            case 6:
                Intent intent = Utils.share(getApplicationContext());
                // The share intent is started only when Utils.share returned one with extras.
                if (intent != null && intent.getExtras() != null) {
                    startActivity(intent);
                }
                drawerList.setItemChecked(viewPager.getCurrentItem(), true);
                break;
            case 7:
                aboutDialogBuilder.show();
                break;
            default:
                break;
        }
    }

    /**
     * Uses the package_name string resource rather than the runtime package name for the store
     * link, then closes any open drawer.
     */
    public void onRateUsClick() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(new StringBuilder("https://play.google.com/store/apps/details?id=").append(getResources().getString(R.string.package_name)).toString())));
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawers();
        }
    }

    public void startConfigWizard() {
        // finish() removes this activity from the back stack, so leaving IntroActivity does not
        // return here.
        startActivity(new Intent(this, IntroActivity.class));
        finish();
    }

    @Override
    public void onDestroy() {
        // Releases the handle opened by initDB, or by the last deleteDB.
        database.close();
        super.onDestroy();
    }

    /**
     * After the helper clears the data and the handle is closed, initDB reopens the database and
     * replaces dbHelper and database, so getDB afterwards returns the new handle.
     */
    public void deleteDB() {
        dbHelper.deleteData(database);
        database.close();
        initDB();
    }

    /**
     * Returns whatever handle initDB last assigned; it changes after deleteDB.
     */
    public SQLiteDatabase getDB() {
        return this.database;
    }

    @Override
    public void onBackPressed() {
        // Back is handled in order: close the history view, else close an open drawer, else show
        // the exit dialog.
        if (closeHistory) {
            closeHistory();
        } else {
            try {
                // check if drawer is open and close it
                if (drawerLayout != null) {
                    if (drawerLayout.isDrawerOpen(Gravity.START)) {
                        drawerLayout.closeDrawers();
                        return;
                    }
                }
                // show the exit dialog
                Dialog dialog = new ExitDialog(this, nativeAd);
                dialog.show();
                // The window size is set after show() because the dialog's window layout takes
                // effect once it is shown; it makes the dialog full width with content height.
                dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * AdManager.bannerAd must be non-null after createBannerAd, or setting the listener throws
     * NullPointerException.
     */
    public void initBannerAd() {
        AdView adView = new AdView(this);
        AdManager.createBannerAd(adView);
        AdManager.bannerAd.setAdListener(new BannerAdListener(this));
    }
}
