// Stand-in for the smarteist Android-Image-Slider library (not served here): the pages a SliderView shows.
package com.smarteist.autoimageslider;

import android.view.View;
import android.view.ViewGroup;

/**
 * Unlike the library's class, which extends PagerAdapter, this stub extends no adapter class.
 */
public abstract class SliderViewAdapter<VH extends SliderViewAdapter.ViewHolder> {

    SliderView sliderView;

    public abstract VH onCreateViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(VH viewHolder, int position);

    public abstract int getCount();

    public void notifyDataSetChanged() {
        if (sliderView != null) sliderView.showPage();
    }

    View createPage(ViewGroup parent, int position) {
        VH holder = onCreateViewHolder(parent);
        onBindViewHolder(holder, position);
        return holder.itemView;
    }

    public static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
