/*
 * Lists partly watched ContinueWatch items in continue_watch_list_video rows. Each row has a
 * thumbnail, a progress bar showing how far playback got, and play, info and remove buttons. The
 * constructor loads the stored user id and token, and every bind sends an asynchronous getUserById
 * request that writes the user type into the shared userType field. The play and info handlers
 * read that field at tap time: BASIC users go to SubscriptionActivity, others to
 * VideoDetailsActivity or to M3U8PlayerScreen with resume details. Remove passes the row's vod id
 * to removeContinueOnClick.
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
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valvovan.gardaapp.R;
import com.valvovan.gardaapp.network.RetrofitClient;
import com.valvovan.gardaapp.network.response.UserResponse;
import com.valvovan.gardaapp.players.M3U8PlayerScreen;
import com.valvovan.gardaapp.pojo.ContinueWatch;
import com.valvovan.gardaapp.pojo.User;
import com.valvovan.gardaapp.ui.SubscriptionActivity;
import com.valvovan.gardaapp.ui.VideoDetailsActivity;
import com.valvovan.gardaapp.utils.SharedPrefManager;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContinueWatchAdapter extends RecyclerView.Adapter<ContinueWatchAdapter.VH> {


    private ArrayList<ContinueWatch> allVideos = new ArrayList<>();
    private removeContinueOnClick removeContinueOnClick;

    private Context context;
    private Bundle bundle;
    /**
     * These fields are protected rather than private, so subclasses and classes in the same
     * package can read the user fields.
     */
    protected String userId, token, userType;
    private UserResponse userResponse;
    private FragmentTransaction fragmentTransaction;

    public ContinueWatchAdapter(ArrayList<ContinueWatch> allVideos, removeContinueOnClick removeContinueOnClick, Context context) {

        this.allVideos = allVideos;
        this.removeContinueOnClick = removeContinueOnClick;
        this.context = context;
        userResponse = SharedPrefManager.getInstance(context).getUser();
        // With no stored user, userId and token remain null and the request header becomes "Bearer
        // null".
        if (userResponse != null) {
            userId = String.valueOf(userResponse.getUser().getId());
            token = userResponse.getToken();
        }
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())

                .inflate(R.layout.continue_watch_list_video, parent, false);

        return new VH(view);


    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, final int position) {
        // One request is sent per bind; its response updates userType but triggers no rebind.
        RetrofitClient.getApiService().getUserById(userId, "Bearer " + token).enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {

                // An error response has a null body, so the toString call throws here and is
                // caught, keeping the previous userType.
                try {
                    System.out.println("us is " + response.body().toString());
                    User user = response.body();
                    userType = response.body().getUserType();


                } catch (Exception e) {
                    e.printStackTrace();

                }

            }

            // Failures are dropped, so userType is left unchanged.
            @Override
            public void onFailure(Call<User> call, Throwable t) {

            }
        });
        // One try covers both the image and the progress bar. A null or empty mThumbs list throws
        // before any progress is set, and a non-numeric duration leaves the bar untouched.
        try {
            Glide.with(context)

                    .load(Uri.parse(allVideos.get((position)).getmThumbs().get(0).getThumb()))
                    .apply(new RequestOptions().placeholder(R.drawable.garda_main_logo).fitCenter())
                    .into(holder.imageView);
            // Duration and last time are strings parsed as integers and must share a unit. For
            // example, a duration of "600" and a last time of "150" set max 600 and progress 150,
            // which fills a quarter of the bar.
            holder.progressBar.setMax(Integer.parseInt(allVideos.get((position)).getDuration()));
            holder.progressBar.setProgress(Integer.parseInt(allVideos.get((position)).getLastTime()));
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Remove is not gated by tier and does not change the list itself; the row stays until the
        // caller supplies a new list through updateList.
        holder.remove.setOnClickListener(view -> {

            String vodId=allVideos.get((position)).getVodId();
            removeContinueOnClick.removeContinueOnClick(vodId);

        });
        holder.info.setOnClickListener(view -> {
            // The check ignores case, and userType holds whichever getUserById response, from any
            // row, arrived last.
            if (userType.equalsIgnoreCase("BASIC")){
                context.startActivity(new Intent(context,SubscriptionActivity.class));
            }else {
                String vodId=allVideos.get((position)).getVodId();

                Intent intent =new Intent(context, VideoDetailsActivity.class);
                intent.putExtra("videoId",vodId);
                context.startActivity(intent);
            }

        });
        holder.play.setOnClickListener(view -> {
            if (userType.equalsIgnoreCase("BASIC")){
                context.startActivity(new Intent(context,SubscriptionActivity.class));
            }else {

                 // The player gets the title, age group, stream URL and vdoId, plus lastTime and
                 // totalDuration as the original strings rather than the parsed ints.
                 Intent intent=new Intent(context, M3U8PlayerScreen.class);
                      intent.putExtra("title", allVideos.get((position)).getTitle());
                          intent.putExtra("age", allVideos.get((position)).getAgeGroup());
            intent.putExtra("url",allVideos.get((position)).getVdoUrl());
             intent.putExtra("lastTime", allVideos.get((position)).getLastTime());
                 intent.putExtra("totalDuration", allVideos.get((position)).getDuration());
            intent.putExtra("vdoId",allVideos.get((position)).getVodId());

                context.startActivity(intent);

            }

        });


    }

    public void updateList(ArrayList<ContinueWatch> allVideos) {

        this.allVideos = allVideos;

        // Every visible row rebinds, which sends one getUserById request for each of them.
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        return allVideos.size();
    }


    public class VH extends RecyclerView.ViewHolder {

        private ImageView imageView, play, info, remove;
        private ProgressBar progressBar;


        public VH(View itemView) {

            super(itemView);
            imageView = itemView.findViewById(R.id.thumb_img);
            play = itemView.findViewById(R.id.playBtn);
            info = itemView.findViewById(R.id.info);
            remove = itemView.findViewById(R.id.remove_continueWatch);

            progressBar = itemView.findViewById(R.id.progress_horizontal_percentage);


        }

    }
}
