/*
 * Shows a list of EpisodeModel rows, each with an "Episode- " number label and a Glide-loaded
 * thumbnail, and reports row taps to the EpisodeOnClick passed to the constructor. The adapter
 * keeps the caller's list by reference and has no method to replace it, so getItemCount and
 * onBindViewHolder read that same list whenever RecyclerView asks.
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

public class EpisodeAdapter extends RecyclerView.Adapter<EpisodeAdapter.VH> {
    /**
     * The constructor always replaces this empty list with the list it is given.
     */
    private ArrayList<EpisodeModel> episodeModels= new ArrayList<>();
    private EpisodeOnClick episodeOnClick;
    private Context context;

    public EpisodeAdapter(ArrayList<EpisodeModel> list, EpisodeOnClick episodeOnClick, Context context){
        this.episodeModels=list;
        this.context = context;
        this.episodeOnClick = episodeOnClick;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.episode_list_of_all_video, parent, false);
        return new VH(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        String epis = episodeModels.get(position).getEpisNumber();
        // Example: an episode number of "3" gives the text "Episode- 3".
        holder.part.setText("Episode- "+epis);
        // Glide shows garda_main_logo until the image at the parsed thumbnail URI arrives, then
        // scales it to fit inside the view.
        Glide.with(context).load(Uri.parse(episodeModels.get(position).getThumbs())).apply(new RequestOptions().placeholder(R.drawable.garda_main_logo).fitCenter()).into(holder.thumbs);

        // The listener keeps the bind-time position but reads title and video URL from the list
        // when tapped, so the callback gets the entries the list holds at that moment.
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
