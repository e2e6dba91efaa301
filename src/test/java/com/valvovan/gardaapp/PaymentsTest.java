/*
 * Robolectric tests for the upcoming tab's reminders, for rentals and for plan purchases paid
 * through EasyUpiPayment. main() signs in, keeps the account id in uid and enters through the
 * launcher, so the stored-session path is exercised each time. A payment outcome is scripted with
 * answerNextPaymentWith before the method is clicked. Tests that script nothing expect the payment
 * to be recorded as failed. Checks read the server's transaction, failed-payment, rental, reminder
 * and user records, together with the toasts and dialogs the screens show.
 */
package com.valvovan.gardaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valvovan.gardaapp.network.response.UserResponse;
import com.valvovan.gardaapp.players.M3U8PlayerScreen;
import com.valvovan.gardaapp.ui.ContactUsActivity;
import com.valvovan.gardaapp.ui.GetstartedActivity;
import com.valvovan.gardaapp.ui.RentalUpiPayment;
import com.valvovan.gardaapp.ui.RentalVideoActivity;
import com.valvovan.gardaapp.ui.SubscriptionActivity;
import com.valvovan.gardaapp.ui.UpiIntentActivity;
import com.valvovan.gardaapp.ui.UpiIntentSelectionActivity;
import com.valvovan.gardaapp.ui.VideoDetailsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.Collections;

import dev.shreyaspatil.easyupipayment.EasyUpiPayment;
import dev.shreyaspatil.easyupipayment.model.TransactionStatus;

public class PaymentsTest extends AppTest {
    /**
     * Account id set by main(). Reminder, rental and user lookups on the server key on it.
     */
    private long uid;

    /** The app's start with a stored session: the launcher goes on to MainActivity. */
    private MainActivity main() throws Exception {
        UserResponse session = signIn("+15550177", "secret1", 30);
        uid = session.getUser().getId();
        // The package manager's launch intent is the app's launcher entry, so start() opens
        // GetstartedActivity as a real launch would. With a session stored, next() follows it on
        // to MainActivity.
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        return next(start(GetstartedActivity.class, launch), MainActivity.class);
    }

    private static int count(View root, int rvId) {
        // Reads the item count straight from the adapter, so the list must already have an adapter
        // when this is called.
        return ((RecyclerView) root.findViewById(rvId)).getAdapter().getItemCount();
    }

