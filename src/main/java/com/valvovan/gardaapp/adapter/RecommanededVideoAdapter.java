/*
 * Shows AllVideoModel items as thumbnail-only rows and hands the tapped item's id to a
 * callVideoOnClick listener from the caller, which decides what to open. The list is shared with
 * the caller by reference and replaced through updateList, which rebinds every row.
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

public class RecommanededVideoAdapter extends RecyclerView.Adapter<RecommanededVideoAdapter.VH> {
    private ArrayList<AllVideoModel> allVideos = new ArrayList<AllVideoModel>();
    private callVideoOnClick callVideoOnClick;
    private Context context;
    private Bundle bundle;

    /**
     * The caller supplies the list, the click listener and the Context that Glide uses to load
     * thumbnails.
     */
    public RecommanededVideoAdapter(ArrayList<AllVideoModel> allVideos, callVideoOnClick callVideoOnClick, Context context) {
        this.allVideos = allVideos;
        this.callVideoOnClick = callVideoOnClick;
        this.context = context;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recomand_list_of_all_video, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // Uses only the first thumbnail. There is no try block here, so an empty
        // non-null list throws from get(0) during binding.
        if (allVideos.get(position).getThms() != null) {
            Glide.with(context).load(Uri.parse(allVideos.get(position).getThms().get(0).getThumb())).apply(new RequestOptions().placeholder(R.drawable.garda_main_logo).fitCenter()).into(holder.imageView);
        }

        // The listener receives the item's getId() rather than the row position, so the receiver
        // can act without access to this adapter's list.
        holder.itemView.setOnClickListener(view -> {
            callVideoOnClick.callVideoOnClick(allVideos.get(position).getId());
        });

    }

    /**
     * Swaps the list reference and triggers a full rebind; the old list is no longer read after
     * this call.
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
     * The holder caches only the thumbnail view found in the inflated row.
     */
    public class VH extends RecyclerView.ViewHolder {
        private ImageView imageView;

        public VH(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.thumb_img);
        }
    }
}
