/*
 * Shows the details screen for one video. It reads the video id from the launching intent, then on
 * every start fires four independent requests. Together they fill the text, thumbnail, episode,
 * trailer and related lists, set the user's plan type and age limit, and mark whether the video is
 * already liked or wishlisted. Callbacks run in whatever order responses arrive and write shared
 * fields (allVideoModel, userType, userAge, rate, videoUrl) that the play paths read later.
 * Playing passes a gate: BASIC plans go to the subscription screen, titles above the user's age
 * limit ask for the password, titles rated over 17 ask for confirmation, and others open the
 * player directly.
 */
package com.valvovan.gardaapp.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valvovan.gardaapp.R;
import com.valvovan.gardaapp.adapter.EpisodeAdapter;
import com.valvovan.gardaapp.adapter.EpisodeOnClick;
import com.valvovan.gardaapp.adapter.MoreLikeThisVideoAdapter;
import com.valvovan.gardaapp.adapter.TrailerVideoAdapter;
import com.valvovan.gardaapp.adapter.trailerCallVideoOnClick;
import com.valvovan.gardaapp.network.RetrofitClient;
import com.valvovan.gardaapp.network.response.AllVideoByCategoryResponse;
import com.valvovan.gardaapp.network.response.UserResponse;
import com.valvovan.gardaapp.network.response.videoByCatogaryMoreLike;
import com.valvovan.gardaapp.players.M3U8PlayerScreen;
import com.valvovan.gardaapp.players.MP4PlayerScreen;
import com.valvovan.gardaapp.pojo.AddWishlist;
import com.valvovan.gardaapp.pojo.AllVideoModel;
import com.valvovan.gardaapp.pojo.CastModel;
import com.valvovan.gardaapp.pojo.DirectorModel;
import com.valvovan.gardaapp.pojo.GenresModel;
import com.valvovan.gardaapp.pojo.GetLike;
import com.valvovan.gardaapp.pojo.PeerType;
import com.valvovan.gardaapp.pojo.User;
import com.valvovan.gardaapp.pojo.mThumbs;
import com.valvovan.gardaapp.utils.DeviceUtils;
import com.valvovan.gardaapp.utils.SharedPrefManager;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves three callbacks: EpisodeOnClick from the episode list, trailerCallVideoOnClick from the
 * trailer list, and View.OnClickListener for the action views registered in initi.
 */
public class VideoDetailsActivity extends BaseActivity implements EpisodeOnClick, View.OnClickListener, trailerCallVideoOnClick {

