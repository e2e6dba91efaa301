/*
 * Lists upcoming videos with title, description, release date and thumbnail. Each row lets the
 * user play the first trailer, share the title, and set or cancel a reminder. The user id and
 * token come from SharedPrefManager once in the constructor and go into every reminder call as a
 * bearer header. Each bind captures the bound position in its click handlers, then asks the server
 * for the user's reminder list to pick whether the remind or cancel layout shows. The add and
 * cancel answers also toggle those two layouts, based on the status code.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valvovan.gardaapp.R;
import com.valvovan.gardaapp.network.RetrofitClient;
import com.valvovan.gardaapp.network.response.UserResponse;
import com.valvovan.gardaapp.players.MP4PlayerScreen;
import com.valvovan.gardaapp.pojo.AllVideoModel;
import com.valvovan.gardaapp.utils.DeviceUtils;
import com.valvovan.gardaapp.utils.SharedPrefManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpcomingVideoAdapter extends RecyclerView.Adapter<UpcomingVideoAdapter.VH> {
    private ArrayList<AllVideoModel> allVideos = new ArrayList<>();
    private Bundle bundle;
    private callVideoOnClick callVideoOnClick;
    Context context;
    private UserResponse userResponse;
    private String userId,token;

    public UpcomingVideoAdapter(ArrayList<AllVideoModel> allVideos, callVideoOnClick callVideoOnClick,Context ctx) {
        this.allVideos = allVideos;
        this.callVideoOnClick = callVideoOnClick;
        this.context = ctx;
        // userId and token stay null when no user is stored, and the reminder calls then send
        // those values.
        userResponse = SharedPrefManager.getInstance(context).getUser();
        if(userResponse!=null){
            userId = String.valueOf(userResponse.getUser().getId());
            token = userResponse.getToken();
        }
    }

    @NonNull

    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.upcoming_list_of_all_video, parent, false);

        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        String title = allVideos.get(position).getTitle();
        String desc = allVideos.get(position).getDescription();
        String vdoId = String.valueOf(allVideos.get(position).getId());
        String dt = allVideos.get(position).getUpcommingDate();
        holder.title.setText(title);
        holder.desc.setText(desc);
        // The date string is shown as received, after the "Coming on " prefix.
        holder.date.setText("Coming on " + dt);
        Glide.with(context).load(Uri.parse(allVideos.get(position).getThumbs())).into(holder.thumbs);
        // The same thumbnail URL is loaded into both the main image and the channel image.
        Glide.with(context).load(Uri.parse(allVideos.get(position).getThumbs())).into(holder.channel1);

        holder.itemView.setOnClickListener(view -> {
            // A null or empty trailer list shows the unavailable message; otherwise the first
            // trailer plays.
            if (allVideos.get(position).getTrailerModels() == null || allVideos.get(position).getTrailerModels().isEmpty()) {
                DeviceUtils.showToastMessage(context,"Trailer not available..");
            } else {
                // age is sent as a string, while vdoId below is put with whatever type getId
                // returns, not the vdoId string built above.
                String age = String.valueOf(allVideos.get(position).getAgeGroup());
                Intent intent = new Intent(context, MP4PlayerScreen.class);
                // first trailer of this video
                intent.putExtra("url", allVideos.get(position).getTrailerModels().get(0).getTralierUrl());
                intent.putExtra("title", allVideos.get(position).getTitle());
                intent.putExtra("age", age);
                intent.putExtra("vdoId", allVideos.get(position).getId());
                intent.putExtra("lastTime", "0");
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        // The share and reminder area is made visible on every bind.
        holder.remShareLay.setVisibility(View.VISIBLE);
        holder.sharelay.setOnClickListener(view -> {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            // The shared text joins the title with a store link built from the app's package name.
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Download and watch this video  " + allVideos.get(position).getTitle() +
                    " https://play.google.com/store/apps/details?id="+context.getPackageName()+
                    "  Click this link to download NetOnPlay App");
            sendIntent.setType("text/plain");

            // The chooser lets the user pick which app receives the plain-text share.
            Intent shareIntent = Intent.createChooser(sendIntent, "Share");
            context.startActivity(shareIntent);
        });

        // Adds a reminder for this row's video id. A 201 answer leaves remind visible and cancel
        // hidden; any other code reaching onResponse shows cancel and hides remind.
        holder.remindLay .setOnClickListener(view -> RetrofitClient.getApiService().insertReminder(vdoId, userId, "Bearer " + token).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // The toast is shown before the status check, so it appears for every response
                    // that reaches onResponse, error codes included.
                    Toast.makeText(context, "Reminder Added", Toast.LENGTH_SHORT).show();
                    if (response.code() == 201) {
                        holder.cancelReminder.setVisibility(View.GONE);
                        holder.remindLay.setVisibility(View.VISIBLE);
                    } else {
                        holder.remindLay.setVisibility(View.GONE);
                        holder.cancelReminder.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        }));

        // Removes the reminder. A 202 answer shows cancel and hides remind; any other code shows
        // remind and hides cancel.
        holder.cancelReminder.setOnClickListener(view -> RetrofitClient.getApiService().removeReminder(vdoId, userId, "Bearer " + token).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // As with adding, the toast appears whatever the status code.
                    Toast.makeText(context, "Cancel Reminder", Toast.LENGTH_SHORT).show();
                    if (response.code() == 202) {
                        holder.cancelReminder.setVisibility(View.VISIBLE);
                        holder.remindLay.setVisibility(View.GONE);
                    } else {
                        holder.remindLay.setVisibility(View.VISIBLE);
                        holder.cancelReminder.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        }));

        // Every bind fetches the whole reminder list to set this row's starting state. Matching is
        // by the whole id string. The loop stops at the first match, and an empty list leaves
        // visibility as it was. An answer that arrives after the holder was bound to another row
        // is ignored.
        RetrofitClient.getApiService().getReminderList(userId,"Bearer " +token).enqueue(new Callback<List<String>>() {
            @Override
            public void onResponse(Call<List<String>> call, Response<List<String>> response) {
                try {
                    if (holder.getAdapterPosition() != position) return;
                    // A null body throws here and is caught, leaving visibility unchanged. With id
                    // 7 and list ["3","7"], "3" first shows remind, then "7" shows cancel and ends
                    // the loop.
                    for (String m: response.body()){
                        if(allVideos.get(position).getId().toString().equals(m)){
                            holder.cancelReminder.setVisibility(View.VISIBLE);
                            holder.remindLay.setVisibility(View.GONE);
                            break;
                        }else{
                            holder.remindLay.setVisibility(View.VISIBLE);
                            holder.cancelReminder.setVisibility(View.GONE);
                        }
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<List<String>> call, Throwable t) {

            }
        });

    }

    /**
     * Keeps the caller's list reference and redraws every row, so each visible row fetches the
     * reminder list again.
     */
    public void updateList(ArrayList<AllVideoModel> allVideos) {
        this.allVideos = allVideos;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return allVideos.size();
    }

    /**
     * Holds the row's view references; remindLay and cancelReminder are package-visible because
     * the bind callbacks toggle them.
     */
    public class VH extends RecyclerView.ViewHolder {
        private TextView title, desc;
        private ImageView thumbs;


        private RelativeLayout remShareLay;
        private LinearLayout sharelay;
        private ImageView channel1;
        LinearLayout remindLay;
        LinearLayout cancelReminder;
        private ImageView remind;
        private ImageView remindCancel;
        private TextView date;

        public VH(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            desc = itemView.findViewById(R.id.description);
            thumbs = itemView.findViewById(R.id.thumb_img);
            remShareLay = itemView.findViewById(R.id.imgLay);
            sharelay = itemView.findViewById(R.id.shareLay);
            channel1 = itemView.findViewById(R.id.channelLogo1);
            remindLay = itemView.findViewById(R.id.remindLay);
            cancelReminder = itemView.findViewById(R.id.CancelremindLay);
            remind = itemView.findViewById(R.id.reminde);
            remindCancel = itemView.findViewById(R.id.remindeCancel);
            date = itemView.findViewById(R.id.comingDate);
        }
    }
}
