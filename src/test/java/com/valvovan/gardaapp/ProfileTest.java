/*
 * Robolectric tests for the profile and more screens: the rows that open other screens, the share
 * and rate intents, logout, parental-control levels stored on the server, the contact form, the
 * legal web pages and the registration of the token service. main() signs in and starts
 * MainActivity directly. profile() opens ProfileFragment from the home profile button, and the
 * tests start and read it as an activity. Helpers read the Intent that a click recorded instead of
 * following it, and stored() reads the only account on the server.
 */
package com.valvovan.gardaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.valvovan.gardaapp.fragment.MoreFragment;
import com.valvovan.gardaapp.fragment.ProfileFragment;
import com.valvovan.gardaapp.fragment.SearchFragment;
import com.valvovan.gardaapp.notification.GettingDeviceTokenService;
import com.valvovan.gardaapp.ui.AppInfoActivity;
import com.valvovan.gardaapp.ui.ContactUsActivity;
import com.valvovan.gardaapp.ui.LoginActivity;
import com.valvovan.gardaapp.ui.MyWatchActivity;
import com.valvovan.gardaapp.ui.ParentalControlActivity;
import com.valvovan.gardaapp.ui.SubscriptionActivity;
import com.valvovan.gardaapp.ui.WebViewActivity;
import com.valvovan.gardaapp.utils.SharedPrefManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ProfileTest extends AppTest {
    private static final String PHONE = "+15550188";
    /**
     * STORE is the store-app URI that the rate rows open. WEB is the page they fall back to, and
     * the share text ends with it.
     */
    private static final String STORE = "market://details?id=com.valvovan.gardaapp";
    private static final String WEB = "https://play.google.com/store/apps/details?id=com.valvovan.gardaapp";

    private MainActivity main() throws Exception {
        signIn(PHONE, "secret1", 30);
        return start(MainActivity.class, new Intent(context(), MainActivity.class));
    }

    private static MainActivity moreTab(MainActivity main) {
        tab(main, R.id.nav_more);
        // The tab switch commits asynchronously, so the wait keeps callers from clicking more-tab
        // rows before MoreFragment is in the container.
        waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MoreFragment);
        return main;
    }

    /** The profile, opened from the home tab's profile button. */
    private ProfileFragment profile() throws Exception {
        MainActivity main = main();
        click(main, R.id.profileBtn);
        return next(main, ProfileFragment.class);
    }

    private static Intent startedByClick(Activity activity, int id) {
        // getNextStartedActivity takes the Intent off the queue, so each call sees the next
        // click's Intent. Where a later next() must still find the Intent, peek is used instead.
        click(activity, id);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String opened(Activity activity, int id) {
        // Throws if the click started nothing or started an Intent with no component, so each
        // caller's row must open a named screen.
        return startedByClick(activity, id).getComponent().getClassName();
    }

    private static String input(Activity activity, int id) {
        return ((TextInputLayout) activity.findViewById(id)).getEditText().getText().toString();
    }

    private JsonObject stored() {
        // Returns the first user on the server. This is meaningful only because these tests create
        // a single account.
        return server.users.values().iterator().next();
    }

    /** Lock icons Img1..Img4: L locked, U unlocked. */
    private static String locks(Activity a) {
        StringBuilder s = new StringBuilder();
        for (int id : new int[] {R.id.Img1, R.id.Img2, R.id.Img3, R.id.Img4}) {
            // Each icon's drawable resource decides its letter. For example, "UUUL" means only
            // Img4 is locked.
            int res = shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
            s.append(res == R.drawable.lock ? 'L' : 'U');
        }
        return s.toString();
    }

    /**
     * Logout opens LoginActivity, finishes the profile and clears the stored session. The account
     * itself stays on the server.
     */
    @Test
    public void profileShowsSessionAndEachRowOpensItsScreen() throws Exception {
        ProfileFragment profile = profile();
        assertEquals("Asha", text(profile, R.id.fullname));
        assertEquals(PHONE, text(profile, R.id.number));
        assertEquals(SubscriptionActivity.class.getName(), opened(profile, R.id.linearLayoutSubscription));
        assertEquals(MyWatchActivity.class.getName(), opened(profile, R.id.linearLayoutWishlist));
        assertEquals(AppInfoActivity.class.getName(), opened(profile, R.id.linearLayoutLegal));
        assertEquals(ContactUsActivity.class.getName(), opened(profile, R.id.linearLayoutContact));

        // The share row starts a chooser, and the ACTION_SEND Intent sits inside it as
        // EXTRA_INTENT.
        Intent share = startedByClick(profile, R.id.linearLayoutShare).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Garda") && share.getStringExtra(Intent.EXTRA_TEXT).endsWith(WEB));
        assertEquals(STORE, startedByClick(profile, R.id.linearLayoutRate).getDataString());

        assertEquals(LoginActivity.class.getName(), opened(profile, R.id.linearLayoutLogout));
        assertTrue(profile.isFinishing());
        assertNull(SharedPrefManager.getInstance(context()).getUser());
        assertEquals(1, server.users.size());
    }

    @Test
    public void rateOpensTheWebPageWhereNoStoreAppAnswers() throws Exception {
        // checkActivities(true) makes startActivity fail for Intents that nothing resolves. Only
        // WEB gets a resolver, so the store URI fails and both rate rows fall back to WEB.
        shadowOf((Application) context()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Main";
        shadowOf(context().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(WEB)), browser);
        ProfileFragment profile = profile();
        assertEquals(WEB, startedByClick(profile, R.id.linearLayoutRate).getDataString());
        assertEquals(WEB, startedByClick(moreTab(start(MainActivity.class, new Intent(context(), MainActivity.class))), R.id.linearLayoutRate).getDataString());
    }

    /**
     * The password dialog guards the parental screen. Each lock tap is saved on the server as an
     * age level and confirmed with updated_success, a stopped server yields something_went_wrong,
     * and a missing session yields user_not_found.
     */
    @Test
    public void parentalControlChecksThePasswordThenKeepsEachLevelOnTheServer() throws Exception {
        ProfileFragment profile = profile();
        click(profile, R.id.linearLayoutParentalControl);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextInputLayout password = dialog.findViewById(R.id.password);
        View submit = dialog.findViewById(R.id.submitBtn);
        submit.performClick();
        // An empty field gets password_require as its error without any server call.
        assertEquals(profile.getString(R.string.password_require), password.getError().toString());

        password.getEditText().setText("wrong");
        submit.performClick();
        waitUntil(() -> profile.getString(R.string.mobile_password_not_match).equals(toast()));
        // After the wrong password the error is cleared, the dialog stays and nothing is started.
        // Only the toast reports the failure.
        assertNull(password.getError());
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(profile).peekNextStartedActivity());

        password.getEditText().setText("secret1");
        submit.performClick();
        // peek leaves the Intent in the queue so next() can still launch ParentalControlActivity
        // from it.
        waitUntil(() -> shadowOf(profile).peekNextStartedActivity() != null);
        assertFalse(dialog.isShowing());
        ParentalControlActivity locks = next(profile, ParentalControlActivity.class);
        // At age 30 every level starts unlocked.
        waitUntil(() -> "UUUU".equals(locks(locks)));

        // Img4 toggles the top level from the value fetched back: 30 -> 17, then 17 -> 19
        int[] taps = {R.id.Img4, R.id.Img4, R.id.Img1, R.id.Img2, R.id.Img3};
        // taps, ages and shown line up by index. For example, tapping Img1 stores level 7 and
        // locks all four icons.
        long[] ages = {17, 19, 7, 13, 16};
        String[] shown = {"UUUL", "UUUU", "LLLL", "ULLL", "UULL"};
        for (int i = 0; i < taps.length; i++) {
            // The loop index is copied into an effectively final variable so the waitUntil lambda
            // can read it.
            int n = i;
            locks.findViewById(taps[i]).performClick();
            // The icons change at once, before the server answers. They are checked again inside
            // the wait, after the level is read back.
            assertEquals(shown[n], locks(locks));
            // 2 + n counts the wrong-password toast plus one success toast per tap so far. The
            // first tap, n = 0, must bring the count to 2.
            waitUntil(() -> stored().get("userAgeRest").getAsLong() == ages[n]
                    && ShadowToast.shownToastCount() == 2 + n && shown[n].equals(locks(locks)));
            settle();
            assertEquals(locks.getString(R.string.updated_success), toast());
        }

        // the server unreachable: the update says it failed
        server.stop();
        locks.findViewById(R.id.Img1).performClick();
        waitUntil(() -> locks.getString(R.string.something_went_wrong).equals(toast()));

        // no stored user: the check says so instead of sending
        SharedPrefManager.getInstance(context()).logout();
        // Started directly after logout, so no session user exists when the check runs.
        ProfileFragment signedOut = start(ProfileFragment.class, new Intent(context(), ProfileFragment.class));
        click(signedOut, R.id.linearLayoutParentalControl);
        Dialog check = ShadowDialog.getLatestDialog();
        ((TextInputLayout) check.findViewById(R.id.password)).getEditText().setText("secret1");
        check.findViewById(R.id.submitBtn).performClick();
        assertEquals(signedOut.getString(R.string.user_not_found), toast());
        // Without a stored user no request is sent, and the dialog stays open.
        assertTrue(check.isShowing());
    }

    /**
     * The form is filled from the session. An empty query is refused, a padded one is sent trimmed
     * with the phone and user id, and the field is then cleared.
     */
    @Test
    public void contactUsIsPrefilledRefusesAnEmptyQueryAndSendsOne() throws Exception {
        ProfileFragment profile = profile();
        click(profile, R.id.linearLayoutContact);
        ContactUsActivity contact = next(profile, ContactUsActivity.class);
        assertEquals("Asha", input(contact, R.id.username));
        assertEquals(PHONE, input(contact, R.id.mobile_number));
        assertEquals("asha@example.com", input(contact, R.id.email));

        click(contact, R.id.submitContactBtn);
        assertEquals("Please enter your query.!", toast());

        ((EditText) contact.findViewById(R.id.comment)).setText("  Video stops at 10 min  ");
        click(contact, R.id.submitContactBtn);
        waitUntil(() -> "Your request submitted".equals(toast()));
        assertEquals(1, server.helpRequests.size());
        JsonObject help = server.helpRequests.get(0);
        assertEquals("Video stops at 10 min", help.get("comment").getAsString());
        assertEquals(PHONE, help.get("phone").getAsString());
        assertEquals(stored().get("id").getAsLong(), help.get("userId").getAsLong());
        assertEquals("", text(contact, R.id.comment));
    }

    @Test
    public void legalPagesOpenInTheWebView() throws Exception {
        ProfileFragment profile = profile();
        click(profile, R.id.linearLayoutLegal);
        AppInfoActivity info = next(profile, AppInfoActivity.class);
        MainActivity more = moreTab(start(MainActivity.class, new Intent(context(), MainActivity.class)));
        // Each row lists the screen clicked, the row id and the URL the web view must load.
        // AppInfoActivity and the more tab load from different sites, so each screen has its own
        // rows.
        Object[][] rows = {
                {info, R.id.linearLayoutInfo, "http://streamapp.example/index.html"},
                {info, R.id.linearLayoutPrivacy, "http://streamapp.example/privacy.html"},
                {info, R.id.linearLayoutRefund, "http://streamapp.example/refund.html"},
                {info, R.id.linearLayoutTerms, "http://streamapp.example/terms.html"},
                {more, R.id.linearLayoutPrivacy, "http://streamsite.example/privacy.html"},
                {more, R.id.linearLayoutTerms, "http://streamsite.example/terms.html"},
                {more, R.id.linearLayoutRefund, "http://streamsite.example/refund.html"}};
        for (Object[] row : rows) {
            Activity from = (Activity) row[0];
            click(from, (Integer) row[1]);
            WebViewActivity page = next(from, WebViewActivity.class);
            // getLastLoadedUrl shows what WebViewActivity passed to its WebView.
            assertEquals(row[2], shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        }
    }

    /**
     * From the more tab, search, profile and subscription open their screens, rate opens the store
     * URI, and logout finishes MainActivity and clears the session.
     */
    @Test
    public void moreTabOpensSearchProfileSubscriptionRateAndLogsOut() throws Exception {
        MainActivity main = moreTab(main());
        assertEquals(SearchFragment.class.getName(), opened(main, R.id.searchBtn));
        assertEquals(ProfileFragment.class.getName(), opened(main, R.id.profileBtn));
        assertEquals(SubscriptionActivity.class.getName(), opened(main, R.id.linearLayoutSubscription));
        assertEquals(STORE, startedByClick(main, R.id.linearLayoutRate).getDataString());
        assertEquals(LoginActivity.class.getName(), opened(main, R.id.linearLayoutLogout));
        assertTrue(main.isFinishing());
        assertNull(SharedPrefManager.getInstance(context()).getUser());
    }

    @Test
    public void deviceTokenServiceIsRegisteredForTheInstanceIdEvent() {
        // setPackage limits the lookup to this app, so only its own manifest entry for the action
        // can answer.
        Intent event = new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(context().getPackageName());
        ResolveInfo service = context().getPackageManager().resolveService(event, 0);
        assertEquals(GettingDeviceTokenService.class.getName(), service.serviceInfo.name);
    }
}
