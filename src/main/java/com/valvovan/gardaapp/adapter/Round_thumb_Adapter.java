/*
 * Shows category videos (AllVideoByCategoryResponse) as round thumbnail rows and sends a tap
 * either to SubscriptionActivity or to VideoDetailsActivity. The constructor reads the stored user
 * and, when one exists, keeps its id and token. Every bind sends an asynchronous getUserById
 * request with them and stores the returned user type in the shared userType field. The click
 * listener reads userType only when tapped: BASIC in any letter case opens the subscription
 * screen, and any other value opens the details screen for that video. Since userType is one field
 * for the whole adapter, the most recent response to arrive sets it for every row.
 */
package com.valvovan.gardaapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valvovan.gardaapp.R;
import com.valvovan.gardaapp.network.RetrofitClient;
import com.valvovan.gardaapp.network.response.AllVideoByCategoryResponse;
import com.valvovan.gardaapp.network.response.UserResponse;
import com.valvovan.gardaapp.pojo.User;
import com.valvovan.gardaapp.ui.SubscriptionActivity;
import com.valvovan.gardaapp.ui.VideoDetailsActivity;
import com.valvovan.gardaapp.utils.SharedPrefManager;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Round_thumb_Adapter extends RecyclerView.Adapter<Round_thumb_Adapter.VH>
{
    private ArrayList<AllVideoByCategoryResponse> allVideos = new ArrayList<AllVideoByCategoryResponse>();
    private Context context;
    private Bundle bundle;
    /**
     * Holds the user read from SharedPrefManager at construction; userId and token below are taken
     * from it.
     */
    private UserResponse userResponse;
    
    /**
     * userId and token are set only when a stored user exists; otherwise they keep their default
     * null.
     */
    private String userId;
    private String token;
    /**
     * Starts null and changes only inside a successful getUserById callback; each click listener
     * reads whatever value it holds at the time of the tap.
     */
    private String userType;

    public Round_thumb_Adapter(ArrayList<AllVideoByCategoryResponse> allVideos, Context context) {
        this.allVideos = allVideos;
        this.context = context;
        this.userResponse = SharedPrefManager.getInstance(this.context).getUser();
        if (userResponse != null) {
            this.userId = String.valueOf(userResponse.getUser().getId());
            this.token = userResponse.getToken();
        }
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.round_list_of_all_video, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {


        // The token is sent with a "Bearer " prefix, so a token abc becomes "Bearer abc". A
        // request is enqueued on every bind, so scrolling through ten rows sends ten requests, and
        // their callbacks may arrive in any order.
        RetrofitClient.getApiService().getUserById(userId,"Bearer " + token).enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {

                // If the body is null, toString throws here and the catch prints it, leaving
                // userType as it was.
                try {
                    System.out.println("us is " + response.body().toString());
                    User user = response.body();
                    userType = response.body().getUserType();


                } catch (Exception e) {


                    e.printStackTrace();
                }
            }

            // A failed request does nothing, so userType keeps its earlier value.
            @Override
            public void onFailure(Call<User> call, Throwable t) {

            }
        });

        // Prints the vertical image URL to standard output for each bound row.
        System.out.println("image is " + allVideos.get(position).getVerticalImage());

        // The row shows the item's vertical image, parsed as a Uri, with the app logo as
        // placeholder until Glide finishes loading.
        Glide.with(context).load(Uri.parse(allVideos.get(position).getVerticalImage()))
                .apply(new RequestOptions().placeholder(R.drawable.garda_main_logo)
                        .fitCenter()).into(holder.imageView);


        holder.itemView.setOnClickListener(view -> {

            // The comparison ignores case, so "basic" and "Basic" also lead to the subscription
            // screen.
            if (userType.equalsIgnoreCase("BASIC")) {
                context.startActivity(new Intent(context, SubscriptionActivity.class));
            } else {
                Intent intent = new Intent(context, VideoDetailsActivity.class);
                // The item's id is passed under the key videoId.
                intent.putExtra("videoId", allVideos.get(position).getId());
                
                context.startActivity(intent);
            }

        });

    }

    /**
     * Replaces the list by reference, prints its new size and rebinds every row.
     */
    public void updateList(ArrayList<AllVideoByCategoryResponse> list) {
        allVideos = list;
        System.out.println("the size is:" + allVideos.size());
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return allVideos.size();
    }

    /**
     * The holder caches the single thumbnail view of the round row layout.
     */
    public class VH extends RecyclerView.ViewHolder {
        private ImageView imageView;

        public VH(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.thumb_img);
        }
    }
}
