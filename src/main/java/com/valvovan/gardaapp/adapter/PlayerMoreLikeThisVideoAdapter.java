/*
 * Shows a list of AllVideoModel items as rows with a thumbnail and a two-line caption, and opens
 * M3U8PlayerScreen for the tapped row. The adapter keeps the caller's list by reference, from the
 * constructor or from updateList, which swaps the list and calls notifyDataSetChanged so
 * RecyclerView rebinds every row. Each bind reads the item at its position, fills the caption,
 * loads the image through Glide and sets a click listener that builds the player intent from that
 * same item.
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
import com.valvovan.gardaapp.players.M3U8PlayerScreen;
import com.valvovan.gardaapp.pojo.AllVideoModel;

import java.util.ArrayList;

public class PlayerMoreLikeThisVideoAdapter extends RecyclerView.Adapter<PlayerMoreLikeThisVideoAdapter.VH> {
    /**
     * The empty list is replaced in the constructor by plain assignment, so the adapter shares the
     * caller's list instead of copying it, and outside changes to that list show up on the next
     * bind.
     */
    private ArrayList<AllVideoModel> allVideos = new ArrayList<AllVideoModel>();
    private Context context;
    private Bundle bundle;

    public PlayerMoreLikeThisVideoAdapter(ArrayList<AllVideoModel> allVideos, Context context) {
        this.allVideos = allVideos;
        this.context = context;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.player_episode_list_of_all_video, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // The caption is built from the title and the age group on two lines; for example, title
        // "Ocean" with age group 13 gives "Ocean\nRated 13+".
        holder.title.setText(allVideos.get(position).getTitle() + "\nRated " + allVideos.get(position).getAgeGroup() + "+");
        if (allVideos.get(position).getThms() != null) {
            Glide.with(context).load(Uri.parse(allVideos.get(position).getThumbs())).apply(new RequestOptions().placeholder(R.drawable.garda_main_logo).fitCenter()).into(holder.imageView);
        }
        holder.itemView.setOnClickListener(view -> {
            // The id and age group go through String.valueOf, so the player receives them as
            // string extras rather than numbers.
            String vdoId = String.valueOf(allVideos.get(position).getId());
            String age = String.valueOf(allVideos.get(position).getAgeGroup());


            Intent intent = new Intent(context, M3U8PlayerScreen.class);
            intent.putExtra("title", allVideos.get(position).getTitle());
            intent.putExtra("age", age);
            intent.putExtra("url", allVideos.get(position).getVdoUrl());
            intent.putExtra("vdoId", vdoId);
            // lastTime is always sent as the string "0" from this list.
            intent.putExtra("lastTime", "0");
            // FLAG_ACTIVITY_NEW_TASK lets startActivity be called from a Context that is not an
            // Activity, such as an application context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        });
    }

    /**
     * Replaces the list reference rather than its contents, then asks RecyclerView to rebind every
     * visible row and re-read getItemCount.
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
     * Each holder looks up its image and caption views once, when the row layout is inflated, so
     * binds only set their contents.
     */
    public class VH extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView title;

        public VH(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.thumb_img);
            title = itemView.findViewById(R.id.part);


        }
    }
}
