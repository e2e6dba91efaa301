/*
 * Shows AllVideoByCategoryResponse items as big_thumb_list_of_all_video rows, drawing a thumbnail
 * and opening a details screen on tap. The constructor takes the logged-in user's id and token
 * from SharedPrefManager. Every bind sends an asynchronous getUserById call that stores the
 * returned user type in the shared userType field. A tap checks that field: BASIC users are sent
 * to SubscriptionActivity, and other tiers get VideoDetailsActivity with the row's id under the
 * "videoId" extra.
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

public class Big_thumb_Adapter extends RecyclerView.Adapter<Big_thumb_Adapter.VH> {


    /**
     * The constructor always replaces this initial empty list, and updateList swaps in a new one
     * by reference.
     */
    private ArrayList<AllVideoByCategoryResponse> allVideos = new ArrayList<>();

    private UserResponse userResponse;
    private String userId, token, userType;
    private Dialog dialog1;

    private Context context;
    private Bundle bundle;

    public Big_thumb_Adapter(ArrayList<AllVideoByCategoryResponse> allVideos, Context context) {

        this.allVideos = allVideos;
        this.context = context;
        userResponse = SharedPrefManager.getInstance(context).getUser();

        // Without a stored user, userId and token stay null and each bind's request carries the
        // header "Bearer null".
        if (userResponse != null) {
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
        // Fired once per bind; the response updates only userType, and rows are not rebound when
        // it arrives.
        RetrofitClient.getApiService().getUserById(userId, "Bearer " + token).enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {

                // A missing body makes toString throw a NullPointerException, which the catch
                // absorbs, so userType keeps its old value.
                try {
                    System.out.println("us is " + response.body().toString());
                    User user = response.body();
                    userType = response.body().getUserType();

                } catch (Exception e) {
                    e.printStackTrace();

                }

            }

            // Failures change nothing, so the tap check runs against the last userType that was
            // set.
            @Override
            public void onFailure(Call<User> call, Throwable t) {

            }
        });
        // The vertical image URL printed here is not the one drawn; the thumbnail comes from the
        // mThumbs list below.
        System.out.println("image is " + allVideos.get(position).getVerticalImage());
        // The image comes from the first getmThumbs() entry, and loading is skipped when that
        // list is null or empty.
        if (allVideos.get(position).getmThumbs() != null && !allVideos.get(position).getmThumbs().isEmpty()) {
            Glide.with(context)

                    .load(Uri.parse(allVideos.get((position)).getmThumbs().get(0).getThumb()))
                    .apply(new RequestOptions().placeholder(R.drawable.garda_main_logo).fitCenter())
                    .into(holder.imageView);


        }


        // The listener is set again on each bind, and at tap time userType holds the result of the
        // most recent response from any row.
        holder.itemView.setOnClickListener(view -> {
            if (userType.equalsIgnoreCase("BASIC")){
                context.startActivity(new Intent(context,SubscriptionActivity.class));
            }else {
                // getId() is already a String; appending "" only turns a null id into "null".
                String id = allVideos.get(position).getId() + "";
                Intent intent =new Intent(context, VideoDetailsActivity.class);
                // VideoDetailsActivity reads the id as a String extra under the key "videoId".
                intent.putExtra("videoId",id);
                context.startActivity(intent);

            }

        });


    }

    public void updateList(ArrayList<AllVideoByCategoryResponse> allVideos) {

        this.allVideos = allVideos;
        // Logs the new size, then rebinds every row, which sends one user request per visible row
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
