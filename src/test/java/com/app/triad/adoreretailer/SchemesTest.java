/*
 * Drives the scheme screens, TPR price lists and TPR claim flows through their views, checking
 * both the text shown and the statuses written back to the backend. Schemes, TPR Claims, Track
 * Claims and Add DSNs are reached through choose on the scheme menu, and TPR prices through menu.
 * RecyclerView rows are read through a local helper that forces a layout first, while ListView
 * rows go through the inherited row helper. Several tests edit backend records before signIn so
 * that the screens load the changed data.
 */
package com.app.triad.adoreretailer;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.fragment.DSNAddFragment;
import com.app.triad.adoreretailer.fragment.SchemeDescriptionFragment;
import com.app.triad.adoreretailer.fragment.SchemeTprDSNListFragment;
import com.app.triad.adoreretailer.fragment.SchemeTprInvalidDSNListFragment;
import com.app.triad.adoreretailer.fragment.SchemeTprListFragment;
import com.app.triad.adoreretailer.fragment.SchemeTprViewFragment;
import com.app.triad.adoreretailer.fragment.TPRFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SchemesTest extends AppTest {

    /** A RecyclerView's row at a position, once the list is laid out on a 1080 x 1920 screen. */
    private static View row(RecyclerView recycler, int position) {
        // Measuring and laying out here binds view holders for the rows that fit in 1920 pixels; a
        // position beyond them has no holder, and the lookup returns null.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private static RecyclerView recycler(MainActivity main) {
        // Resolves R.id.recycler in whichever fragment is shown now, so it follows navigation.
        return shown(main).getView().findViewById(R.id.recycler);
    }

    /** Opens TPR Claims and waits for the store's claims. */
    private RecyclerView claims(MainActivity main) throws Exception {
        choose(main, R.id.scheme, "TPR Claims");
        RecyclerView claims = recycler(main);
        // Two claims are expected: row 0 is CLM5001 and row 1 is CLM5002, as the status tests
        // show.
        waitFor(() -> claims.getAdapter().getItemCount() == 2);
        return claims;
    }

    private String claimStatus(String claimId) throws Exception {
        // Reads the stored record by claim_id rather than the screen, so a test sees what the app
        // wrote.
        return backend.find("tpr_claims", "claim_id", claimId).getString("status");
    }

    @Test
    public void schemesOfTheStoresStateOpenWithDescriptionAndTermsImage() throws Exception {
        MainActivity main = signIn();
        choose(main, R.id.scheme, "Schemes");
        ListView schemes = shown(main).getView().findViewById(R.id.scheme_list);
        waitFor(() -> schemes.getCount() == 2);
        assertEquals("Speaker Mini Sell-out Bonus", text(row(schemes, 0), R.id.product_name));
        assertEquals("End Date : 31 Dec, 2026", text(row(schemes, 0), R.id.product_cost));

        schemes.performItemClick(row(schemes, 0), 0, 0);
        assertTrue(shown(main) instanceof SchemeDescriptionFragment);
        View description = shown(main).getView();
        assertEquals("Rs 200 on every Speaker Mini sold", text(description, R.id.sch_title_name));
        assertEquals("01 Dec, 2026", text(description, R.id.sch_start_date));
        description.findViewById(R.id.tnc_tab).performClick();
        // After the terms tab is tapped, the terms dialog is second from the end of the shown
        // dialogs, so it is taken from there rather than as the latest one.
        Dialog terms = ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 2);
        assertTrue(terms.findViewById(R.id.terms_conditions_img).isShown());

        // Popping the back stack returns to the scheme list; the second scheme has no terms image,
        // so its tab only raises a toast.
        main.getSupportFragmentManager().popBackStack();
        schemes.performItemClick(row(schemes, 1), 1, 1);
        shown(main).getView().findViewById(R.id.tnc_tab).performClick();
        assertEquals("No Terms and Conditions available.", toast());
    }

    @Test
    public void noSchemeForTheStoresStateShowsTheEmptyView() throws Exception {
        // With the user moved to Goa and the second scheme to Kerala before sign-in, no scheme
        // matches the store's state, so the list hides and empty_layout shows alongside a toast.
        backend.find("users", "username", "demo").put("state", "Goa");
        backend.list("schemes").getJSONObject(1).put("state", "Kerala");
        MainActivity main = signIn();
        choose(main, R.id.scheme, "Schemes");
        View screen = shown(main).getView();
        waitFor(() -> screen.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.scheme_list).getVisibility());
        assertEquals("There is no scheme for your state yet", toast());
    }

    @Test
    public void tprPricesListPromosAndAPromosPrices() throws Exception {
        MainActivity main = signIn();
        menu(main, R.id.tpr_prices);
        ListView promos = shown(main).getView().findViewById(R.id.walkin_listview);
        waitFor(() -> promos.getCount() == 2);
        assertEquals("Speaker Mini Year-End TPR (TPR101)", text(row(promos, 0), R.id.promo_title));

        promos.performItemClick(row(promos, 0), 0, 0);
        assertTrue(shown(main) instanceof TPRFragment);
        ListView prices = shown(main).getView().findViewById(R.id.tpr_listview);
        // The first promo lists three prices; row 1 is the white Speaker Mini, with ₹ 300 off and
        // a ₹ 3199 price.
        waitFor(() -> prices.getCount() == 3);
        View white = row(prices, 1);
        assertEquals("Speaker Mini - White", text(white, R.id.model));
        assertEquals("₹ 300", text(white, R.id.discount));
        assertEquals("₹ 3199", text(white, R.id.price));
    }

    @Test
    public void agreeingToAClaimWithItsQualifyingDsnsChangesItsStatus() throws Exception {
        MainActivity main = signIn();
        RecyclerView claims = claims(main);
        View claim = row(claims, 1);
        // Row 1 is CLM5002, pending approval, whose view offers agree and hides payment_confirm.
        assertEquals("Pending Approval", text(claim, R.id.second_col));
        // view reveals the claim's options, and valid opens the view of its qualifying DSNs.
        claim.findViewById(R.id.view).performClick();
        claim.findViewById(R.id.valid).performClick();
        assertTrue(shown(main) instanceof SchemeTprViewFragment);
        View view = shown(main).getView();
        assertTrue(view.findViewById(R.id.agree).isShown());
        assertEquals(View.GONE, view.findViewById(R.id.payment_confirm).getVisibility());
        RecyclerView dsns = view.findViewById(R.id.recycler);
        waitFor(() -> dsns.getAdapter().getItemCount() == 1);
        View dsn = row(dsns, 0);
        assertEquals("G0A1SPK000000010", text(dsn, R.id.second_col));
        assertEquals("₹ 300", text(dsn, R.id.third_col));

        // a qualifying DSN's row opens the claim's DSN list
        tap(dsns, 0);
        assertTrue(shown(main) instanceof SchemeTprDSNListFragment);
        RecyclerView list = recycler(main);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Going back from the DSN list returns to the claim view, whose views captured earlier are
        // used again.
        main.getSupportFragmentManager().popBackStack();
        shown(main);

        // Agreeing returns to the claim list; the stored status changes to Agreed and the reloaded
        // row shows it.
        view.findViewById(R.id.agree).performClick();
        waitFor(() -> shown(main) instanceof SchemeTprListFragment);
        assertEquals("Agreed", claimStatus("CLM5002"));
        RecyclerView again = recycler(main);
        waitFor(() -> text(row(again, 1), R.id.second_col).equals("Agreed"));
    }

    @Test
    public void confirmingAClaimsPaymentChangesItsStatus() throws Exception {
        MainActivity main = signIn();
        // Row 0, CLM5001, shows the opposite buttons, with payment_confirm visible and agree gone;
        // confirming stores Payment Received.
        View claim = row(claims(main), 0);
        claim.findViewById(R.id.view).performClick();
        claim.findViewById(R.id.valid).performClick();
        View view = shown(main).getView();
        assertTrue(view.findViewById(R.id.payment_confirm).isShown());
        assertEquals(View.GONE, view.findViewById(R.id.agree).getVisibility());

        view.findViewById(R.id.payment_confirm).performClick();
        waitFor(() -> shown(main) instanceof SchemeTprListFragment);
        assertEquals("Payment Received", claimStatus("CLM5001"));
    }

    @Test
    public void invalidDsnsOfAClaimShowWithTheirReason() throws Exception {
        MainActivity main = signIn();
        View claim = row(claims(main), 1);
        claim.findViewById(R.id.view).performClick();
        // invalid opens the claim's rejected DSNs, each shown with a reason line.
        claim.findViewById(R.id.invalid).performClick();
        assertTrue(shown(main) instanceof SchemeTprInvalidDSNListFragment);
        RecyclerView dsns = recycler(main);
        waitFor(() -> dsns.getAdapter().getItemCount() == 1);
        View dsn = row(dsns, 0);
        assertEquals("G0A2STR000000010", text(dsn, R.id.second_col));
        assertEquals("Reason : Model not in this promo", text(dsn, R.id.third_col));
    }

    @Test
    public void trackClaimsShowsEachClaimsCycleStatusAndPromo() throws Exception {
        MainActivity main = signIn();
        choose(main, R.id.scheme, "Track Claims");
        RecyclerView claims = recycler(main);
        waitFor(() -> claims.getAdapter().getItemCount() == 2);
        View claim = row(claims, 1);
        // The cycle text keeps its double space and trailing space exactly as the screen builds
        // it.
        assertEquals("Cycle 2  Dec, 26 ", text(claim, R.id.first_col));
        assertEquals("Pending Approval", text(claim, R.id.second_col));
        assertEquals("Speaker Mini Year-End TPR", text(claim, R.id.third_col));
    }

    @Test
    public void aClaimsDsnListFiltersAndSharesAsCsv() throws Exception {
        // A copy of the first sale, made through a JSON string round trip so the original stays
        // untouched, gets a new DSN, the white model's asin and a sale date, which gives the claim
        // a second DSN.
        backend.list("sales").put(new JSONObject(backend.list("sales").getJSONObject(0).toString())
                .put("dsn", "G0A1SPK000000020").put("asin", "SPKMINI01WH").put("sale_date", "2026-12-14"));
        MainActivity main = signIn();
        choose(main, R.id.scheme, "Track Claims");
        RecyclerView claims = recycler(main);
        waitFor(() -> claims.getAdapter().getItemCount() == 2);
        row(claims, 1).findViewById(R.id.view).performClick();
        assertTrue(shown(main) instanceof SchemeTprDSNListFragment);
        View screen = shown(main).getView();
        RecyclerView dsns = screen.findViewById(R.id.recycler);
        waitFor(() -> dsns.getAdapter().getItemCount() == 2);

        ((SearchView) screen.findViewById(R.id.searchView)).setQuery("white", false);
        assertEquals(1, dsns.getAdapter().getItemCount());
        assertEquals("G0A1SPK000000020", text(row(dsns, 0), R.id.key1));

        // Write-storage permission is denied, yet sharing still writes TPRdsn.csv to the app's
        // external files directory and offers it through the file provider.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen.findViewById(R.id.share).performClick();
        // The started activity is a chooser, and the send intent sits inside it as EXTRA_INTENT.
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("TPR DSN File Cycle 2  Dec, 26 ", send.getStringExtra(Intent.EXTRA_SUBJECT));
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.app.triad.adoreretailer.provider/external_app_files/TPRdsn.csv", uri.toString());
        // The CSV holds the header and only the filtered row, so the export follows the search.
        assertEquals("Sale-Date,DSN,Model,Activation,Status\n2026-12-14,G0A1SPK000000020,Speaker Mini - White,2026-12-14,Eligible\n",
                new String(Files.readAllBytes(new File(main.getExternalFilesDir(null), "TPRdsn.csv").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void dsnRowsAreAddedAndOneRemoved() throws Exception {
        MainActivity main = signIn();
        choose(main, R.id.scheme, "Add DSNs");
        View list = shown(main).getView();
        // fab opens DSNAddFragment; each submit adds one DSN row to the list screen, which is read
        // after popping back.
        list.findViewById(R.id.fab).performClick();
        assertTrue(shown(main) instanceof DSNAddFragment);
        View add = shown(main).getView();
        type(add, R.id.dsn_et, "G0A1SPK000000030");
        ((Spinner) add.findViewById(R.id.date_spinner)).setSelection(2);
        add.findViewById(R.id.submit).performClick();
        type(add, R.id.dsn_et, "G0A1SPK000000031");
        add.findViewById(R.id.submit).performClick();

        main.getSupportFragmentManager().popBackStack();
        shown(main);
        LinearLayout rows = list.findViewById(R.id.dynamic_layout);
        assertEquals(2, rows.getChildCount());
        // The first row's second column reads 3 after date spinner pick 2, and deleting that row
        // leaves only the second DSN.
        assertEquals("3", text(rows.getChildAt(0), R.id.second_col));
        rows.getChildAt(0).findViewById(R.id.delete_layout).performClick();
        assertEquals(1, rows.getChildCount());
        assertEquals("G0A1SPK000000031", text(rows.getChildAt(0), R.id.first_col));
    }
}
