/*
 * Drives the dashboard and the sell-out form end to end against the test backend, and checks both
 * what the screens show and which records the backend ends up holding. Each test signs in, stores
 * the activity in main, and then reads dashboard pages through page and list. A sale is made by
 * opening the form with sellForm, setting the sale type and any extra fields, and calling submit,
 * which waits for the dashboard to return before fetching the stored sale. After a sale, the tests
 * wait for the stock and sell-out lists to show the new counts.
 */
package com.app.triad.adoreretailer;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.fragment.DashboardMainFragment;
import com.app.triad.adoreretailer.fragment.SelloutFragment;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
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

/**
 * The signed-in activity is shared by the helpers below. Each test assigns it first, because page,
 * list, sellForm and submit all read it.
 */
public class DashboardSellOutTest extends AppTest {

    private MainActivity main;

    /** The view of the shown dashboard's page of the given class. */
    private View page(Class<? extends Fragment> type) {
        // Only a fragment of the right class whose view exists and is attached to a window counts.
        // A fragment still held by the manager without an on-screen view is passed over. If none
        // matches, the test fails with the class name.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null && fragment.getView().isAttachedToWindow()) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private RecyclerView list(Class<? extends Fragment> type, int id) {
        return page(type).findViewById(id);
    }

    private static List<Float> bars(BarChart chart) {
        List<Float> bars = new ArrayList<>();
        for (BarEntry entry : chart.getBarData().getDataSets().get(0).getValues()) {
            bars.add(entry.getY());
        }
        return bars;
    }

    /** Opens the sell-out form as the stock screens do and fills invoice and customer. */
    private SelloutFragment sellForm(String code, String model, String subCategory) throws Exception {
        // The bundle keys are the ones the form reads. The product name is fixed, while the code,
        // model and sub-category vary per test.
        SelloutFragment form = new SelloutFragment();
        Bundle args = new Bundle();
        args.putString("param1", code);
        args.putString("model", model);
        args.putString("sku", "Smart Speaker");
        args.putString("skuSubName", subCategory);
        args.putString("option", "device");
        form.setArguments(args);
        main.replaceFragment(form, true, "Barcode", "Barcode");
        // Typing waits until the sale-type spinner has an adapter and typeOfSaleModel is set.
        // Otherwise the form could still be loading when the fields are filled.
        waitFor(() -> ((Spinner) main.findViewById(R.id.remarks_spinner)).getAdapter() != null && form.typeOfSaleModel != null);
        // The invoice is built from the code's last four characters. For example,
        // "G0A1SPK000000001".substring(12) gives "0001", so the invoice is "INV-0001", which
        // sellADeviceInStock asserts.
        type(window(main), R.id.customer_purchase_invoice, "INV-" + code.substring(12));
        type(window(main), R.id.customer_name, "Nila Das");
        return form;
    }

    private JSONObject submit(String code) throws Exception {
        main.findViewById(R.id.bt_submit_product).performClick();
        waitFor(() -> shown(main) instanceof DashboardMainFragment);
        // The lookup key depends on the code's length. A 16-character code such as
        // "G0A1SPK000000001" is looked up by dsn, and any other length, such as the 12-digit
        // "840080598765", by upc.
        JSONObject sale = backend.find("sales", code.length() == 16 ? "dsn" : "upc", code);
        assertNotNull(sale);
        return sale;
    }

