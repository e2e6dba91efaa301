/*
 * Feeds an auto image slider whose pages show each SliderItemModel's description and image. The
 * click handlers, however, read the separate allVideos list at the same position to find the video
 * to open. The user id and bearer token are read once from SharedPrefManager in the constructor.
 * Each bind then asks the server for the user and stores its type in the adapter-wide userType
 * field. The page and watch clicks read that field to choose between SubscriptionActivity and
 * VideoDetailsActivity. The add-list button posts a wishlist entry and turns its icon into a tick
 * on a 202 answer.
 */
package com.valvovan.gardaapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valvovan.gardaapp.R;
import com.valvovan.gardaapp.network.RetrofitClient;
import com.valvovan.gardaapp.network.response.AllVideoByCategoryResponse;
import com.valvovan.gardaapp.network.response.UserResponse;
import com.valvovan.gardaapp.pojo.AddWishlist;
import com.valvovan.gardaapp.pojo.AllVideoModel;
import com.valvovan.gardaapp.pojo.SliderItemModel;
import com.valvovan.gardaapp.pojo.User;
import com.valvovan.gardaapp.ui.SubscriptionActivity;
import com.valvovan.gardaapp.ui.VideoDetailsActivity;
import com.valvovan.gardaapp.utils.SharedPrefManager;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SliderAdapterExample extends SliderViewAdapter<SliderAdapterExample.SliderAdapterVH> {

    /**
     * Indexed by slider position in every click handler, so it needs at least as many entries as
     * mSliderItems for those clicks to find a video.
     */
    ArrayList<AllVideoModel> allVideos = new ArrayList<>();
    private Context context;
    /**
     * Drives getCount and the text and image of each page; it is the only list the page count
     * depends on.
     */
    private List<SliderItemModel> mSliderItems = new ArrayList<>();
    private UserResponse userResponse;
    /**
     * Both stay null when SharedPrefManager holds no user, and every request then carries those
     * values.
     */
    private String userId,token;
    /**
     * Shared by all pages and overwritten by each getUserById answer, so the last answer to arrive
     * decides what every page's clicks do.
     */
    private String userType;
    private ArrayList<AllVideoByCategoryResponse> allVideoByCategoryResponses = new ArrayList<>();

    public SliderAdapterExample(Context context, ArrayList<AllVideoModel> allVideos) {
        this.context = context;

        this.allVideos = allVideos;
        userResponse = SharedPrefManager.getInstance(context).getUser();
        if(userResponse!=null){
            userId = String.valueOf(userResponse.getUser().getId());
            token = userResponse.getToken();
        }
    }


    /**
     * Keeps the caller's list reference rather than a copy, so later addItem and deleteItem calls
     * change that same list.
     */
    public void renewItems(List<SliderItemModel> sliderItems) {
        this.mSliderItems = sliderItems;
        notifyDataSetChanged();
    }

    /**
     * List.remove(int) shifts later items down one place; a position outside 0..size-1 throws
     * IndexOutOfBoundsException.
     */
    public void deleteItem(int position) {
        this.mSliderItems.remove(position);
        notifyDataSetChanged();
    }

    public void addItem(SliderItemModel sliderItem) {
        this.mSliderItems.add(sliderItem);
        notifyDataSetChanged();
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        // Inflated with a null parent, so the item root gets no layout params from the slider
        // container.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_slider_layout_item, null);
        return new SliderAdapterVH(view);
    }

    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, final int position) {
        // The request is asynchronous, so userType is set only after the answer arrives; a click
        // before then reads whatever value the field held at that moment.
        RetrofitClient
                .getApiService().getUserById(userId,"Bearer " +token)
                .enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                try {
                    System.out.println("us is "+response.body().toString());
                    User user = response.body();
                    // A null body throws inside the try on the line above, so userType keeps its
                    // earlier value.
                    userType = response.body().getUserType();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {

            }
        });
        SliderItemModel sliderItem = mSliderItems.get(position);

        viewHolder.textViewDescription.setText(sliderItem.getDescription());
        viewHolder.textViewDescription.setTextSize(16);
        viewHolder.textViewDescription.setTextColor(Color.WHITE);
        Glide.with(viewHolder.itemView)
                .load(sliderItem.getImageUrl())
                .into(viewHolder.imageViewBackground);

        // The compare ignores case, so "basic" and "Basic" also send the user to
        // SubscriptionActivity. Any other type opens details with the id as a string extra, e.g.
        // id 42 becomes "42".
        viewHolder.itemView.setOnClickListener(view -> {
            if(userType.equalsIgnoreCase("BASIC")){
                context.startActivity(new Intent(context, SubscriptionActivity.class));
            }else{
                System.out.println("v id "+allVideos.get(position).getId());
                String vdoId = allVideos.get(position).getId()+"";
                Intent i = new Intent(context,VideoDetailsActivity.class);
                i.putExtra("videoId",vdoId);
                context.startActivity(i);
            }

        });

        // Same routing as the page click, bound to the watch button.
        viewHolder.watch.setOnClickListener(view -> {
            if(userType.equalsIgnoreCase("BASIC")){
                context.startActivity(new Intent(context, SubscriptionActivity.class));
            }else{
                System.out.println("v id "+allVideos.get(position).getId());
                String vdoId = allVideos.get(position).getId()+"";
                Intent i = new Intent(context,VideoDetailsActivity.class);
                i.putExtra("videoId",vdoId);
                context.startActivity(i);
            }
        });

        // The subscribe button opens SubscriptionActivity whatever the user's type.
        viewHolder.sub.setOnClickListener(view -> context.startActivity(new Intent(context, SubscriptionActivity.class)));

        viewHolder.addList.setOnClickListener(view -> {
            String videoId = String.valueOf(allVideos.get(position).getId());
            // r lies in [0, 90), so a lies in [1.0, 1.09) and the int cast below gives 1. For
            // example, r = 45.3 gives a = 1.0453 and id "1".
            double r = (Math.random() * (90));
            double a = (1000+r)/1000;
            String id = String.valueOf((int) a);
            AddWishlist addWishlist = new AddWishlist(id,userId,videoId);
            RetrofitClient.getApiService().addWishlist(addWishlist,"Bearer " +token).enqueue(new Callback<AddWishlist>() {
                @Override
                public void onResponse(Call<AddWishlist> call, Response<AddWishlist> response) {
                    try {
                        System.out.println("add to wish "+response.body().toString());
                        // Only a 202 swaps the icon; other codes leave it unchanged, and a null
                        // body throws on the line above before this check.
                        if(response.code()==202){
                            viewHolder.addList.setImageResource(R.drawable.tick);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<AddWishlist> call, Throwable t) {

                }
            });

        });
    }

    @Override
    public int getCount() {
        // The count comes from mSliderItems alone; allVideos has no effect on it.
        return mSliderItems.size();
    }

    /**
     * Looks up the child views once per inflated page so that binds reuse the references.
     */
    class SliderAdapterVH extends SliderViewAdapter.ViewHolder {

        View itemView;
        ImageView imageViewBackground;
        ImageView imageGifContainer;
        TextView textViewDescription;

        Button sub,watch;
        ImageView addList,info;
        public SliderAdapterVH(View itemView) {
            super(itemView);
            imageViewBackground = itemView.findViewById(R.id.iv_auto_image_slider);
            imageGifContainer = itemView.findViewById(R.id.iv_gif_container);
            textViewDescription = itemView.findViewById(R.id.tv_auto_image_slider);
            sub = itemView.findViewById(R.id.subscribeBtn);
            watch = itemView.findViewById(R.id.watchBtn);
            addList = itemView.findViewById(R.id.add_list);
            info = itemView.findViewById(R.id.info);
            this.itemView = itemView;
        }
    }

}
