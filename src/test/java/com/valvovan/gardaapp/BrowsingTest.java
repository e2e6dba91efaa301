package com.valvovan.gardaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonArray;
import com.valvovan.gardaapp.adapter.Big_thumb_Adapter;
import com.valvovan.gardaapp.adapter.Default_thumb_Adapter;
import com.valvovan.gardaapp.adapter.Featured_thumb_Adapter;
import com.valvovan.gardaapp.adapter.Landscap_thumb_Adapter;
import com.valvovan.gardaapp.adapter.Round_thumb_Adapter;
import com.valvovan.gardaapp.adapter.Silder_thumb_Adapter;
import com.valvovan.gardaapp.adapter.Vertical_thumb_Adapter;
import com.valvovan.gardaapp.fragment.HomeFragment;
import com.valvovan.gardaapp.fragment.MainFragment;
import com.valvovan.gardaapp.fragment.MoreFragment;
import com.valvovan.gardaapp.fragment.ProfileFragment;
import com.valvovan.gardaapp.fragment.RentalFragment;
import com.valvovan.gardaapp.fragment.SearchFragment;
import com.valvovan.gardaapp.fragment.UpcomingFragment;
import com.valvovan.gardaapp.network.ApiEndPoint;
import com.valvovan.gardaapp.network.RetrofitClient;
import com.valvovan.gardaapp.network.response.UserResponse;
import com.valvovan.gardaapp.pojo.AddWishlist;
import com.valvovan.gardaapp.pojo.ContinueWatch;
import com.valvovan.gardaapp.pojo.TransactionModel;
import com.valvovan.gardaapp.pojo.User;
import com.valvovan.gardaapp.ui.MoreVideoActivity;
import com.valvovan.gardaapp.ui.MyWatchActivity;
import com.valvovan.gardaapp.ui.NewPasswordActivity;
import com.valvovan.gardaapp.ui.SubscriptionActivity;
import com.valvovan.gardaapp.ui.VideoDetailsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

public class BrowsingTest extends AppTest {
    private static ApiEndPoint api() {
        return RetrofitClient.getApiService();
    }

    private UserResponse session;
    private long uid;

    /** A logged-in account; paid = a plan bought through User/addTransction, as the payment screen posts it. */
    private void account(boolean paid) throws Exception {
        session = signIn("+15550111", "secret1", 30);
        uid = session.getUser().getId();
        if (paid) api().userTransaction(new TransactionModel(null, "", "", "", "", "99", "t1", "t1", "t1", "", "", "",
                "", "", "SUCCESS", "" + uid, "BASIC"), bearer()).execute();
    }

    private String bearer() {
        return "Bearer " + session.getToken();
    }

    private MainActivity home() {
        MainActivity main = start(MainActivity.class, null);
        loaded(main, R.id.allVideoCategoryRecycler);
        return main;
    }

    /** The list once the server's answer has filled it, laid out. */
    private static RecyclerView loaded(Activity a, int id) {
        waitUntil(() -> a.findViewById(id) != null && ((RecyclerView) a.findViewById(id)).getAdapter() != null);
        return rv(a, id);
    }

    /** Lays the screen out and gives the list, so its rows exist as a user sees them. */
    private static RecyclerView rv(Activity a, int id) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return a.findViewById(id);
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps once the row's account-type answer has come (the adapters read it on tap). */
    private static void tap(View v) {
        waitUntil(() -> {
            try {
                return v.performClick();
            } catch (NullPointerException e) {
                return false;
            }
        });
    }