    @Test
    public void dashboardShowsStockAndSellOutPerProduct() throws Exception {
        // One device sale dated today is stored before sign-in, so the sell-out list has a row for
        // it when the dashboard first loads.
        backend.list("sales").put(new JSONObject().put("dsn", "G0A3RDR000000009").put("asin", "RDRBASIC01").put("sku", "E-Reader")
                .put("sub_category", "Reader Basic").put("uniquecode", "ADR1001").put("type", "device").put("qty", "1").put("sale_date", Backend.today()));
        main = signIn();
        assertTrue(shown(main) instanceof DashboardMainFragment);
        // Opening the menu and then tapping home checks that the home button brings the dashboard
        // back, not just that it is the first screen after sign-in.
        main.findViewById(R.id.navigation_menu).performClick();
        main.findViewById(R.id.navigation_home).performClick();
        assertTrue(shown(main) instanceof DashboardMainFragment);
        RecyclerView stock = list(DashboardMainFragment.DashboardStockInHandFragment.class, R.id.stock_in_hand_listview);
        waitFor(() -> stock.getChildCount() > 0);
        // Only the first two stock rows are compared, while the total of six rows is checked
        // separately on the next line.
        assertEquals(Arrays.asList("Speaker Mini - Charcoal|2", "Speaker Mini - White|1"), rowTexts(stock).subList(0, 2));
        assertEquals(6, stock.getAdapter().getItemCount());
        BarChart chart = page(DashboardMainFragment.DashboardStockInHandFragment.class).findViewById(R.id.chart_bar);
        assertEquals(Arrays.asList(6f, 2f, 1f), bars(chart));
        // The formatter is queried for index 1, which must name the second bar's product.
        assertEquals("Streaming Stick", chart.getXAxis().getValueFormatter().getFormattedValue(1, chart.getXAxis()));
        assertEquals(Color.BLACK, chart.getBarData().getValueTextColor());
        // The sell-out list loads on its own, so the test waits for the row from the sale stored
        // at the start rather than reading it at once.
        waitFor(() -> rowTexts(list(DashboardMainFragment.DashboardSellOutFragment.class, R.id.store_listview)).contains("Reader Basic 6 inch|1|1|1"));
        RecyclerView accessories = list(DashboardMainFragment.DashboardStockInHandAccessFragment.class, R.id.stock_in_hand_listview);
        waitFor(() -> rowTexts(accessories).equals(Arrays.asList("Speaker Mini Stand|4", "Voice Remote Cover|2")));
        // The accessory chart has a zero-height third bar next to the two stocked accessories.
        assertEquals(Arrays.asList(4f, 2f, 0f), bars(page(DashboardMainFragment.DashboardStockInHandAccessFragment.class).findViewById(R.id.chart_bar)));
    }

