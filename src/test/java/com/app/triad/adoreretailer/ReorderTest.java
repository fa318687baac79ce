/*
 * Drives the retailer app's stock-reorder, product-master, sales-history, return-process and
 * display-unit screens through their views. Each test checks both what a screen shows and what
 * ends up in the backend's lists. A test opens a screen from the menu and finds views inside
 * whichever fragment shown(main) reports, calling waitFor wherever a list fills asynchronously.
 * The reorder tests move through a fixed chain: the reorder list, the new-reorder form,
 * ViewStockFragment, IntentFormSubmitFragment, and back to the list. Assertions count on the
 * backend starting with one stored reorder holding two items, two DSNs on the return list and one
 * display unit.
 */
package com.app.triad.adoreretailer;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.app.triad.adoreretailer.Dialog.DialogSubCategorySelection;
import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.fragment.DemoUnitListfragment;
import com.app.triad.adoreretailer.fragment.DisplayUnitFragment;
import com.app.triad.adoreretailer.fragment.IndentFormViewerFragment;
import com.app.triad.adoreretailer.fragment.IndentViewFragment;
import com.app.triad.adoreretailer.fragment.IntentFormFragment;
import com.app.triad.adoreretailer.fragment.IntentFormSubmitFragment;
import com.app.triad.adoreretailer.fragment.ProductListFragment;
import com.app.triad.adoreretailer.fragment.ReturnProcessDsnSubmitFragment;
import com.app.triad.adoreretailer.fragment.ReturnProcessFragment;
import com.app.triad.adoreretailer.fragment.ViewStockFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ReorderTest extends AppTest {

    /**
     * Looks the list up again in whatever fragment is shown at call time, so the same id resolves
     * to the new view after a navigation replaces the fragment; this is why the waitFor lambdas
     * call it instead of holding a reference.
     */
    private static ListView list(MainActivity main, int id) {
        return shown(main).getView().findViewById(id);
    }

    /** Opens a new reorder's form from the listed reorders, once its distributors have loaded. */
    private static View newReorder(MainActivity main) throws Exception {
        // Waiting for the one stored reorder makes sure the list screen has loaded before its
        // new-reorder button is clicked.
        waitFor(() -> list(main, R.id.view_indentform_listview).getCount() == 1);
        shown(main).getView().findViewById(R.id.layout_new_reorder).performClick();
        View form = shown(main).getView();
        // Three entries are expected: RD201 at index 1 and RD202 at index 2, as later picks show,
        // plus index 0, which counts as no choice because add_item with nothing picked asks for a
        // distributor.
        waitFor(() -> ((Spinner) form.findViewById(R.id.distributor_spinner)).getCount() == 3);
        return form;
    }

    @Test
    public void reordersListAndOneOpensWithItemsAndInvoice() throws Exception {
        MainActivity main = openMenu(R.id.stock_reorder);
        waitFor(() -> list(main, R.id.view_indentform_listview).getCount() == 1);
        ListView reorders = list(main, R.id.view_indentform_listview);
        View row = row(reorders, 0);
        assertEquals("IND20...0001", text(row, R.id.view_ticket_textView_date));
        assertEquals("13996", text(row, R.id.view_ticket_textView_subject));

        // Clicking the first row opens the viewer for that reorder; its item list loads
        // separately, hence the wait for two items before the header fields are read.
        reorders.performItemClick(row, 0, 0);
        assertTrue(shown(main) instanceof IndentFormViewerFragment);
        View viewer = shown(main).getView();
        waitFor(() -> list(main, R.id.dialog_indentform_list).getCount() == 2);
        assertEquals("RD201", text(viewer, R.id.indent_viewer_retailer_code));
        assertEquals("PO-5501", text(viewer, R.id.indent_viewer_product_orderno));
        ListView items = list(main, R.id.dialog_indentform_list);
        assertEquals("SPKMINI01CH", text(row(items, 0), R.id.key1));

        // The attachment view opens the stored invoice image in a dialog; the latest dialog must
        // be showing and must hold the image view.
        viewer.findViewById(R.id.indent_viewer_attachment).performClick();
        Dialog invoice = ShadowDialog.getLatestDialog();
        assertTrue(invoice.isShowing() && invoice.findViewById(R.id.iv_image) != null);
    }

    @Test
    public void newReorderWithInvoicePhotoIsStoredAndListed() throws Exception {
        MainActivity main = openMenu(R.id.stock_reorder);
        View form = newReorder(main);
        Spinner distributor = form.findViewById(R.id.distributor_spinner);
        // Index 1 is distributor RD201, which the stored reorder's rd_code confirms at the end.
        distributor.setSelection(1);
        Spinner model = form.findViewById(R.id.model_spinner);
        // Two items are added, model picks 1 and 7 with quantity 2 each; the quantity is typed
        // again before every add_item click.
        for (int position : new int[]{1, 7}) {
            model.setSelection(position);
            type(form, R.id.qty_et, "2");
            form.findViewById(R.id.add_item).performClick();
        }
        type(form, R.id.po_number_et, "PO-77");
        form.findViewById(R.id.view_order).performClick();

        assertTrue(shown(main) instanceof ViewStockFragment);
        LinearLayout rows = shown(main).getView().findViewById(R.id.intentform_purchase_listview);
        assertEquals(2, rows.getChildCount());
        // Deleting the first row drops the model-1 item; the asserted hashMaps size of 1, the 7998
        // value and the stored asin show that only the model-7 item is carried forward.
        rows.getChildAt(0).findViewById(R.id.purchase_item_delete).performClick();
        assertEquals(1, rows.getChildCount());
        assertEquals(1, IntentFormFragment.hashMaps.size());
        shown(main).getView().findViewById(R.id.proceed).performClick();

        assertTrue(shown(main) instanceof IntentFormSubmitFragment);
        View submit = shown(main).getView();
        assertEquals("Purchase Order No.\t\t: PO-77", text(submit, R.id.intentform_po_number_edt));
        // With one item of quantity 2 left, the purchase value of 7998 works out to 3999 per unit.
        assertEquals("Purchased value\t\t\t\t: 7998", text(submit, R.id.intentform_po_value_edt));
        // The PO number is typed again here because this screen checks its own field, as the
        // missing-fields test shows.
        type(submit, R.id.intentform_po_number_et, "PO-77");
        submit.findViewById(R.id.po_date_img).performClick();
        pickDate(daysFromToday(0));
        // Upload opens a dialog whose camera option leads to takePhoto, after which the upload
        // message becomes visible.
        submit.findViewById(R.id.uplaod_purchase).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.camera).performClick();
        takePhoto(main);
        assertTrue(submit.findViewById(R.id.upload_message).getVisibility() == View.VISIBLE);
        submit.findViewById(R.id.submit).performClick();

        // Success is reported in a toast that begins with the new reorder's number, and the app
        // then returns to the reorder list, which now holds two entries.
        waitFor(() -> toast().startsWith("Stock reorder IND"));
        waitFor(() -> shown(main) instanceof IndentViewFragment && list(main, R.id.view_indentform_listview).getCount() == 2);
        // The new reorder is appended after the stored one at index 1, while the list screen shows
        // it first: row 0 carries its 7998 value.
        JSONObject stored = backend.list("stock_reorders").getJSONObject(1);
        assertEquals("RD201", stored.getString("rd_code"));
        assertEquals("STRHD0001", stored.getJSONArray("items").getJSONObject(0).getString("asin"));
        assertTrue(stored.getString("image_link").contains("/files/"));
        ListView reorders = list(main, R.id.view_indentform_listview);
        assertEquals("7998", text(row(reorders, 0), R.id.view_ticket_textView_subject));
    }

    @Test
    public void reorderFormsRefuseMissingFields() throws Exception {
        MainActivity main = openMenu(R.id.stock_reorder);
        View form = newReorder(main);
        Spinner distributor = form.findViewById(R.id.distributor_spinner);
        // Validation runs in a fixed order: with no items, view_order is refused first, then
        // add_item checks distributor, model and quantity, one toast per click.
        form.findViewById(R.id.view_order).performClick();
        assertEquals("Please add at least one item", toast());
        form.findViewById(R.id.add_item).performClick();
        assertEquals("Please select distributor", toast());
        distributor.setSelection(2);
        form.findViewById(R.id.add_item).performClick();
        assertEquals("Please select model", toast());
        ((Spinner) form.findViewById(R.id.model_spinner)).setSelection(1);
        form.findViewById(R.id.add_item).performClick();
        assertEquals("Please enter quantity", toast());
        type(form, R.id.qty_et, "1");
        form.findViewById(R.id.add_item).performClick();
        form.findViewById(R.id.view_order).performClick();
        shown(main).getView().findViewById(R.id.proceed).performClick();

        View submit = shown(main).getView();
        // Distributor index 2 shows up on the submit screen as RD202.
        assertEquals("Distributor\t\t\t\t: RD202", text(submit, R.id.list_of_rd_text));
        // The submit screen checks PO number, PO date and invoice image in that order, one per
        // click.
        submit.findViewById(R.id.submit).performClick();
        assertEquals("Please enter purchase order no.", toast());
        type(submit, R.id.intentform_po_number_et, "PO-78");
        submit.findViewById(R.id.submit).performClick();
        assertEquals("Please enter purchase order date", toast());
        submit.findViewById(R.id.po_date_img).performClick();
        pickDate(daysFromToday(0));
        submit.findViewById(R.id.submit).performClick();
        assertEquals("Please upload invoice image", toast());
        // None of the refused submits stores a reorder, so the backend still holds only the
        // original one.
        assertEquals(1, backend.list("stock_reorders").length());
    }

    @Test
    public void productMasterBrowsesByCategoryAndSubCategory() throws Exception {
        MainActivity main = openMenu(R.id.product_master);
        assertTrue(shown(main) instanceof ProductListFragment);
        View root = shown(main).getView();
        ListView products = root.findViewById(R.id.product_listview);
        // "All": the type spinner's first pick shows devices and accessories alike
        assertEquals(11, products.getCount());

        RecyclerView categories = root.findViewById(R.id.mrecyclerView);
        // Tapping category 1 opens DialogSubCategorySelection; picking its first sub-category
        // narrows the list from 11 to 2 products.
        tap(categories, 1);
        DialogSubCategorySelection subCategories = (DialogSubCategorySelection) ShadowDialog.getLatestDialog();
        subCategories.listView.performItemClick(null, 0, 0);
        assertEquals(2, products.getCount());
        assertEquals("Speaker Mini - White", text(row(products, 1), R.id.key1));
        // acc_layout switches to accessories within the same sub-category, leaving 1.
        root.findViewById(R.id.acc_layout).performClick();
        assertEquals(1, products.getCount());
        assertEquals("Speaker Mini Stand", text(row(products, 0), R.id.key1));

        // Category 2 is checked without any sub-category dialog being handled, giving one product.
        tap(categories, 2);
        assertEquals(1, products.getCount());
        assertEquals("Stream Stick HD with Voice Remote", text(row(products, 0), R.id.key1));
    }

    @Test
    public void salesHistoryCountsProductsAndAccessories() throws Exception {
        MainActivity main = openMenu(R.id.sales_history);
        ListView history = list(main, R.id.stock_in_hand_listview2);
        waitFor(() -> history.getCount() == 1);
        View row = row(history, 0);
        assertEquals("Adore Electronics MG Road", text(row, R.id.key1));
        // key5 holds the row's count: 2 under devices, and 1 after the accessories view is picked.
        assertEquals("2", text(row, R.id.key5));
        shown(main).getView().findViewById(R.id.accessories).performClick();
        assertEquals("1", text(row(history, 0), R.id.key5));
    }

    @Test
    public void salesHistoryWithoutSalesSaysSo() throws Exception {
        MainActivity main = signIn();
        // Sales are emptied by removing index 0 from the array backend.list returns until its
        // length reaches zero, and the loop ends only because each removal shows in the next call.
        // Sign-in comes first and the screen opens afterwards, so it loads with no sales.
        while (backend.list("sales").length() > 0) {
            backend.list("sales").remove(0);
        }
        main.onMenuItemSelected(R.id.sales_history);
        waitFor(() -> "No sales found for Devices".equals(toast()));
    }

    @Test
    public void returnedDsnLeavesTheSoldListAndIsBackInStock() throws Exception {
        MainActivity main = openMenu(R.id.return_process);
        waitFor(() -> list(main, R.id.dsn_list).getCount() == 2);
        ListView sold = list(main, R.id.dsn_list);
        View row = row(sold, 0);
        assertEquals("G0A1SPK000000010", text(row, R.id.text));
        ((CheckBox) row.findViewById(R.id.check)).setChecked(true);
        shown(main).getView().findViewById(R.id.submit).performClick();

        assertTrue(shown(main) instanceof ReturnProcessDsnSubmitFragment);
        View form = shown(main).getView();
        // Subject index 2 reveals the reason spinner, and reason 1 is stored as "Damage".
        selectAt(form.findViewById(R.id.spinner_subject), 2);
        assertEquals(View.VISIBLE, form.findViewById(R.id.reason_spinner_ll).getVisibility());
        ((Spinner) form.findViewById(R.id.spinner_reason)).setSelection(1);
        type(form, R.id.et_remarks, "Box crushed");
        form.findViewById(R.id.submit).performClick();

        // After submit the app goes back to the DSN list, now one entry shorter.
        waitFor(() -> "1 DSN(s) returned to stock".equals(toast()));
        waitFor(() -> shown(main) instanceof ReturnProcessFragment && list(main, R.id.dsn_list).getCount() == 1);
        // The returned DSN moves from sales to stock and gains a returns record that carries its
        // reason.
        assertTrue(backend.find("stock", "dsn", "G0A1SPK000000010") != null);
        assertEquals(null, backend.find("sales", "dsn", "G0A1SPK000000010"));
        assertEquals("Damage", backend.find("returns", "dsn", "G0A1SPK000000010").getString("reason"));
    }

    @Test
    public void returnFormsRefuseAndAnEmptySoldListShowsTheEmptyView() throws Exception {
        MainActivity main = openMenu(R.id.return_process);
        waitFor(() -> list(main, R.id.dsn_list).getCount() == 2);
        // Submitting with nothing ticked is refused.
        shown(main).getView().findViewById(R.id.submit).performClick();
        assertEquals("Select atleast one dsn", toast());
        ListView sold = list(main, R.id.dsn_list);
        ((CheckBox) row(sold, 1).findViewById(R.id.check)).setChecked(true);
        shown(main).getView().findViewById(R.id.submit).performClick();
        View form = shown(main).getView();
        form.findViewById(R.id.submit).performClick();
        assertEquals("Select subject", toast());
        ((Spinner) form.findViewById(R.id.spinner_subject)).setSelection(2);
        form.findViewById(R.id.submit).performClick();
        assertEquals("Select reason", toast());
        ((Spinner) form.findViewById(R.id.spinner_subject)).setSelection(1);
        form.findViewById(R.id.submit).performClick();
        assertEquals("Enter remarks", toast());
        assertEquals(0, backend.list("returns").length());

        // Emptying the sales and then going back makes the return list reload with nothing to
        // show, so it raises a toast and shows empty_layout.
        while (backend.list("sales").length() > 0) {
            backend.list("sales").remove(0);
        }
        main.onBackPressed();
        waitFor(() -> "No sold DSN to return".equals(toast()));
        assertEquals(View.VISIBLE, shown(main).getView().findViewById(R.id.empty_layout).getVisibility());
    }

    @Test
    public void displayUnitsAreSearchedAndOneIsAdded() throws Exception {
        MainActivity main = openMenu(R.id.display_unit);
        assertTrue(shown(main) instanceof DemoUnitListfragment);
        RecyclerView units = shown(main).getView().findViewById(R.id.recycler);
        // One display unit is stored; a "stream" query hides it and an empty query brings it back.
        waitFor(() -> units.getAdapter().getItemCount() == 1);
        SearchView search = shown(main).getView().findViewById(R.id.searchView);
        search.setQuery("stream", false);
        assertEquals(0, units.getAdapter().getItemCount());
        search.setQuery("", false);
        assertEquals(1, units.getAdapter().getItemCount());

        shown(main).getView().findViewById(R.id.create_demo).performClick();
        assertTrue(shown(main) instanceof DisplayUnitFragment);
        View form = shown(main).getView();
        // The DSN is typed in lower case but stored in upper case, as the final backend check
        // shows.
        type(form, R.id.et_dsn, "g0a2str000000001");
        form.findViewById(R.id.et_from_date).performClick();
        pickDate(daysFromToday(0));
        form.findViewById(R.id.submit).performClick();

        waitFor(() -> "Display unit added".equals(toast()));
        waitFor(() -> shown(main) instanceof DemoUnitListfragment && units.getAdapter().getItemCount() == 2);
        // The earlier "stream" query found nothing because no stream unit existed yet; now the
        // upper-case query finds just the new one, so the search ignores case.
        search.setQuery("STREAM", false);
        assertEquals(1, units.getAdapter().getItemCount());
        assertEquals("G0A2STR000000001", backend.list("display_units").getJSONObject(1).getString("dsn"));
    }

    @Test
    public void displayUnitFormRefusesShortDsnMissingDateAndDsnNotInStock() throws Exception {
        MainActivity main = openMenu(R.id.display_unit);
        shown(main).getView().findViewById(R.id.create_demo).performClick();
        View form = shown(main).getView();
        EditText dsn = form.findViewById(R.id.et_dsn);
        // Seven characters fail the 16-character check before the date is looked at.
        dsn.setText("G0A2STR");
        form.findViewById(R.id.submit).performClick();
        assertEquals("Please enter 16 character DSN", toast());
        // A full-length DSN passes the length check, so the missing date is reported next.
        dsn.setText("G0A2STR000000099");
        form.findViewById(R.id.submit).performClick();
        assertEquals("Please select from date", toast());
        form.findViewById(R.id.et_from_date).performClick();
        pickDate(daysFromToday(0));
        form.findViewById(R.id.submit).performClick();
        // With a date picked, the DSN is checked against stock; this one is not held, so the form
        // stays open and display_units keeps its single unit.
        waitFor(() -> "DSN G0A2STR000000099 is not in your stock".equals(toast()));
        assertTrue(shown(main) instanceof DisplayUnitFragment);
        assertEquals(1, backend.list("display_units").length());
    }
}
