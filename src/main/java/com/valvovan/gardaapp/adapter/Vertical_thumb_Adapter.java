/*
 * Shows category videos as vertical thumbnail tiles in a RecyclerView. The user id and token are
 * read once from SharedPrefManager in the constructor. Each bind then requests the user and stores
 * its type in the adapter-wide userType field. A tile click reads that field to send basic users
 * to SubscriptionActivity and others to VideoDetailsActivity with the video id. Tile images come
 * from the first entry of each item's thumb list.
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

public class Vertical_thumb_Adapter extends RecyclerView.Adapter<Vertical_thumb_Adapter.VH> {
    private Context context;
    private ArrayList<AllVideoByCategoryResponse> allVideos = new ArrayList<>();
    private Bundle bundle;
    private UserResponse userResponse;
    private String userId,token;
    private String userType;
    public Vertical_thumb_Adapter(ArrayList<AllVideoByCategoryResponse>  allVideos, Context context) {
        this.allVideos = allVideos;
        this.context = context;
        // userId and token stay null when no user is stored.
        userResponse = SharedPrefManager.getInstance(context).getUser();
        if(userResponse!=null){
            userId = String.valueOf(userResponse.getUser().getId());
            token = userResponse.getToken();
        }
    }

    @NonNull

    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vertical_list_of_all_video, parent, false);

        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // The answer is asynchronous and shared by all tiles; userType holds no value of its own
        // until the first answer sets it.
        RetrofitClient
                .getApiService().getUserById(userId,"Bearer " +token)
                .enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                try {
                    System.out.println("us is "+response.body().toString());
                    User user = response.body();
                    userType = response.body().getUserType();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {

            }
        });

        // Only logged; the tile image comes from getmThumbs below.
        System.out.println("image is "+allVideos.get(position).getVerticalImage());
        // With a null thumb list no load starts, so a recycled holder keeps its earlier image; a
        // non-null empty list makes get(0) throw IndexOutOfBoundsException.
        if(allVideos.get(position).getmThumbs()!=null){

            Glide.with(context)
                    .load(Uri.parse(allVideos.get(position).getmThumbs().get(0).getThumb()))
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.garda_main_logo)

                            .fitCenter())
                    .into(holder.imageView);
        }
        holder.itemView.setOnClickListener(view -> {

                // The compare ignores case, so any spelling of "BASIC" opens SubscriptionActivity.
                if(userType.equalsIgnoreCase("BASIC")){
                    context.startActivity(new Intent(context, SubscriptionActivity.class));
                }else{
                    Intent intent = new Intent(context, VideoDetailsActivity.class);
                    // The video id is put with getId's own type, so the receiving screen must read
                    // it with the matching getter.
                    intent.putExtra("videoId", allVideos.get(position).getId());
                    context.startActivity(intent);
                }

        });
    }


    /**
     * Keeps the caller's list reference, logs its size and redraws every tile.
     */
    public void updateList(ArrayList<AllVideoByCategoryResponse> allVideos) {
        this.allVideos = allVideos;
        System.out.println("the size is:" + this.allVideos.size());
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
