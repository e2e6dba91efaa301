/*
 * Builds the home screen: a banner slider plus three horizontal rows of videos, filled by two API
 * calls that onStart makes with the stored token. getAllVideo reverses the server list, sorts it
 * by video type into category lists, swaps the progress bar for the content and rebuilds the row
 * adapters. getBanner turns the banner list into numbered slider items. Tapping a row item opens
 * the video details screen, and the category labels and "more" links open MoreVideoActivity with a
 * display name and a type flag. The views are found in onCreateView, which runs before onStart
 * starts the requests whose callbacks write to them.
 */
package com.valvovan.gardaapp.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valvovan.gardaapp.R;
import com.valvovan.gardaapp.adapter.AllVideoAdapter;
import com.valvovan.gardaapp.adapter.BigThumbVideoAdapter;
import com.valvovan.gardaapp.adapter.RecommanededVideoAdapter;
import com.valvovan.gardaapp.adapter.SliderAdapterExample;
import com.valvovan.gardaapp.adapter.callVideoOnClick;
import com.valvovan.gardaapp.network.RetrofitClient;
import com.valvovan.gardaapp.network.response.UserResponse;
import com.valvovan.gardaapp.pojo.AllVideoModel;
import com.valvovan.gardaapp.pojo.SliderItemModel;
import com.valvovan.gardaapp.ui.MoreVideoActivity;
import com.valvovan.gardaapp.ui.VideoDetailsActivity;
import com.valvovan.gardaapp.utils.SharedPrefManager;
import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Passes itself as the click callback to all three row adapters, so every row tap ends in
 * callVideoOnClick.
 */
public class HomeFragment extends Fragment implements callVideoOnClick, View.OnClickListener {

