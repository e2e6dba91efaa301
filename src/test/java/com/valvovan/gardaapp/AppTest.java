/*
 * Gives the app tests a new in-process BackendServer for each test and a set of helpers that drive
 * Robolectric activities and views. The server's answers arrive on the main looper, so every
 * helper that depends on them goes through waitUntil. waitUntil idles that looper and polls a
 * condition for up to ten seconds. signIn and buyPlan call the API synchronously from the test
 * thread to set up the stored session and server state before any activity starts. The view
 * helpers then lay screens out so RecyclerView rows exist, click them and read the intents the
 * activities started.
 */
package com.valvovan.gardaapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.valvovan.gardaapp.network.RetrofitClient;
import com.valvovan.gardaapp.network.response.UserResponse;
import com.valvovan.gardaapp.pojo.TransactionModel;
import com.valvovan.gardaapp.pojo.User;
import com.valvovan.gardaapp.utils.SharedPrefManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import backend.BackendServer;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/** Base of the tests: the backend stand-in runs in-process and the app's RetrofitClient points at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Set anew by startServer before each test and stopped after it; subclasses read its state,
     * such as watchlist, to check what the app sent.
     */
    protected BackendServer server;

    @Before
    public void startServer() {
        // Passes 0 and builds the URL from getPort, so no fixed port is assumed.
        server = BackendServer.start(0);
        RetrofitClient.BASE_URL = "http://127.0.0.1:" + server.getPort() + "/";
    }

    @After
    public void stopServer() {
        // Runs even when the test fails, so no server outlives its test.
        server.stop();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper, where Retrofit delivers the server's answers, until the condition holds. */
    protected static void waitUntil(BooleanSupplier condition) {
        // The deadline is ten seconds from the first call; a condition still false after that ends
        // with the timeout AssertionError after one more idle and check.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling first delivers queued callbacks, so the condition sees their effects, and it
            // is checked before the deadline, so a last-moment success still returns.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                // Sleeps 20 ms between polls, giving the server and OkHttp threads time to answer.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper until every request of the app's client has been answered and delivered. */
    protected static void settle() {
        // Reaches the client's private static retrofit field by reflection and takes the OkHttp
        // dispatcher behind it; its running plus queued call count shows whether any request is
        // still open.
        Dispatcher q = ((OkHttpClient) ((Retrofit) ReflectionHelpers.getStaticField(RetrofitClient.class, "retrofit")).callFactory()).dispatcher();
        // Both parts are needed, because a call can leave the dispatcher while its callback still
        // waits on the looper.
        waitUntil(() -> q.runningCallsCount() + q.queuedCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Registers an account on the server and stores its login as the app's session, as RegisterActivity does. */
    protected UserResponse signIn(String phone, String password, int age) throws Exception {
        // Only phone, password and age vary; the plan is always BASIC and the other fields are
        // fixed.
        User user = new User(1L, "Asha", false, new java.util.ArrayList<>(), "asha@example.com", age, "", password,
                phone, new java.util.ArrayList<>(), "", "", "", "", null, "BASIC");
        // execute() blocks until the server answers, so the account exists before the login below;
        // the create response is not checked.
        RetrofitClient.getApiService().createUser(user).execute();
        UserResponse session = RetrofitClient.getApiService().loginUser(new User(phone, password)).execute().body();
        // Stores the login answer as the app's session, so activities started afterwards find a
        // logged-in user.
        SharedPrefManager.getInstance(context()).userLogin(session);
        return session;
    }

    /** Buys the Monthly plan (99) for the signed-in account through User/addTransction, as the payment screen posts it. */
    protected static void buyPlan(UserResponse session) throws Exception {
        // Posts amount 99 with status SUCCESS for the session's user id, authorised by its token;
        // the call blocks, so the purchase is on the server before any screen loads.
        RetrofitClient.getApiService().userTransaction(new TransactionModel(null, "", "", "", "", "99", "t1", "t1", "t1",
                "", "", "", "", "", "SUCCESS", String.valueOf(session.getUser().getId()), "BASIC"),
                "Bearer " + session.getToken()).execute();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // when this returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next activity the given one started, started in turn. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from the queue, so each call sees the next
        // one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " but got " + intent);
        }
        return start(type, intent);
    }

    /** The intent the given activity started next, checked to be for the given class. */
    protected static Intent started(Activity from, Class<?> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Consumes the intent like next but does not start it; a click that started nothing leaves
        // intent null and this throws NullPointerException.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The text of the share chooser the given activity started next. */
    protected static String sharedText(Activity from) {
        Intent chooser = shadowOf(from).getNextStartedActivity();
        // A share starts a chooser whose EXTRA_INTENT holds the real send intent, so the text is
        // read from that inner intent.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    /** Selects a bottom navigation tab and gives the view of the fragment it shows. */
    protected static View tab(MainActivity main, int item) {
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(item);
        // Idling runs the fragment transaction queued by the tab change before the container is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        return fragment.getView();
    }

    /** Lays the screen out and gives the list, so its rows exist as a user sees them. */
    protected static RecyclerView laidOut(Activity activity, int id) {
        // Without a measure and layout pass RecyclerView creates no item views, so row lookups
        // would find nothing.
        layOut(activity.getWindow().getDecorView());
        return activity.findViewById(id);
    }

    /** Measures and lays the view out on a 1080 x 1920 screen. */
    private static void layOut(View view) {
        // Only rows that fit in these 1920 pixels get view holders.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** The list once the server's answer has filled it, laid out. */
    protected static RecyclerView loaded(Activity activity, int id) {
        // Waits only until the list exists and has an adapter, not for its items.
        waitUntil(() -> activity.findViewById(id) != null
                && ((RecyclerView) activity.findViewById(id)).getAdapter() != null);
        return laidOut(activity, id);
    }

    /** The item view at position once the list holds it, after a layout pass of the list. */
    protected static View row(RecyclerView list, int position) {
        // Waits for position + 1 items, e.g. position 2 needs a count of at least 3, then lays the
        // list out again so new items get holders.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        layOut(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static View row(View root, int listId, int position) {
        return row((RecyclerView) root.findViewById(listId), position);
    }

    /** Clicks once the account look-up the click handler reads has answered (until then it throws before acting). */
    protected static void clickWhenReady(View view) {
        waitUntil(() -> {
            try {
                // performClick returns true only when a click listener ran, so a view with no
                // listener keeps returning false and ends in the timeout.
                return view.performClick();
            } catch (NullPointerException e) {
                // The handler ran before its data arrived; the click is tried again on the next
                // poll.
                return false;
            }
        });
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    protected static boolean shown(View root, int id) {
        // INVISIBLE and GONE both count as not shown.
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    protected static boolean shown(Activity activity, int id) {
        return shown(activity.getWindow().getDecorView(), id);
    }

    protected static void type(Activity activity, int textInputLayout, String text) {
        ((TextInputLayout) activity.findViewById(textInputLayout)).getEditText().setText(text);
    }

    protected static String error(View root, int textInputLayout) {
        CharSequence error = ((TextInputLayout) root.findViewById(textInputLayout)).getError();
        // Null when the layout has no error set.
        return error == null ? null : error.toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
