/*
 * Exercises the backdated-sales ticket screens and offline sell-out under Robolectric by driving
 * real views and checking toasts, lists and the records the test backend holds. Each ticket test
 * signs in, opens Backdated Sales from support, and works from the backend's data: three tickets
 * (one open, one closed, one pending) and nine DSNs in stock. Lists are read only after waitFor
 * has seen the expected count, since loading ends on later main-looper turns. The offline test
 * starts from the splash screen with a saved login and no network, and checks what is kept in
 * preferences.
 */
package com.app.triad.adoreretailer;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.activities.SplashActivity;
import com.app.triad.adoreretailer.fragment.BackDatedDSNlistFragment;
import com.app.triad.adoreretailer.fragment.BackDatedSaleOutFragment;
import com.app.triad.adoreretailer.fragment.SupportViewTicketEscalationFragment;
import com.app.triad.adoreretailer.models.ViewTicketModel;
import com.app.triad.adoreretailer.offline.SellOutOffline;
import com.app.triad.adoreretailer.utility.PreferenceConfigration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SellOutTicketsTest extends AppTest {

    /**
     * Reads the ticket id of every adapter item in order, casting each to ViewTicketModel, so a
     * filter result compares as one string such as "[TKT1002]". It counts adapter items, not
     * laid-out child views, so rows off screen still count.
     */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(((ViewTicketModel) list.getAdapter().getItem(i)).getTicket_id());
        }
        return rows;
    }

    /** The raise card opens the DSNs in stock; waits until they are shown. */
    private static RecyclerView dsnsInStock(MainActivity main, Fragment tickets) throws Exception {
        tickets.getView().findViewById(R.id.view_ticket_raise_ticket_cardview).performClick();
        Fragment dsns = shown(main);
        assertTrue(dsns instanceof BackDatedDSNlistFragment);
        RecyclerView list = dsns.getView().findViewById(R.id.fsn_recycler_view);
        // Nine is the stock count at this point. At least three laid-out children are needed
        // because the callers tap rows 0 and 2.
        waitFor(() -> list.getAdapter().getItemCount() == 9 && list.getChildCount() >= 3);
        return list;
    }

    @Test
    public void backdatedTicketsWithCountsStatusFilterAndDetail() throws Exception {
        MainActivity main = signIn();
        Fragment tickets = choose(main, R.id.support, "Backdated Sales");
        assertTrue(tickets instanceof BackDatedSaleOutFragment);
        ListView list = tickets.getView().findViewById(R.id.view_ticket_attached_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertEquals("Backdated Sales", MainActivity.toolbar.getTitle().toString());
        // The three tickets hold one of each status, so each counter reads 1. The label keeps a
        // tab after the colon.
        assertEquals("Open : \t1", text(tickets.getView(), R.id.view_ticket_status_open_tv));
        assertEquals("Close : \t1", text(tickets.getView(), R.id.view_ticket_status_close_tv));
        assertEquals("Pending : \t1", text(tickets.getView(), R.id.view_ticket_status_pending_tv));

        Spinner status = tickets.getView().findViewById(R.id.raise_ticket_status_spinner);
        // The spinner has four entries. Position 2 is Pending and leaves only TKT1002, and
        // position 0 brings back all three tickets.
        assertEquals(4, status.getCount());
        selectAt(status, 2);
        assertEquals("Pending", status.getSelectedItem());
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("[TKT1002]", rows(list).toString());
        selectAt(status, 0);
        waitFor(() -> list.getAdapter().getCount() == 3);

        // performItemClick with a null view calls the item click listener directly. Row 0 is
        // TKT1001, and each detail field is shown after a bullet character.
        list.performItemClick(null, 0, 0);
        Fragment detail = shown(main);
        assertTrue(detail instanceof SupportViewTicketEscalationFragment);
        assertEquals("\u2022 TKT1001", text(detail.getView(), R.id.v_t_ticket_id));
        assertEquals("\u2022 Stock sent on 22 Nov", text(detail.getView(), R.id.v_t_remarks));
        assertEquals("\u2022 Smart Speaker", text(detail.getView(), R.id.product_tv));
    }

    @Test
    public void raiseBackdatedTicketForSoldDsnsThenItIsListed() throws Exception {
        MainActivity main = signIn();
        Fragment tickets = choose(main, R.id.support, "Backdated Sales");
        ListView list = tickets.getView().findViewById(R.id.view_ticket_attached_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        RecyclerView dsns = dsnsInStock(main, tickets);
        View screen = shown(main).getView();

        // Continue with no DSN tapped is refused by a toast, and no dialog opens.
        screen.findViewById(R.id.Continue).performClick();
        assertEquals("select DSNs", toast());
        // Taps the third row and then the first. The stored dsn field keeps tap order, so it reads
        // ...003 then ...001, joined by a comma with no space.
        tap(dsns, 2);
        tap(dsns, 0);
        screen.findViewById(R.id.Continue).performClick();
        // Both views come from the dialog that Continue opened. They are reused for the three
        // sends below because each refusal leaves that same dialog open.
        View send = ShadowDialog.getLatestDialog().findViewById(R.id.Continue);
        Spinner reason = ShadowDialog.getLatestDialog().findViewById(R.id.spinner_sendto_raise_ticket);
        // Position 0 is the prompt, so a send with it selected is refused. Position 1 becomes the
        // ticket's remarks.
        assertEquals("Select Reason", reason.getItemAtPosition(0));
        send.performClick();
        assertEquals("Select Reason", toast());
        selectAt(reason, 1);
        send.performClick();
        assertEquals("Enter Description", toast());
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_description_raise_ticket)).setText("Sold on 2 Dec");
        send.performClick();
        // Waits on the backend rather than the screen. Three tickets plus the new one make four,
        // and index 3 is the new one, TKT1005.
        waitFor(() -> backend.list("tickets").length() == 4);
        JSONObject ticket = backend.list("tickets").getJSONObject(3);
        assertEquals("TKT1005 Backdated Sales Open G0A1SPK000000003,G0A1SPK000000001 Bill made earlier, entry missed Sold on 2 Dec",
                ticket.getString("ticket_id") + " " + ticket.getString("subject") + " " + ticket.getString("status") + " "
                        + ticket.getString("dsn") + " " + ticket.getString("remarks") + " " + ticket.getString("description"));

        // Back on the tickets, a pull to refresh lists the new ticket.
        waitFor(() -> shown(main) == tickets);
        // Calling the listener read from SwipeRefreshLayout's private mListener field takes the
        // place of a pull gesture.
        SwipeRefreshLayout refresh = tickets.getView().findViewById(R.id.view_ticket_swipe_refresh_layout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        // Advances the main looper's clock by 2.5 seconds, so that work posted with a delay up to
        // that long runs before the list is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        waitFor(() -> list.getAdapter().getCount() == 4);
        // Open rises from 1 to 2 because the new ticket's status is Open.
        assertEquals("Open : \t2", text(tickets.getView(), R.id.view_ticket_status_open_tv));
        // Position 3 is the new ticket, listed after the three earlier ones.
        list.performItemClick(null, 3, 3);
        Fragment detail = shown(main);
        assertEquals("\u2022 Backdated Sales", text(detail.getView(), R.id.v_t_subject));
        assertEquals("\u2022 G0A1SPK000000003,G0A1SPK000000001", text(detail.getView(), R.id.v_t_dsn));
        assertEquals("\u2022 Bill made earlier, entry missed", text(detail.getView(), R.id.v_t_remarks));
    }

    @Test
    public void backdatedTicketIsRefusedForDsnsNoLongerInStock() throws Exception {
        MainActivity main = signIn();
        Fragment tickets = choose(main, R.id.support, "Backdated Sales");
        RecyclerView dsns = dsnsInStock(main, tickets);
        // The first stock entry is removed after the list is already shown. Row 0 still offers
        // G0A1SPK000000001, but the server now refuses it.
        backend.list("stock").remove(0);
        tap(dsns, 0);
        shown(main).getView().findViewById(R.id.Continue).performClick();
        selectAt((Spinner) ShadowDialog.getLatestDialog().findViewById(R.id.spinner_sendto_raise_ticket), 2);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_description_raise_ticket)).setText("Sold last week");
        ShadowDialog.getLatestDialog().findViewById(R.id.Continue).performClick();
        waitFor(() -> "DSN G0A1SPK000000001 is not in your stock".equals(toast()));
        // After the refusal the ticket count stays at three and the DSN list stays on screen.
        assertEquals(3, backend.list("tickets").length());
        assertTrue(shown(main) instanceof BackDatedDSNlistFragment);

        // Removes entries from index 0 until the list is empty, reading the list again on each
        // pass.
        while (backend.list("stock").length() > 0) {
            backend.list("stock").remove(0);
        }
        // Reopens Backdated Sales and its raise card, so that the DSN list loads again from the
        // empty stock.
        choose(main, R.id.support, "Backdated Sales").getView().findViewById(R.id.view_ticket_raise_ticket_cardview).performClick();
        View empty = shown(main).getView();
        waitFor(() -> empty.findViewById(R.id.tv_empty_fsn).isShown());
        assertEquals("No DSN in stock", text(empty, R.id.tv_empty_fsn));
    }

    @Test
    public void offlineSellOutRecordsSalesOnTheDeviceAndListsThem() throws Exception {
        saveLogin("demo", "demo123");
        // With a saved login and no network, the splash screen shows its offline button. The
        // sell-out shortcut is clicked only once that button is visible.
        disconnect();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> splash.findViewById(R.id.offline_btn).getVisibility() == View.VISIBLE);
        splash.findViewById(R.id.stockout).performClick();
        SellOutOffline offline = next(splash, SellOutOffline.class);
        View submit = offline.findViewById(R.id.offline_submit);

        ((TextView) offline.findViewById(R.id.offline_dsn)).setText("G0A1SPK00000000");
        // The DSN typed above has 15 characters, one short of 16, so the length check refuses it.
        // Each later send fills one more field, and the refusals come in turn for invoice, name
        // and mobile.
        submit.performClick();
        assertEquals("Enter the 16 character DSN", toast());
        ((TextView) offline.findViewById(R.id.offline_dsn)).setText("G0A1SPK000000001");
        submit.performClick();
        assertEquals("Please enter Invoice No.", toast());
        ((TextView) offline.findViewById(R.id.offline_invoice)).setText("INV-77");
        submit.performClick();
        assertEquals("Enter customer name", toast());
        ((TextView) offline.findViewById(R.id.offline_name)).setText("Asha");
        ((TextView) offline.findViewById(R.id.offline_mobile)).setText("98765");
        submit.performClick();
        // 98765 has five digits, so the 10-digit check fails.
        assertEquals("Please Enter 10 digit Mobile No.", toast());
        ((TextView) offline.findViewById(R.id.offline_mobile)).setText("9876543210");
        submit.performClick();
        assertEquals("Sale of G0A1SPK000000001 saved on this device", toast());
        // Saved sales are a JSON array string under the offline_sellout preference. Element 0 is
        // the sale just made.
        JSONArray saved = new JSONArray(PreferenceConfigration.getPreference("offline_sellout"));
        assertEquals("G0A1SPK000000001 INV-77 Asha 9876543210", saved.getJSONObject(0).getString("dsn") + " "
                + saved.getJSONObject(0).getString("invoice_no") + " " + saved.getJSONObject(0).getString("cus_name") + " "
                + saved.getJSONObject(0).getString("cus_mob"));

        // A DSN sells once; the saved sales are listed again when the screen opens anew.
        ((TextView) offline.findViewById(R.id.offline_dsn)).setText("G0A1SPK000000001");
        ((TextView) offline.findViewById(R.id.offline_invoice)).setText("INV-78");
        ((TextView) offline.findViewById(R.id.offline_name)).setText("Ravi");
        // The same DSN with a new invoice and name is refused as already sold, so the array still
        // holds one sale.
        submit.performClick();
        assertEquals("DSN G0A1SPK000000001 is already sold", toast());
        // A fresh SellOutOffline builds its list from the device store. Its single row starts with
        // the DSN, a newline, then the invoice and the name.
        ListView sales = Robolectric.buildActivity(SellOutOffline.class).setup().get().findViewById(R.id.offline_sales);
        assertEquals(1, sales.getAdapter().getCount());
        assertTrue(sales.getAdapter().getItem(0).toString().startsWith("G0A1SPK000000001\nInvoice INV-77, Asha, "));
    }
}
