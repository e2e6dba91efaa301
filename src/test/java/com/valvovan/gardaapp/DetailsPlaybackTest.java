/*
 * Robolectric tests that drive the video details screen and the two players, with the `server`
 * field inherited from AppTest acting as the backend. account() signs in and can buy a plan. It
 * stores the account id in uid, so held() can read that account's entry from the server's like and
 * watchlist maps. Each test starts a screen, clicks views, and then either waits on server state
 * or checks the Intent the screen started. That Intent is launched by hand to follow the flow into
 * a player. Many checks pair a visible toggle with what the server stored, so the two must change
 * together.
 */
package com.valvovan.gardaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvovan.gardaapp.fragment.SearchFragment;
import com.valvovan.gardaapp.network.response.UserResponse;
import com.valvovan.gardaapp.players.M3U8PlayerScreen;
import com.valvovan.gardaapp.players.MP4PlayerScreen;
import com.valvovan.gardaapp.ui.ParentalControlActivity;
import com.valvovan.gardaapp.ui.SubscriptionActivity;
import com.valvovan.gardaapp.ui.VideoDetailsActivity;
import com.valvovan.gardaapp.utils.SharedPrefManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

public class DetailsPlaybackTest extends AppTest {
    /**
     * Id of the account signed in by account(). held() and every server-map lookup in these tests
     * key on it, so account() must run first in each test.
     */
    private long uid;

    /** A signed-in account; paid = a Monthly plan bought through the server's transaction path. */
    private void account(int age, boolean paid) throws Exception {
        // Every test here signs in with the same number and password. The age argument decides
        // what the later age checks allow: at 16, video 3 asks for a password, and at 30 nothing
        // does.
        UserResponse s = signIn("+15550166", "secret6", age);
        uid = s.getUser().getId();
        // With paid false no plan is bought, and the basic-account test relies on that to land on
        // SubscriptionActivity from every play entry point.
        if (paid) buyPlan(s);
    }

    /**
     * Opens the details screen through the "videoId" extra, then settles so the asynchronous loads
     * finish before callers read titles, lists or toggle visibility.
     */
    private static VideoDetailsActivity details(String id) {
        VideoDetailsActivity d = start(VideoDetailsActivity.class, new Intent(context(), VideoDetailsActivity.class).putExtra("videoId", id));
        settle();
        return d;
    }

    /**
     * Shadow of the player's VideoView. Tests use it to read the URI that was set, fire the
     * prepared callback by hand and check the playback state.
     */
    private static ShadowVideoView video(Activity player) {
        return shadowOf((VideoView) player.findViewById(R.id.videoView));
    }

    private Set<String> held(Map<Long, Set<String>> map) {
        // An account with no entry yet yields an empty set instead of null, so waitUntil
        // conditions can call contains or isEmpty straight away.
        return map.getOrDefault(uid, Collections.emptySet());
    }

    /**
     * Search to details, then the like, wishlist and share controls. Each toggle waits on the
     * server before checking which control of its pair is visible.
     */
    @Test
    public void detailsFromSearchShowTheVideoLikesWishlistAndShare() throws Exception {
        account(30, true);
        MainActivity main = start(MainActivity.class, new Intent(context(), MainActivity.class));
        waitUntil(() -> main.findViewById(R.id.searchBtn) != null);
        click(main, R.id.searchBtn);
        SearchFragment search = next(main, SearchFragment.class);
        RecyclerView list = loaded(search, R.id.allVideoRecycler);
        ((EditText) search.findViewById(R.id.search_edit_txt)).setText("harbour");
        clickWhenReady(row(list, 0));
        VideoDetailsActivity d = next(search, VideoDetailsActivity.class);
        settle();
        assertEquals("The Long Harbour", text(d, R.id.video_title));
        assertEquals("A dock worker finds a ledger that should not exist.", text(d, R.id.story_line_tv));
        assertEquals("Rated 16+", text(d, R.id.ratedBtn));
        // The expected cast, director and genre strings keep the trailing " | " after the last
        // name, exactly as the screen renders them.
        assertEquals("Kabir Das | Nina Joseph | ", text(d, R.id.cast_tv));
        assertEquals("Arun Pillai | ", text(d, R.id.director_tv));
        assertEquals("Drama | Thriller | ", text(d, R.id.generTxt));
        // Glide keeps its request in the view tag under its custom-target key. The request's
        // string form names the model URL, which shows which image was asked for.
        assertTrue(d.findViewById(R.id.main_thumb).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag).toString()
                .contains("model=http://127.0.0.1:8080/media/the_long_harbour.jpg"));
        // A single video shows the trailer section and hides the episode section. Series 6 in a
        // later test shows the reverse.
        assertTrue(shown(d, R.id.trailerLay));
        assertFalse(shown(d, R.id.episodeLay));
        assertEquals(2, ((RecyclerView) d.findViewById(R.id.trailerRecyclerView)).getAdapter().getItemCount());

