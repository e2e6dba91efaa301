/*
 * Shows each video of a category as a thumbnail and opens either the subscription screen or the
 * video details screen when it is tapped. The constructor reads the stored user's id and token
 * through SharedPrefManager; every bind then sends a getUserById request with a "Bearer " header,
 * and its asynchronous response writes the user type into one field shared by all rows. The click
 * handler reads that field at tap time, so the screen it opens depends on the last response that
 * arrived, not on the row tapped. updateList swaps the list and redraws every row.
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

public class Featured_thumb_Adapter extends RecyclerView.Adapter<Featured_thumb_Adapter.VH> {

    private UserResponse userResponse;
    private String  userId, token, userType;
    private ArrayList<AllVideoByCategoryResponse> allVideos = new ArrayList<>();
    private Context context;
    private Bundle bundle;

    public Featured_thumb_Adapter(ArrayList<AllVideoByCategoryResponse> videoByCategoryResponses, Context context) {
        this.allVideos = videoByCategoryResponses;
        this.context = context;
        userResponse = SharedPrefManager.getInstance(context).getUser();
        // Without a stored user, userId and token stay null and the header built in
        // onBindViewHolder reads "Bearer null".
        if(userResponse != null)
        {
            this.userId = String.valueOf(userResponse.getUser().getId());
            this.token = userResponse.getToken();

        }
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.featured_thumb_list_of_all_video, viewGroup, false);
        return new Featured_thumb_Adapter.VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int i) {
        // One request per bind, so a row scrolled back into view sends it again; the callback runs
        // after this method has returned.
        RetrofitClient.getApiService().getUserById(userId, "Bearer "+ token).enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                // Any exception while reading the response, such as a null body, is caught and
                // printed, leaving userType at its previous value.
                try
                {
                    System.out.println("us is "+ response.body().toString());

                    /* fetch user*/
                    User user = response.body();
                    // userType is an adapter field, so each response overwrites the value used by
                    // every row.
                    userType = response.body().getUserType();


                }catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {

            }
        });


        /* for verticle image*/
        System.out.println("image is "+ allVideos.get(i).getVerticalImage());
        // Glide shows garda_main_logo while the vertical image loads and scales the result to fit
        // the view.
        Glide.with(context).load(Uri.parse(allVideos.get(i).getVerticalImage())).apply(new RequestOptions().placeholder(R.drawable.garda_main_logo).fitCenter()).into(holder.imageView);

        holder.itemView.setOnClickListener(v -> {
            // The comparison ignores case, so "basic" or "Basic" also open SubscriptionActivity;
            // any other value opens VideoDetailsActivity with this row's id under the "videoId"
            // extra.
            if (userType.equalsIgnoreCase("BASIC")) {
                context.startActivity(new Intent(context, SubscriptionActivity.class));
            } else {
                Intent intent = new Intent(context, VideoDetailsActivity.class);
                intent.putExtra("videoId", allVideos.get(i).getId());
                context.startActivity(intent);

            }



        });

    }

    /**
     * Replaces the list reference and calls notifyDataSetChanged, which rebinds the visible rows
     * and so sends their user requests again.
     */
    public void updateList(ArrayList<AllVideoByCategoryResponse> list) {
        this.allVideos = list;
        System.out.println("the size is:" + allVideos.size());
        notifyDataSetChanged();


    }

    @Override
    public int getItemCount() {
        return allVideos.size();
    }

    public class VH extends RecyclerView.ViewHolder {

        private ImageView imageView;

        public VH(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.thumb_img);

        }
    }
}
