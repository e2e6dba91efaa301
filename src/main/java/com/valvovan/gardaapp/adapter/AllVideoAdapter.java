/*
 * Supplies a RecyclerView with one thumbnail row per AllVideoModel, inflating list_of_all_video
 * and loading each item's getThumbs() URL into the row's thumb_img view through Glide, with
 * garda_main_logo as the placeholder. The list given to the constructor or to updateList drives
 * both getItemCount and binding, so the row count and the images always come from the same list.
 */
package com.valvovan.gardaapp.adapter;

import android.content.Context;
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
import com.valvovan.gardaapp.pojo.AllVideoModel;

import java.util.ArrayList;

public class AllVideoAdapter extends RecyclerView.Adapter<AllVideoAdapter.VH> {


    private ArrayList<AllVideoModel> allVideos = new ArrayList<>();
    private callVideoOnClick callVideoOnClick;

    private Context context;
    private Bundle bundle;

    public AllVideoAdapter(ArrayList<AllVideoModel> allVideos, callVideoOnClick callVideoOnClick, Context context) {

        // The list is stored as given, not copied, so changes the caller makes to it show up on
        // the next count or bind.
        this.allVideos = allVideos;
        this.callVideoOnClick = callVideoOnClick;
        this.context = context;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())

                .inflate(R.layout.list_of_all_video, parent, false);

        return new VH(view);

    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, final int position) {

        // Glide is tied to the adapter's Context rather than the parent view; the placeholder
        // shows until the URL loads, and fitCenter scales the image to fit inside the view while
        // keeping its aspect ratio.
        Glide.with(context)

                .load(Uri.parse(allVideos.get((position)).getThumbs()))
                .apply(new RequestOptions().placeholder(R.drawable.garda_main_logo).fitCenter())
                .into(holder.imageView);


    }

    public void updateList(ArrayList<AllVideoModel> allVideos) {

        this.allVideos = allVideos;

        // No per-item diff is computed, so the RecyclerView rebinds every visible row after each
        // update.
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        return allVideos.size();
    }

    public class VH extends RecyclerView.ViewHolder {

        private ImageView imageView;



        public VH(View itemView) {

            super(itemView);

            // thumb_img must exist in list_of_all_video; the holder caches it so binding skips the
            // lookup.
            imageView = itemView.findViewById(R.id.thumb_img);


        }

    }
}
