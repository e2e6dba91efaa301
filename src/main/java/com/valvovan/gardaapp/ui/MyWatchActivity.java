/*
 * Lists the videos on the current user's watchlist and lets each row remove its video. The
 * session's token and user id are read once in onCreate. Every load runs in onStart, so returning
 * to the screen always refetches. Each successful response replaces the adapter with a new one. A
 * removal calls the server and then reloads, so the screen shows the server's list rather than a
 * local edit.
 */
package com.valvovan.gardaapp.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.valvovan.gardaapp.R;
import com.valvovan.gardaapp.adapter.WatchlistVideoAdapter;
import com.valvovan.gardaapp.adapter.watchlistVideoOnClick;
import com.valvovan.gardaapp.network.RetrofitClient;
import com.valvovan.gardaapp.network.response.AllVideoByCategoryResponse;
import com.valvovan.gardaapp.network.response.UserResponse;
import com.valvovan.gardaapp.pojo.AddWishlist;
import com.valvovan.gardaapp.utils.SharedPrefManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user's watchlist. The remove control of a row takes the video off the list and reloads it.
 */
public class MyWatchActivity extends BaseActivity implements watchlistVideoOnClick {
    private Toolbar toolbar;
    private ImageView btnBack;
    private TextView txtTitle;
    private ProgressBar progressBar;
    private LinearLayout emptyLay;
    private RecyclerView watchRecyclerView;
    private WatchlistVideoAdapter watchlistVideoAdapter;
    private UserResponse userResponse;
    private String token, userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_watch);

        // With no stored session, both token and userId stay null.
        userResponse = SharedPrefManager.getInstance(this).getUser();
        if (userResponse != null) {
            token = userResponse.getToken();
            userId = String.valueOf(userResponse.getUser().getId());
        }
        toolbar           = findViewById(R.id.toolBar);
        btnBack           = toolbar.findViewById(R.id.backBtn);
        txtTitle          = toolbar.findViewById(R.id.title);
        progressBar       = findViewById(R.id.progressBar);
        emptyLay          = findViewById(R.id.emptyLay);
        watchRecyclerView = findViewById(R.id.watchRecyclerView);
        initToolBar();
    }

    /**
     * Loading here rather than in onCreate refreshes the list each time the activity comes back to
     * the foreground, for example after opening a video and returning.
     */
    @Override
    protected void onStart() {
        super.onStart();
        getWatchList();
    }

    private void initToolBar() {
        txtTitle.setVisibility(View.VISIBLE);
        btnBack.setVisibility(View.VISIBLE);
        txtTitle.setText(getString(R.string.my_list));
        btnBack.setOnClickListener(view -> finish());
    }

    private void getWatchList() {
        // The stored token is sent as a Bearer value; a token abc becomes "Bearer abc".
        Call<List<AllVideoByCategoryResponse>> call = RetrofitClient.getApiService().getWatchList(userId, "Bearer " + token);
        call.enqueue(new Callback<List<AllVideoByCategoryResponse>>() {
            @Override
            public void onResponse(Call<List<AllVideoByCategoryResponse>> call, Response<List<AllVideoByCategoryResponse>> response) {
                // The spinner is hidden for any outcome. An error code leaves the list and the
                // empty view as they were.
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful() && response.body() != null) {
                    // Copied into an ArrayList for the adapter. A fresh adapter is created on
                    // every load, so old and new results never mix.
                    ArrayList<AllVideoByCategoryResponse> list = new ArrayList<>(response.body());
                    watchlistVideoAdapter = new WatchlistVideoAdapter(list, MyWatchActivity.this, MyWatchActivity.this);
                    watchRecyclerView.setAdapter(watchlistVideoAdapter);
                    // An empty list shows the empty layout; a list of three videos hides it.
                    emptyLay.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onFailure(Call<List<AllVideoByCategoryResponse>> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void removeWatchlistOnClick(String videoId) {
        // Calls the remove endpoint with an AddWishlist body built from the fixed "1", the user id
        // and the row's video id.
        Call<String> call = RetrofitClient.getApiService().removeWatchList(new AddWishlist("1", userId, videoId), "Bearer " + token);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Reloads on any HTTP response, success or not, so the list shows whatever the
                // server now holds. A network failure leaves the screen unchanged.
                getWatchList();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });
    }
}