        click(d, R.id.likeLay);
        waitUntil(() -> held(server.likes).contains("2"));
        // The like controls form a pair: after each server change exactly one of likeLay and
        // likeDoneLay may be shown.
        assertTrue(shown(d, R.id.likeDoneLay) && !shown(d, R.id.likeLay));
        click(d, R.id.likeDoneLay);
        waitUntil(() -> !held(server.likes).contains("2"));
        assertTrue(shown(d, R.id.likeLay) && !shown(d, R.id.likeDoneLay));
        click(d, R.id.wishlistLay);
        // The wait covers both the server and the UI, because the toast is read right afterwards
        // and only appears once the call has returned.
        waitUntil(() -> held(server.watchlist).contains("2") && shown(d, R.id.remocewishlistLay));
        assertEquals("Wishlist Added", toast());
        click(d, R.id.remocewishlistLay);
        waitUntil(() -> held(server.watchlist).isEmpty() && shown(d, R.id.wishlistLay));
        assertEquals("Wishlist Removed", toast());

        click(d, R.id.shareLay);
        assertTrue(sharedText(d).contains("Original The Long Harbour Streaming"));
        // more like this: the first video of the drama or thriller row (a peer type picked at random)
        clickWhenReady(row(d.findViewById(R.id.relatedRecyclerView), 0));
        // The related row may hold video 1 or video 2, so either id is accepted in the started
        // Intent.
        assertTrue(Set.of("1", "2").contains(started(d, VideoDetailsActivity.class).getStringExtra("videoId")));
    }

    /**
     * The like and wishlist state shown on a fresh details screen must come from the server, not
     * from the earlier instance.
     */
    @Test
    public void reopenedDetailsShowTheLikeAndWishlistTheServerHolds() throws Exception {
        account(30, true);
        VideoDetailsActivity d = details("2");
        click(d, R.id.likeLay);
        click(d, R.id.wishlistLay);
        waitUntil(() -> held(server.likes).contains("2") && held(server.watchlist).contains("2"));
        // Three fresh instances are opened so the test shows that the state holds on every
        // reopening, not just once.
        for (int i = 0; i < 3; i++) {
            VideoDetailsActivity again = details("2");
            assertTrue(shown(again, R.id.remocewishlistLay) && shown(again, R.id.likeDoneLay) && !shown(again, R.id.likeLay) && !shown(again, R.id.wishlistLay));
        }
    }

    /**
     * For an account without a plan, the play button, an episode row and a related row all send
     * the user to SubscriptionActivity instead of a player.
     */
    @Test
    public void basicAccountIsSentToSubscriptionsFromPlayEpisodesAndRelated() throws Exception {
        account(30, false);
        VideoDetailsActivity d = details("6");
        click(d, R.id.playBtn);
        started(d, SubscriptionActivity.class);
        row(d.findViewById(R.id.episodeRecyclerView), 0).performClick();
        started(d, SubscriptionActivity.class);
        clickWhenReady(row(d.findViewById(R.id.relatedRecyclerView), 0));
        started(d, SubscriptionActivity.class);
    }

    /**
     * A 16-year-old account opening video 3 gets a password dialog. After the level is raised to
     * 19 through ParentalControlActivity, the same video only asks for confirmation and then opens
     * the player.
     */
    @Test
    public void aboveTheAgeLevelAsksThePasswordAndEighteenPlusAsksToConfirm() throws Exception {
        account(16, true);
        VideoDetailsActivity d = details("3");
        click(d, R.id.playBtn);
        assertEquals(d.getString(R.string.age_control), toast());
        Dialog dlg = ShadowDialog.getLatestDialog();
        // Submitting with an empty field sets password_require as the field error, without a
        // server call.
        dlg.findViewById(R.id.submitBtn).performClick();
        assertEquals(d.getString(R.string.password_require), error(dlg.getWindow().getDecorView(), R.id.password));
        EditText pass = ((com.google.android.material.textfield.TextInputLayout) dlg.findViewById(R.id.password)).getEditText();
        pass.setText("wrong");
        dlg.findViewById(R.id.submitBtn).performClick();
        waitUntil(() -> d.getString(R.string.something_went_wrong).equals(toast()));
        // A wrong password starts nothing. The check below shows the stored session still belongs
        // to uid, so the failed check did not replace it.
        assertNull(shadowOf(d).getNextStartedActivity());
        assertEquals(uid, (long) SharedPrefManager.getInstance(d).getUser().getUser().getId());
        pass.setText("secret6");
        dlg.findViewById(R.id.submitBtn).performClick();
        waitUntil(() -> !dlg.isShowing());
        // started() only returns the recorded Intent, because Robolectric does not follow
        // startActivity. start() launches the parental screen from it by hand.
        ParentalControlActivity pc = start(ParentalControlActivity.class, started(d, ParentalControlActivity.class));
        click(pc, R.id.Img4);
        // The Img4 tap is saved to the server as userAgeRest 19, and the reopened details screen
        // reads the level from there.
        waitUntil(() -> server.users.get(uid).get("userAgeRest").getAsLong() == 19);

        VideoDetailsActivity again = details("3");
        click(again, R.id.playBtn);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Cancel closes the confirm dialog and starts no player. Play then has to be pressed again
        // to reach submit.
        confirm.findViewById(R.id.cancelBtn).performClick();
        assertFalse(confirm.isShowing());
        assertNull(shadowOf(again).getNextStartedActivity());
        click(again, R.id.playBtn);
        ShadowDialog.getLatestDialog().findViewById(R.id.submitBtn).performClick();
        Intent play = started(again, M3U8PlayerScreen.class);
        assertEquals("Night Market", play.getCharSequenceExtra("title").toString());
        // The extras are strings. lastTime is "0" because nothing has been saved for this video.
        assertEquals("18", play.getStringExtra("age"));
        assertEquals("http://127.0.0.1:8080/media/night_market.m3u8", play.getStringExtra("url"));
        assertEquals("3", play.getStringExtra("vdoId"));
        assertEquals("0", play.getStringExtra("lastTime"));
    }

    /**
     * Pausing the player saves the position to the server. The home screen's continue row then
     * resumes from it.
     */
    @Test
    public void playerSavesThePositionOnLeavingAndHomeResumesFromIt() throws Exception {
        account(30, true);
        VideoDetailsActivity d = details("1");
        click(d, R.id.playBtn);
        Intent i = started(d, M3U8PlayerScreen.class);
        assertEquals("13", i.getStringExtra("age"));
        assertEquals("1", i.getStringExtra("vdoId"));
        // The activity is built with an ActivityController, not start(), so the test can call
        // pause() itself at the right moment.
        ActivityController<M3U8PlayerScreen> c = Robolectric.buildActivity(M3U8PlayerScreen.class, i).setup();
        M3U8PlayerScreen p = c.get();
        assertEquals("River of Stars", text(p, R.id.video_title));
        assertEquals("http://127.0.0.1:8080/media/river_of_stars.m3u8", video(p).getVideoURIString());
        // The shadow VideoView never prepares on its own. Firing the player's prepared listener by
        // hand is what leads to the START state checked next.
        video(p).getOnPreparedListener().onPrepared(null);
        assertTrue(video(p).getCurrentVideoState() == ShadowVideoView.START);
        ((VideoView) p.findViewById(R.id.videoView)).seekTo(42000);
        c.pause();
        waitUntil(() -> server.continueWatching.containsKey(uid) && !server.continueWatching.get(uid).isEmpty());
        assertEquals("42000", server.continueWatching.get(uid).get(0).get("lastTime").getAsString());

        MainActivity main = start(MainActivity.class, new Intent(context(), MainActivity.class));
        waitUntil(() -> main.findViewById(R.id.continueLay) != null && shown(main, R.id.continueLay));
        clickWhenReady(row(main.findViewById(R.id.continueRecycler), 0).findViewById(R.id.playBtn));
        M3U8PlayerScreen resumed = next(main, M3U8PlayerScreen.class);
        assertEquals("River of Stars", text(resumed, R.id.video_title));
        // On prepare, the resumed player seeks to the saved 42000 before starting, which is why
        // the position equals it right after the callback.
        video(resumed).getOnPreparedListener().onPrepared(null);
        assertEquals(42000, ((VideoView) resumed.findViewById(R.id.videoView)).getCurrentPosition());
        assertTrue(video(resumed).getCurrentVideoState() == ShadowVideoView.START);
    }

    /**
     * An episode row opens the player. Later episode rows switch the video inside the same player,
     * while a related row opens a new player.
     */
    @Test
    public void episodesPlayInPlaceAndRelatedVideosOpenThePlayer() throws Exception {
        account(30, true);
        VideoDetailsActivity d = details("6");
        assertTrue(shown(d, R.id.episodeLay));
        assertFalse(shown(d, R.id.trailerLay));
        row(d.findViewById(R.id.episodeRecyclerView), 1).performClick();
        Intent i = started(d, M3U8PlayerScreen.class);
        // vdoId carries the series id 6, not an episode number. The episode itself shows only in
        // the title and the URL.
        assertEquals("6", i.getStringExtra("vdoId"));
        M3U8PlayerScreen p = start(M3U8PlayerScreen.class, i);
        assertEquals("Episode 2", text(p, R.id.video_title));
        assertEquals("http://127.0.0.1:8080/media/hill_station_ep2.m3u8", video(p).getVideoURIString());
        // Switching episodes changes the title and the URI in place. The assertNull below proves
        // no new activity was started.
        row(p.findViewById(R.id.episodeRecyclerView), 2).performClick();
        assertEquals("Episode 3", text(p, R.id.video_title));
        assertEquals("http://127.0.0.1:8080/media/hill_station_ep3.m3u8", video(p).getVideoURIString());
        assertNull(shadowOf(p).getNextStartedActivity());
        row(p.findViewById(R.id.relatedRecyclerView), 0).performClick();
        M3U8PlayerScreen related = next(p, M3U8PlayerScreen.class);
        assertEquals("River of Stars", text(related, R.id.video_title));
        assertEquals("http://127.0.0.1:8080/media/river_of_stars.m3u8", video(related).getVideoURIString());
    }

    /**
     * Trailer rows on the details screen and upcoming rows on the main screen both open the MP4
     * player with the chosen trailer's URL.
     */
    @Test
    public void trailersPlayFromDetailsAndFromUpcoming() throws Exception {
        account(30, true);
        VideoDetailsActivity d = details("2");
        // Row 1 is the second trailer, so the expected URL is the trailer2 file. The upcoming row
        // below plays trailer1 of its video.
        row(d.findViewById(R.id.trailerRecyclerView), 1).performClick();
        MP4PlayerScreen t = next(d, MP4PlayerScreen.class);
        assertEquals("The Long Harbour", text(t, R.id.video_title));
        assertEquals("http://127.0.0.1:8080/media/the_long_harbour_trailer2.mp4", video(t).getVideoURIString());
        video(t).getOnPreparedListener().onPrepared(null);
        assertTrue(video(t).getCurrentVideoState() == ShadowVideoView.START);

        MainActivity main = start(MainActivity.class, new Intent(context(), MainActivity.class));
        tab(main, R.id.nav_upcoming);
        waitUntil(() -> main.findViewById(R.id.allVideoRecycler) != null);
        row(main.findViewById(R.id.allVideoRecycler), 0).performClick();
        MP4PlayerScreen u = next(main, MP4PlayerScreen.class);
        assertEquals("Iron Valley", text(u, R.id.video_title));
        assertEquals("http://127.0.0.1:8080/media/iron_valley_trailer1.mp4", video(u).getVideoURIString());
    }
}
