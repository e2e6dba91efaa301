/*
 * Robolectric tests that drive the account screens through their views, starting from the welcome
 * screen and following each started activity with next. The users, tokens and otps maps of server
 * are read to check what the app sent. Most network steps finish later, so the tests wait with
 * waitUntil before checking toasts, session state or finishing.
 */
package com.valvovan.gardaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.google.gson.JsonObject;
import com.valvovan.gardaapp.ui.ForgotPasswordActivity;
import com.valvovan.gardaapp.ui.GetstartedActivity;
import com.valvovan.gardaapp.ui.LoginActivity;
import com.valvovan.gardaapp.ui.NewPasswordActivity;
import com.valvovan.gardaapp.ui.OtpVerifyActivity;
import com.valvovan.gardaapp.ui.RegisterActivity;
import com.valvovan.gardaapp.ui.WebViewActivity;
import com.valvovan.gardaapp.utils.SharedPrefManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Welcome, register, log in, forgot password and new password. The pickers default to IN (+91). */
public class AccountsTest extends AppTest {
    /**
     * The full number the app is expected to build: typing 5550100 with the default picker gives
     * +91 followed by 5550100. The register and login tests compare this value with the server and
     * the session.
     */
    private static final String PHONE = "+915550100";

    private static GetstartedActivity welcome() {
        return start(GetstartedActivity.class, null);
    }

    /**
     * Looks up the error shown on the field with this id, starting from the activity window's root
     * view.
     */
    private static String error(Activity activity, int id) {
        return error(activity.getWindow().getDecorView(), id);
    }

    private static String str(int id) {
        return context().getString(id);
    }

    /** An account on the server with no session stored. */
    private void account(String password) throws Exception {
        // Runs before any screen is opened, so each test starts with the account present on the
        // server but isLoggedIn false.
        signIn(PHONE, password, 30);
        SharedPrefManager.getInstance(context()).logout();
    }

    /**
     * Register is reached only after openBtn shows the age panel, as in the welcome test.
     */
    private static RegisterActivity register() {
        GetstartedActivity welcome = welcome();
        click(welcome, R.id.openBtn);
        click(welcome, R.id.registerBtn);
        return next(welcome, RegisterActivity.class);
    }

    private static LoginActivity login() {
        GetstartedActivity welcome = welcome();
        click(welcome, R.id.loginBtn);
        return next(welcome, LoginActivity.class);
    }

    private static void logIn(LoginActivity login, String mobile, String password) {
        type(login, R.id.mobile_number, mobile);
        type(login, R.id.password, password);
        click(login, R.id.loginBtn);
    }

    /**
     * Types every field each time, so one call replaces the whole previous form; an empty string
     * is how a row leaves a field blank.
     */
    private static void fill(RegisterActivity reg, String name, String age, String email, String mobile, String pass) {
        type(reg, R.id.username, name);
        type(reg, R.id.user_age, age);
        type(reg, R.id.email, email);
        type(reg, R.id.mobile_number, mobile);
        type(reg, R.id.password, pass);
    }

