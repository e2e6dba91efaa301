/*
 * Binds AllVideoModel items into big_thumb_list_of_all_video rows, loading a thumbnail with Glide
 * and attaching a tap handler to each row. The constructor reads the stored UserResponse from
 * SharedPrefManager to get the user id and bearer token. Each bind then fires an asynchronous
 * getUserById request, and its response overwrites the shared userType field. The tap handler
 * reads userType at the moment of the tap, so it acts on whichever response arrived last from any
 * row, not on one tied to that row.
 */
package com.valvovan.gardaapp.adapter;

import android.app.Dialog;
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
import com.valvovan.gardaapp.network.response.UserResponse;
import com.valvovan.gardaapp.pojo.AllVideoModel;
import com.valvovan.gardaapp.pojo.User;
import com.valvovan.gardaapp.ui.SubscriptionActivity;
import com.valvovan.gardaapp.utils.SharedPrefManager;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Thumbnail rows that route taps by subscription tier. BASIC users go to SubscriptionActivity, and
 * every other tier reaches callVideoOnClick with the row's video id.
 */
public class BigThumbVideoAdapter extends RecyclerView.Adapter<BigThumbVideoAdapter.VH> {


    private ArrayList<AllVideoModel> allVideos = new ArrayList<>();
    private callVideoOnClick callVideoOnClick;
    private UserResponse userResponse;
    /**
     * userId and token are filled only when a stored user exists; otherwise they stay null and the
     * request header becomes "Bearer null".
     */
    private String userId, token, userType;
    private Dialog dialog1;

    private Context context;
    private Bundle bundle;

    public BigThumbVideoAdapter(ArrayList<AllVideoModel> allVideos, callVideoOnClick callVideoOnClick, Context context) {

        this.allVideos = allVideos;
        this.callVideoOnClick = callVideoOnClick;
        this.context = context;
        userResponse = SharedPrefManager.getInstance(context).getUser();

        if (userResponse != null) {
            // String.valueOf turns the user's id into the text form that getUserById is passed.
            userId = String.valueOf(userResponse.getUser().getId());
            token = userResponse.getToken();
        }
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())

                .inflate(R.layout.big_thumb_list_of_all_video, parent, false);

        return new VH(view);

    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, final int position) {
        // The request is enqueued on every bind, so scrolling sends one call per row shown; the
        // callback changes only userType and does not rebind anything.
        RetrofitClient.getApiService().getUserById(userId, "Bearer " + token).enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {

                // On an error response Retrofit gives a null body, so toString throws inside the
                // try and is caught, leaving userType at its previous value.
                try {
                    System.out.println("us is " + response.body().toString());
                    User user = response.body();
                    userType = response.body().getUserType();


                } catch (Exception e) {
                    e.printStackTrace();

                }

            }

            // Network failures are ignored, so userType keeps whatever value it already had.
            @Override
            public void onFailure(Call<User> call, Throwable t) {

            }
        });
        // An image is loaded only when the thms list is non-null and not empty, and the first
        // entry's thumb URL is used.
        if (allVideos.get(position).getThms() != null && !allVideos.get(position).getThms().isEmpty()) {

            Glide.with(context)
                    .load(Uri.parse(allVideos.get(position).getThms().get(0).getThumb()))
                    .apply(new RequestOptions().placeholder(R.drawable.garda_main_logo).fitCenter())
                    .into(holder.imageView);

        }


        // position is captured when the row binds, and a rebind replaces the listener, so a
        // recycled view always uses its latest position.
        holder.itemView.setOnClickListener(view -> {
            // equalsIgnoreCase treats "BASIC", "basic" and "Basic" alike; every other value takes
            // the callback path.
            if (userType.equalsIgnoreCase("BASIC")) {
                context.startActivity(new Intent(context, SubscriptionActivity.class));
            } else {
                callVideoOnClick.callVideoOnClick(allVideos.get(position).getId());
            }

        });


    }

    public void updateList(ArrayList<AllVideoModel> allVideos) {

        this.allVideos = allVideos;

        // Rebinding every row here also sends one more getUserById request per visible row.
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