    @Test
    public void productFilterNarrowsTheListsToOneProduct() throws Exception {
        main = signIn();
        RecyclerView stock = list(DashboardMainFragment.DashboardStockInHandFragment.class, R.id.stock_in_hand_listview);
        waitFor(() -> stock.getChildCount() > 0);
        // The floating button opens a product chooser dialog. Its rows arrive asynchronously,
        // hence the wait for all three.
        main.findViewById(R.id.fab).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView products = dialog.findViewById(R.id.my_recycler_view);
        waitFor(() -> products.getChildCount() == 3);
        assertEquals("2|Streaming Stick|1 products", texts(products.getChildAt(1)));
        // Choosing the second product filters the device and accessory lists together and closes
        // the dialog.
        products.getChildAt(1).performClick();
        waitFor(() -> rowTexts(stock).equals(Arrays.asList("Stream Stick HD with Voice Remote|2")));
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("Voice Remote Cover|2"), rowTexts(list(DashboardMainFragment.DashboardStockInHandAccessFragment.class, R.id.stock_in_hand_listview)));
    }

    @Test
    public void accessoryRowOpensSellOutAndSellsTheAccessory() throws Exception {
        main = signIn();
        RecyclerView accessories = list(DashboardMainFragment.DashboardStockInHandAccessFragment.class, R.id.stock_in_hand_listview);
        waitFor(() -> accessories.getChildCount() == 2);
        // Tapping the second accessory row, the Voice Remote Cover, opens the sell-out form
        // prefilled with that accessory's UPC and ASIN.
        tap(accessories, 1);
        assertTrue(shown(main) instanceof SelloutFragment);
        assertEquals("840080598765", text(window(main), R.id.code));
        assertEquals("STRRMT01", text(window(main), R.id.asinEdt));
        // The backdated-date section stays hidden for an accessory sale.
        assertFalse(main.findViewById(R.id.backdatedLay).isShown());
        waitFor(() -> ((Spinner) main.findViewById(R.id.remarks_spinner)).getAdapter() != null);
        type(window(main), R.id.customer_purchase_invoice, "INV-7001");
        type(window(main), R.id.customer_name, "Nila Das");
        select(main.findViewById(R.id.remarks_spinner), "Normal Sale");
        JSONObject sale = submit("840080598765");
        assertEquals("accessory", sale.getString("type"));
        assertEquals("STRRMT01", sale.getString("asin"));
        // The accessory stock record is kept and its quantity lowered. The row shown as "|2"
        // before goes down to 1, while a device sale removes its stock record entirely.
        assertEquals("1", backend.find("accessory_stock", "upc", "840080598765").getString("qty"));
        waitFor(() -> rowTexts(accessories).contains("Voice Remote Cover|1"));
        waitFor(() -> rowTexts(list(DashboardMainFragment.DashboardSellOutAccessFragment.class, R.id.store_listview)).contains("Voice Remote Cover|1|1|1"));
    }

    @Test
    public void sellADeviceInStock() throws Exception {
        main = signIn();
        RecyclerView stock = list(DashboardMainFragment.DashboardStockInHandFragment.class, R.id.stock_in_hand_listview);
        waitFor(() -> stock.getChildCount() > 0);
        // The form is only opened once the stock list has rows, so the "Charcoal" row can be seen
        // dropping from 2 to 1 after the sale.
        sellForm("G0A1SPK000000001", "SPKMINI01CH", "Speaker Mini");
        type(window(main), R.id.customer_mobile, "9800011122");
        type(window(main), R.id.customer_email, "nila@example.com");
        type(window(main), R.id.customer_price, "3199");
        select(main.findViewById(R.id.remarks_spinner), "Normal Sale");
        JSONObject sale = submit("G0A1SPK000000001");
        assertEquals("device", sale.getString("type"));
        assertEquals(Arrays.asList("INV-0001", "Nila Das", "9800011122", "nila@example.com", "3199", "Normal Sale", Backend.today()),
                Arrays.asList(sale.getString("invoice_no"), sale.getString("cus_name"), sale.getString("cus_mob"), sale.getString("email"),
                        sale.getString("price"), sale.getString("remark"), sale.getString("sale_date")));
        // A sold device's stock record is removed rather than having its count lowered.
        assertNull(backend.find("stock", "dsn", "G0A1SPK000000001"));
        waitFor(() -> rowTexts(stock).contains("Speaker Mini - Charcoal|1"));
        // Only the start of the first sell-out row is fixed. The trailing columns are not
        // compared.
        waitFor(() -> rowTexts(list(DashboardMainFragment.DashboardSellOutFragment.class, R.id.store_listview)).get(0).startsWith("Speaker Mini - Charcoal|1|"));
    }

    @Test
    public void theFormRefusesWhatItChecksAndTheServerRefusesADsnNotInStock() throws Exception {
        main = signIn();
        sellForm("G0A1SPK000000002", "SPKMINI01CH", "Speaker Mini");
        View submit = main.findViewById(R.id.bt_submit_product);
        // The invoice is cleared to hit the first check. Each later step fixes one field and
        // submits again, which shows the order of the form's checks: invoice, 10-digit mobile,
        // email format, then sale type.
        type(window(main), R.id.customer_purchase_invoice, "");
        submit.performClick();
        assertEquals("Please enter Invoice No.", toast());
        type(window(main), R.id.customer_purchase_invoice, "INV-9");
        type(window(main), R.id.customer_mobile, "98000");
        submit.performClick();
        assertEquals("Please Enter 10 digit Mobile No.", toast());
        type(window(main), R.id.customer_mobile, "9800011122");
        type(window(main), R.id.customer_email, "nila@example");
        submit.performClick();
        assertEquals("Please enter correct email", toast());
        // An empty email passes, since the next refusal is about the sale type.
        type(window(main), R.id.customer_email, "");
        submit.performClick();
        assertEquals("Select type of sale", toast());
        select(main.findViewById(R.id.remarks_spinner), "Normal Sale");
        // After every field check passes, the code is changed to a DSN the backend does not hold.
        // The refusal comes from the server, so the test waits for the toast and for the submit
        // button to be enabled again.
        type(window(main), R.id.code, "G0A1SPK000000099");
        submit.performClick();
        waitFor(() -> "DSN G0A1SPK000000099 is not in your stock".equals(toast()));
        waitFor(() -> submit.isEnabled());
        assertTrue(shown(main) instanceof SelloutFragment);
        // The size of the sales list is pinned, so a refused submission that still wrote a row
        // would fail here.
        assertEquals(3, backend.list("sales").length());
    }

    @Test
    public void backdatedSaleNeedsItsReason() throws Exception {
        main = signIn();
        sellForm("G0A1SPK000000003", "SPKMINI01WH", "Speaker Mini");
        select(main.findViewById(R.id.remarks_spinner), "Normal Sale");
        Spinner date = main.findViewById(R.id.backdated_spinner);
        // The date spinner offers four entries, and the reason spinner stays hidden until a date
        // other than the default is picked.
        assertEquals(4, date.getCount());
        assertFalse(main.findViewById(R.id.backdated_reason_spinner).isShown());
        date.setSelection(2);
        waitFor(() -> main.findViewById(R.id.backdated_reason_spinner).isShown());
        main.findViewById(R.id.bt_submit_product).performClick();
        assertEquals("Enter backdated reason", toast());
        select(main.findViewById(R.id.backdated_reason_spinner), "App was not working");
        JSONObject sale = submit("G0A1SPK000000003");
        // The stored sale date is exactly the text of the picked spinner entry.
        assertEquals(date.getItemAtPosition(2), sale.getString("sale_date"));
        assertEquals("App was not working", sale.getString("reason"));
    }

    @Test
    public void othersNeedsItsRemark() throws Exception {
        main = signIn();
        sellForm("G0A2STR000000001", "STRHD0001", "Stream Stick HD");
        select(main.findViewById(R.id.remarks_spinner), "Others (Please specify)");
        // Choosing "Others (Please specify)" shows a free-text field that must be filled before
        // submitting. Its text is stored as other_remarks, while remark keeps the spinner choice.
        assertTrue(main.findViewById(R.id.backdated_remarks).isShown());
        main.findViewById(R.id.bt_submit_product).performClick();
        assertEquals("Mention type of sale", toast());
        type(window(main), R.id.backdated_remarks, "Staff purchase");
        JSONObject sale = submit("G0A2STR000000001");
        assertEquals("Others (Please specify)", sale.getString("remark"));
        assertEquals("Staff purchase", sale.getString("other_remarks"));
    }

    @Test
    public void smartHomeAttachTakesProductBrandAndVariantFromItsDialog() throws Exception {
        main = signIn();
        sellForm("G0A1BND000000001", "SPKBNDL01", "Bundle");
        select(main.findViewById(R.id.remarks_spinner), "Smart Home Attach");
        // Cancelling the attach dialog leaves no product picked. Submitting then shows a refusal
        // and leaves the button enabled, so the user can choose again.
        ShadowDialog.getLatestDialog().cancel();
        click(window(main), R.id.bt_submit_product);
        assertEquals("Select Smart Home Attach again correctly.", toast());
        assertTrue(main.findViewById(R.id.bt_submit_product).isEnabled());
        select(main.findViewById(R.id.remarks_spinner), "Smart Home Attach");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Each pair is a spinner id and the position to pick, in dialog order. Each spinner is
        // filled asynchronously, so the test waits for it to have more entries than the position
        // before selecting.
        for (int[] pick : new int[][]{{R.id.sp_product, 1}, {R.id.sp_brand, 2}, {R.id.sp_variant, 1}}) {
            Spinner spinner = dialog.findViewById(pick[0]);
            waitFor(() -> spinner.getCount() > pick[1]);
            selectAt(spinner, pick[1]);
        }
        // Picking the variant, the last spinner, closes the dialog and writes the three picks into
        // the summary text joined by " | ".
        assertFalse(dialog.isShowing());
        assertEquals("Smart Plug | Voltline | 10A", text(window(main), R.id.tv_show_selected_sales_item));
        JSONObject sale = submit("G0A1BND000000001");
        assertEquals(Arrays.asList("Smart Home Attach", "Smart Plug", "Voltline", "10A"),
                Arrays.asList(sale.getString("remark"), sale.getString("product"), sale.getString("brand"), sale.getString("variant")));
    }

    @Test
    public void aComboIsSoldAsABundle() throws Exception {
        main = signIn();
        sellForm("G0A1TWN000000001", "SPKTWIN01CH", "Speaker Twin Pack");
        select(main.findViewById(R.id.remarks_spinner), "Normal Sale");
        JSONObject sale = submit("G0A1TWN000000001");
        // A combo model is stored with type "bundle", and its DSN leaves stock like a single
        // device.
        assertEquals("bundle", sale.getString("type"));
        assertNull(backend.find("stock", "dsn", "G0A1TWN000000001"));
    }

    @Test
    public void aProofPhotoFromTheCameraGoesWithTheSale() throws Exception {
        main = signIn();
        sellForm("G0A2STR000000002", "STRHD0001", "Stream Stick HD");
        select(main.findViewById(R.id.remarks_spinner), "Normal Sale");
        main.findViewById(R.id.button_upload_sr).performClick();
        // Choosing the camera must already have created exactly one empty file in the public
        // Pictures folder. takePhoto must then return that same file, whose path the form shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.camera).performClick();
        File[] shots = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, shots.length);
        assertEquals(shots[0], takePhoto(main));
        assertEquals(shots[0].getAbsolutePath(), text(window(main), R.id.textView_earn_product_image_name));
        JSONObject sale = submit("G0A2STR000000002");
        // The stored image URL points at the backend's file area, so the photo was uploaded along
        // with the sale.
        assertTrue(sale.getString("image_url").startsWith(backend.url() + "/files/"));
    }

    @Test
    public void aCancelledCameraSendsNoProofPhoto() throws Exception {
        main = signIn();
        sellForm("G0A2STR000000002", "STRHD0001", "Stream Stick HD");
        select(main.findViewById(R.id.remarks_spinner), "Normal Sale");
        main.findViewById(R.id.button_upload_sr).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.camera).performClick();
        // The camera result is delivered as cancelled with no data, and the sale is stored with an
        // empty image_url.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("", submit("G0A2STR000000002").getString("image_url"));
    }
}
