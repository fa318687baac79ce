/*
 * Checks the sign-in path that starts at the splash screen: local checks on the login form,
 * refusals from the server, a successful login that stores the account in preferences, signing in
 * again from a saved account, the splash screen with no network, and the links on the login
 * screen. login() builds the splash screen and follows it to LoginActivity, which it reaches when
 * no account is saved. type() fills both fields, sets the terms box and presses login in a single
 * step, so every call is one attempt.
 */
package com.app.triad.adoreretailer;

import android.app.Dialog;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.app.triad.adoreretailer.activities.ForgotPasswordActivity;
import com.app.triad.adoreretailer.activities.LoginActivity;
import com.app.triad.adoreretailer.activities.MainActivity;
import com.app.triad.adoreretailer.activities.RegistrationActivity;
import com.app.triad.adoreretailer.activities.SplashActivity;
import com.app.triad.adoreretailer.utility.Constants;
import com.app.triad.adoreretailer.utility.PreferenceConfigration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignInTest extends AppTest {

    private LoginActivity login() throws Exception {
        return next(Robolectric.buildActivity(SplashActivity.class).setup().get(), LoginActivity.class);
    }

    private void type(LoginActivity login, String user, String password, boolean terms) {
        ((EditText) login.findViewById(R.id.login_email_et)).setText(user);
        ((EditText) login.findViewById(R.id.login_password_et)).setText(password);
        ((CheckBox) login.findViewById(R.id.check)).setChecked(terms);
        login.findViewById(R.id.login_button).performClick();
    }

    @Test
    public void splashWithoutSavedLoginOpensLogin() throws Exception {
        assertTrue(login().findViewById(R.id.login_button).isShown());
    }

    @Test
    public void loginRefusesWithoutTermsOrFields() throws Exception {
        LoginActivity login = login();
        // Each call leaves exactly one requirement unmet, so each toast names that requirement.
        type(login, "demo", "demo123", false);
        assertEquals("Please accept terms & condition", toast());
        type(login, "", "demo123", true);
        assertEquals("Please enter user id", toast());
        type(login, "demo", "", true);
        assertEquals("Please enter password", toast());
        // A refused attempt leaves the button enabled for another try.
        assertTrue(login.findViewById(R.id.login_button).isEnabled());
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        LoginActivity login = login();
        type(login, "demo", "wrong", true);
        // The refusal text comes from the server's reply. Afterwards the button is enabled and
        // labelled LOGIN again, and no activity has been started.
        waitFor(() -> "Invalid user id or password".equals(toast()));
        TextView button = login.findViewById(R.id.login_button);
        assertTrue(button.isEnabled());
        assertEquals("LOGIN", button.getText().toString());
        assertEquals(null, shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void loginWithDemoUserSavesItAndOpensMain() throws Exception {
        LoginActivity login = login();
        type(login, "demo", "demo123", true);
        // Once next reaches MainActivity, the account's unique code, its password and the store
        // latitude are read back from preferences.
        next(login, MainActivity.class);
        assertEquals("ADR1001", PreferenceConfigration.getPreference("uniquecode"));
        assertEquals("demo123", PreferenceConfigration.getPreference("password"));
        // Splitting with limit -1 gives one more piece than there are matches, so subtracting 1
        // counts occurrences. The Limited type must appear exactly once.
        assertEquals(1, Constants.limitedDeviceInfo.toString().split("Type : Limited", -1).length - 1);
        assertEquals("12.9756", PreferenceConfigration.getPreference("store_lat"));
    }

    @Test
    public void savedLoginSignsInAgainFromSplash() throws Exception {
        saveLogin("demo", "demo123");
        // With an account saved, the splash screen goes straight to MainActivity without showing
        // login.
        next(Robolectric.buildActivity(SplashActivity.class).setup().get(), MainActivity.class);
        assertEquals("Approved", PreferenceConfigration.getPreference("status"));
    }

    @Test
    public void splashWithoutNetworkOffersRetryAndClose() throws Exception {
        saveLogin("demo", "demo123");
        // Without network, the splash screen shows retry and close buttons and the offline hint,
        // and starts no activity.
        disconnect();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> splash.findViewById(R.id.refresh_btn).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.close_btn).getVisibility());
        assertEquals("Slide up for Offline", toast());
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());
    }

    @Test
    public void savedLoginOfUserNotApprovedGoesToLogin() throws Exception {
        // This account exists but is not approved, so the saved login goes back to LoginActivity
        // and shows the server's message.
        saveLogin("pending", "pending123");
        next(Robolectric.buildActivity(SplashActivity.class).setup().get(), LoginActivity.class);
        assertEquals("User is not Approved by Admin", toast());
    }

    @Test
    public void forgotPasswordShowsServerMessage() throws Exception {
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        EditText id = forgot.findViewById(R.id.forgotpassword_email_et);
        View submit = forgot.findViewById(R.id.forgotpassword_button);
        // An empty id is refused on the device. An unknown id leaves the screen open, and a known
        // id finishes it after a message starting "Password sent".
        submit.performClick();
        assertEquals("Please enter user id", toast());
        id.setText("nobody");
        submit.performClick();
        waitFor(() -> "User id not registered".equals(toast()));
        assertFalse(forgot.isFinishing());
        id.setText("demo");
        submit.performClick();
        waitFor(() -> toast().startsWith("Password sent"));
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void loginLinksOpenTheirScreens() throws Exception {
        LoginActivity login = login();
        // Each link is followed through next from the same login activity. The terms link shows a
        // dialog whose WebView last loaded the terms PDF.
        login.findViewById(R.id.sign_up_button).performClick();
        next(login, RegistrationActivity.class);
        login.findViewById(R.id.login_forgetpass_tv).performClick();
        next(login, ForgotPasswordActivity.class);
        login.findViewById(R.id.terms_condition_tv).performClick();
        Dialog terms = ShadowDialog.getShownDialogs().get(0);
        assertTrue(terms.isShowing());
        assertTrue(shadowOf((WebView) terms.findViewById(R.id.terms_condition_webview)).getLastLoadedUrl().contains("Amazon_User_Terms.pdf"));
    }

    @Test
    public void eyeIconShowsAndHidesPassword() throws Exception {
        LoginActivity login = login();
        EditText password = login.findViewById(R.id.login_password_et);
        View eye = login.findViewById(R.id.check_password);
        // The first tap shows the password by dropping its masking transformation. The second tap
        // restores the text-password input type and the masking.
        eye.performClick();
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        eye.performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }
}
