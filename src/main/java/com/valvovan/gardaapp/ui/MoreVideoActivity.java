/*
 * Shows a three-column grid of videos of one type. onCreate reads the stored user's token and
 * binds the toolbar. It takes the type from the "flag" entry of the "Key" bundle extra and the
 * title from the "name" extra. getIntentVideo then downloads every video with the bearer token and
 * shows either the full list, when the type is "ALL", or only the matching videos. Tapping a grid
 * item reaches callVideoOnClick, which opens VideoDetailsActivity.
 */
package com.valvovan.gardaapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;

import com.valvovan.gardaapp.R;
import com.valvovan.gardaapp.adapter.SearchVideoAdapter;
import com.valvovan.gardaapp.adapter.callVideoOnClick;
import com.valvovan.gardaapp.network.RetrofitClient;
import com.valvovan.gardaapp.network.response.UserResponse;
import com.valvovan.gardaapp.pojo.AllVideoModel;
import com.valvovan.gardaapp.utils.DeviceUtils;
import com.valvovan.gardaapp.utils.SharedPrefManager;
import com.mlsdev.animatedrv.AnimatedRecyclerView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MoreVideoActivity extends BaseActivity implements callVideoOnClick {

    private AnimatedRecyclerView mRecyclerView;
    private SearchVideoAdapter videoAdapter;
    private ArrayList<AllVideoModel> allVideos = new ArrayList<>();
    private ArrayList<AllVideoModel> filteredVideos = new ArrayList<>();
    private UserResponse userResponse;
    private ProgressBar progressBar;
    private LinearLayout emptyLay;
    private String key,title;
    private Toolbar toolbar;
    private ImageView btnBack;
    private TextView txtTitle;
    private String til,token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_video);

        userResponse = SharedPrefManager.getInstance(this).getUser();
        if (userResponse != null) {
            // Without a stored user, token stays null and the header becomes "Bearer null".
            token = userResponse.getToken();
        }
        toolbar     = findViewById(R.id.toolBar);
        btnBack     = toolbar.findViewById(R.id.backBtn);
        txtTitle    = toolbar.findViewById(R.id.title);
        progressBar = findViewById(R.id.progressBar);
        emptyLay    = findViewById(R.id.emptyLay);

        initToolBar();

        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("Key");
        // The type is read from a nested Bundle, while the title comes from top-level extras, so a
        // caller must supply both.
        key = bundle.getString("flag");
        til = intent.getStringExtra("flag");
        title = intent.getStringExtra("name");
        // initToolBar ran while title was still null, so this call is what puts the passed name in
        // the toolbar.
        txtTitle.setText(title);
        mRecyclerView = findViewById(R.id.recommendedAllRecyclerView);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this,3));
        getIntentVideo();
    }

    /**
     * Runs once from onCreate. filteredVideos is only ever added to here and never cleared, so the
     * grid reflects this single load.
     */
    private void getIntentVideo() {
        Call<List<AllVideoModel>> listCall = RetrofitClient.getApiService().getAllVideos("Bearer "+token);
        listCall.enqueue(new Callback<List<AllVideoModel>>() {
            @Override
            public void onResponse(Call<List<AllVideoModel>> call, Response<List<AllVideoModel>> response) {
                try{
                    if (response.isSuccessful() && response.body() != null) {
                        progressBar.setVisibility(View.GONE);
                        // The body is copied into a new list, which the "ALL" adapter then shows.
                        allVideos  = new ArrayList<>(response.body());

                        // Collect the videos of the requested type, newest first
                        for (int i = allVideos.size()-1; i>= 0; i--) {
                            // The walk goes from the last item to the first. With types A, B, A,
                            // C, A at positions 0 to 4 and key "A", filteredVideos gets positions
                            // 4, 2, 0. Because equalsIgnoreCase is called on key, a null video
                            // type simply does not match.
                            if (key.equalsIgnoreCase(allVideos.get(i).getVideoType())) {
                                filteredVideos.add(allVideos.get(i));
                            }
                        }

                        // For "ALL" the full list is shown in server order. filteredVideos is used
                        // only for other types.
                        if(key.equalsIgnoreCase("ALL")){
                            getAllAdapter();
                        }else {
                            getFilteredAdapter();
                        }

                        // The empty view follows the list shown: the full download for "ALL",
                        // filteredVideos otherwise.
                        if((key.equalsIgnoreCase("ALL") ? allVideos : filteredVideos).size() == 0){
                            emptyLay.setVisibility(View.VISIBLE);
                        }else {
                            emptyLay.setVisibility(View.GONE);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<List<AllVideoModel>> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                DeviceUtils.showToastMessage(getApplicationContext(), getString(R.string.something_went_wrong));
            }
        });
    }

    private void getFilteredAdapter() {
        videoAdapter = new SearchVideoAdapter(filteredVideos, this,this);
        mRecyclerView.setAdapter(videoAdapter);
        videoAdapter.notifyDataSetChanged();
        // scheduleLayoutAnimation makes the AnimatedRecyclerView play its entry animation for the
        // newly set items.
        mRecyclerView.scheduleLayoutAnimation();
    }

    private void getAllAdapter() {
        videoAdapter = new SearchVideoAdapter(allVideos, this,this);
        mRecyclerView.setAdapter(videoAdapter);
        videoAdapter.notifyDataSetChanged();
        mRecyclerView.scheduleLayoutAnimation();
    }


    private void initToolBar(){
        txtTitle.setVisibility(View.VISIBLE);
        btnBack.setVisibility(View.VISIBLE);
        txtTitle.setText(title);

        btnBack.setOnClickListener(view ->{
            finish();
        });

    }

    @Override
    public void callVideoOnClick(int position) {
        // Whatever number the adapter reports here is turned into text and reaches
        // VideoDetailsActivity as the "videoId" extra.
        String videoId = String.valueOf(position);
        Intent intent = new Intent(MoreVideoActivity.this, VideoDetailsActivity.class);
        intent.putExtra("videoId", videoId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
