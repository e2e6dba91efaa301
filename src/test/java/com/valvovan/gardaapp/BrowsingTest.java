/*
 * Exercises the browsing screens end to end against the in-process server. Each test creates an
 * account, optionally buys a plan, then opens MainActivity and waits for its category list. Tests
 * seed server state through direct API calls or catalogue edits before the screens load. They then
 * click rows and links and check the started intent with its videoId or flag extra, or the
 * server's stored watchlist and continue-watching lists. Expected titles and ids are the
 * catalogue's, in the order the screens show them.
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
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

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

    /**
     * Set by account() at the start of each test; bearer() and every server lookup keyed by uid
     * read them, so account must run first.
     */
    private UserResponse session;
    private long uid;

    /** A logged-in account; paid = a plan bought through User/addTransction. */
    private void account(boolean paid) throws Exception {
        session = signIn("+15550111", "secret1", 30);
        uid = session.getUser().getId();
        // An unpaid account keeps the BASIC plan signIn gives it, which the subscription tests
        // rely on.
        if (paid) buyPlan(session);
    }

    private String bearer() {
        return "Bearer " + session.getToken();
    }

    private MainActivity home() {
        MainActivity main = start(MainActivity.class, null);
        // Waits only for the category list's adapter; the banner, continue row and other parts may
        // still be loading, so tests wait for them separately.
        loaded(main, R.id.allVideoCategoryRecycler);
        return main;
    }

    private static List<String> titles(RecyclerView list) {
        String[] t = new String[list.getAdapter().getItemCount()];
        // Each title comes through row(), so only rows that fit on the laid-out screen can be
        // read.
        for (int i = 0; i < t.length; i++) t[i] = text(row(list, i), R.id.title_tv);
        return Arrays.asList(t);
    }

    @Test
    public void homeShowsBannersAndCategoryRowsThatOpenTheirVideos() throws Exception {
        account(true);
        MainActivity main = home();
        // Waits for the banner slider's counter to read 1/4 before using the banner buttons.
        waitUntil(() -> text(main, R.id.tv_auto_image_slider).equals("1/4"));
        // For a paid account the watch button opens details of video 1.
        clickWhenReady(main.findViewById(R.id.watchBtn));
        assertEquals("1", started(main, VideoDetailsActivity.class).getStringExtra("videoId"));
        click(main, R.id.subscribeBtn);
        started(main, SubscriptionActivity.class);
        ImageView add = main.findViewById(R.id.add_list);
        add.performClick();
        // Waits first for the server to hold video 1 in this user's watchlist, then for the add
        // icon to switch to the tick drawable.
        waitUntil(() -> server.watchlist.containsKey(uid) && server.watchlist.get(uid).contains("1"));
        waitUntil(() -> shadowOf(add.getDrawable()).getCreatedFromResId() == R.drawable.tick);

        RecyclerView cats = laidOut(main, R.id.allVideoCategoryRecycler);
        // One adapter class per category row, in row order, so both the server's row order and
        // each row's layout type are checked.
        Class<?>[] byBox = {Landscap_thumb_Adapter.class, Vertical_thumb_Adapter.class, Big_thumb_Adapter.class,
                Round_thumb_Adapter.class, Silder_thumb_Adapter.class, Featured_thumb_Adapter.class,
                Default_thumb_Adapter.class};
        assertEquals(byBox.length, cats.getAdapter().getItemCount());
        // firstIds[i] is the videoId opened by the first item of row i, e.g. row 1, using
        // Vertical_thumb_Adapter, opens 4; ids repeat because rows share videos.
        String[] firstIds = {"1", "4", "6", "4", "2", "8", "1"};
        for (int i = 0; i < byBox.length; i++) {
            RecyclerView inner = row(cats, i).findViewById(R.id.allVideoByCategoryRecycler);
            assertEquals(byBox[i], inner.getAdapter().getClass());
            // Each click consumes one started intent, so the assertion after it reads only this
            // row's intent.
            clickWhenReady(row(inner, 0));
            assertEquals(firstIds[i], started(main, VideoDetailsActivity.class).getStringExtra("videoId"));
        }
        assertEquals("Trending Now", text(row(cats, 0), R.id.category_name));
        // No dialog appeared during the test, unlike the password test below, where MainActivity
        // shows one.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void continueRowListsNewestFirstAndRemovesOnTheServer() throws Exception {
        account(true);
        // Adds video 2 then video 5, each stopped at 150 of 600; the later one, 5, must be listed
        // first.
        for (String id : new String[]{"2", "5"}) {
            ContinueWatch c = new ContinueWatch("" + uid, id);
            c.setLastTime("150");
            c.setDuration("600");
            api().addContinue(c, bearer()).execute();
        }
        MainActivity main = home();
        // The continue section is waited on until its data makes it visible.
        waitUntil(() -> shown(main, R.id.continueLay));
        RecyclerView cont = laidOut(main, R.id.continueRecycler);
        assertEquals(2, cont.getAdapter().getItemCount());
        clickWhenReady(row(cont, 0).findViewById(R.id.info));
        assertEquals("5", started(main, VideoDetailsActivity.class).getStringExtra("videoId"));

        // Removing row 0, video 5, must leave only video 2, both on screen and in the server's
        // list for this user.
        row(cont, 0).findViewById(R.id.remove_continueWatch).performClick();
        // The list is fetched and laid out again on each poll, so the count and the rows used next
        // are those after the removal.
        waitUntil(() -> laidOut(main, R.id.continueRecycler).getAdapter().getItemCount() == 1);
        assertEquals("2", server.continueWatching.get(uid).get(0).get("vodId").getAsString());
        assertEquals(1, server.continueWatching.get(uid).size());
        clickWhenReady(row(laidOut(main, R.id.continueRecycler), 0).findViewById(R.id.info));
        assertEquals("2", started(main, VideoDetailsActivity.class).getStringExtra("videoId"));
        row(laidOut(main, R.id.continueRecycler), 0).findViewById(R.id.remove_continueWatch).performClick();
        // Removing the last entry hides the whole continue section.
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
            click(main, links[i]);
            // peek leaves the intent queued, so next() below can still consume and start it after
            // its flag, read from the bundle extra Key, is checked.
            Intent in = shadowOf(main).peekNextStartedActivity();
            assertEquals(flags[i], in.getBundleExtra("Key").getString("flag"));
            next(main, MoreVideoActivity.class);
        }
        click(main, R.id.my_list);
        next(main, MyWatchActivity.class);
        click(main, R.id.searchBtn);
        // SearchFragment and ProfileFragment are started as activities here, as next() requires of
        // its type.
        next(main, SearchFragment.class);
        click(main, R.id.profileBtn);
        next(main, ProfileFragment.class);
    }

    @Test
    public void moreVideosShowsOnlyTheFlagsTypeOrAllAndOpensDetails() throws Exception {
        account(true);
        MainActivity main = home();
        click(main, R.id.full_movie);
        MoreVideoActivity more = next(main, MoreVideoActivity.class);
        RecyclerView grid = loaded(more, R.id.recommendedAllRecyclerView);
        // Only these three videos appear, in this order, and the empty layout stays hidden.
        assertEquals(Arrays.asList("Night Market", "The Long Harbour", "River of Stars"), titles(grid));
        assertEquals(View.GONE, more.findViewById(R.id.emptyLay).getVisibility());
        clickWhenReady(row(grid, 0));
        assertEquals("3", started(more, VideoDetailsActivity.class).getStringExtra("videoId"));

        // With the explore tab shown and its list loaded, my_list opens MoreVideoActivity listing
        // all 10 videos.
        tab(main, R.id.nav_explore);
        loaded(main, R.id.shortVideoRecycler);
        click(main, R.id.my_list);
        MoreVideoActivity all = next(main, MoreVideoActivity.class);
        assertEquals(10, loaded(all, R.id.recommendedAllRecyclerView).getAdapter().getItemCount());

        // Gson's add replaces the existing videos member, so the next request gets an empty list
        // and the screen must show its empty layout.
        server.catalogue.add("videos", new JsonArray());
        click(main, R.id.web_series);
        MoreVideoActivity none = next(main, MoreVideoActivity.class);
        waitUntil(() -> shown(none, R.id.emptyLay));
    }

    @Test
    public void exploreRowsOpenTheTappedVideoAndMoreLinksTheirType() throws Exception {
        account(true);
        MainActivity main = home();
        tab(main, R.id.nav_explore);
        // The shorts list is only laid out, not waited for; it is expected to be filled once the
        // series list is.
        RecyclerView series = loaded(main, R.id.seriesVideoRecycler), shorts = laidOut(main, R.id.shortVideoRecycler);
        assertEquals(2, shorts.getAdapter().getItemCount());
        assertEquals(2, series.getAdapter().getItemCount());
        assertEquals(3, laidOut(main, R.id.recomdedVideoRecycler).getAdapter().getItemCount());
        clickWhenReady(row(shorts, 0));
        assertEquals("5", started(main, VideoDetailsActivity.class).getStringExtra("videoId"));
        clickWhenReady(row(series, 1));
        assertEquals("6", started(main, VideoDetailsActivity.class).getStringExtra("videoId"));
        int[] links = {R.id.watch_more, R.id.popular_more, R.id.special_more};
        String[] flags = {"SORTMOVIE", "MOVIE", "WEBSERIES"};
        for (int i = 0; i < links.length; i++) {
            click(main, links[i]);
            // getNextStartedActivity consumes each intent, so every iteration checks only its own
            // link's flag.
            assertEquals(flags[i], shadowOf(main).getNextStartedActivity().getBundleExtra("Key").getString("flag"));
        }
    }

    @Test
    public void searchFiltersByTitleDirectorOrCastAndOpensDetails() throws Exception {
        account(true);
        // Empties the first catalogue video's directorModels before the app loads it, so a match
        // on that video can only come from its other fields.
        server.catalogue.getAsJsonArray("videos").get(0).getAsJsonObject().add("directorModels", new JsonArray());
        MainActivity main = home();
        click(main, R.id.searchBtn);
        SearchFragment search = next(main, SearchFragment.class);
        loaded(search, R.id.allVideoRecycler);
        EditText box = search.findViewById(R.id.search_edit_txt);
        // Each setText is checked with no wait, so filtering must happen on the text change
        // itself; lower-case harbour still matches The Long Harbour, so case is ignored.
        box.setText("harbour");
        assertEquals(Arrays.asList("The Long Harbour"), titles(laidOut(search, R.id.allVideoRecycler)));
        // sanjay matches two videos through their director or cast, listed in this order.
        box.setText("sanjay");
        assertEquals(Arrays.asList("Code Red", "Night Market"), titles(laidOut(search, R.id.allVideoRecycler)));
        box.setText("Tara");
        assertEquals(Arrays.asList("Paper Boats"), titles(laidOut(search, R.id.allVideoRecycler)));
        clickWhenReady(row(laidOut(search, R.id.allVideoRecycler), 0));
        assertEquals("4", started(search, VideoDetailsActivity.class).getStringExtra("videoId"));
        box.setText("monsoon");
        assertEquals(0, laidOut(search, R.id.allVideoRecycler).getAdapter().getItemCount());
        // An empty query, after monsoon matched nothing, brings back the full list of 8 rows.
        box.setText("");
        assertEquals(8, laidOut(search, R.id.allVideoRecycler).getAdapter().getItemCount());
    }

    @Test
    public void myListShowsRemovesSharesAndOpensTheWatchlist() throws Exception {
        account(true);
        // Adds videos 1 then 6 to this user's watchlist, and the list shows them in that order.
        for (String id : new String[]{"1", "6"}) api().addWishlist(new AddWishlist("1", "" + uid, id), bearer()).execute();
        MainActivity main = home();
        click(main, R.id.my_list);
        MyWatchActivity list = next(main, MyWatchActivity.class);
        RecyclerView rows = loaded(list, R.id.watchRecyclerView);
        assertEquals(Arrays.asList("River of Stars", "Hill Station"), titles(rows));
        // Sharing a row starts a chooser whose text names that row's video.
        row(rows, 1).findViewById(R.id.share_watchlist).performClick();
        assertTrue(sharedText(list).contains("Hill Station"));
        clickWhenReady(row(rows, 1));
        assertEquals("6", started(list, VideoDetailsActivity.class).getStringExtra("videoId"));
        // Removing row 0, video 1, must update both the screen and the server, leaving 6 alone in
        // the server's watchlist.
        row(rows, 0).findViewById(R.id.remove_watchlist).performClick();
        waitUntil(() -> laidOut(list, R.id.watchRecyclerView).getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("Hill Station"), titles(laidOut(list, R.id.watchRecyclerView)));
        assertEquals(Arrays.asList("6"), Arrays.asList(server.watchlist.get(uid).toArray()));
        row(laidOut(list, R.id.watchRecyclerView), 0).findViewById(R.id.remove_watchlist).performClick();
        // Removing the last item shows the empty layout.
        waitUntil(() -> shown(list, R.id.emptyLay));
    }

    @Test
    public void basicAccountIsSentToSubscriptionAndEmptyContinueRowStaysHidden() throws Exception {
        // An unpaid account: both the banner's watch button and a category item must lead to
        // SubscriptionActivity instead of details.
        account(false);
        MainActivity main = home();
        waitUntil(() -> main.findViewById(R.id.watchBtn) != null);
        clickWhenReady(main.findViewById(R.id.watchBtn));
        started(main, SubscriptionActivity.class);
        RecyclerView inner = row(laidOut(main, R.id.allVideoCategoryRecycler), 0).findViewById(R.id.allVideoByCategoryRecycler);
        clickWhenReady(row(inner, 0));
        started(main, SubscriptionActivity.class);
        // No continue entries were added, so the section stays GONE.
        assertEquals(View.GONE, main.findViewById(R.id.continueLay).getVisibility());
    }

    @Test
    public void passwordDueShowsTheUpdateDialogLeadingToNewPassword() throws Exception {
        account(false);
        // Updates the account through updateUser with this phone and key before MainActivity
        // starts, after which the home screen must show the update dialog.
        api().updateUser(new User("+15550111", "key")).execute();
        MainActivity main = home();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Submitting must open NewPasswordActivity with the phone, finish MainActivity and dismiss
        // the dialog.
        dialog.findViewById(R.id.submitBtn).performClick();
        Intent in = started(main, NewPasswordActivity.class);
        assertEquals("+15550111", in.getStringExtra("phone"));
        assertTrue(main.isFinishing());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void bottomNavigationSwitchesBetweenAllFiveTabs() throws Exception {
        account(false);
        MainActivity main = home();
        // Each item id is paired with the fragment class expected in the container after selecting
        // it; nav_home comes last, once the tabs have left it.
        int[] items = {R.id.nav_explore, R.id.nav_upcoming, R.id.nav_rental, R.id.nav_more, R.id.nav_home};
        Class<?>[] tabs = {HomeFragment.class, UpcomingFragment.class, RentalFragment.class, MoreFragment.class,
                MainFragment.class};
        for (int i = 0; i < items.length; i++) {
            tab(main, items[i]);
            assertEquals(tabs[i], main.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getClass());
        }
    }
}
