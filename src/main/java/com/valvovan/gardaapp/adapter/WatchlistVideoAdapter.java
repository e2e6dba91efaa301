/*
 * Shows watchlisted videos as rows, each with a thumbnail, a title, a share button and a remove
 * button. The constructor reads the stored login to get the user id and token. Each bind then
 * requests that user from the API and keeps the returned user type in one field that all rows
 * share. Tapping a row sends a BASIC user to the subscription screen and any other user to the
 * video details screen with that row's video id. Removal is handed to the watchlistVideoOnClick
 * callback as a video id, and updateList swaps in a new list and redraws every row.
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

public class WatchlistVideoAdapter extends RecyclerView.Adapter<WatchlistVideoAdapter.VH> {

    /**
     * The constructor and updateList store the caller's list itself rather than a copy, so this
     * initial empty list is replaced as soon as the adapter is built.
     */
    private ArrayList<AllVideoByCategoryResponse> allVideos=new ArrayList<>();
    private watchlistVideoOnClick watchlistVideoOnClick;
    /**
     * Both stay null when no user is stored, because the constructor only sets them inside its
     * null check.
     */
    private String token,userId;
    private Context context;
    private UserResponse userResponse;
    /**
     * Set asynchronously by the user lookup in onBindViewHolder. There is one value for the whole
     * adapter, so the response that arrives last decides what every row's click does.
     */
    private String userType;
    private Bundle bundle;
    public WatchlistVideoAdapter(ArrayList<AllVideoByCategoryResponse> allVideos, watchlistVideoOnClick watchlistVideoOnClick, Context context) {
        this.allVideos = allVideos;
        this.watchlistVideoOnClick = watchlistVideoOnClick;
        this.context=context;
        // getUser can return null when nobody is logged in, and the guard then leaves userId and
        // token unset.
        userResponse= SharedPrefManager.getInstance(context).getUser();
        if(userResponse!=null) {
            userId=String.valueOf( userResponse.getUser().getId());
            token=userResponse.getToken();
        }
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still lets the layout's own size parameters apply.
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.watchlist_of_all_video,viewGroup,false);
        return  new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH viewHolder, int i) {
        // Repeated on every bind and run asynchronously. Its result is only read later, when a row
        // is tapped.
        RetrofitClient.getApiService().getUserById(userId, "Bearer " + token).enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                // A null body throws inside the try; the exception is printed and userType keeps
                // whatever value it had before.
                try {
                    System.out.println("us is "+ response.body().toString());
                    User user = response.body();
                    userType = response.body().getUserType();
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {

            }
        });

        // The logo placeholder shows until the vertical image loads, and fitCenter scales the
        // image without changing its aspect ratio.
        Glide.with(context)
                .load(Uri.parse(allVideos.get(i).getVerticalImage()))
                .apply(new RequestOptions()
                        .placeholder(R.drawable.garda_main_logo)
                        .fitCenter())
                .into(viewHolder.imageView);
        viewHolder.title_tv.setText(allVideos.get(i).getName());
        // userType is read when the row is tapped, not when it is bound, so the latest lookup
        // result applies. equalsIgnoreCase means "basic" or "Basic" also leads to the subscription
        // screen.
        viewHolder.itemView.setOnClickListener(view -> {
            if (userType.equalsIgnoreCase("BASIC")) {
                Intent intent = new Intent(context, SubscriptionActivity.class);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the stored context is
                // not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, VideoDetailsActivity.class);
                intent.putExtra("videoId", allVideos.get(i).getId());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        viewHolder.share.setOnClickListener(view -> {
            Intent intent=new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // The message uses the title currently shown in the row and builds a store link from
            // this app's package name.
            intent.putExtra(Intent.EXTRA_TEXT, "Enjoy latest "+context.getString(R.string.app_name)+" Original "+viewHolder.title_tv.getText()+" Streaming on"+context.getString(R.string.app_name)+"\n"+"You can download the application by using below link\n"+"https://play.google.com/store/apps/details?id="+context.getPackageName());
            // The chooser lets the user pick which app receives the text.
            context.startActivity(Intent.createChooser(intent,"Share"));
        });

        viewHolder.remove.setOnClickListener(view -> {
            // Only the callback runs here; the row stays on screen until the owner passes a new
            // list to updateList.
            watchlistVideoOnClick.removeWatchlistOnClick(allVideos.get(i).getId());
        });

    }

    /**
     * notifyDataSetChanged rebinds every visible row, and each of those binds fires another user
     * lookup.
     */
    public void updateList(ArrayList<AllVideoByCategoryResponse> list) {
        allVideos = list;
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return allVideos.size();
    }

    /**
     * Looks up the row's views once per inflated layout, so later binds reuse these references.
     */
    public class VH extends RecyclerView.ViewHolder {

        private ImageView imageView,share,remove;
        private TextView title_tv;

        public VH(@NonNull View itemView) {
            super(itemView);
            imageView=itemView.findViewById(R.id.thumb_img);
            title_tv=itemView.findViewById(R.id.title_tv);
            share=itemView.findViewById(R.id.share_watchlist);
            remove=itemView.findViewById(R.id.remove_watchlist);
        }
    }
}