    @Test
    public void welcomeOpensItsScreensPagesAndAgePanel() {
        GetstartedActivity welcome = welcome();
        View panel = welcome.findViewById(R.id.ageLay);
        assertEquals(View.GONE, panel.getVisibility());
        click(welcome, R.id.openBtn);
        assertEquals(View.VISIBLE, panel.getVisibility());
        click(welcome, R.id.closeBtn);
        assertEquals(View.GONE, panel.getVisibility());
        // Checked in pairs: links[i] must open a WebViewActivity that loads urls[i].
        int[] links = {R.id.help_txt, R.id.privacy_txt};
        String[] urls = {"http://streamapp.example/index.html", "http://streamapp.example/privacy.html"};
        for (int i = 0; i < 2; i++) {
            click(welcome, links[i]);
            WebViewActivity page = next(welcome, WebViewActivity.class);
            assertEquals(urls[i], shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        }
        // Each call starts from a fresh welcome screen, so the register path and the login path
        // are checked separately.
        assertFalse(register().isFinishing());
        assertFalse(login().isFinishing());
    }

    @Test
    public void registerFieldChecksAndTermsBoxSendNothing() {
        RegisterActivity reg = register();
        // Table-driven: row i of forms is typed in, errors[i] is the only message expected, and
        // field[i] is the index in fields that must show it. Every other field must show no error.
        // For example, row 2 enters age 15, so user_age (index 1) must read age_must_be_18 while
        // the rest stay null.
        int[] fields = {R.id.username, R.id.user_age, R.id.email, R.id.mobile_number, R.id.password};
        String[][] forms = {
                {" ", "30", "a@b.co", "5550100", "pw1"},
                {"Asha", "", "a@b.co", "5550100", "pw1"},
                {"Asha", "15", "a@b.co", "5550100", "pw1"},
                {"Asha", "30", "", "5550100", "pw1"},
                {"Asha", "30", "asha.example", "5550100", "pw1"},
                {"Asha", "30", "a@b.co", "", "pw1"},
                {"Asha", "30", "a@b.co", "5550100", " "}};
        int[] errors = {R.string.name_require, R.string.age, R.string.age_must_be_18, R.string.email_add_require,
                R.string.email_format_require, R.string.mobile_num_require, R.string.password_require};
        int[] field = {0, 1, 1, 2, 2, 3, 4};
        // The same RegisterActivity is reused, so each row also proves that the previous row's
        // error was cleared.
        for (int i = 0; i < forms.length; i++) {
            fill(reg, forms[i][0], forms[i][1], forms[i][2], forms[i][3], forms[i][4]);
            click(reg, R.id.registerBtn);
            for (int f = 0; f < fields.length; f++) {
                assertEquals(f == field[i] ? str(errors[i]) : null, error(reg, fields[f]));
            }
        }
        // A valid form with the terms box left unchecked: the only feedback is the toast, no
        // dialog opens, and the server stores no user.
        fill(reg, "Asha", "30", "a@b.co", "5550100", "pw1");
        click(reg, R.id.registerBtn);
        assertEquals(str(R.string.check_terms_condition), toast());
        for (int f : fields) assertNull(error(reg, f));
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(server.users.isEmpty());
        assertFalse(reg.isFinishing());
    }

    @Test
    public void registerCreatesAccountLogsInAndOpensMain() {
        RegisterActivity reg = register();
        fill(reg, "Ravi", "30", "ravi@example.com", "5550100", "secret1");
        ((CheckBox) reg.findViewById(R.id.checkbox)).setChecked(true);
        // The same valid data now goes to the server because the terms box is ticked.
        click(reg, R.id.registerBtn);
        // Registration finishes later, so waiting on isFinishing makes sure the toast, the stored
        // user and the session exist before the checks.
        waitUntil(reg::isFinishing);
        assertEquals(str(R.string.successfully_register), toast());
        assertEquals(1, server.users.size());
        JsonObject user = server.users.values().iterator().next();
        assertEquals(PHONE, user.get("phone").getAsString());
        assertEquals("Ravi", user.get("name").getAsString());
        assertEquals("secret1", user.get("password").getAsString());
        String token = SharedPrefManager.getInstance(context()).getUser().getToken();
        // The stored session token must map, in server.tokens, to the id the server gave the new
        // user, which ties the session to this account.
        assertEquals(user.get("id").getAsLong(), (long) server.tokens.get(token));
        next(reg, MainActivity.class);
    }

    @Test
    public void registerWithPhoneAlreadyRegisteredShowsExists() throws Exception {
        // Creates the account for PHONE first. Registering 5550100 again maps to the same PHONE,
        // so the server keeps one user and no session is saved.
        account("secret1");
        RegisterActivity reg = register();
        fill(reg, "Ravi", "30", "ravi@example.com", "5550100", "other1");
        ((CheckBox) reg.findViewById(R.id.checkbox)).setChecked(true);
        click(reg, R.id.registerBtn);
        waitUntil(() -> str(R.string.mobile_allready_exits).equals(toast()));
        assertEquals(1, server.users.size());
        assertFalse(reg.isFinishing());
        assertFalse(SharedPrefManager.getInstance(context()).isLoggedIn());
    }

    @Test
    public void loginWithRightPasswordStoresSessionAndOpensMain() throws Exception {
        account("secret1");
        LoginActivity login = login();
        logIn(login, "5550100", "secret1");
        waitUntil(login::isFinishing);
        assertEquals(str(R.string.login_successfully), toast());
        // The session is read back from preferences, so this also checks that the JSON stored at
        // login parses back with the full PHONE.
        assertEquals(PHONE, SharedPrefManager.getInstance(context()).getUser().getUser().getPhone());
        assertTrue(server.tokens.containsKey(SharedPrefManager.getInstance(context()).getUser().getToken()));
        next(login, MainActivity.class);
    }

    @Test
    public void loginFieldChecksWrongPasswordAndUnknownNumber() throws Exception {
        account("secret1");
        LoginActivity login = login();
        // Each blank entry marks only its own field: an empty mobile leaves password clean, and a
        // blank password clears the earlier mobile error.
        logIn(login, "", "secret1");
        assertEquals(str(R.string.mobile_num_require), error(login, R.id.mobile_number));
        assertNull(error(login, R.id.password));
        logIn(login, "5550100", " ");
        assertEquals(str(R.string.password_require), error(login, R.id.password));
        assertNull(error(login, R.id.mobile_number));
        // A wrong password for a known number and an unknown number give different toasts. Neither
        // may add a token beyond the one account() made, and neither may store a session.
        logIn(login, "5550100", "wrong1");
        waitUntil(() -> str(R.string.mobile_password_not_match).equals(toast()));
        logIn(login, "5559999", "secret1");
        waitUntil(() -> str(R.string.user_not_found).equals(toast()));
        assertFalse(login.isFinishing());
        assertEquals(1, server.tokens.size()); // only the one account() made
        assertFalse(SharedPrefManager.getInstance(context()).isLoggedIn());
    }

    @Test
    public void loginDueNewPasswordShowsUpdateDialogToNewPassword() throws Exception {
        // The password "key" is expected to lead login to a dialog with a submit button instead of
        // the main screen.
        account("key");
        LoginActivity login = login();
        logIn(login, "5550100", "key");
        // Waits until the latest dialog is the one holding submitBtn, not merely any dialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.submitBtn) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.submitBtn).performClick();
        // Submitting closes the login screen and passes the full PHONE to NewPasswordActivity,
        // still without storing a session.
        assertTrue(login.isFinishing());
        assertEquals(PHONE, next(login, NewPasswordActivity.class).getIntent().getStringExtra("phone"));
        assertFalse(SharedPrefManager.getInstance(context()).isLoggedIn());
    }

    /**
     * Goes from login to forgot password to the OTP screen for the given number; the OTP screen
     * requests its code as soon as it is created.
     */
    private static OtpVerifyActivity otpFor(String mobile) {
        LoginActivity login = login();
        click(login, R.id.forgot_passBtn);
        ForgotPasswordActivity forgot = next(login, ForgotPasswordActivity.class);
        type(forgot, R.id.mobile_number, mobile);
        click(forgot, R.id.resetBtn);
        return next(forgot, OtpVerifyActivity.class);
    }

    @Test
    public void forgotPasswordSetsNewPasswordThatLogsIn() throws Exception {
        account("secret1");
        LoginActivity login = login();
        click(login, R.id.forgot_passBtn);
        ForgotPasswordActivity forgot = next(login, ForgotPasswordActivity.class);
        // Pressing reset with no number must show the field error and start no screen.
        click(forgot, R.id.resetBtn);
        assertEquals(str(R.string.mobile_num_require), error(forgot, R.id.mobile_number));
        assertNull(shadowOf(forgot).getNextStartedActivity());

        // An unknown number makes the OTP screen close itself with user_not_found.
        OtpVerifyActivity unknown = otpFor("5559999");
        waitUntil(unknown::isFinishing);
        assertEquals(str(R.string.user_not_found), toast());

        OtpVerifyActivity otp = otpFor("5550100");
        // Waits for both the code on the server and the hidden spinner. The spinner hides when the
        // reply is handled, so the screen has stored the code before verify is tried.
        waitUntil(() -> server.otps.containsKey(PHONE)
                && otp.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        // An empty code and the real code with an extra leading x must give the two errors, and
        // neither may start another screen.
        String[] codes = {"", "x" + server.otps.get(PHONE)};
        int[] errors = {R.string.otp_require, R.string.otp_not_match};
        for (int i = 0; i < 2; i++) {
            type(otp, R.id.otp, codes[i]);
            click(otp, R.id.verifyBtn);
            assertEquals(str(errors[i]), error(otp, R.id.otp));
            assertNull(shadowOf(otp).getNextStartedActivity());
        }
        type(otp, R.id.otp, server.otps.get(PHONE));
        click(otp, R.id.verifyBtn);
        NewPasswordActivity newPass = next(otp, NewPasswordActivity.class);

        click(newPass, R.id.submitBtn);
        assertEquals(str(R.string.password_require), error(newPass, R.id.password));
        type(newPass, R.id.password, "fresh22");
        click(newPass, R.id.submitBtn);
        waitUntil(newPass::isFinishing);
        assertEquals(str(R.string.password_updated), toast());
        // The server's single user must now hold the new password.
        assertEquals("fresh22", server.users.values().iterator().next().get("password").getAsString());

        LoginActivity again = next(newPass, LoginActivity.class);
        // The old password is refused and the new one logs in, which ends the chain at
        // MainActivity.
        logIn(again, "5550100", "secret1");
        waitUntil(() -> str(R.string.mobile_password_not_match).equals(toast()));
        logIn(again, "5550100", "fresh22");
        waitUntil(again::isFinishing);
        next(again, MainActivity.class);
    }
}
