/*
 * Shows two lists of rental videos in a fragment: a three-column grid of all rentals and a list of
 * the current user's rentals. Each list is filled by its own Retrofit call sent with the stored
 * token. Both calls start in onStart, so they run again whenever the fragment becomes visible, and
 * their replies arrive independently, each rebuilding only its own adapter. Both lists are shown
 * in reverse of the server order. A grid tap comes back through rentVideoOnClick with a position
 * that is looked up in that same reversed list to start RentalVideoActivity.
 */
package com.valvovan.gardaapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvovan.gardaapp.R;
import com.valvovan.gardaapp.adapter.RecentRentAdapter;
import com.valvovan.gardaapp.adapter.RentAdapter;
import com.valvovan.gardaapp.adapter.RentVideoOnClick;
import com.valvovan.gardaapp.network.RetrofitClient;
import com.valvovan.gardaapp.network.response.UserResponse;
import com.valvovan.gardaapp.pojo.AllRentalVideoModel;
import com.valvovan.gardaapp.ui.RentalVideoActivity;
import com.valvovan.gardaapp.utils.SharedPrefManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RentalFragment extends Fragment implements RentVideoOnClick {
    private RecyclerView recyclerView, recentlyRecycler;
    private RentAdapter rentAdapter;
    private UserResponse userResponse;
    private View root_view;
    /**
     * Taken from the stored session in onCreateView; it stays null when no user is stored.
     */
    private String token;
    /**
     * Set together with token from the stored user's id, and also null without a stored user.
     */
    private String userId;
    /**
     * Keeps the server order of the last all-rentals reply; the grid uses the reversed copy in
     * shownRentVideos instead.
     */
    private ArrayList<AllRentalVideoModel> allVideoArrayList = new ArrayList<>();
    private ArrayList<AllRentalVideoModel> userRentVideos = new ArrayList<>();
    /**
     * shownUserRentVideos is one list object that is cleared and refilled on each reply, while
     * shownRentVideos is replaced by a new list each time.
     */
    private ArrayList<AllRentalVideoModel> shownRentVideos = new ArrayList<>(), shownUserRentVideos = new ArrayList<>();
    private RecentRentAdapter recentRentAdapter;
    private LinearLayout userRntLay;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        root_view = inflater.inflate(R.layout.fragment_rental, container, false);
        // The session is read before initi and before onStart, so the first requests already carry
        // token and userId.
        userResponse = SharedPrefManager.getInstance(getContext()).getUser();
        if (userResponse != null) {
            token = userResponse.getToken();
            userId = String.valueOf(userResponse.getUser().getId());
        }
        initi();
        return root_view;
    }

    private void initi() {
        recyclerView = root_view.findViewById(R.id.allVideoRecycler);
        recyclerView.setHasFixedSize(true);
        // Three columns per row for the all-rentals grid.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        userRntLay = root_view.findViewById(R.id.userRantalLay);
        recentlyRecycler = root_view.findViewById(R.id.yourRentalRecyclerView);
    }


    @Override
    public void onStart() {
        super.onStart();
        // Both requests run on every start, including a return from RentalVideoActivity, so the
        // lists reload from the server each time.
        getRentMovies();
        getUserRentVdo();
    }

    private void getUserRentVdo() {
        Call<List<AllRentalVideoModel>> call = RetrofitClient
                .getApiService()
                .getAllRentVideosByUserId(userId, "Bearer " + token);
        call.enqueue(new Callback<List<AllRentalVideoModel>>() {
            @Override
            public void onResponse(Call<List<AllRentalVideoModel>> call, Response<List<AllRentalVideoModel>> response) {
                try {
                    // shownUserRentVideos is rebuilt by walking the response backwards, so it holds
                    // the reverse of the server order: [a, b, c] becomes [c, b, a].
                    userRentVideos = new ArrayList<>(response.body());
                    if (userRentVideos != null) {
                        shownUserRentVideos.clear();
                        for (int i = userRentVideos.size() - 1; i >= 0; i--) {
                            shownUserRentVideos.add(userRentVideos.get(i));
                        }

                    }
                    // The user-rentals section is hidden when the reply is empty and shown
                    // otherwise. A null body throws from the ArrayList copy above, is caught
                    // below, and leaves the section unchanged.
                    if (userRentVideos.isEmpty())
                        userRntLay.setVisibility(View.GONE);

                    else
                        userRntLay.setVisibility(View.VISIBLE);

                    setToRecentAdapter();
                } catch (Exception ex) {

                    ex.printStackTrace();
                }
            }

            // A failed request leaves the section visibility and the recent list as they were.
            @Override
            public void onFailure(Call<List<AllRentalVideoModel>> call, Throwable t) {

            }
        });
    }

    private void setToRecentAdapter() {
        // A new RecentRentAdapter is created for each reply over shownUserRentVideos, with this
        // fragment as the click receiver.
        recentRentAdapter = new RecentRentAdapter(shownUserRentVideos, this, getContext());
        recentlyRecycler.setAdapter(recentRentAdapter);
    }

    private void getRentMovies() {
        Call<List<AllRentalVideoModel>> call = RetrofitClient
                .getApiService()
                .getAllRentVideos("Bearer " + token);
        call.enqueue(new Callback<List<AllRentalVideoModel>>() {
            @Override
            public void onResponse(Call<List<AllRentalVideoModel>> call, Response<List<AllRentalVideoModel>> response) {
                try {
                    // shownRentVideos holds the reversed response and is the list the grid adapter
                    // is built from. Click positions index into shownRentVideos, so the two must
                    // stay the same list.
                    allVideoArrayList = new ArrayList<>(response.body());
                    shownRentVideos = new ArrayList<>(response.body());
                    Collections.reverse(shownRentVideos);
                    setToAdapter();
                } catch (Exception ex) {

                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<List<AllRentalVideoModel>> call, Throwable t) {

                // Failures are only printed to standard output, and the grid keeps its previous
                // adapter, if any.
                System.out.println("error is rent " + t.getMessage());
            }
        });
    }

    private void setToAdapter() {
        // The grid adapter is rebuilt here because shownRentVideos has just been replaced by a new
        // list, and the old adapter still holds the previous one.
        rentAdapter = new RentAdapter(shownRentVideos, this, getContext());
        recyclerView.setAdapter(rentAdapter);
    }

    @Override
    public void rentVideoOnClick(int pos) {
        Bundle bundle=new Bundle();
        Intent intent = new Intent(getContext(), RentalVideoActivity.class);
        // The whole list and the tapped item are nested in a Bundle stored under the extra
        // "bundle", not as top-level extras. pos is a grid position, valid because the adapter was
        // built from shownRentVideos.
        bundle.putParcelableArrayList("alllist",shownRentVideos);
        // Example: a reply [a, b, c] is shown as [c, b, a]; tapping grid position 0 sends c as
        // allObj and [c, b, a] as alllist.
        bundle.putParcelable("allObj",shownRentVideos.get(pos));
        intent.putExtra("bundle",bundle);
        startActivity(intent);
    }
}
