/*
 * Shows the videos whose type is upcoming in a list. When the view is created it reads the stored
 * user's token, binds the search and profile buttons and the list, then asks the server for all
 * videos. The reply is reversed, filtered to the upcoming type and handed to a fresh adapter, and
 * an empty-state layout is shown when nothing matches. The shared list garda is the adapter's data
 * and is rebuilt on every successful reply.
 */
package com.valvovan.gardaapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valvovan.gardaapp.R;
import com.valvovan.gardaapp.adapter.UpcomingVideoAdapter;
import com.valvovan.gardaapp.adapter.callVideoOnClick;
import com.valvovan.gardaapp.network.RetrofitClient;
import com.valvovan.gardaapp.network.response.UserResponse;
import com.valvovan.gardaapp.pojo.AllVideoModel;
import com.valvovan.gardaapp.utils.SharedPrefManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpcomingFragment extends Fragment implements callVideoOnClick, View.OnClickListener {
    private ArrayList<AllVideoModel> alf = new ArrayList<>();
    private ArrayList<AllVideoModel> allVideos = new ArrayList<>();
    /**
     * Backing data for the adapter built in setToAdapter, holding only videos of the upcoming
     * type.
     */
    ArrayList<AllVideoModel> garda = new ArrayList<>();
    private LinearLayout empty;


    private UpcomingVideoAdapter upcomingVideoAdapter;

    private View root_view;
    private ImageView searchBtn;
    private ImageView profileBtn;

    private UserResponse userResponse;
    private String token;

    private RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        root_view = inflater.inflate(R.layout.fragment_upcoming, container, false);

        // The token stays null when no user is stored; it is read before initi so that the request
        // started there can carry it.
        userResponse= SharedPrefManager.getInstance(getContext()).getUser();
        if(userResponse!=null){
            token= userResponse.getToken();
        }

        initi();
        return root_view;
    }

    /**
     * Must run after root_view is inflated, since every view here is looked up inside it; the
     * request is started last so the list and empty layout exist when the reply arrives.
     */
    private void initi() {
        searchBtn=root_view.findViewById(R.id.searchBtn);
        profileBtn=root_view.findViewById(R.id.profileBtn);

        recyclerView=root_view.findViewById(R.id.allVideoRecycler);
        empty =  root_view.findViewById(R.id.emptyLay);

        searchBtn.setOnClickListener(this);
        profileBtn.setOnClickListener(this);

        getAllVideoData();
    }

    private void getAllVideoData() {

        // Runs asynchronously, and Retrofit delivers onResponse on the main thread, so the
        // callback can touch views directly. The header value is the word Bearer, a space, then
        // the token.
        RetrofitClient.getApiService().getAllVideos("Bearer "+token).enqueue(new Callback<List<AllVideoModel>>() {
            @Override
            public void onResponse(Call<List<AllVideoModel>> call, Response<List<AllVideoModel>> response) {
                // Any exception thrown in this block is only printed, and the steps after it are
                // skipped, so the list and empty layout keep whatever state they had reached.
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        allVideos = new ArrayList<AllVideoModel>(response.body());

                        // newest first: walk the response backwards
                        ArrayList<AllVideoModel> videos = new ArrayList<>(response.body());
                        // Index of the last element, so for a reply [A, B, C] the loop visits 2,
                        // 1, 0 and builds [C, B, A]; an empty reply gives -1 and the loop does not
                        // run.
                        int size = videos.size()-1;
                        ArrayList<AllVideoModel> newestFirst = new ArrayList();
                        for(int i= size ;i>=0 ; i--)
                        {
                            newestFirst.add( videos.get(i));
                        }


                        // garda is refilled from this response alone.
                        garda.clear();
                        for (AllVideoModel video : newestFirst) {
                            // The match ignores case, so Upcomming or upcomming pass while any
                            // other spelling does not.
                            if(video.getVideoType().equalsIgnoreCase("UPCOMMING")){
                                garda.add(video);
                            }

                        }

                        // A new adapter is made on each reply rather than notifying the old one,
                        // and it is given garda itself.
                        setToAdapter();

                        if(garda.size()==0){
                            empty.setVisibility(View.VISIBLE);
                        }else{
                            empty.setVisibility(View.GONE);
                        }


                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            // A failed request changes nothing on screen.
            @Override
            public void onFailure(Call<List<AllVideoModel>> call, Throwable t) {

            }
        });
    }

    private void setToAdapter() {
        upcomingVideoAdapter= new UpcomingVideoAdapter(garda,this,getContext());
        recyclerView.setAdapter(upcomingVideoAdapter);
    }

    @Override
    public void callVideoOnClick(int videoId) {

    }

    @Override
    public void onClick(View v) {
        // Routes the two header buttons registered in initi; clicks from any other view do
        // nothing.
        switch (v.getId()){
            case R.id.searchBtn:
                startActivity(new Intent(getContext(), SearchFragment.class));
                break;
            case R.id.profileBtn:
                startActivity(new Intent(getContext(), ProfileFragment.class));
                break;
        }
    }
}
