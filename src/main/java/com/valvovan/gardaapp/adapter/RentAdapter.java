/*
 * Shows rental items as thumbnail rows in the search_list_of_all_video layout and reports taps to
 * a RentVideoOnClick listener by row position. Because only the index is passed, the receiver has
 * to resolve it against a list in the same order as the one bound here. updateList swaps the list
 * and rebinds every row.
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
import com.valvovan.gardaapp.network.response.UserResponse;
import com.valvovan.gardaapp.pojo.AllRentalVideoModel;
import com.valvovan.gardaapp.utils.SharedPrefManager;

import java.util.ArrayList;
import java.util.List;

public class RentAdapter extends RecyclerView.Adapter<RentAdapter.VH>
{
    private ArrayList<AllRentalVideoModel> allVideos = new ArrayList<AllRentalVideoModel>();
    private RentVideoOnClick rentVideoOnClick;
    private Context context;
    private Bundle bundle;

    private String deviceType;
    UserResponse user;

    public RentAdapter(ArrayList<AllRentalVideoModel> allVideos, RentVideoOnClick rentVideoOnClick, Context context) {

        // Reads the user stored in SharedPrefManager, then keeps the list by reference along with
        // the listener and context.
        user = SharedPrefManager.getInstance(context).getUser();

        this.allVideos = allVideos;
        this.rentVideoOnClick = rentVideoOnClick;
        this.context = context;

    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_list_of_all_video, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // Only the first thumbnail is used. An empty non-null list throws from
        // get(0).
        if (allVideos.get(position).getThms() != null) {
            Glide.with(context).load(Uri.parse(allVideos.get(position).getThms().get(0).getThumb())).apply(new RequestOptions().placeholder(R.drawable.garda_main_logo).fitCenter()).into(holder.imageView);
        }

        holder.itemView.setOnClickListener(view -> {
            // Reports the position this row was bound with, not an item id; for example, a tap on
            // the third row sends 2.
            rentVideoOnClick.rentVideoOnClick(position);
        });

    }

    /**
     * The List is cast to ArrayList, so only an ArrayList or a subclass may be passed; other List
     * types throw ClassCastException.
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
     * The holder keeps just the thumbnail view of the row.
     */
    public class VH extends RecyclerView.ViewHolder {
        private ImageView imageView;

        public VH(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.thumb_img);
        }
    }
}
