/*
 * Runs a search screen as an activity. It loads every video once with the stored token, drops
 * entries whose video type matches the upcoming value, reverses the rest and shows them in a
 * vertical list. Each edit of the search box filters that loaded list in memory and hands the
 * matches to the same adapter through updateList, so no request is sent while typing. A tap on a
 * result opens VideoDetailsActivity by video id, and the two header buttons either close this
 * screen or open the profile screen.
 */
package com.valvovan.gardaapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvovan.gardaapp.R;
import com.valvovan.gardaapp.adapter.SearchVideoAdapter;
import com.valvovan.gardaapp.adapter.callVideoOnClick;
import com.valvovan.gardaapp.network.RetrofitClient;
import com.valvovan.gardaapp.network.response.UserResponse;
import com.valvovan.gardaapp.pojo.AllVideoModel;
import com.valvovan.gardaapp.ui.BaseActivity;
import com.valvovan.gardaapp.ui.VideoDetailsActivity;
import com.valvovan.gardaapp.utils.SharedPrefManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchFragment extends BaseActivity implements callVideoOnClick, View.OnClickListener {
    private RecyclerView recyclerView;
    private EditText search_edt_txt;
    private SearchVideoAdapter searchVideoAdapter;
    private UserResponse userResponse;
    /**
     * Source list for both the adapter and the filter; it is replaced only when the load succeeds.
     */
    private ArrayList<AllVideoModel> videos = new ArrayList<>();
    private String token;
    private ProgressBar progressBar;
    private View root_view;
    private ImageView searchBtn,profileBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_search);
        userResponse = SharedPrefManager.getInstance(this).getUser();
        if (userResponse != null) {
            token = userResponse.getToken();
        }
        initi();
    }

    private void initi() {
        searchBtn = findViewById(R.id.searchBtn);
        profileBtn = findViewById(R.id.profileBtn);
        search_edt_txt = findViewById(R.id.search_edit_txt);
        recyclerView = findViewById(R.id.allVideoRecycler);
        progressBar = findViewById(R.id.progressBar);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // The request starts before the text watcher is attached, but its reply arrives later, so
        // the watcher can fire before the adapter exists.
        getAllVideoData();
        search_edt_txt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Filtering runs on every change. An empty box matches every item, because any
                // string contains the empty string, which restores the full list.
                filter(editable.toString());

            }
        });
        searchBtn.setOnClickListener(this);
        profileBtn.setOnClickListener(this);
    }

    private void filter(String text) {
        try {
            // Matches keep the order of videos. Example: typing NIGHT keeps a video titled Night
            // Train, because both sides are lowercased before contains is checked.
            ArrayList<AllVideoModel> filteredList = new ArrayList<>();
            for (AllVideoModel item : videos) {
                // Matching is case-insensitive on the title, then only the first director and the
                // first cast member. An empty director or cast list is skipped.
                if (item.getTitle().toLowerCase().contains(text.toLowerCase())) {
                    filteredList.add(item);
                } else if (!item.getDirectorModels().isEmpty() && item.getDirectorModels().get(0).getDirName().toLowerCase().contains(text.toLowerCase())) {
                    filteredList.add(item);
                } else if (!item.getCastModels().isEmpty() && item.getCastModels().get(0).getName().toLowerCase().contains(text.toLowerCase())) {
                    filteredList.add(item);
                }
            }
            // Until the load builds searchVideoAdapter, this call throws; the exception is caught
            // and printed, so typing before the list arrives changes nothing.
            searchVideoAdapter.updateList(filteredList);
        } catch (Exception ex) {
            ex.printStackTrace();

        }


    }


    private void getAllVideoData() {

        Call<List<AllVideoModel>> call = RetrofitClient
                .getApiService()
                .getAllVideos("Bearer " + token);
        call.enqueue(new Callback<List<AllVideoModel>>() {
            @Override
            public void onResponse(Call<List<AllVideoModel>> call, Response<List<AllVideoModel>> response) {
                try {
                    // Only a successful reply with a body hides the progress bar; error replies
                    // and null bodies leave it visible and the list empty.
                    if (response.isSuccessful() && response.body() != null) {
                        progressBar.setVisibility(View.GONE);
                        ArrayList<AllVideoModel> firstFilterList = new ArrayList<>();
                        ArrayList<AllVideoModel> allVideos = new ArrayList<>(response.body());
                        for (AllVideoModel video : allVideos) {
                            // The video type is compared ignoring case, so every capitalisation of
                            // that value is removed.
                            if (!video.getVideoType().equalsIgnoreCase("UPCOMMING")) {
                                firstFilterList.add(video);
                            }
                        }
                        // Upcoming videos are left out of the shown list and the filter source.
                        videos = firstFilterList;
                        setToAdapter();
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();

                }
            }

            // A failed request is ignored: the progress bar stays visible and no adapter is
            // created.
            @Override
            public void onFailure(Call<List<AllVideoModel>> call, Throwable t) {

            }
        });
    }

    private void setToAdapter() {
        // Reverses videos in place. The shown list and the filter source therefore share one order.
        // Each response builds a fresh videos list first, so the reversal is never applied twice.
        Collections.reverse(videos);
        searchVideoAdapter = new SearchVideoAdapter(videos, this, getApplicationContext());
        recyclerView.setAdapter(searchVideoAdapter);
    }

    @Override
    public void callVideoOnClick(int videoId) {
        Intent intent = new Intent(getApplicationContext(), VideoDetailsActivity.class);
        intent.putExtra("videoId", String.valueOf(videoId));
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.searchBtn:
                // The search button closes this screen rather than starting a search, since the
                // list filters as the user types.
                finish();
                break;
            case R.id.profileBtn:
                // ProfileFragment is an activity, so it is started with an Intent like the other
                // screens.
                Intent profileIntent=new Intent(getApplicationContext(),ProfileFragment.class);
                startActivity(profileIntent);
                break;
        }
    }
}
