/*
 * Shows trailer thumbnails in a RecyclerView and passes the tapped trailer's URL to the callback
 * given at construction.
 */
package com.valvovan.gardaapp.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valvovan.gardaapp.R;
import com.valvovan.gardaapp.pojo.TrailerModel;

import java.util.ArrayList;

public class TrailerVideoAdapter extends RecyclerView.Adapter<TrailerVideoAdapter.VH> {
    private ArrayList<TrailerModel>trailerModels = new ArrayList<>();
    private  trailerCallVideoOnClick callVideoOnClick ;
    private Context context;
    /**
     * Keeps the caller's list reference; the callback is invoked from every row's click.
     */
    public TrailerVideoAdapter(ArrayList<TrailerModel>trailerModels, trailerCallVideoOnClick callVideoOnClick,Context context) {
        this.trailerModels = trailerModels;
        this.callVideoOnClick = callVideoOnClick;
        this.context = context;
    }

    @NonNull

    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_of_all_video, parent, false);

        return new VH(view);
    }

    @Override
    public void onBindViewHolder( VH holder, int position) {
        // The thumbnail string is parsed to a Uri. The logo placeholder shows until Glide
        // finishes, and the image is scaled with fitCenter.
        Glide.with(context).load(Uri.parse(trailerModels.get(position).getTralierThumb()))
                .apply(new RequestOptions().placeholder(R.drawable.garda_main_logo).fitCenter()).into(holder.imageView);

        holder.itemView.setOnClickListener(view -> {
            // position is the one captured at bind time; the callback receives only the trailer
            // URL string.
            callVideoOnClick.callVideoOnClick(trailerModels.get(position).getTralierUrl());

        });
    }

    /**
     * Swaps in the new list reference and redraws every row, because notifyDataSetChanged gives no
     * finer change detail.
     */
    public void updateList(ArrayList<TrailerModel>trailerModels) {
        this.trailerModels = trailerModels;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return trailerModels.size();
    }


    public class VH extends RecyclerView.ViewHolder {
        private ImageView imageView;


        public VH(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.thumb_img);

        }


    }

}
