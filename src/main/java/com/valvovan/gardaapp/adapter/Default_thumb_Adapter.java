/*
 * Renders AllVideoByCategoryResponse items as default_thumb_list_of_all_video rows using each
 * item's vertical image, and opens VideoDetailsActivity with the item's id on tap. The constructor
 * reads the stored user id and token from SharedPrefManager. Each bind enqueues a getUserById call
 * whose response sets the shared userType field. The tap handler compares that field to BASIC at
 * click time and sends matching users to SubscriptionActivity instead.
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

public class Default_thumb_Adapter extends RecyclerView.Adapter<Default_thumb_Adapter.VH> {


    private ArrayList<AllVideoByCategoryResponse> allVideos = new ArrayList<>();

    private UserResponse userResponse;
    private String userId, token, userType;

    private Context context;
    private Bundle bundle;

    public Default_thumb_Adapter(ArrayList<AllVideoByCategoryResponse> allVideos, Context context) {

        this.allVideos = allVideos;
        this.context = context;
        // When getUser returns null, userId and token stay null and the requests use "Bearer
        // null".
        userResponse = SharedPrefManager.getInstance(context).getUser();

        if (userResponse != null) {
            userId = String.valueOf(userResponse.getUser().getId());
            token = userResponse.getToken();

        }
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())

                .inflate(R.layout.default_thumb_list_of_all_video, parent, false);

        return new VH(view);

    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, final int position) {
        // Sent on every bind; the callback changes only userType and does not rebind rows.
        RetrofitClient.getApiService().getUserById(userId, "Bearer " + token).enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {

                // A null body throws inside the try and is caught, so the prior userType is kept.
                try {
                    System.out.println("us is " + response.body().toString());
                    User user = response.body();
                    userType = response.body().getUserType();

                } catch (Exception e) {
                    e.printStackTrace();

                }

            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {

            }
        });
        System.out.println("image is " + allVideos.get(position).getVerticalImage());
        // The vertical image URL is loaded directly, with no list lookup, so every row starts a
        // load and shows the logo until the load completes.
        Glide.with(context)

                .load(Uri.parse(allVideos.get((position)).getVerticalImage()))
                .apply(new RequestOptions().placeholder(R.drawable.garda_main_logo).fitCenter())
                .into(holder.imageView);


        holder.itemView.setOnClickListener(view -> {
            // The comparison ignores case and uses the userType set by the latest response from
            // any row.
            if (userType.equalsIgnoreCase("BASIC")){
                context.startActivity(new Intent(context,SubscriptionActivity.class));
            }else {

                Intent intent =new Intent(context, VideoDetailsActivity.class);
                // getId goes in as is under "videoId", the same key Big_thumb_Adapter uses after
                // turning the id into text.
                intent.putExtra("videoId",allVideos.get((position)).getId());
                context.startActivity(intent);

            }

        });


    }

    public void updateList(ArrayList<AllVideoByCategoryResponse> allVideos) {

        this.allVideos = allVideos;
        // Logs the new count, then rebinds all rows, which sends one user request per visible row
        // again.
        System.out.println("the size is:" + allVideos.size());
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        return allVideos.size();
    }

    public class VH extends RecyclerView.ViewHolder {

        private ImageView imageView;

        public VH(View itemView) {

            super(itemView);

            imageView = itemView.findViewById(R.id.thumb_img);


        }

    }
}
