/*
 * Drives the app under Robolectric and renders the activity left on top. launch builds each
 * activity to its visible step, drains the intents it started and recurses into them, appending to
 * one shared list in launch order; start then idles the main looper and draws the last unfinished
 * listed activity into a PNG.
 */
package com.galralia.myperiod;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as Android would: the manifest's launcher activity through the launcher intent,
 * then each activity that it starts, and saves what shows on top to target/screens/start.png.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        List<Activity> shown = new ArrayList<>();
        launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()), shown);
        // Posted callbacks, such as queued ad answers, run before the choice below, so an activity
        // they finish is skipped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Activity top = null;
        // The last open entry wins: with shown [A, B] and both open, B is chosen; if all are
        // finishing, top stays null and the next line throws.
        for (Activity activity : shown) {
            if (!activity.isFinishing()) {
                top = activity;
            }
        }

        View screen = top.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/screens/start.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Showing " + top.getClass().getSimpleName() + ": saved " + file.getAbsolutePath());
    }

    /** Shows the activity that the intent names, then each one that it starts, in that order. */
    static void launch(Intent intent, List<Activity> shown) throws Exception {
        // Needs an explicit component; the class is loaded by name and must extend Activity, or
        // asSubclass throws.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start and resume and makes the window visible, so starts made in
        // those callbacks are already recorded.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shown.add(activity);
        List<Intent> started = new ArrayList<>();
        // Polling yields the newest intent first, so prepending restores call order: starts X then
        // Y poll as Y, X and leave [X, Y].
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            started.add(0, next);
        }
        for (Intent next : started) {
            launch(next, shown);
        }
    }
}
