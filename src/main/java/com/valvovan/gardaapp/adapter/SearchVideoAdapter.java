/*
 * Shows AllVideoModel search results as rows with a thumbnail, a title and an age rating, and
 * decides what a tap does from the user's type. Like Round_thumb_Adapter, it keeps the stored
 * user's id and token from the constructor, sends a getUserById request on each bind and stores
 * the returned type in one userType field shared by all rows. A tap when userType is BASIC in any
 * letter case opens SubscriptionActivity in a new task; any other type passes the item's id to the
 * callVideoOnClick listener. updateList swaps the list and rebinds every row.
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
import android.widget.TextView;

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

public class SearchVideoAdapter extends RecyclerView.Adapter<SearchVideoAdapter.VH>
{
    private ArrayList<AllVideoModel> allVideos = new ArrayList<AllVideoModel>();
    private callVideoOnClick callVideoOnClick;
    private Context context;
    private Bundle bundle;
    private UserResponse userResponse;
    private String userId;
    private String token;
    /**
     * Written only by a successful getUserById callback and read by every row's click listener at
     * tap time, so it reflects the latest response to arrive.
     */
    private String userType;

    public SearchVideoAdapter(ArrayList<AllVideoModel> allVideos, callVideoOnClick callVideoOnClick, Context context) {
        this.allVideos = allVideos;
        this.callVideoOnClick = callVideoOnClick;
        this.context = context;
        // userId and token stay null unless SharedPrefManager returns a stored user.
        userResponse = SharedPrefManager.getInstance(this.context).getUser();
        if (userResponse != null) {
            this.userId = String.valueOf(userResponse.getUser().getId());
            this.token = userResponse.getToken();
        }
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_list_of_all_video, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {

        // Each bind enqueues one request with the token behind a "Bearer " prefix; binding twenty
        // rows sends twenty requests, and the last callback to finish decides userType.
        RetrofitClient.getApiService().getUserById(userId,"Bearer " + token).enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {

                // A null body makes toString throw; the catch prints it and userType keeps its
                // previous value.
                try {
                    System.out.println("us is " + response.body().toString());
                    User user = response.body();
                    userType = response.body().getUserType();


                } catch (Exception e) {

                    e.printStackTrace();
                }
            }

            // A failed request is ignored and leaves userType unchanged.
            @Override
            public void onFailure(Call<User> call, Throwable t) {

            }
        });

        holder.title.setText(allVideos.get(position).getTitle());
        // The rating line is built from the age group; for example, 18 gives "Rated 18+".
        holder.rated.setText("Rated "+allVideos.get(position).getAgeGroup()+"+");
        if (allVideos.get(position).getThms() != null) {
            Glide.with(context).load(Uri.parse(allVideos.get(position).getThumbs())).apply(new RequestOptions().placeholder(R.drawable.garda_main_logo).fitCenter()).into(holder.imageView);
        }

        holder.itemView.setOnClickListener(view -> {

            // The check ignores case, so any spelling of basic is sent to the subscription screen
            // instead of the listener.
            if (userType.equalsIgnoreCase("BASIC")) {
                Intent in = new Intent(context, SubscriptionActivity.class);
                // FLAG_ACTIVITY_NEW_TASK lets the subscription screen start from a Context that is
                // not an Activity.
                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(in);
            } else {
                // Other user types hand the item's id, not its position, to the caller's listener.
                callVideoOnClick.callVideoOnClick(allVideos.get(position).getId());
            }

        });

    }

    /**
     * Swaps the list reference and triggers a full rebind of all rows.
     */
    public void updateList(ArrayList<AllVideoModel> list) {
        allVideos = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return allVideos.size();
    }


    /**
     * The holder finds the thumbnail, title and rating views once per inflated row.
     */
    public class VH extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView title;
        private TextView rated;

        public VH(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.thumb_img);
            title=itemView.findViewById(R.id.title_tv);
            rated=itemView.findViewById(R.id.age_and_dur);
        }
    }
}
