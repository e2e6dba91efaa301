/*
 * Builds the home screen. It inflates the layout and reads the stored login for a bearer token and
 * user id. It then enqueues separate asynchronous requests for a password check, the banner list
 * and the category list, and each reply fills only its own views. The continue-watching row is
 * fetched on every onStart and fetched again after an item is removed through the adapter
 * callback, so that row always mirrors the server's list. Taps on the section labels open a
 * listing screen with a flag, or open other screens. Every reply is handled inside try/catch, and
 * request failures are left empty.
 */
package com.valvovan.gardaapp.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valvovan.gardaapp.R;
import com.valvovan.gardaapp.adapter.ContinueWatchAdapter;
import com.valvovan.gardaapp.adapter.ListOfCategoryAdapter;
import com.valvovan.gardaapp.adapter.SliderAdapterExample;
import com.valvovan.gardaapp.adapter.removeContinueOnClick;
import com.valvovan.gardaapp.network.RetrofitClient;
import com.valvovan.gardaapp.network.response.CheckPass;
import com.valvovan.gardaapp.network.response.UserResponse;
import com.valvovan.gardaapp.pojo.AllVideoModel;
import com.valvovan.gardaapp.pojo.ContinueWatch;
import com.valvovan.gardaapp.pojo.ListOfCate;
import com.valvovan.gardaapp.pojo.ListOfCategory;
import com.valvovan.gardaapp.pojo.SliderItemModel;
import com.valvovan.gardaapp.pojo.User;
import com.valvovan.gardaapp.ui.MoreVideoActivity;
import com.valvovan.gardaapp.ui.MyWatchActivity;
import com.valvovan.gardaapp.ui.NewPasswordActivity;
import com.valvovan.gardaapp.utils.SharedPrefManager;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as its own click listener for six header and section views, and as the
 * removeContinueOnClick callback handed to ContinueWatchAdapter.
 */
public class MainFragment extends Fragment implements View.OnClickListener, removeContinueOnClick  {
    private RecyclerView recyclerView, continueWatchRecycler;
    private ContinueWatchAdapter continueWatchAdapter;
    private ArrayList<ListOfCategory> listOfCates = new ArrayList<>();
    private ListOfCategoryAdapter listOfCategoryAdapter;
    private ArrayList<AllVideoModel> allVideoModelArrayList = new ArrayList<>();
    private SliderView sliderView;
    private SliderAdapterExample adapter;
    private ImageView searchBtn, profileBtn;
    private ProgressBar progressBar;
    private NestedScrollView nestedScrollView;
    private TextView webSeries_tv, fullMovie_tv, shorts_tv, myList_tv;
    private Intent intent;
    private Bundle bundle;
    private UserResponse userResponse;
    /**
     * Set only in onCreateView from the stored login; both stay null when no login is stored, and
     * every request below still builds its header or body from them.
     */
    private String token, userId;
    private Dialog updatePassDialog;
    private View root_view;
    private LinearLayout continueLay;
    /**
     * Replaced, not mutated, on each continue reply, which is why setContinueAdapter builds a new
     * adapter every time.
     */
    private ArrayList<ContinueWatch> continueWatchArrayList = new ArrayList<>();
    List<ListOfCate> llist = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root_view=inflater.inflate(R.layout.fragment_main, container, false);
        recyclerView=root_view.findViewById(R.id.allVideoCategoryRecycler);
        progressBar=root_view.findViewById(R.id.progressBar);
        nestedScrollView=root_view.findViewById(R.id.allLay);
        continueWatchRecycler=root_view.findViewById(R.id.continueRecycler);
        continueLay=root_view.findViewById(R.id.continueLay);