    private static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A dismissed dialog counts as none, so assertNull(dialog()) means no dialog is open, even
        // one that was shown and then closed.
        return d != null && d.isShowing() ? d : null;
    }

    /**
     * Adding a reminder flips the row from remindLay to CancelremindLay and stores the video id.
     * After a reload the server's list decides the control, and cancelling flips it back and
     * empties the list.
     */
    @Test
    public void upcomingTabListsUpcomingVideosAndTogglesReminders() throws Exception {
        MainActivity main = main();
        View root = tab(main, R.id.nav_upcoming);
        View first = row(root, R.id.allVideoRecycler, 0);
        assertEquals(2, count(root, R.id.allVideoRecycler));
        assertFalse(shown(root, R.id.emptyLay));
        assertEquals("Iron Valley", text(first, R.id.title));
        // The date is shown behind the fixed text "Coming on ".
        assertEquals("Coming on 2027-04-01", text(first, R.id.comingDate));
        assertEquals("Monsoon Diaries", text(row(root, R.id.allVideoRecycler, 1), R.id.title));

        first.findViewById(R.id.remindLay).performClick();
        waitUntil(() -> shown(first, R.id.CancelremindLay));
        assertFalse(shown(first, R.id.remindLay));
        assertEquals("Reminder Added", toast());
        // The reminder is kept as the id string "9", the id of the first upcoming row.
        assertEquals(Collections.singleton("9"), server.reminders.get(uid));

        first.findViewById(R.id.shareLay).performClick();
        assertTrue(sharedText(main).startsWith("Download and watch this video  Iron Valley"));

        // on reload the server's reminder list decides which control shows
        tab(main, R.id.nav_more);
        root = tab(main, R.id.nav_upcoming);
        View again = row(root, R.id.allVideoRecycler, 0);
        waitUntil(() -> shown(again, R.id.CancelremindLay));
        assertFalse(shown(again, R.id.remindLay));
        assertTrue(shown(row(root, R.id.allVideoRecycler, 1), R.id.remindLay));

        again.findViewById(R.id.CancelremindLay).performClick();
        waitUntil(() -> shown(again, R.id.remindLay));
        assertFalse(shown(again, R.id.CancelremindLay));
        assertEquals("Cancel Reminder", toast());
        // The account's entry stays in place after cancelling, just emptied, which is why isEmpty
        // is called on it without a null check.
        assertTrue(server.reminders.get(uid).isEmpty());
    }

    /**
     * With every upcoming video removed from the catalogue, the tab shows emptyLay and the list
     * adapter holds no items.
     */
    @Test
    public void upcomingTabShowsTheEmptyViewWhenNoneIsUpcoming() throws Exception {
        MainActivity main = main();
        JsonArray videos = server.catalogue.getAsJsonArray("videos");
        // The loop walks backward so that removing index i does not shift the next element under
        // the loop, as a forward pass would and so skip one.
        for (int i = videos.size() - 1; i >= 0; i--)
            if (videos.get(i).getAsJsonObject().get("videoType").getAsString().equals("UPCOMMING")) videos.remove(i);
        View root = tab(main, R.id.nav_upcoming);
        waitUntil(() -> shown(root, R.id.emptyLay));
        assertEquals(0, count(root, R.id.allVideoRecycler));
    }

    /**
     * A copy of catalogue entry 7 gets id 18 and no trailers, and the stored reminder is "8". The
     * cancel control may show only on the row whose whole id equals the reminder.
     */
    @Test
    public void upcomingRowsMatchRemindersByTheWholeIdAndSayWhenNoTrailerPlays() throws Exception {
        MainActivity main = main();
        // Gson's deepCopy keeps the changes to id and trailerModels off the original catalogue
        // entry.
        JsonObject copy = server.catalogue.getAsJsonArray("videos").get(7).getAsJsonObject().deepCopy();
        copy.addProperty("id", 18);
        copy.add("trailerModels", new JsonArray());
        server.catalogue.getAsJsonArray("videos").add(copy);
        server.reminders.put(uid, new java.util.HashSet<>(Collections.singleton("8")));
        View root = tab(main, R.id.nav_upcoming);
        View own = row(root, R.id.allVideoRecycler, 2);
        // Row 0 is the copy with id 18. It must keep remindLay despite the reminder "8", and
        // having no trailers it only toasts when clicked.
        View other = row(root, R.id.allVideoRecycler, 0);
        settle();
        assertTrue(shown(own, R.id.CancelremindLay));
        assertTrue(shown(other, R.id.remindLay) && !shown(other, R.id.CancelremindLay));

        other.performClick();
        assertEquals("Trailer not available..", toast());
        // With no trailer, nothing is started, so the player is never reached.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** Rentals tab → first rental → rent → RentalUpiPayment, its methods shown by the server's status. */
    private RentalUpiPayment rentFirst(MainActivity main) {
        View root = tab(main, R.id.nav_rental);
        View item = row(root, R.id.allVideoRecycler, 0);
        assertEquals(3, count(root, R.id.allVideoRecycler));
        item.performClick();
        RentalVideoActivity rental = next(main, RentalVideoActivity.class);
        assertEquals("The Fixer", text(rental, R.id.video_title));
        assertEquals("₹59", text(rental, R.id.price_tv));
        click(rental, R.id.rentBtn);
        RentalUpiPayment pay = next(rental, RentalUpiPayment.class);
        assertEquals("59", pay.getIntent().getStringExtra("price"));
        assertEquals("103", pay.getIntent().getStringExtra("vdoId"));
        View form = pay.getWindow().getDecorView();
        waitUntil(() -> !shown(form, R.id.progressBar));
        return pay;
    }

    @Test
    public void rentalPaidByTheTestListsUnderYourRentalsAndPlays() throws Exception {
        MainActivity main = main();
        View root = tab(main, R.id.nav_rental);
        // The wait for the adapter keeps the userRantalLay check from passing before the user's
        // rentals have loaded.
        waitUntil(() -> ((RecyclerView) root.findViewById(R.id.yourRentalRecyclerView)).getAdapter() != null);
        assertFalse(shown(root, R.id.userRantalLay));

        RentalUpiPayment pay = rentFirst(main);
        View form = pay.getWindow().getDecorView();
        // With the current server status, linearLayoutGpe, linearLayoutPhonePe and linearLayoutUpi
        // are shown, and linearLayoutDefault, linearLayoutAmezonPe and linearLayoutPaytm stay
        // hidden.
        assertTrue(shown(form, R.id.linearLayoutGpe) && shown(form, R.id.linearLayoutPhonePe) && shown(form, R.id.linearLayoutUpi));
        assertFalse(shown(form, R.id.linearLayoutDefault) || shown(form, R.id.linearLayoutAmezonPe) || shown(form, R.id.linearLayoutPaytm));
        // The answer is scripted before the click, because the click starts the payment at once.
        EasyUpiPayment.answerNextPaymentWith(TransactionStatus.SUCCESS, "UPI-RENT-1");
        click(pay, R.id.linearLayoutGpe);
        // The screen finishes only after the rental has been recorded: one RENTAL transaction at
        // 59 and video 103 under the account's rentals.
        waitUntil(pay::isFinishing);
        assertEquals(Collections.singleton("103"), server.rentals.get(uid));
        JsonObject t = server.transactions.get(0);
        assertEquals("RENTAL", t.get("kind").getAsString());
        assertEquals("59", t.get("price").getAsString());
        assertTrue(server.failedPayments.isEmpty());

        View again = tab(main, R.id.nav_rental);
        // The rented video now appears under the user's rentals and opens the player directly with
        // its title, URL and id.
        View mine = row(again, R.id.yourRentalRecyclerView, 0);
        assertTrue(shown(again, R.id.userRantalLay));
        assertEquals(1, count(again, R.id.yourRentalRecyclerView));
        mine.performClick();
        M3U8PlayerScreen player = next(main, M3U8PlayerScreen.class);
        assertEquals("The Fixer", String.valueOf(player.getIntent().getCharSequenceExtra("title")));
        assertEquals("http://127.0.0.1:8080/media/the_fixer.m3u8", player.getIntent().getStringExtra("url"));
        assertEquals("103", player.getIntent().getStringExtra("vdoId"));

        // paid, but the server can't be reached to record it: the screen says so and stays
        RentalUpiPayment unrecorded = rentFirst(main);
        // The server stops after rentFirst has loaded the methods, so only the call that records
        // the payment fails.
        server.stop();
        EasyUpiPayment.answerNextPaymentWith(TransactionStatus.SUCCESS, "UPI-RENT-2");
        click(unrecorded, R.id.linearLayoutGpe);
        waitUntil(() -> unrecorded.getString(R.string.something_went_wrong).equals(toast()));
        // When recording fails, the screen stays open so the user is not sent on as if the rental
        // were held.
        assertFalse(unrecorded.isFinishing());
    }

    /**
     * With no scripted answer the payment fails. The failure is recorded with the user id and the
     * details text, and a dialog offers contact or try again. Neither path creates a transaction
     * or a rental.
     */
    @Test
    public void unpaidRentalRecordsTheFailureAndShowsTheErrorDialog() throws Exception {
        MainActivity main = main();
        RentalUpiPayment pay = rentFirst(main);
        click(pay, R.id.linearLayoutGpe);
        waitUntil(() -> server.failedPayments.size() == 1);
        JsonObject f = server.failedPayments.get(0);
        assertEquals(String.valueOf(uid), f.get("userId").getAsString());
        assertEquals("Transaction failed from upi", f.get("details").getAsString());
        assertTrue(f.get("failed").getAsBoolean());
        Dialog d = dialog();
        // contactBtn closes the payment screen and opens ContactUsActivity. tryAgainBtn below only
        // closes it and starts nothing.
        d.findViewById(R.id.contactBtn).performClick();
        assertTrue(pay.isFinishing());
        next(pay, ContactUsActivity.class);

        RentalUpiPayment retry = rentFirst(main);
        click(retry, R.id.linearLayoutPhonePe);
        waitUntil(() -> server.failedPayments.size() == 2);
        dialog().findViewById(R.id.tryAgainBtn).performClick();
        assertTrue(retry.isFinishing());
        assertNull(dialog());
        assertNull(shadowOf(retry).getNextStartedActivity());
        assertTrue(server.transactions.isEmpty());
        assertNull(server.rentals.get(uid));

        // a pending (submitted) answer is recorded as not paid, without the dialog
        RentalUpiPayment pending = rentFirst(main);
        // A SUBMITTED answer is recorded as a failed payment whose details name the pending
        // status, and no dialog is shown.
        EasyUpiPayment.answerNextPaymentWith(TransactionStatus.SUBMITTED, "UPI-PENDING");
        click(pending, R.id.linearLayoutUpi);
        waitUntil(() -> server.failedPayments.size() == 3);
        assertEquals("Transaction Pending | Submitted from upi", server.failedPayments.get(2).get("details").getAsString());
        assertNull(dialog());
        assertTrue(server.transactions.isEmpty());
        View root = tab(main, R.id.nav_rental);
        // Fetching a row first waits for the rental tab to load, so the check that userRantalLay
        // is hidden runs on loaded data.
        row(root, R.id.allVideoRecycler, 0);
        waitUntil(() -> ((RecyclerView) root.findViewById(R.id.yourRentalRecyclerView)).getAdapter() != null);
        assertFalse(shown(root, R.id.userRantalLay));
    }

    /** Home tab → first thumb of the first category row, clicked once the user's type is known. */
    private static void tapHomeThumb(MainActivity main) {
        View root = tab(main, R.id.nav_home);
        View category = row(root, R.id.allVideoCategoryRecycler, 0);
        clickWhenReady(row(category, R.id.allVideoByCategoryRecycler, 0));
    }

    /** More tab → subscription → the plan at pos → UpiIntentSelectionActivity with its methods loaded. */
    private static UpiIntentSelectionActivity choosePlan(MainActivity main, int pos) {
        tab(main, R.id.nav_more).findViewById(R.id.linearLayoutSubscription).performClick();
        SubscriptionActivity plans = next(main, SubscriptionActivity.class);
        row(plans.getWindow().getDecorView(), R.id.planRecyclerView, pos).findViewById(R.id.payBtn).performClick();
        UpiIntentSelectionActivity pay = next(plans, UpiIntentSelectionActivity.class);
        waitUntil(() -> !shown(pay.getWindow().getDecorView(), R.id.progressBar));
        return pay;
    }

    /**
     * A basic account's home thumb leads to the plans. Paying for the quarterly plan makes the
     * account PREMIUM for 90 days, the plans screen shows the active card, and the thumb then
     * opens the video and its player.
     */
    @Test
    public void paidSubscriptionShowsThePlanAndOpensThePlayGate() throws Exception {
        MainActivity main = main();
        tapHomeThumb(main);
        SubscriptionActivity plans = next(main, SubscriptionActivity.class);
        View screen = plans.getWindow().getDecorView();
        View quarterly = row(screen, R.id.planRecyclerView, 1);
        assertEquals(3, count(screen, R.id.planRecyclerView));
        assertEquals("Quarterly", text(quarterly, R.id.plan_duration));
        assertEquals("₹249", text(quarterly, R.id.amount));
        assertFalse(shown(screen, R.id.active_plan_card));

        quarterly.findViewById(R.id.payBtn).performClick();
        UpiIntentSelectionActivity pay = next(plans, UpiIntentSelectionActivity.class);
        View form = pay.getWindow().getDecorView();
        // The quarterly plan is at position 1 and carries pid "2".
        assertEquals("2", pay.getIntent().getStringExtra("pid"));
        assertEquals("Quarterly", text(form, R.id.plan_duration));
        assertEquals("₹249", text(form, R.id.amount));
        waitUntil(() -> shown(form, R.id.linearLayoutGpe));
        EasyUpiPayment.answerNextPaymentWith(TransactionStatus.SUCCESS, "UPI-PLAN-1");
        click(pay, R.id.linearLayoutGpe);
        waitUntil(pay::isFinishing);
        assertEquals("Your Transaction is succeed.!", toast());
        JsonObject t = server.transactions.get(0);
        assertEquals("PLAN", t.get("kind").getAsString());
        assertEquals("2", t.get("planId").getAsString());
        assertEquals("UPI-PLAN-1", t.get("phonepeTrsId").getAsString());
        // Quarterly runs 90 days from today. LocalDate.toString gives the ISO form the server
        // stores in expdate.
        String till = LocalDate.now().plusDays(90).toString();
        assertEquals("PREMIUM", server.users.get(uid).get("userType").getAsString());
        assertEquals(till, server.users.get(uid).get("expdate").getAsString());

        tab(main, R.id.nav_more).findViewById(R.id.linearLayoutSubscription).performClick();
        View card = next(main, SubscriptionActivity.class).getWindow().getDecorView();
        waitUntil(() -> shown(card, R.id.active_plan_card));
        assertEquals("₹249", text(card, R.id.active_amount));
        assertEquals("Quarterly", text(card, R.id.active_plan_name));
        // The expiry line is the valid_till string, one space, then that same date.
        assertEquals(context().getString(R.string.valid_till) + " " + till, text(card, R.id.expire_date));

        // the same thumb now opens the video, and its play button the player
        tapHomeThumb(main);
        VideoDetailsActivity details = next(main, VideoDetailsActivity.class);
        assertEquals("1", details.getIntent().getStringExtra("videoId"));
        clickWhenReady(details.findViewById(R.id.playBtn));
        Intent play = started(details, M3U8PlayerScreen.class);
        assertEquals("1", play.getStringExtra("vdoId"));
    }

    /**
     * Failed plan payments are recorded with the plan id and leave the account BASIC, with no
     * active card, and the home thumb still leads to the plans.
     */
    @Test
    public void unpaidSubscriptionRecordsTheFailureAndKeepsTheAccountBasic() throws Exception {
        MainActivity main = main();
        UpiIntentSelectionActivity pay = choosePlan(main, 0);
        click(pay, R.id.linearLayoutGpe);
        waitUntil(() -> server.failedPayments.size() == 1);
        JsonObject f = server.failedPayments.get(0);
        assertEquals("Transaction failed from upi", f.get("details").getAsString());
        // Plan position 0 maps to planId "1", and position 2 below maps to "3".
        assertEquals("1", f.get("planId").getAsString());
        dialog().findViewById(R.id.tryAgainBtn).performClick();
        assertTrue(pay.isFinishing());

        UpiIntentSelectionActivity again = choosePlan(main, 2);
        click(again, R.id.linearLayoutUpi);
        waitUntil(() -> server.failedPayments.size() == 2);
        assertEquals("3", server.failedPayments.get(1).get("planId").getAsString());
        dialog().findViewById(R.id.contactBtn).performClick();
        next(again, ContactUsActivity.class);

        assertTrue(server.transactions.isEmpty());
        assertEquals("BASIC", server.users.get(uid).get("userType").getAsString());
        tab(main, R.id.nav_more).findViewById(R.id.linearLayoutSubscription).performClick();
        SubscriptionActivity plans = next(main, SubscriptionActivity.class);
        // Fetching a plan row waits for the list to load before checking that active_plan_card
        // stays hidden.
        row(plans.getWindow().getDecorView(), R.id.planRecyclerView, 0);
        assertFalse(shown(plans.getWindow().getDecorView(), R.id.active_plan_card));
        // the play gate still sends the account to the plans
        tapHomeThumb(main);
        next(main, SubscriptionActivity.class);
    }

    /**
     * With nothing scripted, the pay button shows FAILURE, the failed icon and a "Failed" toast.
     * After app_google_pay is chosen and SUCCESS is scripted, the status shows the transaction id,
     * the status and the amount '1.00'.
     */
    @Test
    public void upiPayFormShowsTheOutcome() {
        UpiIntentActivity form = start(UpiIntentActivity.class, new Intent(context(), UpiIntentActivity.class));
        ImageView image = form.findViewById(R.id.imageView);
        click(form, R.id.button_pay);
        assertTrue(text(form, R.id.textView_status).contains("transactionStatus=FAILURE"));
        assertEquals(R.drawable.ic_failed, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertEquals("Failed", toast());

        click(form, R.id.app_google_pay);
        // Here the answer is scripted after the app is chosen but still before the pay click,
        // which is the click that consumes it.
        EasyUpiPayment.answerNextPaymentWith(TransactionStatus.SUCCESS, "UPI-FORM-1");
        click(form, R.id.button_pay);
        String status = text(form, R.id.textView_status);
        assertTrue(status.contains("UPI-FORM-1") && status.contains("transactionStatus=SUCCESS") && status.contains("'1.00'"));
        assertEquals(R.drawable.ic_success, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertEquals("Success", toast());
    }
}
