/*
 * Shows category videos (AllVideoByCategoryResponse) as slider thumbnails and sends a tap to
 * SubscriptionActivity or VideoDetailsActivity depending on the user's type. The constructor reads
 * the stored user and, if present, keeps its id and token for later requests. Each bind enqueues a
 * getUserById call and, on a successful response, writes the returned type into userType, one
 * field shared by every row. At tap time the listener compares that field with BASIC ignoring
 * case: a match opens the subscription screen, anything else opens the details screen with the
 * item's id.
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

public class Silder_thumb_Adapter extends RecyclerView.Adapter<Silder_thumb_Adapter.VH>
{
    private ArrayList<AllVideoByCategoryResponse> allVideos = new ArrayList<AllVideoByCategoryResponse>();
    private Context context;
    private Bundle bundle;
    /**
     * Null until a getUserById response succeeds; afterwards it holds the type from whichever
     * response arrived last, for all rows.
     */
    private String userType;
    private UserResponse userResponse;
    private String userId;
    private String token;

    public Silder_thumb_Adapter(ArrayList<AllVideoByCategoryResponse> allVideos, Context context) {
        this.allVideos = allVideos;
        this.context = context;
        this.userResponse = SharedPrefManager.getInstance(this.context).getUser();
        // userId and token are filled only when a stored user exists; otherwise both stay null.
        if (userResponse != null) {
            this.userId = String.valueOf(userResponse.getUser().getId());
            this.token = userResponse.getToken();
        }
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.slider_thumb_list_of_all_video, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // The token is sent as "Bearer " plus the token, so abc becomes "Bearer abc". A request is
        // sent on every bind, so rebinding after updateList or scrolling sends another request for
        // each row.
        RetrofitClient.getApiService().getUserById(userId, "Bearer " + token).enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {

                // A null body throws on toString; the catch prints it and userType keeps its old
                // value.
                try {
                    System.out.println("us is " + response.body().toString());
                    User user = response.body();
                    userType = response.body().getUserType();


                } catch (Exception e) {

                    e.printStackTrace();
                }
            }

            // Network failures are ignored, leaving userType as it was.
            @Override
            public void onFailure(Call<User> call, Throwable t) {

            }
        });

        // Prints the vertical image URL of each bound row to standard output.
        System.out.println("image is "+allVideos.get(position).getVerticalImage());

        // Loads the vertical image as a Uri, showing the app logo until the load finishes.
        Glide.with(context).load(Uri.parse(allVideos.get(position).getVerticalImage()))
                .apply(new RequestOptions().placeholder(R.drawable.garda_main_logo)
                        .fitCenter()).into(holder.imageView);


        holder.itemView.setOnClickListener(view -> {
            // Case is ignored, so "Basic" or "basic" also opens the subscription screen.
            if (userType.equalsIgnoreCase("BASIC")) {
                context.startActivity(new Intent(context, SubscriptionActivity.class));
            } else {
                Intent intent = new Intent(context, VideoDetailsActivity.class);
                // The details screen gets the item's id under the key videoId.
                intent.putExtra("videoId",allVideos.get(position).getId());

                context.startActivity(intent);
            }

        });

    }

    /**
     * Replaces the list by reference, prints its size and asks RecyclerView to rebind every row.
     */
    public void updateList(ArrayList<AllVideoByCategoryResponse> list) {
        allVideos = list;
        System.out.println("the size is:"+allVideos.size());
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return allVideos.size();
    }


    /**
     * The holder caches the one thumbnail view of the slider row.
     */
    public class VH extends RecyclerView.ViewHolder {
        private ImageView imageView;

        public VH(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.thumb_img);
        }
    }
}
