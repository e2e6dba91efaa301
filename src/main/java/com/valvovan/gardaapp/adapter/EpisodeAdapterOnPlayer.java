/*
 * Same row pattern as EpisodeAdapter but for the player screen's layout: each EpisodeModel row
 * shows its title and episode number on two lines beside a Glide thumbnail. Taps go to the
 * EpisodeOnClick given at construction, and the adapter reads the caller's list by reference on
 * every count and bind, with no method to replace it.
 */
package com.valvovan.gardaapp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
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
import com.valvovan.gardaapp.pojo.EpisodeModel;

import java.util.ArrayList;

public class EpisodeAdapterOnPlayer extends RecyclerView.Adapter<EpisodeAdapterOnPlayer.VH> {
    /**
     * Always overwritten by the constructor with the caller's list.
     */
    private ArrayList<EpisodeModel> episodeModels= new ArrayList<>();
    private EpisodeOnClick episodeOnClick;
    private Context context;

    public EpisodeAdapterOnPlayer(ArrayList<EpisodeModel> list, EpisodeOnClick episodeOnClick, Context context){
        this.episodeModels=list;
        this.context = context;
        this.episodeOnClick = episodeOnClick;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.player_episode_list_of_all_video, parent, false);
        return new VH(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        String title = episodeModels.get(position).getTitle();
        String epis = episodeModels.get(position).getEpisNumber();
        // Example: title "Pilot" and number "1" show "Pilot" on the first line and "Episode- 1" on
        // the second.
        holder.part.setText(title+"\nEpisode- "+epis);
        // Until the thumbnail at the parsed URI loads, Glide shows garda_main_logo; the loaded
        // image is scaled to fit the view.
        Glide.with(context).load(Uri.parse(episodeModels.get(position).getThumbs())).apply(new RequestOptions().placeholder(R.drawable.garda_main_logo).fitCenter()).into(holder.thumbs);

        // Position is fixed when the row is bound, while title and URL are read from the list at
        // tap time and handed to the callback.
        holder.itemView.setOnClickListener(v -> {
            episodeOnClick.episodeItemClick(position, episodeModels.get(position).getTitle(), episodeModels.get(position).getVdoUrl());

        });
    }

    @Override
    public int getItemCount() {
        return episodeModels.size();
    }

    public class VH extends RecyclerView.ViewHolder {
        private ImageView thumbs;
        private TextView part;

        public VH(@NonNull View itemView) {
            super(itemView);
            thumbs = itemView.findViewById(R.id.thumb_img);
            part = itemView.findViewById(R.id.part);
        }
    }

}
