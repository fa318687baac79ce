/*
 * Walks the running app screen by screen. start() brings up the backend on a free port and sets
 * adore.server before any activity exists, then loops. In each pass, settle runs main-looper work
 * for 1.5 seconds, save draws and stores the current window, an optional login is typed, and next
 * waits for whatever activity is started next. The walk stops when about five seconds pass with no
 * new activity.
 */
package com.app.triad.adoreretailer;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.app.triad.adoreretailer.activities.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app the way Android does, under Robolectric as its host. It starts the
 * backend stand-in on loopback, launches the manifest's launcher activity, follows each screen the
 * app opens and saves a picture of it under target/screens. With -Dadore.user and
 * -Dadore.password it types them on the login screen and signs in, as a person would.
 * Not a test: it asserts nothing and surefire runs it only when named (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Counts the saved screens and prefixes each file name, so the files sort in the order they
     * were visited.
     */
    private int shots;

    @Test
    public void start() throws Exception {
        // Port 0 lets the system choose a free port. Its URL is published before the launcher
        // activity is built.
        Backend backend = Backend.start(0);
        System.setProperty("adore.server", backend.url());
        // Finds the launcher activity through the package manager's match for MAIN and LAUNCHER in
        // this package, and takes the first match.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        Activity activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher).setup().get();
        // activity becomes null once next finds no started activity, and that ends the walk.
        while (activity != null) {
            settle(1500);
            save(activity);
            // Login is typed only when adore.user is set. The terms box is ticked too, because
            // login refuses without it.
            if (activity instanceof LoginActivity && System.getProperty("adore.user") != null) {
                ((EditText) activity.findViewById(R.id.login_email_et)).setText(System.getProperty("adore.user"));
                ((EditText) activity.findViewById(R.id.login_password_et)).setText(System.getProperty("adore.password"));
                ((CheckBox) activity.findViewById(R.id.check)).setChecked(true);
                activity.findViewById(R.id.login_button).performClick();
            }
            activity = next(activity);
        }
        backend.stop();
    }

    /**
     * Checks up to 100 times, 50 ms apart, for an intent that the activity started. Only an intent
     * with an explicit component is built and set up. Null comes back after about five seconds
     * with none.
     */
    private Activity next(Activity from) throws Exception {
        for (int i = 0; i < 100; i++) {
            settle(50);
            Intent intent = shadowOf(from).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null) {
                return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            }
        }
        return null;
    }

    /**
     * Idles the main looper again and again, sleeping 20 ms between passes, until the wall-clock
     * time runs out. This lets work posted from other threads be handled.
     */
    private static void settle(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Measures and lays out the decor view at exactly 480 by 800 before drawing, so the bitmap has
     * content. The first file is named like 1_SplashActivity.png under target/screens.
     */
    private void save(Activity activity) throws Exception {
        View view = activity.getWindow().getDecorView();
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + ++shots + "_" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getAbsolutePath());
    }
}
