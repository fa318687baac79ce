/*
 * Covers the app shell around the signed-in activity: logging out, each menu entry, and how
 * requests react when the device reports no network. Logout is checked both by the screen that
 * follows and by the saved username, and then by where a new launch lands. The menu test runs in
 * one activity, so each chooser dialog is dismissed before the next one is opened and read.
 */
package com.app.triad.adoreretailer;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;

import com.app.triad.adoreretailer.activities.LoginActivity;
import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.activities.SplashActivity;
import com.app.triad.adoreretailer.fragment.BurnCategoryFragment;
import com.app.triad.adoreretailer.fragment.ChecklistFragment;
import com.app.triad.adoreretailer.fragment.CompetitionListFragment;
import com.app.triad.adoreretailer.fragment.CustomerFragment;
import com.app.triad.adoreretailer.fragment.CustomerWalkinListFragment;
import com.app.triad.adoreretailer.fragment.DemoUnitListfragment;
import com.app.triad.adoreretailer.fragment.FeedbackFragment;
import com.app.triad.adoreretailer.fragment.IndentViewFragment;
import com.app.triad.adoreretailer.fragment.KRSSalesHistoryFragment;
import com.app.triad.adoreretailer.fragment.MenuFragment;
import com.app.triad.adoreretailer.fragment.ProductListFragment;
import com.app.triad.adoreretailer.fragment.ProductSelectionFragment;
import com.app.triad.adoreretailer.fragment.ReturnProcessFragment;
import com.app.triad.adoreretailer.fragment.TPRListFragment;
import com.app.triad.adoreretailer.fragment.ViewProfileFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTest {

    @Test
    public void logoutReturnsToLoginAndANewStartShowsLogin() throws Exception {
        MainActivity main = signIn();
        main.findViewById(R.id.navigation_menu).performClick();
        assertTrue(shown(main) instanceof MenuFragment);
        main.findViewById(R.id.logout).performClick();
        next(main, LoginActivity.class);
        // Logout clears the saved username to an empty string, so a new SplashActivity started on
        // the next line goes to login.
        assertEquals("", com.app.triad.adoreretailer.utility.PreferenceConfigration.getPreference("username"));
        next(Robolectric.buildActivity(SplashActivity.class).setup().get(), LoginActivity.class);
    }

    @Test
    public void everyMenuEntryOpensItsScreen() throws Exception {
        MainActivity main = signIn();
        // Each row pairs a menu entry's view id with the fragment class it must open.
        Object[][] screens = {
                {R.id.profile_view, ViewProfileFragment.class}, {R.id.nav_stock_sales, ProductSelectionFragment.class},
                {R.id.stock_reorder, IndentViewFragment.class}, {R.id.leads, CustomerFragment.class},
                {R.id.product_master, ProductListFragment.class}, {R.id.walkin, CustomerWalkinListFragment.class},
                {R.id.merchandise, BurnCategoryFragment.class}, {R.id.competition, CompetitionListFragment.class},
                {R.id.echo_feedback, FeedbackFragment.class}, {R.id.checklist, ChecklistFragment.class},
                {R.id.tpr_prices, TPRListFragment.class}, {R.id.sales_history, KRSSalesHistoryFragment.class},
                {R.id.return_process, ReturnProcessFragment.class}, {R.id.display_unit, DemoUnitListfragment.class}};
        for (Object[] screen : screens) {
            assertEquals(screen[1], menu(main, (Integer) screen[0]).getClass());
        }
        // These entries open a list dialog instead of a screen. Each row gives the entry's id and
        // the exact item texts in order.
        Object[][] choosers = {
                {R.id.support, new String[]{"View Tickets", "Raise a Ticket", "DSN Issues", "Delete DSNs", "Backdated Sales"}},
                {R.id.scheme, new String[]{"Schemes", "TPR Claims", "Track Claims", "Add DSNs"}},
                {R.id.learn, new String[]{"Learn", "Slides", "FAQ"}}};
        for (Object[] chooser : choosers) {
            menu(main, (Integer) chooser[0]);
            ListView items = chooser();
            String[] names = (String[]) chooser[1];
            assertEquals(names.length, items.getCount());
            for (int i = 0; i < names.length; i++) {
                assertEquals(names[i], items.getItemAtPosition(i));
            }
            // The dialog is dismissed so the next chooser() call reads the next entry's dialog,
            // not this one.
            ShadowDialog.getLatestDialog().dismiss();
        }
        menu(main, R.id.activity);
        // The activity chooser's items load asynchronously, so its dialog is waited for instead of
        // read at once.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ListView activities = chooser();
        assertEquals(2, activities.getCount());
        assertTrue(activities.getItemAtPosition(0).toString().endsWith("(Active)"));
    }

    @Test
    public void requestsWaitForTheNetworkThatTheDeviceReports() throws Exception {
        MainActivity main = signIn();
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is saved so it can be put back at the end. isNetworkConnected is
        // static and would otherwise stay false for later code.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // The connectivity broadcast is what makes the activity notice the change. Setting the
        // network alone is not enough, which is why it is sent again after restoring.
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        main.findViewById(R.id.navigation_home).performClick();
        waitFor(() -> "No internet connection!".equals(toast()));
        assertFalse(MainActivity.isNetworkConnected);
        shadowOf(connectivity).setActiveNetworkInfo(network);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> MainActivity.isNetworkConnected);
    }
}
