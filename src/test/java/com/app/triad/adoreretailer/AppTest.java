package com.app.triad.adoreretailer;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.activities.SplashActivity;
import com.app.triad.adoreretailer.fragment.DashboardMainFragment;
import com.app.triad.adoreretailer.server.OKhttpConnect;
import com.app.triad.adoreretailer.utility.PreferenceConfigration;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.concurrent.Callable;

import backend.Backend;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the backend stand-in on loopback for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        // Each test is a new start of the app, whose static lists begin empty.
        MainActivity.ProductData = null;
        MainActivity.isNetworkConnected = true;
        DashboardMainFragment.stockListInHand.clear();
        DashboardMainFragment.storeListSellout.clear();
        DashboardMainFragment.accessStockListInHand.clear();
        DashboardMainFragment.accessSelloutstoreList.clear();
        // FileProvider keeps each authority's roots in a static cache; each test has new folders.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        backend = Backend.start(0);
        System.setProperty("adore.server", backend.url());
    }

    /** Ends the test's requests, so that no late reply lands in the next test. */
    @After
    public void stopBackend() throws Exception {
        OKhttpConnect.client.dispatcher().cancelAll();
        for (long end = System.currentTimeMillis() + 5000; OKhttpConnect.client.dispatcher().runningCallsCount() > 0
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        backend.stop();
    }

    /** Runs the main looper until the condition holds, as replies land from OkHttp's threads. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
        }
        fail("timed out");
    }

    /** The activity that the given one started, created the way Android would. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        if (!intent.getComponent().getClassName().equals(expected.getName())) {
            fail("started " + intent.getComponent().getClassName());
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Signs the demo user in from the app's start and waits for the shared data to load. */
    protected static MainActivity signIn() throws Exception {
        saveLogin("demo", "demo123");
        MainActivity main = next(Robolectric.buildActivity(SplashActivity.class).setup().get(), MainActivity.class);
        waitFor(() -> MainActivity.ProductData != null && MainActivity.ticketSubject.size() > 1);
        return main;
    }

    /** The fragment MainActivity shows now. */
    protected static Fragment shown(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Opens a MenuFragment entry as the user does, and gives the screen it shows. */
    protected static Fragment menu(MainActivity main, int entry) {
        main.findViewById(R.id.navigation_menu).performClick();
        shown(main);
        main.findViewById(entry).performClick();
        return shown(main);
    }

    protected static void saveLogin(String username, String password) {
        PreferenceConfigration.setPreference("username", username);
        PreferenceConfigration.setPreference("password", password);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
