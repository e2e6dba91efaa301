/*
 * Lists subscription plans, showing each plan's name and its price behind the rupee sign, and
 * passes the chosen plan's id, name, price and description to a planOnClick callback when its pay
 * button is pressed. The caller's list is held by reference and can be replaced through
 * updateList, which redraws all rows.
 */
package com.valvovan.gardaapp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvovan.gardaapp.R;
import com.valvovan.gardaapp.pojo.PlanModel;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

public class PlanAdapter extends RecyclerView.Adapter<PlanAdapter.VH> {
    private ArrayList<PlanModel> planModels= new ArrayList<>();
    private planOnClick planOnClick;
    private Context context;
    private Bundle bundle;

    /**
     * The callback parameter uses the fully qualified planOnClick type because the field of the
     * same name shadows the simple type name.
     */
    public PlanAdapter(ArrayList<PlanModel> list, com.valvovan.gardaapp.adapter.planOnClick onplanclick, Context context ){
     this.planModels=list;
     this.planOnClick = onplanclick;
     this.context = context;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.my_plan_list, viewGroup, false);
        return new PlanAdapter.VH(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull VH holder, int i) {
        holder.planDur.setText(planModels.get(i).getPlanName());
        // The price string is shown as returned, after the U+20B9 rupee sign; for example "499"
        // appears as ₹499.
        holder.planP.setText("\u20b9"+planModels.get(i).getPlanPrice());
        // These values are copied at bind time, so a tap sends the plan as it was when the row was
        // bound, even if the list changes without a rebind.
        String id = String.valueOf(planModels.get(i).getId());
        String planName = planModels.get(i).getPlanName();
        String planCost = planModels.get(i).getPlanPrice();
        String planDescription = planModels.get(i).getPlandescription();
        // Only the pay button gets a listener; no listener is set on the row itself.
        holder.payBtn.setOnClickListener(view -> {
            planOnClick.planCallBack(id,planName,planCost, planDescription);

        });
    }

    /**
     * Replaces the list and redraws every row, which also refreshes the values each pay button
     * will send.
     */
    public void updateList(ArrayList<PlanModel> list){
        this.planModels=list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return planModels.size();
    }

    public class VH extends RecyclerView.ViewHolder {
        private TextView  planP, planDur1,planDur;
        private TextInputLayout promoCode;
        private Button payBtn;

        public VH(@NonNull View itemView) {
            super(itemView);

            planP=itemView.findViewById(R.id.amount);
            planDur=itemView.findViewById(R.id.plan_duration);
            payBtn=itemView.findViewById(R.id.payBtn);


        }
    }
}