        sliderView = root_view.findViewById(R.id.imageSlider);
        webSeries_tv=root_view.findViewById(R.id.web_series);
        fullMovie_tv=root_view.findViewById(R.id.full_movie);
        shorts_tv=root_view.findViewById(R.id.shorts);
        myList_tv=root_view.findViewById(R.id.my_list);
        searchBtn=root_view.findViewById(R.id.searchBtn);
        profileBtn=root_view.findViewById(R.id.profileBtn);
        // Read before the three requests below because each builds its auth header or body from
        // token and userId.
        userResponse= SharedPrefManager.getInstance(getContext()).getUser();
        if (userResponse!=null){
            token=userResponse.getToken();
            userId=String.valueOf(userResponse.getUser().getId());
        }
        // The three calls are enqueued without waiting, so replies can arrive in any order; each
        // one writes only to its own views, so the order does not matter.
        getCheckPass();
        getBanner();
        getAllVdoCategory();
        webSeries_tv.setOnClickListener(this);
        fullMovie_tv.setOnClickListener(this);
        shorts_tv.setOnClickListener(this);
        myList_tv.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
        profileBtn.setOnClickListener(this);
        return root_view;
    }

    private void getContinueList() {
        // Asks for this user's continue-watching list; the reply replaces the whole local list
        // rather than merging into it.
        RetrofitClient.getApiService().getContinue(userId, "Bearer " + token).enqueue(new Callback<List<ContinueWatch>>() {
            @Override
            public void onResponse(Call<List<ContinueWatch>> call, Response<List<ContinueWatch>> response) {
                try {
                    continueWatchArrayList=new ArrayList<>();
                    // Copying a null body, as on an error status, throws inside the constructor;
                    // the catch below swallows it and the previous row stays on screen.
                    continueWatchArrayList = new ArrayList<>(response.body());
                    // Reversed so the server's last entry shows first: a reply of [A, B, C]
                    // displays as C, B, A.
                    Collections.reverse(continueWatchArrayList);
                    setContinueAdapter();
                    // The whole row is hidden when the list is empty, so no empty row is left on
                    // screen.
                    if (continueWatchArrayList.size()==0){
                        continueLay.setVisibility(View.GONE);
                    }
                    else {
                        continueLay.setVisibility(View.VISIBLE);
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<List<ContinueWatch>> call, Throwable t) {

            }
        });
    }

    private void setContinueAdapter() {
        // Passes this fragment as the removal callback, so a remove tap in the adapter reaches
        // removeContinueOnClick below.
        continueWatchAdapter=new ContinueWatchAdapter(continueWatchArrayList,this,getContext());
        continueWatchRecycler.setAdapter(continueWatchAdapter);
    }

    private void getCheckPass() {
        // The body pairs the stored user id with a fixed literal; it is built at call time, so
        // userId must already be set by onCreateView.
        User user =
                new User(userId,
                        "key");
        System.out.println("userid "+userId);
        RetrofitClient.getApiService().chekPass(user).enqueue(new Callback<CheckPass>() {
            @Override
            public void onResponse(Call<CheckPass> call, Response<CheckPass> response) {
                try{
                    System.out.println("rep is "+response.body());
                    CheckPass pass=response.body();
                    // Only a status code of 206 opens the password dialog; any other code does
                    // nothing, and a null body throws into the catch.
                    if (pass.getStatusCode()==206){
                        openUpdatePassDialog(userResponse.getUser().getPhone());
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<CheckPass> call, Throwable t) {

            }
        });
    }

    private void getBanner() {
        RetrofitClient.getApiService().getBanner("Bearer " + token).
                enqueue(new Callback<List<AllVideoModel>>() {
                    @Override
                    public void onResponse(Call<List<AllVideoModel>> call, Response<List<AllVideoModel>> response) {
                        try {
                            if (response.body()!=null){
                                // The cast assumes the converter produced an ArrayList; any
                                // exception from here on, including ones inside renewItems, is
                                // caught below and leaves the slider unfilled.
                                renewItems((ArrayList<AllVideoModel>) response.body());
                            }
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<List<AllVideoModel>> call, Throwable t) {

                    }
                });
    }

    /**
     * Installs a fresh slider adapter with its animation and auto-cycle settings, then builds one
     * slide per video, each labelled with its position over the total.
     */
    public void renewItems(ArrayList<AllVideoModel> response) {
        adapter = new SliderAdapterExample(getContext(), response);
        sliderView.setSliderAdapter(adapter);
        sliderView.setIndicatorAnimation(IndicatorAnimationType.WORM); //set indicator animation by using SliderLayout.IndicatorAnimations. :WORM or THIN_WORM or COLOR or DROP or FILL or NONE or SCALE or SCALE_DOWN or SLIDE and SWAP!!
        sliderView.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
        sliderView.setAutoCycleDirection(2);
        sliderView.setIndicatorSelectedColor(Color.WHITE);
        sliderView.setIndicatorUnselectedColor(Color.GRAY);
        sliderView.setScrollTimeInSec(4); //set scroll delay in seconds :
        sliderView.setAutoCycle(true);
        sliderView.startAutoCycle();

        List<SliderItemModel> sliderItem = new ArrayList<>();
        if (response != null) {
            // count starts at 1 so labels read as positions: with three videos the slides read
            // 1/3, 2/3 and 3/3.
            int count = 1;
            for (AllVideoModel videoModel : response) {
                System.out.println(videoModel.getThumbs());
                SliderItemModel sliderItemModel = new SliderItemModel();
                sliderItemModel.setDescription(count + "/" + response.size());
                // Takes only the first thumbnail of each video; a video with an empty thumbnail
                // list throws here, so adapter.renewItems below is never reached for that reply.
                sliderItemModel.setImageUrl(videoModel.getThms().get(0).getThumb());
                count = count + 1;
                sliderItem.add(sliderItemModel);
            }
        }
        // Hands the built slides to the adapter created at the top of this method.
        adapter.renewItems(sliderItem);
    }

    private void getAllVdoCategory() {
        RetrofitClient.getApiService().getAllCategory("Bearer " + token).
                enqueue(new Callback<JsonElement>() {
                    @Override
                    public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                        try {
                            // The spinner is hidden and the content shown before parsing, so a
                            // malformed body still reveals the scroll view, just without
                            // categories.
                            progressBar.setVisibility(View.GONE);
                            nestedScrollView.setVisibility(View.VISIBLE);
                            JsonElement element = response.body();
                            // The reply is an object whose "list" array holds the categories; the
                            // TypeToken is needed because the generic element type is erased at
                            // run time.
                            JsonArray resultsArray = element.getAsJsonObject().getAsJsonArray("list");
                            Type listType = new TypeToken<ArrayList<ListOfCate>>() {
                            }.getType();
                            List<ListOfCate> orgList = new Gson().fromJson(resultsArray.toString(), listType);
                            listOfCategoryAdapter =
                                    new ListOfCategoryAdapter((ArrayList<ListOfCate>) orgList, getContext());
                            recyclerView.setAdapter(listOfCategoryAdapter);
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonElement> call, Throwable t) {

                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id; the three section labels share goMoreActivity and differ only by
        // title and flag.
        switch (view.getId()) {
            case R.id.full_movie:
                goMoreActivity(getString(R.string.movies),"MOVIE");
                break;
            case R.id.shorts:
                goMoreActivity(getString(R.string.shorts),"SORTMOVIE");
                break;
            case R.id.web_series:
                goMoreActivity(getString(R.string.web_series),"WEBSERIES");
                break;
            case R.id.my_list:
                startActivity(new Intent(getContext(), MyWatchActivity.class));
                break;
            case R.id.searchBtn:
                startActivity(new Intent(getContext(), SearchFragment.class));
                break;
            case R.id.profileBtn:
                startActivity(new Intent(getContext(), ProfileFragment.class));
                break;
        }
    }
    /**
     * The flag travels inside a nested bundle under "Key" while the title is a plain extra, so the
     * receiving screen has to read them in two different ways.
     */
    private void goMoreActivity(String name,String flag){
        bundle=new Bundle();
        bundle.putString("flag",flag);
        intent=new Intent(getContext(),MoreVideoActivity.class);
        intent.putExtra("Key",bundle);
        intent.putExtra("name",name);
        startActivity(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Fetched here rather than in onCreateView, so coming back from another screen refreshes
        // the row.
        getContinueList();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Fetches the user record and opens the password dialog when its password equals the same
     * literal used in getCheckPass; the token is sent here without the Bearer prefix.
     */
    private void getUser() {
        RetrofitClient.getApiService().
                getUserById(String.valueOf(userResponse.getUser().getId()),
                        userResponse.getToken()).
                enqueue(new Callback<User>() {
                    @Override
                    public void onResponse(Call<User> call, Response<User> response) {
                        User user=response.body();
                        try {
                        if (user.getPassword().equalsIgnoreCase("key")){
                            openUpdatePassDialog(user.getPhone());
                        }
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<User> call, Throwable t) {

                    }
                });
    }
    /**
     * Builds an untitled dialog that cannot be cancelled, so its submit button is the only way
     * out.
     */
    private void openUpdatePassDialog(String mobile) {
        updatePassDialog = new Dialog(getContext());
        updatePassDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        updatePassDialog.setContentView(R.layout.nedd_to_password_updated_pop);
        updatePassDialog.setCancelable(false);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // The window's attributes are copied, widened to the full width, and applied only after
        // show() below.
        layoutParams.copyFrom(updatePassDialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        Button submitBtn = updatePassDialog.findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(view -> {
            Intent intent = new Intent(getContext(), NewPasswordActivity.class);
            intent.putExtra("phone",mobile);
            startActivity(intent);
            // Finishing the hosting activity takes it off the back stack, so back from the
            // new-password screen does not return to this screen.
            getActivity().finish();
            updatePassDialog.dismiss();
        });
        updatePassDialog.show();
        updatePassDialog.getWindow().setAttributes(layoutParams);
    }
    @Override
    public void removeContinueOnClick(String videoid) {
        // Asks the server to drop one video from this user's list, then refetches the full list
        // rather than editing the local copy; on failure nothing changes.
        RetrofitClient.getApiService().removeContinue(videoid,userId, "Bearer " + token).
                enqueue(new Callback<List<ContinueWatch>>() {
                    @Override
                    public void onResponse(Call<List<ContinueWatch>> call, Response<List<ContinueWatch>> response) {
                        try {
                            getContinueList();
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<List<ContinueWatch>> call, Throwable t) {

                    }
                });
    }
}
