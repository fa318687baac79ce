/*
 * Robolectric tests that drive the app's Activity menu entry against the local backend that
 * AppTest starts, covering stock, soft bundles, sales, returns, walk-ins, leads and an expired
 * activity. Each test calls signIn, stores the result in main, reaches a screen through open or
 * stockOf, then clicks, types and waits for replies. Checks cover the fragment shown, list rows,
 * toasts and the records the backend holds afterwards. The helpers read main, so a test must set
 * it before calling them.
 */
package com.app.triad.adoreretailer;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.fragment.ActivitySockinSoftBundleFragment;
import com.app.triad.adoreretailer.fragment.ActivityWalkinFragment;
import com.app.triad.adoreretailer.fragment.ActivityWalkinListFragment;
import com.app.triad.adoreretailer.fragment.CustomerFragment;
import com.app.triad.adoreretailer.fragment.CustomerWalkinFragment;
import com.app.triad.adoreretailer.fragment.ProductSelectionFragment;
import com.app.triad.adoreretailer.fragment.SaleInSubmitFragment;
import com.app.triad.adoreretailer.fragment.SellOutSoftComboFragment;
import com.app.triad.adoreretailer.fragment.StockInFSNBundlesoftFragment;
import com.app.triad.adoreretailer.fragment.StockInFsnFragment;
import com.app.triad.adoreretailer.models.StockInModel;
import com.app.triad.adoreretailer.models.WalkInModel;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ActivitiesTest extends AppTest {

    /**
     * Toast text that each refused action on the expired activity must show, word for word.
     */
    private static final String EXPIRED = "This Activity has been expired.";

    /**
     * Set by every test from signIn; open, stockOf and pickYesterday read it.
     */
    private MainActivity main;

    /** The items of the dialog shown last, once it lists the given number of them. */
    private static ListView items(int count) throws Exception {
        // The dialog can become the latest before its list has loaded, or an earlier dialog can
        // still be the latest, so the wait needs all three checks. chooser() is read again on each
        // poll, and waitFor fails after ten seconds.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && chooser() != null && chooser().getCount() == count);
        return chooser();
    }

    /** Picks an activity (0 active, 1 expired) from the menu's Activity entry, then its stock (0), walk-ins (1) or leads (2). */
    private Fragment open(int activity, int screen) throws Exception {
        menu(main, R.id.activity);
        // The assertion fixes the order, so activity index 0 means the active one and 1 the
        // expired one.
        ListView activities = items(2);
        assertEquals(Arrays.asList("Smart Home Weekend (Active)", "Reader Fair (Expired)"),
                Arrays.asList(activities.getItemAtPosition(0), activities.getItemAtPosition(1)));
        // No row view is needed; the position and the id are both the index.
        activities.performItemClick(null, activity, activity);
        // Waiting for a three-item list confirms that the screen chooser has replaced the activity
        // chooser.
        items(3).performItemClick(null, screen, screen);
        return shown(main);
    }

    /** The activity's stock of a product's sub-category, as the product pick opens it. */
    private ListView stockOf(int activity, int subCategory) throws Exception {
        // Screen 0, the stock, first opens the product picker.
        assertTrue(open(activity, 0) instanceof ProductSelectionFragment);
        RecyclerView products = main.findViewById(R.id.my_recycler_view);
        // Counts laid-out children, so this waits until the product reply has filled the list.
        waitFor(() -> products.getChildCount() == 3);
        // The first product opens the sub-category dialog that pickSubCategory answers.
        products.getChildAt(0).performClick();
        pickSubCategory(subCategory);
        assertTrue(shown(main) instanceof ActivitySockinSoftBundleFragment);
        return main.findViewById(R.id.stock_in_hand_listview2);
    }

    /** The stock list's rows, each as "description|qty". */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            StockInModel row = (StockInModel) list.getAdapter().getItem(i);
            // For example "Speaker Mini - Charcoal|2".
            rows.add(row.getItem_description() + "|" + row.getQty());
        }
        return rows;
    }

    /** A tap on a row of the stock list. */
    private static void tap(ListView list, int row) {
        // Idling first lets the adapter's rows get laid out. getChildAt counts visible children,
        // so row matches the position only while the list is not scrolled.
        shadowOf(Looper.getMainLooper()).idle();
        list.performItemClick(list.getChildAt(row), row, row);
        // Runs what the click posted, such as a fragment change.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Yesterday, picked in the walk-in form's date picker; returned as yyyy-MM-dd. */
    private String pickYesterday() {
        click(window(main), R.id.tv_set_date_walkin);
        // Today minus one day, which the date picker's upper limit still allows.
        Calendar day = daysFromToday(-1);
        pickDate(day);
        String date = format("yyyy-MM-dd", day);
        // The form must show the date in the same yyyy-MM-dd form that the helper formats.
        assertEquals(date, text(window(main), R.id.tv_set_date_walkin));
        return date;
    }

    @Test
    public void pickAnActiveActivityAndSeeItsStockAndAModelsDsns() throws Exception {
        main = signIn();
        // Active activity, first sub-category.
        ListView stock = stockOf(0, 0);
        assertEquals("Smart Speaker", text(window(main), R.id.product_tv));
        waitFor(() -> rows(stock).equals(Arrays.asList("Speaker Mini - Charcoal|2", "Speaker Mini - White|1")));
        // A stock row opens the DSN list of that model.
        tap(stock, 0);
        assertTrue(shown(main) instanceof StockInFsnFragment);
        assertEquals("Speaker Mini - Charcoal (MRP 3499)", text(window(main), R.id.tv_fsn_headline));
        RecyclerView dsns = main.findViewById(R.id.fsn_recycler_view);
        // Each DSN is the first line of its row's check text.
        waitFor(() -> dsns(dsns).equals(Arrays.asList("G0A1SPK000000001", "G0H6CPF733704337")));
    }

    @Test
    public void pickTwoRowsForASoftBundleAndContinueToTheirDsns() throws Exception {
        // Added before sign-in, so the Echo stock is in the data the screens load.
        stockSoftBundle(backend);
        main = signIn();
        // Sub-category 3 lists the two Echo rows.
        ListView stock = stockOf(0, 3);
        waitFor(() -> rows(stock).size() == 2);
        // Switches the stock list into picking rows for a bundle.
        click(window(main), R.id.softBundle);
        tap(stock, 0);
        tap(stock, 0);
        // Two taps on the same row must not count as two picks, so Continue stays hidden.
        assertFalse(main.findViewById(R.id.Continue).isShown());
        tap(stock, 1);
        // Row 1 and row 0 are now both picked, which makes Continue available.
        tap(stock, 0);
        click(window(main), R.id.Continue);
        assertTrue(shown(main) instanceof StockInFSNBundlesoftFragment);
        RecyclerView dsns = main.findViewById(R.id.fsn_recycler_view);
        waitFor(() -> dsns(dsns).equals(Arrays.asList("G0A1ECH000000031", "G0B7WDB498689453")));
        // dsns is a RecyclerView, so this resolves to AppTest's touch-event tap, not the ListView
        // tap above.
        tap(dsns, 0);
        tap(dsns, 1);
        click(window(main), R.id.Continue);
        assertTrue(shown(main) instanceof SellOutSoftComboFragment);
        // The picked DSNs, joined by a comma in the order they were tapped.
        assertEquals("G0A1ECH000000031,G0B7WDB498689453", text(window(main), R.id.code));
    }

    @Test
    public void stockInByScanAndSellOutByHandForTheActivity() throws Exception {
        main = signIn();
        ListView stock = stockOf(0, 0);
        waitFor(() -> rows(stock).size() == 2);
        click(window(main), R.id.add_stock);
        // Starts the scanner, and scanned answers it with the given DSN.
        click(window(main), R.id.option_barcode);
        scanned(main, "G0A1SPK000000032");
        assertTrue(shown(main) instanceof SaleInSubmitFragment);
        assertEquals("G0A1SPK000000032", text(window(main), R.id.code));
        click(window(main), R.id.submit);
        // The scanned DSN is stocked under the White model, which goes from 1 to 2.
        waitFor(() -> shown(main) instanceof ActivitySockinSoftBundleFragment && rows(stock).contains("Speaker Mini - White|2"));
        assertEquals("Speaker Mini", backend.find("stock", "dsn", "G0A1SPK000000032").getString("sub_category"));

        click(window(main), R.id.add_stock);
        click(window(main), R.id.option_manual);
        // Typing a DSN already in stock leads to the sale form that submitSale fills.
        type(window(main), R.id.code, "G0A1SPK000000001");
        submitSale(main, "INV-7001", "Kiran Rao");
        // The Charcoal count drops from 2 to 1 once the sale is recorded.
        waitFor(() -> shown(main) instanceof ActivitySockinSoftBundleFragment && rows(stock).contains("Speaker Mini - Charcoal|1"));
        JSONObject sold = backend.find("sales", "dsn", "G0A1SPK000000001");
        assertEquals("Speaker Mini INV-7001", sold.getString("sub_category") + " " + sold.getString("invoice_no"));
        // A sold DSN is gone from stock.
        assertNull(backend.find("stock", "dsn", "G0A1SPK000000001"));
    }

    /** The DSNs the Return Process list shows. */
    private static List<String> returnable(ListView sold) {
        List<String> dsns = new ArrayList<>();
        for (int i = 0; i < sold.getCount(); i++) {
            // row() builds each row through the adapter, so rows that are not laid out are still
            // read.
            dsns.add(text(row(sold, i), R.id.text));
        }
        return dsns;
    }

    @Test
    public void aDsnSoldFromTheActivityIsReturnedUnderActivityAndStoreSalesUnderRetailer() throws Exception {
        main = signIn();
        ListView stock = stockOf(0, 0);
        waitFor(() -> rows(stock).size() == 2);
        tap(stock, 0);
        RecyclerView dsns = main.findViewById(R.id.fsn_recycler_view);
        waitFor(() -> dsns(dsns).size() == 2);
        // Picking a DSN opens the sale form.
        tap(dsns, 0);
        submitSale(main, "ACT-INV-19", "Kiran Rao");
        waitFor(() -> backend.find("sales", "dsn", "G0A1SPK000000001") != null);
        // A sale made from the activity carries the active activity's id.
        assertEquals("ACT201", backend.find("sales", "dsn", "G0A1SPK000000001").getString("activity_id"));

        menu(main, R.id.return_process);
        ListView sold = main.findViewById(R.id.dsn_list);
        waitFor(() -> sold.getCount() > 0);
        // By default the return list shows the store's own sales, not the one just made.
        assertEquals(Arrays.asList("G0A1SPK000000010", "G0W9PCJ008787402"), returnable(sold));
        // Switches the list to the activity's sales, where the new DSN appears.
        click(window(main), R.id.activity);
        assertEquals(Arrays.asList("G0A1SPK000000001"), returnable(sold));
    }

    @Test
    public void listTheActivitysWalkInsAndAddOneForADate() throws Exception {
        main = signIn();
        assertTrue(open(0, 1) instanceof ActivityWalkinListFragment);
        ListView walkins = main.findViewById(R.id.walkin_listview);
        // The adapter stays null until the walk-in reply lands.
        waitFor(() -> walkins.getAdapter() != null && walkins.getAdapter().getCount() == 1);
        click(window(main), R.id.add_walkin_cardview);
        assertTrue(shown(main) instanceof ActivityWalkinFragment);
        Calendar today = Calendar.getInstance();
        click(window(main), R.id.tv_set_date_walkin);
        // Today must not lie past the picker's upper limit.
        assertTrue(((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker().getMaxDate() >= today.getTimeInMillis());
        pickDate(today);
        assertEquals(format("yyyy-MM-dd", today), text(window(main), R.id.tv_set_date_walkin));
        // Picking again replaces today with yesterday.
        String yesterday = pickYesterday();
        type(window(main), R.id.et_walkin, "6");
        click(window(main), R.id.button_submit_walkin);
        waitFor(() -> shown(main) instanceof ActivityWalkinListFragment && walkins.getAdapter().getCount() == 2);
        // The new entry comes first in the list.
        WalkInModel added = (WalkInModel) walkins.getAdapter().getItem(0);
        assertEquals(Arrays.asList(yesterday, "6", "Asha Rao"), Arrays.asList(added.getOn_date(), added.getWalkin(), added.getAre_name()));
        assertEquals("Walk-ins of " + yesterday + " saved", toast());
        // Index 0 holds the walk-in listed before; the new one is appended with the activity's id.
        assertEquals("ACT201", backend.list("activity_walkins").getJSONObject(1).getString("activity_id"));
        // The walkins list also holds two entries after the save.
        assertEquals(2, backend.list("walkins").length());

        click(window(main), R.id.add_walkin_cardview);
        click(window(main), R.id.tv_set_date_walkin);
        // Recreating while the picker is open checks that the dialog comes back.
        main.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The restored picker is showing and keeps the same upper limit.
        assertTrue(picker.isShowing() && picker.getDatePicker().getMaxDate() >= today.getTimeInMillis());
    }

    @Test
    public void seeTheActivitysLeadsAndAddAWalkInFromThem() throws Exception {
        for (String[] lead : new String[][]{{"4", "ACT201", "Warm"}, {"5", "ACT101", "Hot"}}) {
            // Copies the first lead by reparsing its text, so the puts below leave that entry
            // unchanged.
            JSONObject entry = new JSONObject(backend.list("leads").getJSONObject(0).toString());
            // One Warm lead for the open activity and one Hot lead for another, so only the first
            // should count.
            backend.list("leads").put(entry.put("lead_id", lead[0]).put("activity_id", lead[1]).put("status", lead[2]).put("customer_name", "Lead " + lead[0]));
        }
        main = signIn();
        assertTrue(open(0, 2) instanceof CustomerFragment);
        // The count follows a colon, a space and a tab.
        waitFor(() -> text(window(main), R.id.view_lead_status_warm_tv).equals("Warm : \t1"));
        assertEquals("Hot : \t0", text(window(main), R.id.view_lead_status_hot_tv));
        // Only the lead of this activity is listed.
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.view_lead_attached_listview)).getAdapter().getItemCount());

        click(window(main), R.id.walkin_option_cardview);
        assertTrue(shown(main) instanceof CustomerWalkinFragment);
        String yesterday = pickYesterday();
        type(window(main), R.id.et_walkin, "4");
        click(window(main), R.id.button_submit_walkin);
        waitFor(() -> shown(main) instanceof CustomerFragment);
        JSONObject added = backend.list("activity_walkins").getJSONObject(1);
        // The walk-in is stored with the activity's id, the picked date and the typed count.
        assertEquals("ACT201 " + yesterday + " 4", added.getString("activity_id") + " " + added.getString("on_date") + " " + added.getString("walkin"));
    }

    @Test
    public void anExpiredActivityRefusesStockWalkInAndLeadActions() throws Exception {
        main = signIn();
        // The expired activity still lists its stock; only actions are refused.
        ListView stock = stockOf(1, 0);
        waitFor(() -> rows(stock).size() == 2);
        click(window(main), R.id.add_stock);
        for (int action : new int[]{R.id.softBundle, R.id.option_barcode, R.id.option_manual}) {
            // Clears earlier toasts, so toast() can only see this click's message.
            ShadowToast.reset();
            click(window(main), action);
            assertEquals(EXPIRED, toast());
        }
        // No refused action may leave the stock screen.
        assertTrue(shown(main) instanceof ActivitySockinSoftBundleFragment);

        // The menu can be reached again from any screen, so the same activity's walk-ins open
        // next.
        assertTrue(open(1, 1) instanceof ActivityWalkinListFragment);
        ShadowToast.reset();
        click(window(main), R.id.add_walkin_cardview);
        assertEquals(EXPIRED, toast());
        assertTrue(shown(main) instanceof ActivityWalkinListFragment);

        assertTrue(open(1, 2) instanceof CustomerFragment);
        // Creating a lead and adding a walk-in are both refused.
        for (int action : new int[]{R.id.create_lead_cardview, R.id.walkin_option_cardview}) {
            ShadowToast.reset();
            click(window(main), action);
            assertEquals(EXPIRED, toast());
        }
        assertTrue(shown(main) instanceof CustomerFragment);
    }
}
