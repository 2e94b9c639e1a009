package com.galralia.myperiod;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.galralia.myperiod.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as the host would: the manifest's launcher activity through the launcher intent,
 * then each activity it starts, and saves what shows on top to target/screens/start.png.
 * With -DupdateUrl=http://127.0.0.1:PORT/AppUpdate.php the update check asks the local server.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        android.content.Context context = InstrumentationRegistry.getInstrumentation().getTargetContext();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        List<Activity> shown = new ArrayList<>();
        Activity top = launchFrom(launch, shown);
        String updateUrl = System.getProperty("updateUrl");
        for (Activity a : shown) {
            if (a instanceof MainActivity && updateUrl != null) {
                MainActivity main = (MainActivity) a;
                main.reviewTask = main.new UpdateCheckTask(updateUrl);
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(updateUrl == null ? 2 : 11));
        for (Activity a : shown) {
            if (a instanceof MainActivity && updateUrl != null) {
                ((MainActivity) a).reviewTask.get();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        for (Activity a : new ArrayList<>(shown)) {
            Intent next;
            while ((next = shadowOf(a).getNextStartedActivity()) != null) {
                launchFrom(next, shown);
            }
        }
        for (Activity a : shown) {
            if (!a.isFinishing()) {
                top = a;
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

    /** Builds and shows the activity an intent names, then each activity it starts in turn. */
    static Activity launchFrom(Intent intent, List<Activity> shown) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shown.add(activity);
        Activity top = activity;
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            top = launchFrom(next, shown);
        }
        return top;
    }
}
