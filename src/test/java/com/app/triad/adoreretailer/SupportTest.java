/*
 * Robolectric tests that drive the support screens of the retailer app. They cover the ticket list
 * with its counts, pie chart, status filter and attachment view, raising tickets from two
 * different forms, the toasts that refuse incomplete forms, DSN issues entered by scan or by
 * typing, and tickets that delete DSNs. Each test signs in and opens a support menu entry with
 * helpers inherited from AppTest, then works the views by clicking, typing and selecting. It
 * checks both what the screens show and what the backend's named lists ("tickets", "dsn_issues",
 * "dsn_delete_tickets", "stock") hold. Screens fill asynchronously, so each check polls a
 * condition with waitFor instead of asserting right away.
 */
package com.app.triad.adoreretailer;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.adapters.ViewTicketRecyclerAdapter;
import com.app.triad.adoreretailer.fragment.ImagesViewFragment;
import com.app.triad.adoreretailer.models.FSNIssueModel;
import com.app.triad.adoreretailer.fragment.SupportViewTicketEscalationFragment;
import com.app.triad.adoreretailer.fragment.SupportViewTicketFragment;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SupportTest extends AppTest {

    /** Attaches a photo the camera takes, from the form's attachment picker. */
    private static void attachPhoto(MainActivity main, View form) throws Exception {
        // Opening the attachment picker shows a dialog, so the camera option is looked up in the
        // latest dialog rather than in the form.
        form.findViewById(R.id.raise_ticket_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.camera).performClick();
        // The photo is taken only after the camera choice, so the attachment reaches the form
        // before any later submit click.
        takePhoto(main);
    }

    /** Submits a form and waits until the backend holds one more entry in the list. */
    private void submit(View button, String list) throws Exception {
        // The length is read before the click, so the wait below succeeds only when exactly one
        // entry is added. For example, 3 tickets before the click means waiting for 4.
        int before = backend.list(list).length();
        button.performClick();
        waitFor(() -> backend.list(list).length() == before + 1);
    }

    private JSONObject last(String list) throws Exception {
        // Reads the newest entry by index length minus one. It is meant to be called after submit,
        // which guarantees the list is not empty.
        return backend.list(list).getJSONObject(backend.list(list).length() - 1);
    }

    /**
     * Collects the ticket ids in adapter order. The cast means it works only on lists backed by
     * ViewTicketRecyclerAdapter, and any other adapter throws ClassCastException.
     */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(((ViewTicketRecyclerAdapter) list.getAdapter()).getItem(i).getTicket_id());
        }
        return rows;
    }

    @Test
    public void ticketsShowCountsChartStatusFilterAndAttachment() throws Exception {
        MainActivity main = signIn();
        Fragment tickets = choose(main, R.id.support, "View Tickets");
        assertTrue(tickets instanceof SupportViewTicketFragment);
        RecyclerView list = tickets.getView().findViewById(R.id.view_ticket_attached_view);
        // Checks that the adapter exists before counting, because the list has none until the
        // tickets load.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        assertEquals("Open : \t1", text(tickets.getView(), R.id.view_ticket_status_open_tv));
        assertEquals("Close : \t1", text(tickets.getView(), R.id.view_ticket_status_close_tv));
        assertEquals("Pending : \t1", text(tickets.getView(), R.id.view_ticket_status_pending_tv));
        List<String> slices = new ArrayList<>();
        // Each pie slice is turned into "label count", so the assertion below checks the labels,
        // their order and their values in one string.
        for (PieEntry entry : ((PieChart) tickets.getView().findViewById(R.id.chart_pie_ticket)).getData().getDataSet().getValues()) {
            slices.add(entry.getLabel() + " " + (int) entry.getValue());
        }
        assertEquals("[Open 1, Close 1, Pending 1]", slices.toString());

        // Choosing "Pending" narrows the list from 3 rows to 1, and its only row is TKT1002.
        select(tickets.getView().findViewById(R.id.raise_ticket_status_spinner), "Pending");
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("[TKT1002]", rows(list).toString());
        tap(list, 0);
        Fragment detail = shown(main);
        assertTrue(detail instanceof SupportViewTicketEscalationFragment);
        assertEquals("\u2022 TKT1002", text(detail.getView(), R.id.v_t_ticket_id));
        // The escalation detail shows each value behind a bullet character, here the ticket id and
        // its DSN.
        assertEquals("\u2022 G0A1SPK000000003", text(detail.getView(), R.id.dsns));
        detail.getView().findViewById(R.id.attachment_ticket).performClick();
        Fragment image = shown(main);
        assertTrue(image instanceof ImagesViewFragment);
        android.widget.ImageView view = image.getView().findViewById(R.id.iv_image);
        // Picasso hands its decoded images over in batches after a short delay on the app's clock.
        waitFor(() -> {
            // Each poll moves the main looper clock forward by 100 ms, so delayed deliveries run
            // between checks. Without it the drawable would never become the decoded bitmap.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The check passes once the shown bitmap is 96 pixels wide, which means the loaded
            // attachment has replaced whatever was set before.
            return ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 96;
        });
    }

    @Test
    public void raiseTicketOfEachKindFromTheTicketsScreen() throws Exception {
        MainActivity main = signIn();
        Fragment tickets = choose(main, R.id.support, "View Tickets");
        tickets.getView().findViewById(R.id.view_ticket_raise_ticket_cardview).performClick();
        View form = shown(main).getView();
        select(form.findViewById(R.id.spinner_subject_raise_ticket), "Other");
        type(form, R.id.et_description_raise_ticket, "Billing counter printer jams");
        form.findViewById(R.id.submit).performClick();
        // This is checked right after the click and before any waiting, so it sees the button
        // while the submission is still under way.
        assertFalse(form.findViewById(R.id.submit).isEnabled());
        // Success is judged by the form closing back to the same ticket list fragment, not by a
        // new entry count.
        waitFor(() -> shown(main) == tickets);
        assertEquals("Other", last("tickets").getString("subject"));
        // An "Other" ticket carries no product, so its asin field is stored as an empty string.
        assertEquals("", last("tickets").getString("asin"));

        tickets.getView().findViewById(R.id.view_ticket_raise_ticket_cardview).performClick();
        form = shown(main).getView();
        select(form.findViewById(R.id.spinner_subject_raise_ticket), "Stock not available");
        // For "Stock not available" the product, the product category and the description are
        // enough. No DSN or photo is given.
        select(form.findViewById(R.id.product_spinner), "Streaming Stick");
        selectAt(form.findViewById(R.id.product_category_spinner), 1);
        type(form, R.id.et_description_raise_ticket, "Need 5 units");
        submit(form.findViewById(R.id.submit), "tickets");
        assertEquals("Streaming Stick STRHD0001 Stream Stick HD", last("tickets").getString("product_category") + " "
                + last("tickets").getString("asin") + " " + last("tickets").getString("sub_category"));

        // The submit helper only waits for the stored ticket, so this waits for the form to close
        // before the next ticket is raised from the list.
        waitFor(() -> shown(main) == tickets);
        tickets.getView().findViewById(R.id.view_ticket_raise_ticket_cardview).performClick();
        form = shown(main).getView();
        select(form.findViewById(R.id.spinner_subject_raise_ticket), "DSN Related");
        select(form.findViewById(R.id.product_spinner), "Smart Speaker");
        // "DSN Related" needs a sub-category from the dialog, a product category, a DSN of 16
        // characters, a description and a photo before it submits.
        pickSubCategory(0);
        selectAt(form.findViewById(R.id.product_category_spinner), 1);
        type(form, R.id.et_fsn_no, "G0A1SPK000000001");
        type(form, R.id.et_description_raise_ticket, "DSN label torn");
        attachPhoto(main, form);
        submit(form.findViewById(R.id.submit), "tickets");
        JSONObject ticket = last("tickets");
        assertEquals("DSN Related SPKMINI01CH G0A1SPK000000001 Open", ticket.getString("subject") + " "
                + ticket.getString("asin") + " " + ticket.getString("dsn") + " " + ticket.getString("status"));
        // The attached photo is stored under the backend's /files/ path, so only the prefix is
        // checked.
        assertTrue(ticket.getString("image_url").startsWith(backend.url() + "/files/"));

        Fragment again = choose(main, R.id.support, "View Tickets");
        RecyclerView list = again.getView().findViewById(R.id.view_ticket_attached_view);
        // Reopening the list reloads it. Three seeded tickets plus the three raised here give 6
        // rows, and the three new tickets are all Open, so the open count goes from 1 to 4.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 6);
        assertEquals("Open : \t4", text(again.getView(), R.id.view_ticket_status_open_tv));
        assertTrue(rows(list).containsAll(java.util.Arrays.asList("TKT1005", "TKT1006", "TKT1007")));
    }

    @Test
    public void raiseTicketOfEachKindFromTheSupportForm() throws Exception {
        MainActivity main = signIn();
        Fragment raise = choose(main, R.id.support, "Raise a Ticket");
        View form = raise.getView();
        select(form.findViewById(R.id.spinner_subject_raise_ticket), "Other");
        type(form, R.id.et_description_raise_ticket, "Shop signage faded");
        form.findViewById(R.id.submit).performClick();
        assertFalse(form.findViewById(R.id.submit).isEnabled());
        // After a successful submit this form navigates away instead of returning to a ticket
        // list, so the test only waits for a different fragment.
        waitFor(() -> shown(main) != raise);
        // The two spaces come from the empty product_category between the subject and the
        // description of an "Other" ticket.
        assertEquals("Other  Shop signage faded", last("tickets").getString("subject") + " "
                + last("tickets").getString("product_category") + " " + last("tickets").getString("description"));

        // Each ticket is raised from a freshly chosen form, so no selection carries over from the
        // one before.
        form = choose(main, R.id.support, "Raise a Ticket").getView();
        select(form.findViewById(R.id.spinner_subject_raise_ticket), "Training");
        select(form.findViewById(R.id.product_spinner), "E-Reader");
        selectAt(form.findViewById(R.id.product_category_spinner), 1);
        type(form, R.id.et_description_raise_ticket, "Demo training for new staff");
        submit(form.findViewById(R.id.submit), "tickets");
        assertEquals("Training E-Reader RDRBASIC01", last("tickets").getString("subject") + " "
                + last("tickets").getString("product_category") + " " + last("tickets").getString("asin"));

        form = choose(main, R.id.support, "Raise a Ticket").getView();
        select(form.findViewById(R.id.spinner_subject_raise_ticket), "DSN Related");
        select(form.findViewById(R.id.product_spinner), "Smart Speaker");
        pickSubCategory(0);
        selectAt(form.findViewById(R.id.product_category_spinner), 2);
        type(form, R.id.et_fsn_no, "G0A1SPK000000003");
        // On this form the description of a DSN ticket is picked from a spinner, and the stored
        // description is the chosen text.
        select(form.findViewById(R.id.spinner_description), "DSN not scanning");
        attachPhoto(main, form);
        submit(form.findViewById(R.id.submit), "tickets");
        JSONObject ticket = last("tickets");
        assertEquals("DSN Related SPKMINI01WH G0A1SPK000000003 DSN not scanning", ticket.getString("subject") + " "
                + ticket.getString("asin") + " " + ticket.getString("dsn") + " " + ticket.getString("description"));
        assertTrue(ticket.getString("image_url").startsWith(backend.url() + "/files/"));

        RecyclerView list = choose(main, R.id.support, "View Tickets").getView().findViewById(R.id.view_ticket_attached_view);
        // As in the tickets-screen test, three submissions on top of three seeded tickets give 6
        // rows, with ids TKT1005 to TKT1007.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 6);
        assertTrue(rows(list).containsAll(java.util.Arrays.asList("TKT1005", "TKT1006", "TKT1007")));
    }

    @Test
    public void ticketFormsRefuseIncompleteTickets() throws Exception {
        // An extra subject is added before signing in, so the forms load it with the other
        // subjects. It requires an asin but no DSN and no attachment.
        backend.list("ticket_subjects").put(new JSONObject().put("subject", "Pre-Book Offer").put("asin", "yes")
                .put("dsn_required", "no").put("attachment", "no").put("special_value", ""));
        MainActivity main = signIn();
        Fragment tickets = choose(main, R.id.support, "View Tickets");
        tickets.getView().findViewById(R.id.view_ticket_raise_ticket_cardview).performClick();
        View form = shown(main).getView();
        // With nothing chosen, the subject check fires first.
        form.findViewById(R.id.submit).performClick();
        assertEquals("Select Subject", toast());
        select(form.findViewById(R.id.spinner_subject_raise_ticket), "Stock not available");
        // A description alone is not enough for a product subject, so the next toast asks for the
        // product.
        type(form, R.id.et_description_raise_ticket, "Need stock");
        form.findViewById(R.id.submit).performClick();
        assertEquals("Select Product and Product type", toast());

        select(form.findViewById(R.id.spinner_subject_raise_ticket), "DSN Related");
        select(form.findViewById(R.id.product_spinner), "Smart Speaker");
        pickSubCategory(0);
        selectAt(form.findViewById(R.id.product_category_spinner), 1);
        // "G0A1SPK00001" has 12 characters, so the length check refuses it. "G0A1SPK000000001"
        // below has 16 and passes on to the attachment check.
        type(form, R.id.et_fsn_no, "G0A1SPK00001");
        form.findViewById(R.id.submit).performClick();
        assertEquals("Enter 16 digit DSN no.", toast());
        type(form, R.id.et_fsn_no, "G0A1SPK000000001");
        form.findViewById(R.id.submit).performClick();
        assertEquals("Please Add Attachment...", toast());
        TextView submit = form.findViewById(R.id.submit);
        // A refusal leaves the button enabled and still labelled "Submit", so the user can try
        // again.
        assertTrue(submit.isEnabled() && submit.getText().toString().equals("Submit"));

        select(form.findViewById(R.id.product_spinner), "Streaming Stick");
        // Switching the product away and back clears the earlier sub-category, so a new one can be
        // picked.
        select(form.findViewById(R.id.product_spinner), "Smart Speaker");
        // Sub-category 1 makes the form show two DSN rows in the container, as the count of 2
        // below confirms.
        pickSubCategory(1);
        selectAt(form.findViewById(R.id.product_category_spinner), 1);
        LinearLayout rows = form.findViewById(R.id.container);
        assertEquals(2, rows.getChildCount());
        // Both rows get the same DSN, so the duplicate check refuses the ticket even though each
        // DSN has a valid length.
        for (int i = 0; i < 2; i++) {
            ((TextView) rows.getChildAt(i).findViewById(R.id.dtn)).setText("G0A1TWN000000001");
        }
        form.findViewById(R.id.submit).performClick();
        assertEquals("DSNs should be different", toast());

        form = choose(main, R.id.support, "Raise a Ticket").getView();
        form.findViewById(R.id.submit).performClick();
        assertEquals("Select Subject", toast());
        select(form.findViewById(R.id.spinner_subject_raise_ticket), "Sales return");
        type(form, R.id.et_description_raise_ticket, "Customer returned");
        form.findViewById(R.id.submit).performClick();
        assertEquals("Select Product and Product type", toast());
        select(form.findViewById(R.id.spinner_subject_raise_ticket), "DSN Related");
        select(form.findViewById(R.id.product_spinner), "Streaming Stick");
        selectAt(form.findViewById(R.id.product_category_spinner), 1);
        // "G0A2STR0001" has 11 characters. With a photo already attached, this form answers with
        // "DSN is wrong" rather than the length message of the other form.
        type(form, R.id.et_fsn_no, "G0A2STR0001");
        select(form.findViewById(R.id.spinner_description), "DSN not in stock");
        attachPhoto(main, form);
        form.findViewById(R.id.submit).performClick();
        assertEquals("DSN is wrong", toast());
        // A Pre-Book subject drops the models with their product, so coming back to DSN Related asks for both again.
        select(form.findViewById(R.id.spinner_subject_raise_ticket), "Pre-Book Offer");
        select(form.findViewById(R.id.spinner_subject_raise_ticket), "DSN Related");
        form.findViewById(R.id.submit).performClick();
        assertEquals("Select Product and Product type", toast());
        select(form.findViewById(R.id.spinner_subject_raise_ticket), "Pre-Book Offer");
        // The Pre-Book subject has no product picked again, and the submission fails on the
        // backend side with "Error in submission".
        type(form, R.id.et_description_raise_ticket, "4455");
        form.findViewById(R.id.submit).performClick();
        assertEquals("Error in submission", toast());
        // A failed submission enables the button again, just like a refusal before sending.
        assertTrue(form.findViewById(R.id.submit).isEnabled());
        // Pending main-thread work is run first, so a late write would show in the count. The list
        // still holds only the 3 seeded tickets, because every attempt in this test was refused.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, backend.list("tickets").length());
    }

    @Test
    public void raiseDsnIssueByScanOrTypingAndSeeItListed() throws Exception {
        MainActivity main = signIn();
        Fragment issues = choose(main, R.id.support, "DSN Issues");
        ListView list = issues.getView().findViewById(R.id.fsn_issue_listview);
        // The issue list starts with the one seeded issue.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        issues.getView().findViewById(R.id.fab).performClick();
        View form = shown(main).getView();
        select(form.findViewById(R.id.product_spinner), "Smart Speaker");
        // The twin pack's row is hidden; scrolled back into use for the single speaker, it shows again.
        ListView subCategories = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        View twinPack = subCategories.getAdapter().getView(1, null, subCategories);
        assertEquals(View.GONE, twinPack.getVisibility());
        assertEquals(View.VISIBLE, subCategories.getAdapter().getView(0, twinPack, subCategories).getVisibility());
        pickSubCategory(0);
        selectAt(form.findViewById(R.id.spinner_asin_list), 2);
        form.findViewById(R.id.barcode).performClick();
        // A scan of only 11 characters is refused with a toast and leaves the DSN field empty.
        scanned(main, "G0A1SPK0003");
        assertEquals("Insert 16 digit DSN.", toast());
        assertEquals("", text(form, R.id.tv_fsn));
        form.findViewById(R.id.barcode).performClick();
        // A scan of 16 characters fills the DSN field, so only remarks are left before submitting.
        scanned(main, "G0A1SPK000000003");
        type(form, R.id.et_fsn_remarks, "Seal broken");
        submit(form.findViewById(R.id.submit_fsn_issue), "dsn_issues");
        assertEquals("G0A1SPK000000003 SPKMINI01WH Speaker Mini Open", last("dsn_issues").getString("dsn") + " "
                + last("dsn_issues").getString("asin") + " " + last("dsn_issues").getString("sub_category") + " "
                + last("dsn_issues").getString("status"));
        // After the submit the form closes, and the reloaded list shows the new issue as its
        // second row.
        waitFor(() -> shown(main) == issues && list.getAdapter().getCount() == 2);

        issues.getView().findViewById(R.id.fab).performClick();
        form = shown(main).getView();
        select(form.findViewById(R.id.product_spinner), "Streaming Stick");
        selectAt(form.findViewById(R.id.spinner_asin_list), 1);
        // Typing "G0A2STR00000001", which has 15 characters, is refused with the length toast.
        type(form, R.id.tv_fsn, "G0A2STR00000001");
        type(form, R.id.et_fsn_remarks, "Remote missing");
        form.findViewById(R.id.submit_fsn_issue).performClick();
        assertEquals("Enter 16 digit DSN.", toast());
        // A lowercase DSN of 16 characters is accepted and stored in upper case, as the row read
        // back below shows.
        type(form, R.id.tv_fsn, "g0a2str000000001");
        submit(form.findViewById(R.id.submit_fsn_issue), "dsn_issues");
        waitFor(() -> shown(main) == issues && list.getAdapter().getCount() == 3);
        // The new issue is the third row, at index 2, and it shows the product name rather than
        // the sub-category.
        FSNIssueModel issue = (FSNIssueModel) list.getAdapter().getItem(2);
        assertEquals("G0A2STR000000001 Streaming Stick Open", issue.getFsn_no() + " " + issue.getProduct() + " " + issue.getStatus());
    }

    @Test
    public void dsnIssueListReloadsWhenItsReplyLandsBeforeTheScreenUpdates() throws Exception {
        MainActivity main = signIn();
        Fragment issues = choose(main, R.id.support, "DSN Issues");
        ListView list = issues.getView().findViewById(R.id.fsn_issue_listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        issues.getView().findViewById(R.id.fab).performClick();
        // The FAB opens the issue form, and this call only waits for it to be shown before the
        // list changes underneath.
        shown(main);
        // Meanwhile the store has one more DSN issue.
        backend.list("dsn_issues").put(new JSONObject(last("dsn_issues").toString()).put("dsn", "G0A2STR000000001"));
        View screen = window(main);
        // The stand-in answers no request while it is held.
        synchronized (backend) {
            // Back on the list, which asks for its rows again; a layout pass measures the screen.
            main.onBackPressed();
            screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        }
        // The reply lands, and the pass lays the screen out before the update the reply posted runs.
        assertTrue(repliesLanded(10000));
        screen.layout(0, 0, 480, 1600);
        // Even though the layout ran before the posted update, the list must end with both rows,
        // the seeded issue and the one added above.
        waitFor(() -> shown(main) == issues && list.getAdapter().getCount() == 2);
    }

    @Test
    public void deleteTicketCarriesTheDsnsCheckedUnderEachSearch() throws Exception {
        MainActivity main = signIn();
        choose(main, R.id.support, "Delete DSNs").getView().findViewById(R.id.fab).performClick();
        View dsns = shown(main).getView();
        RecyclerView list = dsns.findViewById(R.id.fsn_recycler_view);
        // The DSN picker loads 9 stock DSNs. At least two child views must exist before rows can
        // be tapped by position.
        waitFor(() -> list.getAdapter().getItemCount() == 9 && list.getChildCount() >= 2);
        // The search filters the rows, so tap position 0 refers to the first row that matches
        // "RDR".
        type(dsns, R.id.et_search_fsn, "RDR");
        // A layout pass follows each search so the filtered rows exist as children before they are
        // tapped.
        layout(main);
        tap(list, 0);
        type(dsns, R.id.et_search_fsn, "TWN");
        layout(main);
        tap(list, 1);
        // Clearing the search brings back the full list. The ticks made under each filter must
        // still be on their DSNs.
        type(dsns, R.id.et_search_fsn, "");
        layout(main);
        List<String> ticked = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            CheckBox check = list.getChildAt(i).findViewById(R.id.check);
            if (check.isChecked()) {
                // The checkbox text starts with the DSN and has more text after a line break, so
                // only the first line is kept.
                ticked.add(check.getText().toString().split("\n")[0]);
            }
        }
        assertEquals(Arrays.asList("G0A1TWN000000002", "G0A3RDR000000001"), ticked);
        dsns.findViewById(R.id.Continue).performClick();
        selectAt((Spinner) ShadowDialog.getLatestDialog().findViewById(R.id.spinner_sendto_raise_ticket), 1);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_description_raise_ticket)).setText("Water damage");
        submit(ShadowDialog.getLatestDialog().findViewById(R.id.Continue), "dsn_delete_tickets");
        // The visible rows list TWN before RDR, but the stored DSNs follow the order in which they
        // were ticked: RDR first, then TWN.
        assertEquals("G0A3RDR000000001,G0A1TWN000000002", last("dsn_delete_tickets").getString("dsn"));
    }

    @Test
    public void pickDsnsInStockAndRaiseADeleteTicket() throws Exception {
        MainActivity main = signIn();
        Fragment deleteTickets = choose(main, R.id.support, "Delete DSNs");
        ListView tickets = deleteTickets.getView().findViewById(R.id.view_ticket_attached_view);
        // The list of delete tickets starts with the one seeded ticket.
        waitFor(() -> tickets.getAdapter() != null && tickets.getAdapter().getCount() == 1);
        deleteTickets.getView().findViewById(R.id.fab).performClick();
        Fragment dsns = shown(main);
        RecyclerView list = dsns.getView().findViewById(R.id.fsn_recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 9 && list.getChildCount() >= 2);

        dsns.getView().findViewById(R.id.Continue).performClick();
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.Continue);
        // The dialog checks its fields in order: the reason first, then the description, and only
        // then whether any DSN is ticked.
        dialog.performClick();
        assertEquals("Select Reason", toast());
        selectAt((Spinner) ShadowDialog.getLatestDialog().findViewById(R.id.spinner_sendto_raise_ticket), 1);
        dialog.performClick();
        assertEquals("Enter Description", toast());
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_description_raise_ticket)).setText("Water damage");
        dialog.performClick();
        assertEquals("select DSNs", toast());

        // Ticking rows 1 and 0, unticking 1 and ticking 1 again leaves both ticked, with row 0 now
        // ticked first.
        tap(list, 1);
        tap(list, 0);
        tap(list, 1);
        assertFalse(((CheckBox) list.getChildAt(1).findViewById(R.id.check)).isChecked());
        tap(list, 1);
        assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.check)).isChecked());
        dsns.getView().findViewById(R.id.Continue).performClick();
        dialog = ShadowDialog.getLatestDialog().findViewById(R.id.Continue);
        selectAt((Spinner) ShadowDialog.getLatestDialog().findViewById(R.id.spinner_sendto_raise_ticket), 1);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_description_raise_ticket)).setText("Water damage");
        submit(dialog, "dsn_delete_tickets");
        JSONObject ticket = last("dsn_delete_tickets");
        // The stored DSNs come out in the final tick order, row 0 then row 1, and reason choice 1
        // is stored as "Damaged".
        assertEquals("G0A1SPK000000001,G0A1SPK000000002 Damaged Open", ticket.getString("dsn") + " "
                + ticket.getString("reason") + " " + ticket.getString("status"));

        Fragment again = choose(main, R.id.support, "Delete DSNs");
        ListView listed = again.getView().findViewById(R.id.view_ticket_attached_view);
        waitFor(() -> listed.getAdapter() != null && listed.getAdapter().getCount() == 2);
        // Position 1 is the new ticket, after the seeded one at position 0.
        listed.performItemClick(null, 1, 1);
        Fragment detail = shown(main);
        assertTrue(detail instanceof SupportViewTicketEscalationFragment);
        assertEquals("\u2022 G0A1SPK000000001,G0A1SPK000000002", text(detail.getView(), R.id.v_t_dsn));
        assertEquals("\u2022 Damaged", text(detail.getView(), R.id.v_t_remarks));
    }

    @Test
    public void deleteTicketIsRefusedForDsnsNoLongerInStock() throws Exception {
        MainActivity main = signIn();
        choose(main, R.id.support, "Delete DSNs").getView().findViewById(R.id.fab).performClick();
        Fragment dsns = shown(main);
        RecyclerView list = dsns.getView().findViewById(R.id.fsn_recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 9 && list.getChildCount() >= 2);
        // The first stock DSN is removed after the picker has loaded, so it is still listed and
        // can be ticked even though the backend no longer holds it.
        backend.list("stock").remove(0);
        tap(list, 0);
        dsns.getView().findViewById(R.id.Continue).performClick();
        selectAt((Spinner) ShadowDialog.getLatestDialog().findViewById(R.id.spinner_sendto_raise_ticket), 2);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_description_raise_ticket)).setText("Missing");
        ShadowDialog.getLatestDialog().findViewById(R.id.Continue).performClick();
        // The backend rejects the ticket and names the missing DSN, so the list keeps only its one
        // seeded ticket.
        waitFor(() -> "DSN G0A1SPK000000001 is not in your stock".equals(toast()));
        assertEquals(1, backend.list("dsn_delete_tickets").length());

        // The whole stock is emptied, so the reopened picker loads no DSNs.
        while (backend.list("stock").length() > 0) {
            backend.list("stock").remove(0);
        }
        choose(main, R.id.support, "Delete DSNs").getView().findViewById(R.id.fab).performClick();
        Fragment empty = shown(main);
        // The empty-state message is shown instead of the list once the empty reply has been
        // handled.
        waitFor(() -> empty.getView().findViewById(R.id.tv_empty_fsn).isShown());
        assertEquals("No DSN in stock", text(empty.getView(), R.id.tv_empty_fsn));
    }
}
