/*
 * Plays a streamed video in a VideoView from the position passed by intent, then fetches the
 * video's details to fill an episode list and, from those details, a related-videos list. onCreate
 * reads the stored user and intent extras, binds views, starts loading the stream and requests the
 * details; the details reply triggers getMoreLike, so the two requests always run in that order.
 * Choosing an episode reuses the same player, switching title and url and restarting from zero.
 * Each onPause sends the current title, url, duration and position to the continue-watching
 * endpoint.
 */
package com.valvovan.gardaapp.players;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvovan.gardaapp.R;
import com.valvovan.gardaapp.adapter.EpisodeAdapterOnPlayer;
import com.valvovan.gardaapp.adapter.EpisodeOnClick;
import com.valvovan.gardaapp.adapter.PlayerMoreLikeThisVideoAdapter;
import com.valvovan.gardaapp.network.RetrofitClient;
import com.valvovan.gardaapp.network.response.UserResponse;
import com.valvovan.gardaapp.network.response.videoByCatogaryMoreLike;
import com.valvovan.gardaapp.pojo.AllVideoModel;
import com.valvovan.gardaapp.pojo.ContinueWatch;
import com.valvovan.gardaapp.ui.BaseActivity;
import com.valvovan.gardaapp.utils.SharedPrefManager;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Plays a video from "lastTime" (ms), lists its episodes and related videos, and reports the
 * position to continue-watching when playback is left.
 */
public class M3U8PlayerScreen extends BaseActivity implements EpisodeOnClick {
    private VideoView videoView;
    private TextView titleTv;
    private ProgressBar progressBar;
    private LinearLayout episodeLay, relatedLay;
    private RecyclerView episodeRecycler, relatedRecycler;
    private UserResponse userResponse;
    /**
     * token and userId stay null when no user is stored; string concatenation then sends the
     * header "Bearer null".
     */
    private String token, userId, title, age, url, vdoId;
    /**
     * Start offset in milliseconds, applied once the stream is prepared and reset to 0 when an
     * episode is chosen.
     */
    private int lastTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m3u8_player);

        userResponse = SharedPrefManager.getInstance(this).getUser();
        if (userResponse != null) {
            token = userResponse.getToken();
            // The numeric user id is kept as text because ContinueWatch takes it as a String.
            userId = String.valueOf(userResponse.getUser().getId());
        }
        Intent intent = getIntent();
        // String.valueOf turns a missing title into the text "null" rather than a null reference.
        title    = String.valueOf(intent.getCharSequenceExtra("title"));
        age      = intent.getStringExtra("age");
        url      = intent.getStringExtra("url");
        vdoId    = intent.getStringExtra("vdoId");
        // parseInt throws if the extra is missing or not a whole number, so every caller must pass
        // it, for example "90000" to resume at 90 seconds.
        lastTime = Integer.parseInt(intent.getStringExtra("lastTime"));
        // initViews must run before play, which sets the title and URI on the views it binds.
        initViews();
        play();
        getVideoById();
    }

    private void initViews() {
        videoView       = findViewById(R.id.videoView);
        titleTv         = findViewById(R.id.video_title);
        progressBar     = findViewById(R.id.progressBar);
        episodeLay      = findViewById(R.id.episodeLay);
        relatedLay      = findViewById(R.id.relatedLay);
        episodeRecycler = findViewById(R.id.episodeRecyclerView);
        relatedRecycler = findViewById(R.id.relatedRecyclerView);
        videoView.setMediaController(new MediaController(this));
        // Fires once the stream is ready, both for the first URI and for every episode URI set
        // later, and seeks to whatever lastTime holds at that moment before starting.
        videoView.setOnPreparedListener(mp -> {
            progressBar.setVisibility(View.GONE);
            videoView.seekTo(lastTime);
            videoView.start();
        });
    }

    private void play() {
        titleTv.setText(title);
        progressBar.setVisibility(View.VISIBLE);
        // Setting the URI starts preparation asynchronously; the spinner stays visible until the
        // prepared listener hides it.
        videoView.setVideoURI(Uri.parse(url));
    }

    private void getVideoById() {
        // Callbacks arrive on the main thread through RetrofitClient's executor, so views can be
        // changed directly inside them.
        RetrofitClient.getApiService().getVideoById(vdoId, "Bearer " + token).enqueue(new Callback<AllVideoModel>() {
            @Override
            public void onResponse(Call<AllVideoModel> call, Response<AllVideoModel> response) {
                try {
                    // body() is null for a non-2xx reply; the exception that follows, like one
                    // from an empty or missing peerType list, is caught below and leaves both
                    // sections hidden.
                    AllVideoModel video = response.body();
                    // The episode section appears only for a non-empty list; this activity serves
                    // both as the adapter's context and as its click listener.
                    if (video.getEpisodeModels() != null && !video.getEpisodeModels().isEmpty()) {
                        episodeLay.setVisibility(View.VISIBLE);
                        episodeRecycler.setAdapter(new EpisodeAdapterOnPlayer(video.getEpisodeModels(), M3U8PlayerScreen.this, M3U8PlayerScreen.this));
                    }
                    // Related videos come from the video's first peer type
                    getMoreLike(video.getPeerType().get(0).getKey());
                } catch (Exception e) {
                    // Any error while handling the reply is only logged, and playback carries on.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<AllVideoModel> call, Throwable t) {
            }
        });
    }

    private void getMoreLike(String key) {
        // key is taken from the first peerType entry of the current video.
        RetrofitClient.getApiService().videoByCatogaryMore(key, "Bearer " + token).enqueue(new Callback<videoByCatogaryMoreLike>() {
            @Override
            public void onResponse(Call<videoByCatogaryMoreLike> call, Response<videoByCatogaryMoreLike> response) {
                try {
                    // If body() is null the call throws before either step runs, so the section
                    // stays hidden rather than showing an empty list.
                    relatedRecycler.setAdapter(new PlayerMoreLikeThisVideoAdapter(response.body().getAllVideoModels(), M3U8PlayerScreen.this));
                    relatedLay.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<videoByCatogaryMoreLike> call, Throwable t) {
            }
        });
    }

    @Override
    public void episodeItemClick(int position, String episodeTitle, String episodeUrl) {
        // Switches playback in place: vdoId is kept, so the next onPause reports this episode's
        // title and url under the parent video's id.
        title = episodeTitle;
        url = episodeUrl;
        // Episodes always start from the beginning, because the prepared listener reads lastTime
        // again when the new URI is ready.
        lastTime = 0;
        play();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, whether the user leaves the screen or the app goes to the
        // background, so the server receives the latest position each time.
        ContinueWatch continueWatch = new ContinueWatch(userId, vdoId);
        continueWatch.setTitle(title);
        continueWatch.setAgeGroup(age);
        continueWatch.setVdoUrl(url);
        // Both values are milliseconds as decimal text, for example "1500000" and "312000";
        // VideoView reports -1 for duration while it is not yet in a playable state.
        continueWatch.setDuration(String.valueOf(videoView.getDuration()));
        continueWatch.setLastTime(String.valueOf(videoView.getCurrentPosition()));
        // Fire-and-forget: neither the reply nor a failure is acted on.
        RetrofitClient.getApiService().addContinue(continueWatch, "Bearer " + token).enqueue(new Callback<List<ContinueWatch>>() {
            @Override
            public void onResponse(Call<List<ContinueWatch>> call, Response<List<ContinueWatch>> response) {
            }

            @Override
            public void onFailure(Call<List<ContinueWatch>> call, Throwable t) {
            }
        });
    }
}
