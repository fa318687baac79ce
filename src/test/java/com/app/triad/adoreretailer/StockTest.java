/*
 * Covers stock in hand, stock in and sell out through the Stock'n Sale screens, using the
 * backend's stock. A product is picked from three tiles, and optionally a sub-category, and the
 * stock list's laid-out rows are read as "description (rate)|qty" to compare names, rates and
 * counts. Tests type or scan DSNs, UPCs and bundle quantities, check refusal toasts and dialogs,
 * and then look in the backend's stock, accessory_stock and sales lists. The main field must be
 * set by signIn before stockOf, dashboardStock or submitted is used. The offline cases start from
 * the splash screen with a saved login and no network.
 */
package com.app.triad.adoreretailer;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.activities.SplashActivity;
import com.app.triad.adoreretailer.fragment.DashboardMainFragment;
import com.app.triad.adoreretailer.fragment.ProductSelectionFragment;
import com.app.triad.adoreretailer.fragment.SaleInSubmitComboFragment;
import com.app.triad.adoreretailer.fragment.SaleInSubmitFragment;
import com.app.triad.adoreretailer.fragment.SellOutSoftComboFragment;
import com.app.triad.adoreretailer.fragment.SelloutFragment;
import com.app.triad.adoreretailer.fragment.StockInFSNBundlesoftFragment;
import com.app.triad.adoreretailer.fragment.StockInFragment;
import com.app.triad.adoreretailer.fragment.StockInFsnFragment;
import com.app.triad.adoreretailer.fragment.StockInSoftBundleFragment;
import com.app.triad.adoreretailer.fragment.SupportFsnIssueFragment;
import com.app.triad.adoreretailer.fragment.TicketRaiseFragment;
import com.app.triad.adoreretailer.offline.StockInOfflineActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StockTest extends AppTest {

    private MainActivity main;

    /** Opens Stock'n Sale from the bottom navigation and picks a product (and its sub-category). */
    private RecyclerView stockOf(int product, int subCategory) throws Exception {
        // The bottom stock item shows product selection. Three tiles must be laid out before one
        // is clicked by its position.
        main.findViewById(R.id.navigation_stock).performClick();
        assertTrue(shown(main) instanceof ProductSelectionFragment);
        RecyclerView products = main.findViewById(R.id.my_recycler_view);
        waitFor(() -> products.getChildCount() == 3);
        products.getChildAt(product).performClick();
        // A negative subCategory skips that step. For product 0, the tests below use 0 to 3 to
        // reach the plain model, the twin pack, the bundle and the soft bundle.
        if (subCategory >= 0) {
            pickSubCategory(subCategory);
        }
        // Returns the list of whichever screen is now shown, possibly before its rows load, so
        // callers wait on it.
        return shown(main).getView().findViewById(R.id.stock_in_hand_listview2);
    }

    /** The rows of a stock in hand list, each as "description (rate)|qty". */
    private static List<String> rows(RecyclerView list) {
        // Idles the main looper first so that pending binds are applied. Only laid-out children
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Turns "Speaker Mini - Charcoal,\n (Rate: 3499)" into "Speaker Mini - Charcoal
            // (3499)", then adds "|" and the qty, giving for example "...(3499)|2".
            rows.add(text(row, R.id.sth_internal_name).replace(",\n (Rate: ", " (") + "|" + text(row, R.id.sth_qty));
        }
        return rows;
    }

    /** The rows of the dashboard's stock in hand, each as its texts joined by "|". */
    private List<String> dashboardStock() {
        List<String> rows = new ArrayList<>();
        // The dashboard's stock in hand is one of its pages. Only pages with a created view are
        // read, so a page not yet built adds no rows.
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page instanceof DashboardMainFragment.DashboardStockInHandFragment && page.getView() != null) {
                rows.addAll(rowTexts(page.getView().findViewById(R.id.stock_in_hand_listview)));
            }
        }
        return rows;
    }

    /** Types a DSN into a row of the combo screen. */
    private static void tile(ViewGroup tiles, int row, String dsn) {
        ((TextView) tiles.getChildAt(row).findViewById(R.id.dtn)).setText(dsn);
    }

    /** Submits a stock-in screen and waits for the stock screen it returns to. */
    private void submitted(Class<? extends Fragment> back) throws Exception {
        // Only the submit and the wait happen here, so callers check any refusal toast before
        // calling it. back is the screen type expected afterwards, matched with isInstance.
        click(window(main), R.id.submit);
        waitFor(() -> back.isInstance(shown(main)));
    }

    private JSONObject stocked(String dsn) throws Exception {
        // Fails the test at once if the backend has no stock entry with that DSN.
        JSONObject entry = backend.find("stock", "dsn", dsn);
        assertNotNull(entry);
        return entry;
    }

    @Test
    public void pickAProductAndSeeItsStockInHandForDevicesAndAccessories() throws Exception {
        main = signIn();
        // The side menu's stock entry leads to the same product selection that stockOf reaches
        // from the bottom bar.
        main.findViewById(R.id.navigation_menu).performClick();
        shown(main).getView().findViewById(R.id.nav_stock_sales).performClick();
        assertTrue(shown(main) instanceof ProductSelectionFragment);
        RecyclerView stock = stockOf(0, 0);
        assertTrue(shown(main) instanceof StockInFragment);
        assertEquals("Smart Speaker stock in hand", text(window(main), R.id.hhh));
        // Device rows come first: two colours with counts 2 and 1. The accessories tab shows one
        // stand row with 4, and the device tab brings back the two rows.
        waitFor(() -> rows(stock).size() == 2);
        assertEquals(Arrays.asList("Speaker Mini - Charcoal (3499)|2", "Speaker Mini - White (3499)|1"), rows(stock));
        click(window(main), R.id.acc_layout);
        waitFor(() -> rows(stock).equals(Arrays.asList("Speaker Mini Stand (999)|4")));
        click(window(main), R.id.device_layout);
        assertEquals(2, rows(stock).size());

        // Product 2 has no sub-category step. It shows one device row, and a toast reports no
        // accessory stock.
        RecyclerView reader = stockOf(2, -1);
        waitFor(() -> rows(reader).size() == 1);
        assertEquals("Reader Basic 6 inch (7999)|1", rows(reader).get(0));
        waitFor(() -> "No stock for Accessories".equals(toast()));
    }

    @Test
    public void stockInADeviceByHandAndByScanThenItIsInStockAndOnTheDashboard() throws Exception {
        main = signIn();
        RecyclerView stock = stockOf(0, 0);
        waitFor(() -> rows(stock).size() == 2);
        click(window(main), R.id.option_manual);
        assertTrue(shown(main) instanceof SaleInSubmitFragment);
        // The DSN is typed in lower case and stored in upper case. The reason for manual entry is
        // asked for only at submit.
        type(window(main), R.id.code, "g0a1spk000000031");
        click(window(main), R.id.submit);
        assertEquals("Enter reason for Manual Stock In.", toast());
        type(window(main), R.id.remarks, "Label torn");
        submitted(StockInFragment.class);
        // The stored entry holds the model's asin, the sub-category, the signed-in unique code,
        // the reason and today's date.
        JSONObject entry = stocked("G0A1SPK000000031");
        assertEquals(Arrays.asList("SPKMINI01CH", "Speaker Mini", "ADR1001", "Label torn", Backend.today()), Arrays.asList(entry.getString("asin"),
                entry.getString("sub_category"), entry.getString("uniquecode"), entry.getString("remarks"), entry.getString("date")));
        // Charcoal goes from 2 to 3.
        waitFor(() -> rows(stock).contains("Speaker Mini - Charcoal (3499)|3"));

        click(window(main), R.id.option_barcode);
        // A scanned DSN is placed in a locked code field, and no reason field is shown, unlike
        // manual entry.
        scanned(main, "G0A1SPK000000032");
        assertTrue(shown(main) instanceof SaleInSubmitFragment);
        EditText code = main.findViewById(R.id.code);
        assertEquals("G0A1SPK000000032", code.getText().toString());
        assertFalse(code.isEnabled());
        assertFalse(main.findViewById(R.id.remarks).isShown());
        submitted(StockInFragment.class);
        assertEquals("SPKMINI01WH", stocked("G0A1SPK000000032").getString("asin"));
        // White goes from 1 to 2.
        waitFor(() -> rows(stock).contains("Speaker Mini - White (3499)|2"));

        click(window(main), R.id.navigation_home);
        assertTrue(shown(main) instanceof DashboardMainFragment);
        waitFor(() -> dashboardStock().containsAll(Arrays.asList("Speaker Mini - Charcoal|3", "Speaker Mini - White|2")));
        // Nine entries plus the two stocked in make 11.
        assertEquals(11, backend.list("stock").length());
    }

    @Test
    public void theScreenRefusesADsnOfTheWrongLengthAndTheServerOneInStockSoldOrUnknown() throws Exception {
        main = signIn();
        RecyclerView stock = stockOf(0, 0);
        waitFor(() -> rows(stock).size() == 2);
        click(window(main), R.id.option_manual);
        type(window(main), R.id.remarks, "Typed");
        // G0A1SPK0031 has 11 characters, so it is refused before any request.
        type(window(main), R.id.code, "G0A1SPK0031");
        click(window(main), R.id.submit);
        assertEquals("Enter 16 digit DSN no.", toast());

        // Keeps the current dialog so that later checks can tell whether a new one opened. DSNs
        // already in stock or already sold only show a toast and re-enable submit.
        Dialog picker = ShadowDialog.getLatestDialog();
        type(window(main), R.id.code, "G0A1SPK000000001");
        click(window(main), R.id.submit);
        waitFor(() -> "This DSN is already stock in".equals(toast()) && main.findViewById(R.id.submit).isEnabled());
        type(window(main), R.id.code, "G0A1SPK000000010");
        click(window(main), R.id.submit);
        waitFor(() -> "This DSN is already sold out".equals(toast()) && main.findViewById(R.id.submit).isEnabled());
        assertEquals(picker, ShadowDialog.getLatestDialog());

        // A DSN of a different model opens a "Raise Ticket !" dialog. Its yes button opens ticket
        // raising, and popping the back stack returns to stock in.
        type(window(main), R.id.code, "G0A2STR000000031");
        click(window(main), R.id.submit);
        waitFor(() -> ShadowDialog.getLatestDialog() != picker);
        assertEquals("DSN G0A2STR000000031 is of Stream Stick HD, not of Speaker Mini", toast());
        Dialog retry = ShadowDialog.getLatestDialog();
        assertEquals("Raise Ticket !", text(retry.getWindow().getDecorView(), R.id.heading));
        retry.findViewById(R.id.yes).performClick();
        assertTrue(shown(main) instanceof TicketRaiseFragment);
        main.getSupportFragmentManager().popBackStack();
        // Idles so that the pop is applied before the code field is typed into again.
        shadowOf(Looper.getMainLooper()).idle();

        // A DSN the backend does not know offers to raise a DSN issue instead.
        type(window(main), R.id.code, "G0A1SPK000000099");
        click(window(main), R.id.submit);
        waitFor(() -> ShadowDialog.getLatestDialog() != retry);
        assertEquals("DSN entered does not exist, please put correct DSN. Else raise DSN issue.", toast());
        assertEquals("Raise DSN issue !", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.heading));
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(shown(main) instanceof SupportFsnIssueFragment);
        // After all the refusals, stock is still nine entries.
        assertEquals(9, backend.list("stock").length());
    }

    @Test
    public void stockInAnAccessoryByUpcWithItsAsinLookedUp() throws Exception {
        main = signIn();
        RecyclerView stock = stockOf(0, 0);
        waitFor(() -> rows(stock).size() == 2);
        click(window(main), R.id.acc_layout);
        click(window(main), R.id.option_manual);
        assertTrue(shown(main) instanceof SaleInSubmitFragment);
        // The UPC is checked as it is typed, with no submit. Submit then refuses it with a longer
        // message.
        type(window(main), R.id.code, "840080500000");
        waitFor(() -> "UPC is incorrect.".equals(toast()));
        click(window(main), R.id.submit);
        assertEquals("UPC is incorrect, DSN not found", toast());
        // A known UPC fills in its asin field with SPKSTAND01 as it is typed.
        type(window(main), R.id.code, "840080512345");
        assertEquals("SPKSTAND01", text(window(main), R.id.asinEdt));
        click(window(main), R.id.submit);
        assertEquals("Enter quantity", toast());
        type(window(main), R.id.accessoryCount, "3");
        type(window(main), R.id.remarks, "New carton");
        submitted(StockInFragment.class);
        // Four in stock plus 3 makes 7. qty is read back as a string.
        assertEquals("7", backend.find("accessory_stock", "upc", "840080512345").getString("qty"));
        click(window(main), R.id.acc_layout);
        waitFor(() -> rows(stock).equals(Arrays.asList("Speaker Mini Stand (999)|7")));
    }

    @Test
    public void stockInATwinPackByItsDsnsAndABundleByQuantity() throws Exception {
        main = signIn();
        RecyclerView twin = stockOf(0, 1);
        waitFor(() -> rows(twin).size() == 1);
        // The twin pack hides layoutSelectable, and its manual entry shows two tiles, one per DSN
        // of the pack.
        assertFalse(main.findViewById(R.id.layoutSelectable).isShown());
        click(window(main), R.id.option_manual);
        assertTrue(shown(main) instanceof SaleInSubmitComboFragment);
        ViewGroup tiles = shown(main).getView().findViewById(R.id.container);
        assertEquals(2, tiles.getChildCount());
        tile(tiles, 0, "G0A1TWN000000031");
        tile(tiles, 1, "G0A1TWN000000031");
        type(window(main), R.id.remarks, "Pack opened");
        // The same DSN in both tiles is refused before any request.
        click(window(main), R.id.submit);
        assertEquals("FSNs should be different", toast());
        tile(tiles, 1, "G0A1TWN000000032");
        submitted(StockInFragment.class);
        assertEquals("SPKTWIN01CH", stocked("G0A1TWN000000031").getString("asin"));
        assertEquals("Pack opened", stocked("G0A1TWN000000032").getString("remarks"));
        waitFor(() -> rows(twin).equals(Arrays.asList("Speaker Mini Twin Pack - Charcoal (5999)|4")));
        click(window(main), R.id.option_manual);
        ViewGroup again = shown(main).getView().findViewById(R.id.container);
        // Two unknown DSNs open the DSN-issue dialog, as a single unknown DSN does.
        tile(again, 0, "G0A1TWN000000098");
        tile(again, 1, "G0A1TWN000000099");
        type(window(main), R.id.remarks, "Pack opened");
        Dialog picker = ShadowDialog.getLatestDialog();
        click(window(main), R.id.submit);
        waitFor(() -> ShadowDialog.getLatestDialog() != picker);
        assertEquals("Raise DSN issue !", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.heading));
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(shown(main) instanceof SupportFsnIssueFragment);
        main.getSupportFragmentManager().popBackStack();

        RecyclerView bundle = stockOf(0, 2);
        waitFor(() -> rows(bundle).size() == 1);
        // The bundle hides scanning and the code field, and stock in is made by choosing an asin
        // and a quantity from spinners.
        assertFalse(main.findViewById(R.id.option_barcode).isShown());
        click(window(main), R.id.option_manual);
        Spinner asin = main.findViewById(R.id.bundle_asin_spinner);
        Spinner quantity = main.findViewById(R.id.quantity_spinner);
        assertFalse(main.findViewById(R.id.code).isShown());
        asin.setSelection(1);
        // Quantity position 3 is more than the backend allows here, and the refusal says 2 more
        // fit. Position 2 is then accepted.
        quantity.setSelection(3);
        click(window(main), R.id.submit);
        waitFor(() -> "Only 2 more of Speaker Mini + Smart Plug Bundle can be stocked in".equals(toast()));
        quantity.setSelection(2);
        submitted(StockInFragment.class);
        // An entry with DSN G0A1BND000000032 is then in stock under the bundle's asin.
        assertEquals("SPKBNDL01", stocked("G0A1BND000000032").getString("asin"));
        waitFor(() -> rows(bundle).equals(Arrays.asList("Speaker Mini + Smart Plug Bundle (4999)|3")));
    }

    @Test
    public void listAModelsDsnsAndSellOne() throws Exception {
        main = signIn();
        RecyclerView stock = stockOf(0, 0);
        waitFor(() -> rows(stock).size() == 2);
        // A stock row opens that model's DSN list, headed by its MRP. Tapping a DSN opens the sale
        // screen with that DSN filled in.
        tap(stock, 0);
        assertTrue(shown(main) instanceof StockInFsnFragment);
        assertEquals("Speaker Mini - Charcoal (MRP 3499)", text(window(main), R.id.tv_fsn_headline));
        RecyclerView dsns = main.findViewById(R.id.fsn_recycler_view);
        waitFor(() -> dsns(dsns).equals(Arrays.asList("G0A1SPK000000001", "G0H6CPF733704337")));
        tap(dsns, 1);
        assertTrue(shown(main) instanceof SelloutFragment);
        assertEquals("G0H6CPF733704337", text(window(main), R.id.code));
        submitSale(main, "INV-8001", "Nila Das");
        // After the sale the DSN list returns without the sold DSN. The sale record keeps the
        // model's asin and the invoice.
        waitFor(() -> shown(main) instanceof StockInFsnFragment && dsns(dsns).equals(Arrays.asList("G0A1SPK000000001")));
        assertEquals("SPKMINI01CH INV-8001", backend.find("sales", "dsn", "G0H6CPF733704337").getString("asin") + " "
                + backend.find("sales", "dsn", "G0H6CPF733704337").getString("invoice_no"));
    }

    @Test
    public void pickTwoRowsOfASoftBundleAndSellThemTogether() throws Exception {
        // Adds the soft-bundle stock before sign-in so that the first fetch includes it.
        stockSoftBundle(backend);
        main = signIn();
        RecyclerView stock = stockOf(0, 3);
        assertTrue(shown(main) instanceof StockInSoftBundleFragment);
        waitFor(() -> rows(stock).equals(Arrays.asList("Echo Speaker - Blue (4499)|1", "Echo Smart Plug (1999)|1")));
        // In softBundle mode Continue appears once a row is ticked. Toggling the mode twice clears
        // the ticks and hides Continue, and later taps tick rows again.
        click(window(main), R.id.softBundle);
        tap(stock, 0);
        assertTrue(main.findViewById(R.id.Continue).isShown());
        tap(stock, 1);
        click(window(main), R.id.softBundle);
        click(window(main), R.id.softBundle);
        assertFalse(main.findViewById(R.id.Continue).isShown());
        tap(stock, 1);
        assertTrue(((CheckBox) stock.getChildAt(1).findViewById(R.id.check)).isChecked());
        tap(stock, 0);
        click(window(main), R.id.Continue);
        assertTrue(shown(main) instanceof StockInFSNBundlesoftFragment);
        RecyclerView dsns = main.findViewById(R.id.fsn_recycler_view);
        waitFor(() -> dsns(dsns).equals(Arrays.asList("G0A1ECH000000031", "G0B7WDB498689453")));
        tap(dsns, 0);
        // One ticked DSN is refused, because two are required.
        click(window(main), R.id.Continue);
        assertEquals("Select two DSNs", toast());
        tap(dsns, 1);
        click(window(main), R.id.Continue);
        SellOutSoftComboFragment sale = (SellOutSoftComboFragment) shown(main);
        assertEquals("G0A1ECH000000031,G0B7WDB498689453", text(window(main), R.id.code));
        Spinner remarks = main.findViewById(R.id.remarks_spinner);
        // Waits until both the remarks adapter and the fragment's typeOfSaleModel are set before
        // filling the form.
        waitFor(() -> remarks.getAdapter() != null && sale.typeOfSaleModel != null);
        type(window(main), R.id.customer_purchase_invoice, "INV-9001");
        type(window(main), R.id.customer_name, "Ira Sen");
        // Position 6 is the Others choice, which shows a free-text remarks field.
        selectAt(remarks, 6);
        assertEquals("Others (Please specify)", remarks.getSelectedItem());
        assertTrue(main.findViewById(R.id.backdated_remarks).isShown());
        type(window(main), R.id.backdated_remarks, "Gift pack");
        // Index 10 is the plug's stock entry. It is removed so that the server refuses the second
        // DSN, then put back, and the same submit succeeds.
        JSONObject plug = backend.list("stock").getJSONObject(10);
        backend.list("stock").remove(10);
        click(window(main), R.id.bt_submit_product);
        waitFor(() -> "DSN G0B7WDB498689453 is not in your stock".equals(toast()) && main.findViewById(R.id.bt_submit_product).isEnabled());
        backend.list("stock").put(plug);
        click(window(main), R.id.bt_submit_product);
        waitFor(() -> shown(main) instanceof StockInFSNBundlesoftFragment && dsns(dsns).isEmpty());
        JSONArray sales = backend.list("sales");
        // The two newest sales are the bundle's units in ticked order. The second carries the sale
        // type, the invoice and the typed remarks.
        JSONObject second = sales.getJSONObject(sales.length() - 1), first = sales.getJSONObject(sales.length() - 2);
        assertEquals("G0A1ECH000000031 ECHOSPK01BL G0B7WDB498689453 ECHOPLUG01 soft_bundle INV-9001 Gift pack",
                first.getString("dsn") + " " + first.getString("asin") + " " + second.getString("dsn") + " " + second.getString("asin") + " "
                        + second.getString("type") + " " + second.getString("invoice_no") + " " + second.getString("other_remarks"));
        // The first unit has left stock.
        assertNull(backend.find("stock", "dsn", "G0A1ECH000000031"));
    }

    @Test
    public void offlineStockInKeepsTypedAndScannedDsnsOnTheDevice() throws Exception {
        saveLogin("demo", "demo123");
        disconnect();
        StockInOfflineActivity manual = offline(R.id.option_manual);
        EditText code = manual.findViewById(R.id.code);
        ListView list = manual.findViewById(R.id.list);
        // 11 characters, so the length check refuses it.
        code.setText("G0A1SPK0050");
        manual.findViewById(R.id.submit).performClick();
        assertEquals("Enter 16 digit DSN no.", toast());
        code.setText("g0a1spk000000050");
        // Lower-case input is listed in upper case with today's date. Recording the same DSN again
        // is refused.
        manual.findViewById(R.id.submit).performClick();
        assertEquals(1, list.getCount());
        assertTrue(list.getItemAtPosition(0).toString().startsWith("G0A1SPK000000050  " + Backend.today()));
        code.setText("G0A1SPK000000050");
        manual.findViewById(R.id.submit).performClick();
        assertEquals("This DSN is already recorded", toast());

        // A new activity in barcode mode lists the earlier typed DSN as well, so the scanned one
        // is second.
        StockInOfflineActivity barcode = offline(R.id.option_barcode);
        scanned(barcode, "G0A1SPK000000051");
        assertFalse(barcode.findViewById(R.id.code).isEnabled());
        barcode.findViewById(R.id.submit).performClick();
        ListView listed = barcode.findViewById(R.id.list);
        assertEquals(2, listed.getCount());
        assertTrue(listed.getItemAtPosition(1).toString().startsWith("G0A1SPK000000051"));
        // The backend's stock stays at nine, so offline entries were not sent.
        assertEquals(9, backend.list("stock").length());
    }

    /** Opens offline stock in from the splash screen's shortcut, in the mode of the option given. */
    private static StockInOfflineActivity offline(int option) throws Exception {
        // The splash screen's stock-in shortcut opens a dialog of modes. Clicking the given option
        // in it starts StockInOfflineActivity.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.stockin).performClick();
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
        return next(splash, StockInOfflineActivity.class);
    }
}
