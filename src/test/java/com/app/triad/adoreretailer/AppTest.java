package com.app.triad.adoreretailer;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.activities.SplashActivity;
import com.app.triad.adoreretailer.fragment.DashboardMainFragment;
import com.app.triad.adoreretailer.fragment.SelloutFragment;
import com.app.triad.adoreretailer.server.OKhttpConnect;
import com.app.triad.adoreretailer.utility.PreferenceConfigration;
import com.google.zxing.client.android.Intents;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.Backend;

import static org.junit.Assert.assertEquals;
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
        // As on a device, the public Pictures folder lies in external storage, which the provider shares.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        backend = Backend.start(0);
        System.setProperty("adore.server", backend.url());
    }

    /** Ends the test's requests, so that no late reply lands in the next test. */
    @After
    public void stopBackend() throws Exception {
        OKhttpConnect.client.dispatcher().cancelAll();
        repliesLanded(5000);
        shadowOf(Looper.getMainLooper()).idle();
        backend.stop();
    }

    /** Waits, without running the main looper, until the app's requests have had their replies; false if some still run after that many milliseconds. */
    protected static boolean repliesLanded(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; OKhttpConnect.client.dispatcher().runningCallsCount() > 0; Thread.sleep(10)) {
            if (System.currentTimeMillis() >= end) {
                return false;
            }
        }
        return true;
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

    /** Signs the demo user in and opens a MenuFragment entry as the user does. */
    protected static MainActivity openMenu(int entry) throws Exception {
        MainActivity main = signIn();
        menu(main, entry);
        return main;
    }

    /** The list of the chooser dialog shown last. */
    protected static ListView chooser() {
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    }

    /** Opens a menu entry that offers a chooser, picks the chooser's entry of that name and gives the screen it shows. */
    protected static Fragment choose(MainActivity main, int entry, String name) {
        menu(main, entry);
        ListView items = chooser();
        for (int i = 0; i < items.getCount(); i++) {
            if (items.getItemAtPosition(i).toString().equals(name)) {
                items.performItemClick(null, i, i);
                return shown(main);
            }
        }
        throw new AssertionError("no " + name);
    }

    /** The views of the activity's window, where its screens' views are found. */
    protected static View window(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The text of the TextView of that id below root. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Types the text into the EditText of that id below root. */
    protected static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** Clicks the view of that id below root and runs what the click posted on the main looper. */
    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The visible texts of a view and the views below it, joined by "|". */
    protected static String texts(View view) {
        if (view instanceof TextView) {
            return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : "";
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String child = texts(((ViewGroup) view).getChildAt(i));
            if (!child.isEmpty()) {
                text.append(text.length() > 0 ? "|" : "").append(child);
            }
        }
        return text.toString();
    }

    /** The rows a RecyclerView shows, each as its texts joined by "|". */
    protected static List<String> rowTexts(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(texts(list.getChildAt(i)));
        }
        return rows;
    }

    /** The DSNs a DSN list shows, each its row's first line. */
    protected static List<String> dsns(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(text(list.getChildAt(i), R.id.check).split("\n")[0]);
        }
        return rows;
    }

    /** A ListView's row at the position, as its adapter draws it. */
    protected static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Measures and lays out the activity's window on a 480 x 1600 screen, so that its lists make their rows. */
    protected static void layout(Activity activity) {
        View root = window(activity);
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
    }

    /** A tap on a RecyclerView's row at the position, as the screens' touch listeners see it. */
    protected static void tap(RecyclerView list, int row) {
        View child = list.getLayoutManager().findViewByPosition(row);
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the spinner's entry at the position and runs what the pick posted. */
    protected static void selectAt(Spinner spinner, int position) {
        spinner.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the spinner's entry of that text; fails when it has none. */
    protected static void select(Spinner spinner, String entry) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (String.valueOf(spinner.getItemAtPosition(i)).equals(entry)) {
                selectAt(spinner, i);
                return;
            }
        }
        throw new AssertionError("no " + entry);
    }

    /** Picks the sub-category at the position in the picker dialog a category opened. */
    protected static void pickSubCategory(int position) {
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView)).performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the day in the date picker dialog shown last, as a user would, and confirms it. */
    protected static void pickDate(Calendar day) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Today, moved by that many days. */
    protected static Calendar daysFromToday(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        return day;
    }

    /** The day in the SimpleDateFormat pattern, in English. */
    protected static String format(String pattern, Calendar day) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(day.getTime());
    }

    /** The camera app the activity started writes a photo into the output it was given and returns it; gives the photo's file. */
    protected static File takePhoto(Activity activity) throws Exception {
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The provider's "external_files" path is the root of external storage.
        File photo = new File(Environment.getExternalStorageDirectory(), output.getPath().substring("/external_files/".length()));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        return photo;
    }

    /** The scanner app the activity started returns the scanned contents. */
    protected static void scanned(Activity activity, String contents) {
        Intent scanner = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intents.Scan.ACTION, scanner.getAction());
        shadowOf(activity).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, contents));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The device reports no network to the app. */
    protected static void disconnect() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    /** Puts an Echo speaker and an Echo plug, the two parts of a soft bundle, in the demo store's stock. */
    protected static void stockSoftBundle(Backend backend) throws Exception {
        for (String[] held : new String[][]{{"G0A1ECH000000031", "ECHOSPK01BL"}, {"G0A1ECH000000032", "ECHOPLUG01"}}) {
            backend.list("stock").put(new JSONObject().put("dsn", held[0]).put("asin", held[1]).put("sku", "Smart Speaker")
                    .put("sub_category", "Echo").put("uniquecode", "ADR1001").put("date", "2026-12-08"));
        }
    }

    /** Fills the sale form shown, once its remarks and types of sale have loaded, with the invoice, the customer and the first remark, and submits it. */
    protected static void submitSale(MainActivity main, String invoice, String customer) throws Exception {
        SelloutFragment sale = (SelloutFragment) shown(main);
        Spinner remarks = main.findViewById(R.id.remarks_spinner);
        waitFor(() -> remarks.getAdapter() != null && sale.typeOfSaleModel != null);
        type(window(main), R.id.customer_purchase_invoice, invoice);
        type(window(main), R.id.customer_name, customer);
        remarks.setSelection(1);
        click(window(main), R.id.bt_submit_product);
    }

    /** Whether the app's progress view is hidden again. */
    protected static boolean progressDone() {
        return MainActivity.progressView.getVisibility() == View.GONE;
    }

    protected static void saveLogin(String username, String password) {
        PreferenceConfigration.setPreference("username", username);
        PreferenceConfigration.setPreference("password", password);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
