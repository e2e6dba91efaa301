/*
 * Shows each video of a category as a thumbnail in the list_of_all_video layout, filled from the
 * video's vertical image. The constructor takes the stored user's id and token from
 * SharedPrefManager; each bind sends a getUserById request, and the response stores the user type
 * in a field shared by every row. A tap checks that field when it happens: "BASIC" in any case
 * leads to the subscription screen, anything else to the video details screen for that row.
 * updateList swaps the list and redraws all rows.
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

public class Landscap_thumb_Adapter extends RecyclerView.Adapter<Landscap_thumb_Adapter.VH> {

    private UserResponse userResponse;
    private String  userId, token, userType;
    private ArrayList<AllVideoByCategoryResponse> allVideos = new ArrayList<>();
    private Context context;
    private Bundle bundle;

    public Landscap_thumb_Adapter(ArrayList<AllVideoByCategoryResponse> videoByCategoryResponses, Context context) {
        this.allVideos = videoByCategoryResponses;
        this.context = context;
        userResponse = SharedPrefManager.getInstance(context).getUser();
        // If no user is stored, userId and token remain null and the request header becomes
        // "Bearer null".
        if(userResponse != null)
        {
            this.userId = String.valueOf(userResponse.getUser().getId());
            this.token = userResponse.getToken();

        }
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_of_all_video, viewGroup, false);
        return new Landscap_thumb_Adapter.VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int i) {
        // Sent again on every bind of every row; the result arrives later, after this method
        // returns.
        RetrofitClient.getApiService().getUserById(userId, "Bearer "+ token).enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                // Exceptions such as a null body are printed and swallowed, so userType keeps its
                // earlier value.
                try
                {
                    System.out.println("us is "+ response.body().toString());

                    /* fetch user*/
                    User user = response.body();
                    // One field for the whole adapter: the latest response decides the user type
                    // for every row's click.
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
        // The placeholder logo stays until the vertical image at the parsed URI loads; the image
        // is then scaled to fit.
        Glide.with(context).load(Uri.parse(allVideos.get(i).getVerticalImage())).apply(new RequestOptions().placeholder(R.drawable.garda_main_logo).fitCenter()).into(holder.imageView);

        holder.itemView.setOnClickListener(v -> {
            // Matched without regard to case; a non-matching type sends this row's id to
            // VideoDetailsActivity as "videoId".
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
     * Swaps in the new list and notifies a full data change, so every visible row rebinds and
     * requests the user again.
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
