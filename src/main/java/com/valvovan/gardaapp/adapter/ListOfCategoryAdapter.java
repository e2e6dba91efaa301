/*
 * Builds one row per ListOfCate: a name taken from getKey and a nested RecyclerView whose adapter
 * class is chosen by the category's box type string. Every bind constructs a new child adapter
 * from the category's list and then passes that same list to its updateList. The seven adapter
 * fields hold only the most recently built adapter of each kind, while each nested RecyclerView
 * keeps the adapter it was given. updateList replaces the category list and rebinds every row,
 * which rebuilds the child adapters.
 */
package com.valvovan.gardaapp.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvovan.gardaapp.R;
import com.valvovan.gardaapp.network.response.AllVideoByCategoryResponse;
import com.valvovan.gardaapp.pojo.ListOfCate;

import java.util.ArrayList;

public class ListOfCategoryAdapter extends RecyclerView.Adapter<ListOfCategoryAdapter.VH> {


    /**
     * Always replaced by the constructor, and later by updateList.
     */
    private ArrayList<ListOfCate> categories = new ArrayList<>();
    private Context context;
    private Bundle bundle;
    /**
     * Each of these fields is overwritten on every bind of a matching row, so it refers only to
     * the last such row's child adapter.
     */
    private Landscap_thumb_Adapter landscap_thumb_adapter;
    private Vertical_thumb_Adapter vertical_thumb_adapter;
    private Big_thumb_Adapter big_thumb_adapter;
    private Round_thumb_Adapter round_thumb_adapter;
    private Silder_thumb_Adapter silder_thumb_adapter;
    private Featured_thumb_Adapter featured_thumb_adapter;
    private Default_thumb_Adapter default_thumb_adapter;

    public ListOfCategoryAdapter(ArrayList<ListOfCate> categories, Context context) {
        this.categories = categories;
        this.context = context;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.all_video_category_list, viewGroup, false);
        return new ListOfCategoryAdapter.VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int i) {

        /* SET CATEGORY NAME*/
        holder.categoryName.setText(categories.get(i).getKey());


        // Position 1 first gets a Big_thumb_Adapter; if its box type then matches one of the
        // branches below, that branch's setAdapter replaces it, so the Big_thumb_Adapter stays
        // only when the type is "BIGV" or matches no branch.
        if (i == 1) {
            // The cast throws ClassCastException if getList returns a List that is not an
            // ArrayList.
            big_thumb_adapter = new Big_thumb_Adapter((ArrayList<AllVideoByCategoryResponse>) categories.get(i).getList(), context);
            big_thumb_adapter.updateList((ArrayList<AllVideoByCategoryResponse>) categories.get(i).getList());
            holder.recyclerView.setAdapter(big_thumb_adapter);
        }

        // Box types are compared ignoring case and tried in order "H", "V", "BIGV", "ROUND",
        // "SLIDER", "FETURED", "DEFAULT"; for example "bigv" picks the third branch. A type
        // matching none leaves the nested RecyclerView with whatever adapter it already had, which
        // for a recycled row is the adapter set for the row it showed before.
        if(categories.get(i).getBoxType().equalsIgnoreCase("H"))
        {
            // The list goes in through the constructor and again through updateList, so the child
            // adapter sees the same list either way and its notifyDataSetChanged runs before it is
            // attached.
            landscap_thumb_adapter = new Landscap_thumb_Adapter((ArrayList<AllVideoByCategoryResponse>) categories.get(i).getList(), context);
            landscap_thumb_adapter.updateList((ArrayList<AllVideoByCategoryResponse>) categories.get(i).getList());
            holder.recyclerView.setAdapter(landscap_thumb_adapter);


        }else if(categories.get(i).getBoxType().equalsIgnoreCase("V"))
        {
            vertical_thumb_adapter = new Vertical_thumb_Adapter((ArrayList<AllVideoByCategoryResponse>) categories.get(i).getList(), context);
            vertical_thumb_adapter.updateList((ArrayList<AllVideoByCategoryResponse>) categories.get(i).getList());
            holder.recyclerView.setAdapter(vertical_thumb_adapter);


        }else if(categories.get(i).getBoxType().equalsIgnoreCase("BIGV"))
        {
            big_thumb_adapter = new Big_thumb_Adapter((ArrayList<AllVideoByCategoryResponse>) categories.get(i).getList(), context);
            big_thumb_adapter.updateList((ArrayList<AllVideoByCategoryResponse>) categories.get(i).getList());
            holder.recyclerView.setAdapter(big_thumb_adapter);

        }else if(categories.get(i).getBoxType().equalsIgnoreCase("ROUND"))
        {
            round_thumb_adapter = new Round_thumb_Adapter((ArrayList<AllVideoByCategoryResponse>) categories.get(i).getList(), context);
            round_thumb_adapter.updateList((ArrayList<AllVideoByCategoryResponse>) categories.get(i).getList());
            holder.recyclerView.setAdapter(round_thumb_adapter);

        }else if(categories.get(i).getBoxType().equalsIgnoreCase("SLIDER"))
        {
            silder_thumb_adapter = new Silder_thumb_Adapter((ArrayList<AllVideoByCategoryResponse>) categories.get(i).getList(), context);
            silder_thumb_adapter.updateList((ArrayList<AllVideoByCategoryResponse>) categories.get(i).getList());
            holder.recyclerView.setAdapter(silder_thumb_adapter);

        }else if(categories.get(i).getBoxType().equalsIgnoreCase("FETURED"))
        {
            featured_thumb_adapter = new Featured_thumb_Adapter((ArrayList<AllVideoByCategoryResponse>) categories.get(i).getList(), context);
            featured_thumb_adapter.updateList((ArrayList<AllVideoByCategoryResponse>) categories.get(i).getList());
            holder.recyclerView.setAdapter(featured_thumb_adapter);

        }else if(categories.get(i).getBoxType().equalsIgnoreCase("DEFAULT"))
        {
            default_thumb_adapter = new Default_thumb_Adapter((ArrayList<AllVideoByCategoryResponse>) categories.get(i).getList(), context);
            default_thumb_adapter.updateList((ArrayList<AllVideoByCategoryResponse>) categories.get(i).getList());
            holder.recyclerView.setAdapter(default_thumb_adapter);

        }



    }

    /**
     * Replaces the list and redraws every row, which builds a fresh child adapter for each visible
     * category.
     */
    public void updateList(ArrayList<ListOfCate> list) {
        this.categories = list;
        notifyDataSetChanged();


    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public class VH extends RecyclerView.ViewHolder {

        private TextView categoryName, viewMore;
        private RecyclerView recyclerView;

        public VH(@NonNull View itemView) {
            super(itemView);
            categoryName = itemView.findViewById(R.id.category_name);
            viewMore = itemView.findViewById(R.id.view_more_tv);
            // This inner RecyclerView receives the child adapter chosen in onBindViewHolder.
            recyclerView = itemView.findViewById(R.id.allVideoByCategoryRecycler);

        }
    }
}
