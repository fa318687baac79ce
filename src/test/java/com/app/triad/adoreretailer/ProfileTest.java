/*
 * Exercises the signed-in user's own screens: the profile and password change, learning pages,
 * FAQ, feedback, the two checklists and point redemption. Each test signs in, opens a screen
 * through menu or choose, acts on its views, and then checks toasts, the screen shown next, and
 * the records the backend holds. Redemption tests share item, which walks from the category list
 * to one item's details after both lists load, and redeem, which submits and confirms. Points and
 * the password are checked both in the backend and in the saved preferences, so the two must stay
 * in step.
 */
package com.app.triad.adoreretailer;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.activities.SplashActivity;
import com.app.triad.adoreretailer.fragment.BurnCategoryFragment;
import com.app.triad.adoreretailer.fragment.BurnCategoryItemFragment;
import com.app.triad.adoreretailer.fragment.BurnItemDetailsFragment;
import com.app.triad.adoreretailer.fragment.ChangePasswordFragment;
import com.app.triad.adoreretailer.fragment.ChecklistFragment;
import com.app.triad.adoreretailer.fragment.EODchecklistFragment;
import com.app.triad.adoreretailer.fragment.FAQFragment;
import com.app.triad.adoreretailer.fragment.LearnFragment;
import com.app.triad.adoreretailer.fragment.MenuFragment;
import com.app.triad.adoreretailer.fragment.NewLearnFragment;
import com.app.triad.adoreretailer.fragment.ViewProfileFragment;
import com.app.triad.adoreretailer.utility.PreferenceConfigration;
import com.app.triad.adoreretailer.utility.ShowProgressDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppTest {

    @Test
    public void profileShowsUserAndPasswordChangeNeedsTheOldOne() throws Exception {
        MainActivity main = signIn();
        Fragment profile = menu(main, R.id.profile_view);
        assertTrue(profile instanceof ViewProfileFragment);
        // The name line has two spaces before the bracketed user code.
        assertEquals("Asha Rao  (ADR1001)", text(profile.getView(), R.id.profile_name));
        assertEquals("Points : 1200", text(profile.getView(), R.id.points));
        assertEquals("12 MG Road , Ground Floor , Bengaluru , Karnataka ( 560001 )", text(profile.getView(), R.id.profile_addressone));
        profile.getView().findViewById(R.id.profile_changepassword_ll).performClick();
        View form = shown(main).getView();
        assertTrue(shown(main) instanceof ChangePasswordFragment);

        type(form, R.id.changepassword_currentpass_et, "wrong");
        type(form, R.id.changepassword_newpass_et, "fresh456");
        form.findViewById(R.id.changepassword_submit_btn).performClick();
        // A wrong current password leaves the form open and the stored password unchanged. The
        // test waits for the progress dialog to end before checking.
        waitFor(AppTest::progressDone);
        assertTrue(shown(main) instanceof ChangePasswordFragment);
        assertEquals("demo123", backend.find("users", "username", "demo").getString("password"));

        // Only the current password is retyped. The new one typed earlier is still in its field.
        type(form, R.id.changepassword_currentpass_et, "demo123");
        form.findViewById(R.id.changepassword_submit_btn).performClick();
        waitFor(() -> "Password changed".equals(toast()));
        assertTrue(shown(main) instanceof ViewProfileFragment);
        assertEquals("fresh456", backend.find("users", "username", "demo").getString("password"));
        assertEquals("fresh456", PreferenceConfigration.getPreference("password"));
        // A new launch goes straight to MainActivity, which shows that the saved password was
        // updated to the new one.
        next(Robolectric.buildActivity(SplashActivity.class).setup().get(), MainActivity.class);
    }

    @Test
    public void learnShowsImagesAndSlides() throws Exception {
        MainActivity main = signIn();
        Fragment learn = choose(main, R.id.learn, "Learn");
        assertTrue(learn instanceof NewLearnFragment);
        GridView grid = learn.getView().findViewById(R.id.gridview);
        assertEquals(7, grid.getAdapter().getCount());
        // Tapping grid position 2 opens an image dialog whose pager holds all seven images and
        // starts at that same position.
        grid.performItemClick(null, 2, 2);
        Dialog image = ShadowDialog.getLatestDialog();
        ViewPager pager = image.findViewById(R.id.pager);
        assertEquals(7, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        image.findViewById(R.id.back_imageview).performClick();
        assertFalse(image.isShowing());

        // The back stack is popped to leave the Learn page before opening Slides from the same
        // chooser.
        main.getSupportFragmentManager().popBackStack();
        Fragment slides = choose(main, R.id.learn, "Slides");
        assertTrue(slides instanceof LearnFragment);
        ViewPager slidePager = slides.getView().findViewById(R.id.view_pager);
        // The next button moves the pager from 0 to 1. Tapping the sixth thumbnail, index 5, jumps
        // straight to page 5.
        slides.getView().findViewById(R.id.next).performClick();
        assertEquals(1, slidePager.getCurrentItem());
        LinearLayout thumbnails = slides.getView().findViewById(R.id.container);
        assertEquals(7, thumbnails.getChildCount());
        thumbnails.getChildAt(5).findViewById(R.id.img_thumb).performClick();
        assertEquals(5, slidePager.getCurrentItem());
    }

    @Test
    public void faqLoadsThePageWithChatHidden() throws Exception {
        MainActivity main = signIn();
        Fragment faq = choose(main, R.id.learn, "FAQ");
        assertTrue(faq instanceof FAQFragment);
        WebView page = faq.getView().findViewById(R.id.faq_webview);
        // The FAQ page loads a fixed URL, and its chat icon is hidden.
        assertEquals("https://retailer.example/pages/faq_are.php", shadowOf(page).getLastLoadedUrl());
        assertEquals(View.GONE, faq.getView().findViewById(R.id.faq_chat_img).getVisibility());
    }

    @Test
    public void feedbackRefusesUnansweredQuestionsThenSaves() throws Exception {
        MainActivity main = signIn();
        View form = menu(main, R.id.echo_feedback).getView();
        // Submitting with nothing checked is refused at the first question.
        form.findViewById(R.id.CompletedBtn).performClick();
        assertEquals("Answer first question", toast());
        ((CheckBox) form.findViewById(R.id.c12)).setChecked(true);
        // Checking c12 shows lay2, and then checking c13 hides it again. Checking another box in
        // the same group undoes the earlier choice's effect.
        assertEquals(View.VISIBLE, form.findViewById(R.id.lay2).getVisibility());
        ((CheckBox) form.findViewById(R.id.c13)).setChecked(true);
        assertEquals(View.GONE, form.findViewById(R.id.lay2).getVisibility());
        for (int id : new int[]{R.id.c31, R.id.c42, R.id.c51, R.id.c61}) {
            ((CheckBox) form.findViewById(id)).setChecked(true);
        }
        form.findViewById(R.id.CompletedBtn).performClick();
        // With every other group answered, the refusal names the sixth question, which is answered
        // by checking c72.
        assertEquals("Answer sixth question", toast());
        ((CheckBox) form.findViewById(R.id.c72)).setChecked(true);
        form.findViewById(R.id.CompletedBtn).performClick();
        waitFor(() -> "Feedback saved".equals(toast()));
        JSONObject saved = backend.list("feedback").getJSONObject(0);
        // The checked boxes are saved as a fixture text and as "true" or "false" strings, not as
        // booleans.
        assertEquals("No fixture", saved.getString("type_of_fixture"));
        assertEquals("true", saved.getString("received_stock"));
        assertEquals("false", saved.getString("received_demo"));
        assertEquals("false", saved.getString("required_skills"));
        assertTrue(shown(main) instanceof MenuFragment);
    }

    @Test
    public void eodChecklistNeedsAnAnswerAndSendsPickedModels() throws Exception {
        MainActivity main = signIn();
        View menu = menu(main, R.id.checklist).getView();
        // This card opens the end-of-day form. The other checklist test uses a different card to
        // reach the same fragment class for the start-of-day form.
        menu.findViewById(R.id.support_view_ticket_cardview).performClick();
        View form = shown(main).getView();
        assertTrue(shown(main) instanceof EODchecklistFragment);
        form.findViewById(R.id.btn).performClick();
        assertEquals("Answer any question to submit", toast());

        form.findViewById(R.id.c11).performClick();
        form.findViewById(R.id.c22).performClick();
        form.findViewById(R.id.c82).performClick();
        form.findViewById(R.id.section8SelectmodelQty).performClick();
        Dialog picks = ShadowDialog.getLatestDialog();
        ListView models = picks.findViewById(R.id.product_listview);
        // The second model row is checked and given quantity 3. Its ASIN and quantity are then
        // saved with the checklist.
        View row = row(models, 1);
        ((CheckBox) row.findViewById(R.id.product_check)).setChecked(true);
        type(row, R.id.product_qty, "3");
        picks.dismiss();
        type(form, R.id.fireSellout, "Two units on display");
        form.findViewById(R.id.btn).performClick();
        waitFor(() -> "Checklist submitted".equals(toast()));
        JSONObject saved = backend.list("checklists").getJSONObject(0);
        // A submitted checklist is stored with skip "Yes", and a question left unanswered is
        // stored as an empty string.
        assertEquals("Yes", saved.getString("skip"));
        assertEquals("Yes", saved.getString("question1"));
        assertEquals("No", saved.getString("question2"));
        assertEquals("", saved.getString("question3"));
        assertEquals("SPKMINI01WH", saved.getString("asin"));
        assertEquals("3", saved.getString("quantity"));
        assertEquals("Two units on display", saved.getString("question9"));
        assertTrue(shown(main) instanceof ChecklistFragment);
    }

    @Test
    public void sodChecklistSkipsOnlyWithAReason() throws Exception {
        MainActivity main = signIn();
        View menu = menu(main, R.id.checklist).getView();
        menu.findViewById(R.id.support_fsn_cardview).performClick();
        View form = shown(main).getView();
        assertTrue(shown(main) instanceof EODchecklistFragment);
        form.findViewById(R.id.btnSkip).performClick();
        Dialog skip = ShadowDialog.getLatestDialog();
        // Confirming the skip dialog with no reason is refused. Once a reason is typed, the
        // checklist is saved with skip "No" and that reason in remarks.
        skip.findViewById(R.id.bt_dialog_confirm).performClick();
        assertEquals("Enter reason to skip.", toast());
        type(skip.getWindow().getDecorView(), R.id.remarks, "Store opened late");
        skip.findViewById(R.id.bt_dialog_confirm).performClick();
        waitFor(() -> "Checklist skipped".equals(toast()));
        JSONObject saved = backend.list("checklists").getJSONObject(0);
        assertEquals("No", saved.getString("skip"));
        assertEquals("Store opened late", saved.getString("remarks"));
        assertTrue(shown(main) instanceof ChecklistFragment);
    }

    /** Opens a burn category's item, after the lists have loaded. */
    private static BurnItemDetailsFragment item(MainActivity main, int category, int item) throws Exception {
        Fragment categories = menu(main, R.id.merchandise);
        assertTrue(categories instanceof BurnCategoryFragment);
        ListView list = categories.getView().findViewById(R.id.category_list);
        waitFor(() -> list.getAdapter().getCount() == 2);
        list.performItemClick(null, category, category);
        Fragment items = shown(main);
        assertTrue(items instanceof BurnCategoryItemFragment);
        ListView itemList = items.getView().findViewById(R.id.category_list);
        waitFor(() -> itemList.getAdapter().getCount() == 2);
        itemList.performItemClick(null, item, item);
        return (BurnItemDetailsFragment) shown(main);
    }

    private static void redeem(BurnItemDetailsFragment details) {
        details.getView().findViewById(R.id.bt_submit_product).performClick();
        // Submitting first opens a confirmation dialog, and the redemption only goes ahead when it
        // is confirmed.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_dialog_confirm).performClick();
    }

    @Test
    public void redeemingAnItemLowersThePoints() throws Exception {
        MainActivity main = signIn();
        BurnItemDetailsFragment details = item(main, 0, 1);
        View view = details.getView();
        assertEquals("T-shirt", text(view, R.id.textView_product_name));
        assertEquals("1200", text(view, R.id.textView_total_points));
        // The remaining value is the points after redeeming. For example, 1200 total minus the
        // 500-point cost leaves 700, which the backend and the saved preference must both show
        // afterwards.
        assertEquals("700", text(view, R.id.textView_remaining_cost));
        assertEquals("Asha Rao", text(view, R.id.editText_name));
        redeem(details);
        waitFor(() -> "T-shirt redeemed for 500 points".equals(toast()));
        assertEquals("700", backend.find("users", "username", "demo").getString("total_points"));
        assertEquals("700", PreferenceConfigration.getPreference("total_points"));
        assertEquals("BRN102", backend.list("redemptions").getJSONObject(0).getString("product_id"));
        // After redeeming, the app returns to the category list with the progress dialog closed.
        assertTrue(shown(main) instanceof BurnCategoryFragment);
        assertFalse(ShowProgressDialog.isShowing());
    }

    @Test
    public void redeemIsRefusedWithoutAddressOrEnoughPoints() throws Exception {
        MainActivity main = signIn();
        BurnItemDetailsFragment details = item(main, 1, 0);
        // Choosing to change the address empties the name, so submitting is refused before any
        // points check.
        details.getView().findViewById(R.id.textView_change_address_click_here).performClick();
        details.getView().findViewById(R.id.bt_submit_product).performClick();
        assertEquals("Please insert Name", toast());
        // All six address fields are filled with "1" so that the form checks pass and the refusal
        // can come from the points balance.
        for (int id : new int[]{R.id.editText_name, R.id.editText_mobile_no, R.id.editText_address, R.id.editText_city,
                R.id.editText_state, R.id.editText_pincode}) {
            type(details.getView(), id, "1");
        }
        redeem(details);
        waitFor(() -> "Not enough points to redeem Speaker Mini".equals(toast()));
        // A refusal for lack of points leaves the balance at 1200, adds no redemption and stays on
        // the details screen.
        assertEquals("1200", backend.find("users", "username", "demo").getString("total_points"));
        assertEquals(0, backend.list("redemptions").length());
        assertTrue(shown(main) instanceof BurnItemDetailsFragment);
        assertFalse(ShowProgressDialog.isShowing());
    }
}
