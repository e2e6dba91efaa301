/*
 * Shows rental items (AllRentalVideoModel) as thumbnail-only rows and opens M3U8PlayerScreen with
 * the tapped item's URL, title, age group and id. The constructor reads the stored user from
 * SharedPrefManager and keeps the caller's list by reference; updateList swaps in a new list and
 * rebinds every row. Thumbnail loading and the click action each sit in their own try block, so a
 * failure in either is printed rather than thrown, and a failed launch also shows a toast.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valvovan.gardaapp.R;
import com.valvovan.gardaapp.network.response.UserResponse;
import com.valvovan.gardaapp.players.M3U8PlayerScreen;
import com.valvovan.gardaapp.pojo.AllRentalVideoModel;
import com.valvovan.gardaapp.utils.DeviceUtils;
import com.valvovan.gardaapp.utils.SharedPrefManager;

import java.util.ArrayList;
import java.util.List;

public class RecentRentAdapter extends RecyclerView.Adapter<RecentRentAdapter.VH>
{
    private ArrayList<AllRentalVideoModel> allVideos = new ArrayList<AllRentalVideoModel>();
    private RentVideoOnClick rentVideoOnClick;
    private Context context;
    private Bundle bundle;

    private String deviceType;
    UserResponse user;

    public RecentRentAdapter(ArrayList<AllRentalVideoModel> allVideos, RentVideoOnClick rentVideoOnClick, Context context) {
        // Reads the user stored in SharedPrefManager before the other fields are set.
        user = SharedPrefManager.getInstance(context).getUser();

        this.allVideos = allVideos;
        this.rentVideoOnClick = rentVideoOnClick;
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
        // Any exception from reading the thumbnail list or parsing its URL is caught and printed,
        // so binding still goes on to set the click listener below.
        try {
            if (allVideos.get(position).getThms() != null) {
                // Only the first entry of getThms() is used.
                Glide.with(context).load(Uri.parse(allVideos.get(position).getThms().get(0).getThumb())).apply(new RequestOptions().placeholder(R.drawable.garda_main_logo).fitCenter()).into(holder.imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.itemView.setOnClickListener(v -> {
            try {
                // Every extra is a string: age and id pass through String.valueOf, and lastTime is
                // always "0".
                String age = String.valueOf(allVideos.get(position).getAgeGroup());
                String id = String.valueOf(allVideos.get(position).getId());
                Intent intent = new Intent(context, M3U8PlayerScreen.class);
                intent.putExtra("url", allVideos.get(position).getVdoUrl());
                intent.putExtra("title", allVideos.get(position).getTitle());
                intent.putExtra("age", age);
                intent.putExtra("vdoId", id);
                intent.putExtra("lastTime", "0");
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                DeviceUtils.showToastMessage(context, "Please feel free contact us page");
            }


        });

    }

    /**
     * The List is cast to ArrayList, so callers must pass an ArrayList or a subclass of it; any
     * other List type throws ClassCastException here before the rows are refreshed.
     */
    public void updateList(List<AllRentalVideoModel> list) {
        allVideos = (ArrayList<AllRentalVideoModel>) list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return allVideos.size();
    }


    /**
     * The holder keeps only the thumbnail view; the row layout is the same
     * recomand_list_of_all_video used by RecommanededVideoAdapter.
     */
    public class VH extends RecyclerView.ViewHolder {
        private ImageView imageView;

        public VH(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.thumb_img);
        }
    }
}
