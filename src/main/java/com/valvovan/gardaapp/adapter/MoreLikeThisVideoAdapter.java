/*
 * Shows recommended AllVideoModel entries as thumbnails taken from the first entry of each video's
 * thumbnail list, and opens the subscription or video details screen on tap. The constructor reads
 * the stored user's id and token from SharedPrefManager; each bind requests the user with a
 * "Bearer " header, and the asynchronous response writes the user type into a field all rows
 * share. Clicks read that field when they happen, so the last response decides the screen for
 * every row. Both activities are started with FLAG_ACTIVITY_NEW_TASK, and updateList swaps the
 * list and redraws.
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
import com.valvovan.gardaapp.network.response.UserResponse;
import com.valvovan.gardaapp.pojo.AllVideoModel;
import com.valvovan.gardaapp.pojo.User;
import com.valvovan.gardaapp.ui.SubscriptionActivity;
import com.valvovan.gardaapp.ui.VideoDetailsActivity;
import com.valvovan.gardaapp.utils.SharedPrefManager;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MoreLikeThisVideoAdapter extends RecyclerView.Adapter<MoreLikeThisVideoAdapter.VH> {

    private UserResponse userResponse;
    private String  userId, token, userType;
    private ArrayList<AllVideoModel> allVideos = new ArrayList<>();
    private Context context;
    private Bundle bundle;
    public MoreLikeThisVideoAdapter(ArrayList<AllVideoModel> allVideoModels, Context context) {
        this.allVideos = allVideoModels;
        this.context = context;
        userResponse = SharedPrefManager.getInstance(context).getUser();
        // With no stored user, userId and token are never set and the header becomes "Bearer
        // null".
        if(userResponse != null)
        {
            this.userId = String.valueOf(userResponse.getUser().getId());
            this.token = userResponse.getToken();

        }
    }

    @NonNull
    @Override
    public MoreLikeThisVideoAdapter.VH onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recomand_list_of_all_video, viewGroup, false);
        return new MoreLikeThisVideoAdapter.VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MoreLikeThisVideoAdapter.VH holder, int i) {
        // A new request goes out on every bind, and its callback runs only after the row has been
        // bound.
        RetrofitClient.getApiService().getUserById(userId, "Bearer "+ token).enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                // A null body or any other exception here is printed and ignored, so userType
                // keeps its earlier value.
                try
                {
                    System.out.println("us is "+ response.body().toString());

                    /* fetch user*/
                    User user = response.body();
                    // Shared by all rows: each arriving response replaces the user type every
                    // click will check.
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
        /* first thumbnail of the video*/
        if(allVideos.get(i).getThms() != null)
        {
            // Uses the first entry of getThms(), so a non-null list must hold at least one entry.
            // When getThms() is null the image view is left as it is.
            Glide.with(context).load(Uri.parse(allVideos.get(i).getThms().get(0).getThumb())).apply(new RequestOptions().placeholder(R.drawable.garda_main_logo).fitCenter()).into(holder.imageView);
        }

        holder.itemView.setOnClickListener(v -> {
            // Case is ignored in the comparison; any other user type goes to the video details
            // screen.
            if (userType.equalsIgnoreCase("BASIC")) {
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity,
                // such as an application context.
                context.startActivity(new Intent(context, SubscriptionActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else {
                // The id is turned into a String, so VideoDetailsActivity always receives
                // "videoId" as a String extra from this adapter, whatever type getId returns.
                String id = String.valueOf(allVideos.get(i).getId());
                Intent intent = new Intent(context, VideoDetailsActivity.class);
                intent.putExtra("videoId", id);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            }



        });

    }

    /**
     * Replaces the list reference and rebinds all visible rows, sending their user requests again.
     */
    public void updateList(ArrayList<AllVideoModel> list) {
        this.allVideos = list;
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