    /** The activity the given one started: its class, and its "videoId" extra if any. */
    private static String started(Activity from, Class<?> type) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return i.getStringExtra("videoId");
    }

    private static List<String> titles(RecyclerView list) {
        String[] t = new String[list.getAdapter().getItemCount()];
        for (int i = 0; i < t.length; i++) t[i] = text(row(list, i), R.id.title_tv);
        return Arrays.asList(t);
    }

    @Test
    public void homeShowsBannersAndCategoryRowsThatOpenTheirVideos() throws Exception {
        account(true);
        MainActivity main = home();
        waitUntil(() -> text(main.getWindow().getDecorView(), R.id.tv_auto_image_slider).equals("1/4"));
        tap(main.findViewById(R.id.watchBtn));
        assertEquals("1", started(main, VideoDetailsActivity.class));
        main.findViewById(R.id.subscribeBtn).performClick();
        started(main, SubscriptionActivity.class);
        ImageView add = main.findViewById(R.id.add_list);
        add.performClick();
        waitUntil(() -> server.watchlist.containsKey(uid) && server.watchlist.get(uid).contains("1"));
        waitUntil(() -> shadowOf(add.getDrawable()).getCreatedFromResId() == R.drawable.tick);

        RecyclerView cats = rv(main, R.id.allVideoCategoryRecycler);
        Class<?>[] byBox = {Landscap_thumb_Adapter.class, Vertical_thumb_Adapter.class, Big_thumb_Adapter.class,
                Round_thumb_Adapter.class, Silder_thumb_Adapter.class, Featured_thumb_Adapter.class,
                Default_thumb_Adapter.class};
        assertEquals(byBox.length, cats.getAdapter().getItemCount());
        String[] firstIds = {"1", "4", "6", "4", "2", "8", "1"};
        for (int i = 0; i < byBox.length; i++) {
            RecyclerView inner = row(cats, i).findViewById(R.id.allVideoByCategoryRecycler);
            assertEquals(byBox[i], inner.getAdapter().getClass());
            tap(row(inner, 0));
            assertEquals(firstIds[i], started(main, VideoDetailsActivity.class));
        }
        assertEquals("Trending Now", text(row(cats, 0), R.id.category_name));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void continueRowListsNewestFirstAndRemovesOnTheServer() throws Exception {
        account(true);
        for (String id : new String[]{"2", "5"}) {
            ContinueWatch c = new ContinueWatch("" + uid, id);
            c.setLastTime("150");
            c.setDuration("600");
            api().addContinue(c, bearer()).execute();
        }
        MainActivity main = home();
        waitUntil(() -> main.findViewById(R.id.continueLay).getVisibility() == View.VISIBLE);
        RecyclerView cont = rv(main, R.id.continueRecycler);
        assertEquals(2, cont.getAdapter().getItemCount());
        tap(row(cont, 0).findViewById(R.id.info));
        assertEquals("5", started(main, VideoDetailsActivity.class));

        row(cont, 0).findViewById(R.id.remove_continueWatch).performClick();
        waitUntil(() -> rv(main, R.id.continueRecycler).getAdapter().getItemCount() == 1);
        assertEquals("2", server.continueWatching.get(uid).get(0).get("vodId").getAsString());
        assertEquals(1, server.continueWatching.get(uid).size());
        tap(row(rv(main, R.id.continueRecycler), 0).findViewById(R.id.info));
        assertEquals("2", started(main, VideoDetailsActivity.class));
        row(rv(main, R.id.continueRecycler), 0).findViewById(R.id.remove_continueWatch).performClick();
        waitUntil(() -> main.findViewById(R.id.continueLay).getVisibility() == View.GONE);
        assertTrue(server.continueWatching.get(uid).isEmpty());
    }

    @Test
    public void homeLinksOpenTheirScreens() throws Exception {
        account(true);
        MainActivity main = home();
        int[] links = {R.id.full_movie, R.id.shorts, R.id.web_series};
        String[] flags = {"MOVIE", "SORTMOVIE", "WEBSERIES"};
        for (int i = 0; i < links.length; i++) {
            main.findViewById(links[i]).performClick();
            Intent in = shadowOf(main).peekNextStartedActivity();
            assertEquals(flags[i], in.getBundleExtra("Key").getString("flag"));
            next(main, MoreVideoActivity.class);
        }
        main.findViewById(R.id.my_list).performClick();
        next(main, MyWatchActivity.class);
        main.findViewById(R.id.searchBtn).performClick();
        next(main, SearchFragment.class);
        main.findViewById(R.id.profileBtn).performClick();
        next(main, ProfileFragment.class);
    }

    @Test
    public void moreVideosShowsOnlyTheFlagsTypeOrAllAndOpensDetails() throws Exception {
        account(true);
        MainActivity main = home();
        main.findViewById(R.id.full_movie).performClick();
        MoreVideoActivity more = next(main, MoreVideoActivity.class);
        RecyclerView grid = loaded(more, R.id.recommendedAllRecyclerView);
        assertEquals(Arrays.asList("Night Market", "The Long Harbour", "River of Stars"), titles(grid));
        assertEquals(View.GONE, more.findViewById(R.id.emptyLay).getVisibility());
        tap(row(grid, 0));
        assertEquals("3", started(more, VideoDetailsActivity.class));

        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_explore);
        loaded(main, R.id.shortVideoRecycler);
        main.findViewById(R.id.my_list).performClick();
        MoreVideoActivity all = next(main, MoreVideoActivity.class);
        assertEquals(10, loaded(all, R.id.recommendedAllRecyclerView).getAdapter().getItemCount());

        server.catalogue.add("videos", new JsonArray());
        main.findViewById(R.id.web_series).performClick();
        MoreVideoActivity none = next(main, MoreVideoActivity.class);
        waitUntil(() -> none.findViewById(R.id.emptyLay).getVisibility() == View.VISIBLE);
    }

    @Test
    public void exploreRowsOpenTheTappedVideoAndMoreLinksTheirType() throws Exception {
        account(true);
        MainActivity main = home();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_explore);
        RecyclerView series = loaded(main, R.id.seriesVideoRecycler), shorts = rv(main, R.id.shortVideoRecycler);
        assertEquals(2, shorts.getAdapter().getItemCount());
        assertEquals(2, series.getAdapter().getItemCount());
        tap(row(shorts, 0));
        assertEquals("5", started(main, VideoDetailsActivity.class));
        tap(row(series, 1));
        assertEquals("6", started(main, VideoDetailsActivity.class));
        int[] links = {R.id.watch_more, R.id.popular_more, R.id.special_more};
        String[] flags = {"SORTMOVIE", "MOVIE", "WEBSERIES"};
        for (int i = 0; i < links.length; i++) {
            main.findViewById(links[i]).performClick();
            assertEquals(flags[i], shadowOf(main).getNextStartedActivity().getBundleExtra("Key").getString("flag"));
        }
    }

    @Test
    public void searchFiltersByTitleDirectorOrCastAndOpensDetails() throws Exception {
        account(true);
        MainActivity main = home();
        main.findViewById(R.id.searchBtn).performClick();
        SearchFragment search = next(main, SearchFragment.class);
        loaded(search, R.id.allVideoRecycler);
        EditText box = search.findViewById(R.id.search_edit_txt);
        box.setText("harbour");
        assertEquals(Arrays.asList("The Long Harbour"), titles(rv(search, R.id.allVideoRecycler)));
        box.setText("sanjay");
        assertEquals(Arrays.asList("Code Red", "Night Market"), titles(rv(search, R.id.allVideoRecycler)));
        box.setText("Tara");
        assertEquals(Arrays.asList("Paper Boats"), titles(rv(search, R.id.allVideoRecycler)));
        tap(row(rv(search, R.id.allVideoRecycler), 0));
        assertEquals("4", started(search, VideoDetailsActivity.class));
        box.setText("");
        assertEquals(10, rv(search, R.id.allVideoRecycler).getAdapter().getItemCount());
    }

    @Test
    public void myListShowsRemovesSharesAndOpensTheWatchlist() throws Exception {
        account(true);
        for (String id : new String[]{"1", "6"}) api().addWishlist(new AddWishlist("1", "" + uid, id), bearer()).execute();
        MainActivity main = home();
        main.findViewById(R.id.my_list).performClick();
        MyWatchActivity list = next(main, MyWatchActivity.class);
        RecyclerView rows = loaded(list, R.id.watchRecyclerView);
        assertEquals(Arrays.asList("River of Stars", "Hill Station"), titles(rows));
        row(rows, 1).findViewById(R.id.share_watchlist).performClick();
        Intent share = shadowOf(list).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Hill Station"));
        tap(row(rows, 1));
        assertEquals("6", started(list, VideoDetailsActivity.class));
        row(rows, 0).findViewById(R.id.remove_watchlist).performClick();
        waitUntil(() -> rv(list, R.id.watchRecyclerView).getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("Hill Station"), titles(rv(list, R.id.watchRecyclerView)));
        assertEquals(Arrays.asList("6"), Arrays.asList(server.watchlist.get(uid).toArray()));
        row(rv(list, R.id.watchRecyclerView), 0).findViewById(R.id.remove_watchlist).performClick();
        waitUntil(() -> list.findViewById(R.id.emptyLay).getVisibility() == View.VISIBLE);
    }

    @Test
    public void basicAccountIsSentToSubscriptionAndEmptyContinueRowStaysHidden() throws Exception {
        account(false);
        MainActivity main = home();
        waitUntil(() -> main.findViewById(R.id.watchBtn) != null);
        tap(main.findViewById(R.id.watchBtn));
        started(main, SubscriptionActivity.class);
        RecyclerView inner = row(rv(main, R.id.allVideoCategoryRecycler), 0).findViewById(R.id.allVideoByCategoryRecycler);
        tap(row(inner, 0));
        started(main, SubscriptionActivity.class);
        assertEquals(View.GONE, main.findViewById(R.id.continueLay).getVisibility());
    }

    @Test
    public void passwordDueShowsTheUpdateDialogLeadingToNewPassword() throws Exception {
        account(false);
        api().updateUser(new User("+15550111", "key")).execute();
        MainActivity main = home();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.submitBtn).performClick();
        Intent in = shadowOf(main).getNextStartedActivity();
        assertEquals(NewPasswordActivity.class.getName(), in.getComponent().getClassName());
        assertEquals("+15550111", in.getStringExtra("phone"));
        assertTrue(main.isFinishing());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void bottomNavigationSwitchesBetweenAllFiveTabs() throws Exception {
        account(false);
        MainActivity main = home();
        BottomNavigationView nav = main.findViewById(R.id.bottom_navigation);
        int[] items = {R.id.nav_explore, R.id.nav_upcoming, R.id.nav_rental, R.id.nav_more, R.id.nav_home};
        Class<?>[] tabs = {HomeFragment.class, UpcomingFragment.class, RentalFragment.class, MoreFragment.class,
                MainFragment.class};
        for (int i = 0; i < items.length; i++) {
            nav.setSelectedItemId(items[i]);
            waitUntil(() -> true);
            assertEquals(tabs[i], main.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getClass());
        }
    }
}