    private SliderView sliderView;
    private SliderAdapterExample adapter;
    private RecyclerView shortRecycler;
    private AllVideoAdapter allVideoAdapter;
    private RecommanededVideoAdapter recommanededVideoAdapter;
    private BigThumbVideoAdapter bigThumbVideoAdapter;
    private View root_view;
    private RecyclerView recomandedRecycler, seriesRecycler;
    private Intent intent;
    private String token;
    private ArrayList<AllVideoModel> allVideosList;
    private UserResponse userResponse;
    private Bundle bundle;
    private ProgressBar progressBar;
    private NestedScrollView nestedScrollView;
    /**
     * These category lists are kept for the fragment's whole life and cleared before each refill,
     * so the adapters built in setToAdapter hold these same list objects.
     */
    private ArrayList<AllVideoModel> newestFirst=new ArrayList<>();
    private ArrayList<AllVideoModel> webseries=new ArrayList<>();
    private ArrayList<AllVideoModel> upcoming=new ArrayList<>();
    private ArrayList<AllVideoModel> englishShorts=new ArrayList<>();
    private ArrayList<AllVideoModel> sortvideo=new ArrayList<>();
    private ArrayList<AllVideoModel> movie=new ArrayList<>();
    private ArrayList<AllVideoModel> recomanded=new ArrayList<>();
    /**
     * Holds a fresh copy of the most recent response from the all-videos request.
     */
    private ArrayList<AllVideoModel> serverVideos=new ArrayList<>();
    private TextView webSeries_tv,fullMovie_tv,shorts_tv,myList_tv,special,popular,watch;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root_view=inflater.inflate(R.layout.fragment_home, container, false);
        // With no stored user, token stays null and both requests are sent with "Bearer null".
        userResponse=SharedPrefManager.getInstance(getContext()).getUser();
        if (userResponse != null){
            token=userResponse.getToken();
        }
        initi();
        return root_view;
    }

    /**
     * All seven labels share this fragment as their click listener, and onClick tells them apart
     * by view id.
     */
    private void initi() {
        sliderView=root_view.findViewById(R.id.imageSlider);
        shortRecycler=root_view.findViewById(R.id.shortVideoRecycler);
        webSeries_tv=root_view.findViewById(R.id.web_series);
        fullMovie_tv=root_view.findViewById(R.id.full_movie);
        shorts_tv=root_view.findViewById(R.id.shorts);
        myList_tv=root_view.findViewById(R.id.my_list);
        shortRecycler=root_view.findViewById(R.id.shortVideoRecycler);
        recomandedRecycler=root_view.findViewById(R.id.recomdedVideoRecycler);
        seriesRecycler=root_view.findViewById(R.id.seriesVideoRecycler);
        progressBar=root_view.findViewById(R.id.progressBar);
        nestedScrollView=root_view.findViewById(R.id.allLay);
        special=root_view.findViewById(R.id.special_more);
        popular=root_view.findViewById(R.id.popular_more);
        watch=root_view.findViewById(R.id.watch_more);
        webSeries_tv.setOnClickListener(this);
        fullMovie_tv.setOnClickListener(this);
        shorts_tv.setOnClickListener(this);
        myList_tv.setOnClickListener(this);
        special.setOnClickListener(this);
        popular.setOnClickListener(this);
        watch.setOnClickListener(this);
    }


    @Override
    public void callVideoOnClick(int videoId) {
        Intent intent = new Intent(getContext(), VideoDetailsActivity.class);
        // The id is sent as a String extra under "videoId".
        intent.putExtra("videoId", String.valueOf(videoId));
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // Pairs of ids lead to the same screen: full_movie and popular_more open MOVIE, shorts and
        // watch_more open SORTMOVIE, web_series and special_more open WEBSERIES, and my_list opens
        // ALL.
        switch (view.getId()){
            case R.id.full_movie:
                goMoreActivity(getString(R.string.movies),"MOVIE");
                break;
            case R.id.my_list:
                goMoreActivity(getString(R.string.my_list),"ALL");
                break;
            case R.id.popular_more:
                goMoreActivity(getString(R.string.movies),"MOVIE");
                break;
            case R.id.shorts:
                goMoreActivity(getString(R.string.shorts),"SORTMOVIE");
                break;
            case R.id.special_more:
                goMoreActivity(getString(R.string.web_series),"WEBSERIES");
                break;
            case R.id.watch_more:
                goMoreActivity(getString(R.string.shorts),"SORTMOVIE");
                break;
            case R.id.web_series:
                goMoreActivity(getString(R.string.web_series),"WEBSERIES");
                break;
            default:
                break;
        }
    }

    /**
     * The flag travels inside a Bundle under the extra "Key", while the name is a plain extra, so
     * the receiver has to read them in these two different ways. For example, tapping shorts sends
     * the shorts string as the name and "SORTMOVIE" as the flag.
     */
    private void goMoreActivity(String name, String flag) {
        bundle=new Bundle();
        bundle.putString("flag",flag);
        intent=new Intent(getContext(), MoreVideoActivity.class);
        intent.putExtra("Key",bundle);
        intent.putExtra("name",name);
        startActivity(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        getAllVideo();
        getBanner();
    }

    private void getBanner() {
        // This call and the one in getAllVideo are independent, so either one may finish first.
        RetrofitClient.getApiService().getBanner("Bearer "+token).enqueue(new Callback<List<AllVideoModel>>() {
            @Override
            public void onResponse(Call<List<AllVideoModel>> call, Response<List<AllVideoModel>> response) {
                try {
                    // A missing body leaves the slider unchanged. The cast works only if the
                    // converter returned an ArrayList; otherwise the exception is caught and
                    // printed.
                    if (response.body()!=null) {
                        renewItems((ArrayList<AllVideoModel>) response.body());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<List<AllVideoModel>> call, Throwable t) {

            }
        });
    }

    /**
     * Builds a new slider adapter and applies the whole slider setup on every call, then fills it
     * with numbered items.
     */
    public void renewItems(ArrayList<AllVideoModel> banners) {
        adapter = new SliderAdapterExample(getContext(),banners);
        sliderView.setSliderAdapter(adapter);
        sliderView.setIndicatorAnimation(IndicatorAnimationType.WORM);
        sliderView.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
        sliderView.setAutoCycleDirection(2);
        sliderView.setIndicatorSelectedColor(Color.WHITE);
        sliderView.setIndicatorUnselectedColor(Color.GRAY);
        sliderView.setScrollTimeInSec(4); //set scroll delay in seconds
        sliderView.setAutoCycle(true);
        sliderView.startAutoCycle();
        List<SliderItemModel> sliderItems=new ArrayList<>();
        // A null list leaves sliderItems empty, so the slider ends up with no items.
        if (banners!=null){
            int count=1;
            for (AllVideoModel banner:banners){
                System.out.println(banner.getThumbs());
                SliderItemModel model=new SliderItemModel();
                // The label shows the item's position out of the total, so three banners give
                // "1/3", "2/3" and "3/3".
                model.setDescription(count+"/"+banners.size());
                model.setImageUrl(banner.getThumbs());
                sliderItems.add(model);
                count++;
            }
        }
        adapter.renewItems(sliderItems);
    }

    private void getAllVideo(){
        RetrofitClient.getApiService().getAllVideos("Bearer "+token).enqueue(new Callback<List<AllVideoModel>>() {
            @Override
            public void onResponse(Call<List<AllVideoModel>> call, Response<List<AllVideoModel>> response) {
                try {
                    // When the response fails or has no body, the progress bar stays visible and
                    // the old lists are left as they were.
                    if (response.isSuccessful()&&response.body()!=null){
                        progressBar.setVisibility(View.GONE);
                        nestedScrollView.setVisibility(View.VISIBLE);
                        // Copies the response's element references into a new list that this
                        // fragment owns.
                        serverVideos=new ArrayList<>(response.body());
                        // onStart runs again on every return, so start the category lists afresh
                        newestFirst.clear();
                        webseries.clear();
                        sortvideo.clear();
                        movie.clear();
                        upcoming.clear();
                        englishShorts.clear();
                        // newestFirst holds serverVideos in reverse; server order A, B, C becomes C, B, A.
                        for (int i=serverVideos.size()-1;i>=0;i--){
                            newestFirst.add(serverVideos.get(i));
                        }
                        allVideosList=new ArrayList<>();
                        allVideosList.addAll(newestFirst);
                        // Types are compared without regard to case and checked in this order. A
                        // video whose type matches none of the five strings is left out of every
                        // category list but stays in allVideosList.
                        for (AllVideoModel video : newestFirst) {
                            if (video.getVideoType().equalsIgnoreCase("WEBSERIES")) {
                                webseries.add(video);
                            } else if (video.getVideoType().equalsIgnoreCase("SORTMOVIE")) {
                                sortvideo.add(video);
                            } else if (video.getVideoType().equalsIgnoreCase("MOVIE")) {
                                movie.add(video);
                            } else if (video.getVideoType().equalsIgnoreCase("UPCOMMING")) {
                                upcoming.add(video);
                            } else if (video.getVideoType().equalsIgnoreCase("ENGLISHSHORT")) {
                                englishShorts.add(video);
                            }
                        }
                        // Runs only after every category list has been filled, so each new adapter
                        // starts with complete data.
                        setToAdapter();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<List<AllVideoModel>> call, Throwable t) {

            }
        });
    }

    /**
     * The adapters are recreated on every fetch rather than updated. sortvideo fills the short row,
     * movie the middle row and webseries the series row.
     */
    private void setToAdapter() {
        // Each adapter gets this fragment as its click callback, so taps in any row go to
        // callVideoOnClick.
        allVideoAdapter=new AllVideoAdapter(movie,this,getContext());
        recomandedRecycler.setAdapter(allVideoAdapter);
        bigThumbVideoAdapter=new BigThumbVideoAdapter(sortvideo,this,getContext());
        shortRecycler.setAdapter(bigThumbVideoAdapter);
        recommanededVideoAdapter=new RecommanededVideoAdapter(webseries,this,getContext());
        seriesRecycler.setAdapter(recommanededVideoAdapter);
    }
}