    private TextView title_tv, geners_tv, story_tv, director_tv, casts_tv;
    private ImageView likeBtn, likeDone, mainThumb, playB;
    private AllVideoModel allVideoModel;
    /**
     * videoUrl and rate are set by getVideoById, token and userId from the stored login in
     * onCreate; every request sends token after "Bearer " in its authorization argument.
     */
    private String videoUrl, videoId, rate, userType, userId, token;
    private ProgressBar progressBar;
    private NestedScrollView nestedScrollView;
    /**
     * Like and wishlist each have a pair of layouts (likeLay/removelikeLay,
     * wishlistLay/remove_wishlist); the handlers swap the pair's visibility so the visible one
     * reflects the current state.
     */
    private LinearLayout wishlistLay, remove_wishlist, downloadLay, likeLay, removelikeLay, shareLay, epiLay, trailerLay;
    private UserResponse userResponse;
    private Button ratedBtn, playBtn;
    private RecyclerView trailerRecycler, episodeRecycler, moreLikeRecycler;
    private TrailerVideoAdapter trailerVideoAdapter;
    private EpisodeAdapter episodeVideoAdapter;
    private MoreLikeThisVideoAdapter moreLikeThisVideoAdapter;
    private String cast, dir, gener;
    private TextInputLayout password;
    /**
     * Shared by openDialog, openPop and openPop1; each call replaces it, and the button lambdas
     * dismiss whatever dialog the field holds when they run.
     */
    private Dialog dialog;
    /**
     * Age limit from getUser_2, compared against the video's age group; it stays 0 until that
     * response is parsed.
     */
    private int userAge;
    private ArrayList<AllVideoModel> allVideos= new ArrayList<>();
    private ArrayList<AllVideoByCategoryResponse> allVideoByCategoryResponses= new ArrayList<>();
    private ArrayList<GetLike> getLikes= new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_details);
        // FLAG_SECURE keeps the window content out of screenshots, screen recordings and the
        // recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        Window w = getWindow();
        View decorView = getWindow().getDecorView();
        // Clearing translucent status, drawing bar backgrounds with a transparent status color and
        // requesting LAYOUT_FULLSCREEN lets the layout extend under the status bar.
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        w.setStatusBarColor(Color.TRANSPARENT);
        userResponse = SharedPrefManager.getInstance(VideoDetailsActivity.this).getUser();
        // With no stored login, token and userId keep their null values and are passed as they are
        // to every request.
        if (userResponse != null) {
            token = userResponse.getToken();
            userId = String.valueOf(userResponse.getUser().getId());
        }
        initi();

    }

    /**
     * Binds views and registers this activity as the click listener; the progress bar shown here
     * is hidden only when getVideoById gets a response, which also reveals the scroll view.
     */
    private void initi() {
        videoId = getIntent().getStringExtra("videoId");
        title_tv = findViewById(R.id.video_title);
        geners_tv = findViewById(R.id.generTxt);
        casts_tv = findViewById(R.id.cast_tv);
        director_tv = findViewById(R.id.director_tv);
        story_tv = findViewById(R.id.story_line_tv);
        ratedBtn = findViewById(R.id.ratedBtn);
        mainThumb = findViewById(R.id.main_thumb);
        playBtn = findViewById(R.id.playBtn);
        playB = findViewById(R.id.playBtnV);
        progressBar = findViewById(R.id.progressBar);
        nestedScrollView = findViewById(R.id.allLay);
        progressBar.setVisibility(View.VISIBLE);
        wishlistLay = findViewById(R.id.wishlistLay);
        remove_wishlist = findViewById(R.id.remocewishlistLay);
        downloadLay = findViewById(R.id.downloadLay);
        likeLay = findViewById(R.id.likeLay);
        shareLay = findViewById(R.id.shareLay);
        likeDone = findViewById(R.id.likeBtnDone);
        likeBtn = findViewById(R.id.likeBtn);
        removelikeLay = findViewById(R.id.likeDoneLay);
        trailerRecycler = findViewById(R.id.trailerRecyclerView);
        episodeRecycler = findViewById(R.id.episodeRecyclerView);
        moreLikeRecycler = findViewById(R.id.relatedRecyclerView);
        epiLay = findViewById(R.id.episodeLay);
        trailerLay = findViewById(R.id.trailerLay);
        wishlistLay.setOnClickListener(this);
        remove_wishlist.setOnClickListener(this);
        downloadLay.setOnClickListener(this);
        likeLay.setOnClickListener(this);
        removelikeLay.setOnClickListener(this);
        shareLay.setOnClickListener(this);
        playBtn.setOnClickListener(this);
        playB.setOnClickListener(this);
    }

    public void finish(View view) {
        finish();
    }

    /**
     * Called for a tapped episode with its title and URL; it follows the same gate as openFullVdo
     * but hands the episode's own title and URL to the player, while vdoId stays the parent
     * video's id. It needs userType, userAge and allVideoModel from the start-time requests to
     * have arrived.
     */
    @Override
    public void episodeItemClick(int position, String title, String vdoUrl) {
        // The plan check comes first, so a BASIC user is sent to subscriptions whatever the age
        // group.
        if (userType.equalsIgnoreCase("BASIC")) {
            startActivity(new Intent(getApplicationContext(), SubscriptionActivity.class));
        } else {
            // Example: userAge 16 with age group 18 asks for the password; userAge 21 with age
            // group 18 reaches the confirmation pop; age group 13 with userAge 21 opens the player
            // at once.
            if (userAge < Integer.valueOf(allVideoModel.getAgeGroup())) {
                openDialog();
                DeviceUtils.showToastMessage(getApplicationContext(), getString(R.string.age_control));
            } else {
                if (allVideoModel.getAgeGroup() > 17){
                    openPop1(position,title,vdoUrl);
                }else {
                    Intent intent = new Intent(getApplicationContext(), M3U8PlayerScreen.class);
                    intent.putExtra("title", title);
                    intent.putExtra("age", rate);
                    intent.putExtra("url", vdoUrl);
                    intent.putExtra("vdoId", videoId);
                    intent.putExtra("lastTime", "0");
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Confirmation dialog for titles rated over 17, built like openPop but using the episode title
     * and URL captured from the click. Being non-cancelable, it closes only through its two
     * buttons.
     */
    private void openPop1(int position, String title, String vdoUrl) {
        dialog = new Dialog(VideoDetailsActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.pop_when_video_see);
        dialog.setCancelable(false);
        // The current window attributes are copied, widened to full width and applied after
        // show().
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        Button cancelBtn = dialog.findViewById(R.id.cancelBtn);
        Button submitBtn = dialog.findViewById(R.id.submitBtn);
        cancelBtn.setOnClickListener(view -> {
            dialog.dismiss();
        });
        submitBtn.setOnClickListener(view -> {
            // Submit starts the player before dismissing, passing lastTime "0" like every other
            // player launch here.
            Intent intent = new Intent(getApplicationContext(), M3U8PlayerScreen.class);
            intent.putExtra("title", title);
            intent.putExtra("age", rate);
            intent.putExtra("url", vdoUrl);
            intent.putExtra("vdoId", videoId);
            intent.putExtra("lastTime", "0");
            startActivity(intent);
            dialog.dismiss();
        });
        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Runs on every start, including return from a player or the subscription screen, so all four
     * requests repeat and the like and wishlist layouts are re-derived from the server.
     */
    @Override
    protected void onStart() {
        super.onStart();
        getUser_2();getVideoById();getWishlist();
        getLikes(); }

    /**
     * Fetches the user's liked videos. If an entry's video id matches this one ignoring case, it
     * shows the liked layout and makes tapping its icon only show a toast. No match leaves both
     * layouts as they were.
     */
    private void getLikes() {
        Call<List<GetLike>> call = RetrofitClient.getApiService().getLikeList(userId,"Bearer " + token);
        call.enqueue(new Callback<List<GetLike>>() {
            @Override
            public void onResponse(Call<List<GetLike>> call, Response<List<GetLike>> response) {
                try {
                    getLikes = new ArrayList<>();
                    // A null body makes the loop throw; the catch swallows it, as it does for an
                    // entry whose video id is null.
                    for (GetLike getLike : response.body()) {
                        if (getLike.getVideoId().equalsIgnoreCase(videoId)) {
                            removelikeLay.setVisibility(View.VISIBLE);
                            likeLay.setVisibility(View.GONE);
                            likeDone.setOnClickListener(view -> {
                                DeviceUtils.showToastMessage(getApplicationContext(), "Allready like this video");
                            });

                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<List<GetLike>> call, Throwable t) {

            }
        });
    }

    /**
     * Mirror of getLikes: a matching entry switches back to the not-liked layout.
     */
    private void getDisLike() {
        Call<List<GetLike>> call = RetrofitClient.getApiService().getLikeList(userId,"Bearer " + token);
        call.enqueue(new Callback<List<GetLike>>() {
            @Override
            public void onResponse(Call<List<GetLike>> call, Response<List<GetLike>> response) {
                try {
                    getLikes = new ArrayList<>();
                    for (GetLike getLike : response.body()) {
                        if (getLike.getVideoId().equalsIgnoreCase(videoId)) {
                            removelikeLay.setVisibility(View.GONE);
                            likeLay.setVisibility(View.VISIBLE);

                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<List<GetLike>> call, Throwable t) {

            }
        });
    }

    /**
     * Fetches the watch list and shows the remove option when an entry's id matches this video
     * ignoring case; a failed request or missing body leaves the add option showing.
     */
    private void getWishlist() {
        Call<List<AllVideoByCategoryResponse>> call = RetrofitClient.getApiService().getWatchList(userId,"Bearer " + token);
        call.enqueue(new Callback<List<AllVideoByCategoryResponse>>() {
            @Override
            public void onResponse(Call<List<AllVideoByCategoryResponse>> call, Response<List<AllVideoByCategoryResponse>> response) {
                try {
                    allVideoByCategoryResponses = new ArrayList<>();
                    for (AllVideoByCategoryResponse allVideoByCategoryResponse : response.body()) {
                        if (allVideoByCategoryResponse.getId().equalsIgnoreCase(videoId)) {
                            remove_wishlist.setVisibility(View.VISIBLE);
                            wishlistLay.setVisibility(View.GONE);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<List<AllVideoByCategoryResponse>> call, Throwable t) {

            }
        });
    }


    /**
     * Loads the current user to set userType and userAge, both read by the play gate.
     */
    private void getUser_2() {
        Call<User> call = RetrofitClient.getApiService().getUserById(userId, "Bearer " + token);
        call.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                try {
                    User user = response.body();
                    userType = user.getUserType();
                    // toIntExact throws ArithmeticException when the long value does not fit in an
                    // int; the catch then leaves userAge at its earlier value.
                    userAge = Math.toIntExact(user.getUserAgeRest());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
            }
        });
    }

    /**
     * Loads the video and fills the screen. All steps run in order inside one try, so an exception
     * at any step, such as an empty thumbnail list, skips every later step including the episode,
     * trailer and related lists.
     */
    private void getVideoById() {
        Call<AllVideoModel> call = RetrofitClient.getApiService().getVideoById(videoId, "Bearer " + token);
        call.enqueue(new Callback<AllVideoModel>() {
            @Override
            public void onResponse(Call<AllVideoModel> call, Response<AllVideoModel> response) {
                try {
                    progressBar.setVisibility(View.GONE);
                    nestedScrollView.setVisibility(View.VISIBLE);
                    allVideoModel = response.body();
                    // Each list is joined with a trailing separator: cast names A and B give "A |
                    // B | ", and an empty list gives an empty string.
                    cast = new String();
                    for (int i = 0; i < allVideoModel.getCastModels().size(); i++) {
                        cast = cast + allVideoModel.getCastModels().get(i).getName() + " | ";
                    }
                    dir = new String();
                    for (int i = 0; i < allVideoModel.getDirectorModels().size(); i++) {
                        dir = dir + allVideoModel.getDirectorModels().get(i).getDirName() + " | ";
                    }
                    gener = new String();
                    for (int i = 0; i < allVideoModel.getGenresModels().size(); i++) {
                        gener = gener + allVideoModel.getGenresModels().get(i).getGenreName() + " | ";
                    }
                    videoUrl = allVideoModel.getVdoUrl();
                    // rate holds the age group as text and goes to every player as the "age"
                    // extra.
                    rate = String.valueOf(allVideoModel.getAgeGroup());
                    geners_tv.setText(gener);
                    director_tv.setText(dir);
                    casts_tv.setText(cast);
                    title_tv.setText(allVideoModel.getTitle());
                    story_tv.setText(allVideoModel.getDescription());
                    ratedBtn.setText(getString(R.string.rated) + " " + allVideoModel.getAgeGroup() + "+");
                    // Only the first thumbnail is used; Glide loads it into mainThumb
                    // asynchronously.
                    Glide.with(getApplicationContext()).load(allVideoModel.getThms().get(0).getThumb()).into(mainThumb);
                    // A null episode or trailer list hides its section; an empty but non-null list
                    // still shows the section with no items.
                    if (allVideoModel.getEpisodeModels() != null) {
                        epiLay.setVisibility(View.VISIBLE);
                        setEpiAdapter();
                    } else {
                        epiLay.setVisibility(View.GONE);
                    }
                    if (allVideoModel.getTrailerModels() != null) {
                        trailerLay.setVisibility(View.VISIBLE);
                        setTrailerAdapter();
                    } else {
                        trailerLay.setVisibility(View.GONE);

                    }
                    // Related videos come from a randomly picked peer type of this video
                    Random random = new Random();
                    // nextInt throws for an empty peer type list; the catch absorbs it and the
                    // related list stays without an adapter.
                    getMoreLikeThis(allVideoModel.getPeerType().get(random.nextInt(allVideoModel.getPeerType().size())).getKey());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<AllVideoModel> call, Throwable t) {

            }

        });
    }

    /**
     * Fills the related list with the videos returned for the given peer type key; a failed
     * request or bad body leaves the list as it was.
     */
    private void getMoreLikeThis(String peerType) {
        Call<videoByCatogaryMoreLike> call = RetrofitClient.getApiService().videoByCatogaryMore(peerType, "Bearer " + token);
        call.enqueue(new Callback<videoByCatogaryMoreLike>() {
            @Override
            public void onResponse(Call<videoByCatogaryMoreLike> call, Response<videoByCatogaryMoreLike> response) {
                try {
                    videoByCatogaryMoreLike videoByCatogaryMoreLike = response.body();
                    moreLikeThisVideoAdapter = new MoreLikeThisVideoAdapter(videoByCatogaryMoreLike.getAllVideoModels(), getApplicationContext());
                    moreLikeRecycler.setAdapter(moreLikeThisVideoAdapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<videoByCatogaryMoreLike> call, Throwable t) {

            }
        });
    }

    /**
     * This activity is passed as the trailer callback, which leads to callVideoOnClick.
     */
    private void setTrailerAdapter() {
        trailerVideoAdapter = new TrailerVideoAdapter(allVideoModel.getTrailerModels(), this, getApplicationContext());
        trailerRecycler.setAdapter(trailerVideoAdapter);
    }

    /**
     * This activity is passed as the episode callback, which leads to episodeItemClick.
     */
    private void setEpiAdapter() {
        episodeVideoAdapter = new EpisodeAdapter(allVideoModel.getEpisodeModels(), this, getApplicationContext());
        episodeRecycler.setAdapter(episodeVideoAdapter);
    }

    /**
     * One listener serves every action view registered in initi, so the view id picks the action.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.wishlistLay:
                addToWishlist();
                break;
            case R.id.remocewishlistLay:
                removeFromWishlist();
                break;
            case R.id.downloadLay:
                DeviceUtils.showToastMessage(VideoDetailsActivity.this, "Coming soon..");
                break;
            case R.id.likeLay:
                // The layouts flip before the request is sent, and addLikeOnVideo only prints the
                // response code, so the flipped state stays whatever the server answers.
                removelikeLay.setVisibility(View.VISIBLE);
                likeLay.setVisibility(View.GONE);
                addLikeOnVideo("addLikes");
                break;
            case R.id.likeDoneLay:
                likeLay.setVisibility(View.VISIBLE);
                removelikeLay.setVisibility(View.GONE);
                addLikeOnVideo("removeLikes");
                break;
            case R.id.shareLay:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // The share text includes the title currently shown and a store link built from
                // the app's package name; the chooser lets the user pick the target app.
                String body = "Enjoy latest "+getString(R.string.app_name)+" Original " + title_tv.getText() + " Streaming on "+getString(R.string.app_name)+"\nYou can download the application by using below link\nhttps://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
                shareIntent.putExtra(Intent.EXTRA_TEXT, body);
                startActivity(Intent.createChooser(shareIntent, "Share"));
                break;
            case R.id.playBtnV:
                openFullVdo();
                break;
            case R.id.playBtn:
                openFullVdo();
                break;
        }
    }

    /**
     * Plays the main video through the gate. A BASIC plan, compared ignoring case, goes to the
     * subscription screen. An age group above userAge shows the password dialog and a toast. Above
     * 17, it shows the confirmation pop; otherwise it opens M3U8PlayerScreen directly with the
     * shown title and videoUrl.
     */
    private void openFullVdo() {
        if (userType.equalsIgnoreCase("BASIC")) {
            startActivity(new Intent(getApplicationContext(), SubscriptionActivity.class));
        } else {
            if (userAge < Integer.valueOf(allVideoModel.getAgeGroup())) {
                openDialog();
                DeviceUtils.showToastMessage(getApplicationContext(), getString(R.string.age_control));
            } else {
                if (allVideoModel.getAgeGroup() > 17){
                    openPop();
                }else {
                    Intent intent = new Intent(getApplicationContext(), M3U8PlayerScreen.class);
                    intent.putExtra("title", title_tv.getText());
                    intent.putExtra("age", rate);
                    intent.putExtra("url", videoUrl);
                    intent.putExtra("vdoId", videoId);
                    intent.putExtra("lastTime", "0");
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Asks for the account password before age-restricted content. Submit validates the field,
     * then logs in again with the stored user's phone number and that password through saveUser.
     * The close icon only dismisses.
     */
    private void openDialog() {
        dialog = new Dialog(VideoDetailsActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.check_password_pop_dialog);
        dialog.setCancelable(false);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        ImageView closeBtn = dialog.findViewById(R.id.closeBtn);
        Button submitBtn = dialog.findViewById(R.id.submitBtn);
        password = dialog.findViewById(R.id.password);
        closeBtn.setOnClickListener(view -> {
            dialog.dismiss();
        });
        submitBtn.setOnClickListener(view -> {
            if (isValidate()) {
                String pass = password.getEditText().getText().toString().trim();
                String emailOrPhone = userResponse.getUser().getPhone();
                saveUser(emailOrPhone, pass);
            }
        });
        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }
    /**
     * Logs in with the given phone number and password. A non-200 code, a null body or another
     * rescode shows the generic error toast and leaves the dialog open for another try.
     */
    private void saveUser(String number, String pass) {
        User user = new User(number, pass);
        Call<UserResponse> call = RetrofitClient.getApiService().loginUser(user);
        call.enqueue(new Callback<UserResponse>() {
            @Override
            public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
                try {
                    // This local response shadows the field loaded in onCreate; the field itself
                    // is not reassigned here.
                    UserResponse userResponse = response.body();
                    // Success needs code 200 and a body with rescode 200; the new response is stored
                    // and the parental-control screen opened before the dialog closes.
                    if (response.code() == 200) {
                        if (userResponse != null && userResponse.getRescode() == 200) {
                            SharedPrefManager.getInstance(getApplicationContext()).update(userResponse);
                            startActivity(new Intent(getApplicationContext(), ParentalControlActivity.class));
                            dialog.dismiss();
                        } else {
                            DeviceUtils.showToastMessage(getApplicationContext(), getString(R.string.something_went_wrong));
                        }

                    } else {
                        DeviceUtils.showToastMessage(getApplicationContext(), getString(R.string.something_went_wrong));
                    }
                } catch (
                        Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<UserResponse> call, Throwable t) {
                DeviceUtils.showToastMessage(getApplicationContext(), getString(R.string.something_went_wrong));
            }
        });
    }

    /**
     * Rejects a password that is empty after trimming, showing the error on the field; a non-empty
     * value clears any earlier error before returning true.
     */
    private boolean isValidate() {
        if (password.getEditText().getText().toString().trim().isEmpty()) {
            password.setError(getString(R.string.password_require));
            return false;
        } else {
            password.setError(null);
        }
        return true;
    }

    /**
     * Confirmation dialog before playing the main video when its age group is above 17; submit
     * opens the player with the title currently shown and videoUrl, then dismisses.
     */
    private void openPop() {
        dialog = new Dialog(VideoDetailsActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.pop_when_video_see);
        dialog.setCancelable(false);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        Button cancelBtn = dialog.findViewById(R.id.cancelBtn);
        Button submitBtn = dialog.findViewById(R.id.submitBtn);
        cancelBtn.setOnClickListener(view -> {
            dialog.dismiss();
        });
        submitBtn.setOnClickListener(view -> {
            Intent intent = new Intent(getApplicationContext(), M3U8PlayerScreen.class);
            intent.putExtra("title", title_tv.getText());
            intent.putExtra("age", rate);
            intent.putExtra("url", videoUrl);
            intent.putExtra("vdoId", videoId);
            intent.putExtra("lastTime", "0");
            startActivity(intent);
            dialog.dismiss();
        });
        dialog.show();
        dialog.getWindow().setAttributes(lp);

    }
    /**
     * Sends a like or unlike for this video and user, chosen by action ("addLikes" or
     * "removeLikes" from onClick); the reply code is only printed.
     */
    private void addLikeOnVideo(String action) {
        Call<String> call = RetrofitClient.getApiService().addLikeDislike(action,videoId, userId, "Bearer " + token);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    System.out.println("like "+response.code());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });
    }
    /**
     * Sends a like through a separate endpoint and, on code 202 only, swaps likeBtn for likeDone
     * with a toast; other codes change nothing.
     */
    private void addLikeOnVideo() {
        Call<String> call = RetrofitClient.getApiService().addLike(videoId, userId, "Bearer " + token);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    if (response.code() == 202) {
                        likeDone.setVisibility(View.VISIBLE);
                        likeBtn.setVisibility(View.GONE);
                        DeviceUtils.showToastMessage(getApplicationContext(), "Like Added");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });
    }

    /**
     * Adds this video to the user's wishlist; the UI switches to the remove option only on code
     * 202.
     */
    private void addToWishlist() {
        // Math.random() lies in [0,1), so the sum is in [1000, 1090) and the quotient in [1.0,
        // 1.09); the int cast gives n = 1 on every call, the same id removeFromWishlist sends.
        int n = (int) ((Math.random() * (90) + 1000) / 1000);
        String id = String.valueOf(n);
        AddWishlist addWishlist = new AddWishlist(id, userId, videoId);
        Call<AddWishlist> addWishlistCall = RetrofitClient.getApiService().addWishlist(addWishlist, "Bearer " + token);
        addWishlistCall.enqueue(new Callback<AddWishlist>() {
            @Override
            public void onResponse(Call<AddWishlist> call, Response<AddWishlist> response) {
                try {
                    if (response.code() == 202) {
                        remove_wishlist.setVisibility(View.VISIBLE);
                        wishlistLay.setVisibility(View.GONE);
                        DeviceUtils.showToastMessage(getApplicationContext(), "Wishlist Added");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<AddWishlist> call, Throwable t) {

            }
        });
    }
    /**
     * Removes this video from the wishlist; any 2xx response, not just 202, switches back to the
     * add option.
     */
    private void removeFromWishlist() {
        Call<String> removeCall = RetrofitClient.getApiService().removeWatchList(new AddWishlist("1", userId, videoId), "Bearer " + token);
        removeCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    wishlistLay.setVisibility(View.VISIBLE);
                    remove_wishlist.setVisibility(View.GONE);
                    DeviceUtils.showToastMessage(getApplicationContext(), "Wishlist Removed");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });
    }

    /**
     * Trailer taps arrive here with the trailer URL; it opens MP4PlayerScreen with the main title
     * and the same extras as the other player paths, skipping the plan and age gate.
     */
    @Override
    public void callVideoOnClick(String mp4Videos) {
        Intent intent = new Intent(getApplicationContext(), MP4PlayerScreen.class);
        intent.putExtra("title", title_tv.getText());
        intent.putExtra("age", rate);
        intent.putExtra("url", mp4Videos);
        intent.putExtra("vdoId", videoId);
        intent.putExtra("lastTime", "0");
        startActivity(intent);

    }
}
