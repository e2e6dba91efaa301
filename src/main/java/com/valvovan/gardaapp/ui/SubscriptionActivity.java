/*
 * Shows the subscription plans the server offers and the user's current plan, and passes a picked
 * plan on to the payment screen. onCreate reads the saved login (token, user type and id) from
 * SharedPrefManager, binds the views, sets up a two-column grid and calls getPlan. getPlan fills
 * plans from an authorised request and then builds a PlanAdapter over that list. onStart calls
 * checkExpDate every time the screen becomes visible, which refreshes the active-plan card. When
 * the adapter reports a tap through planCallBack, the plan's id, duration, price and product id go
 * as extras to UpiIntentSelectionActivity.
 */
package com.valvovan.gardaapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvovan.gardaapp.R;
import com.valvovan.gardaapp.adapter.PlanAdapter;
import com.valvovan.gardaapp.adapter.planOnClick;
import com.valvovan.gardaapp.network.RetrofitClient;
import com.valvovan.gardaapp.network.response.UserResponse;
import com.valvovan.gardaapp.pojo.PlanModel;
import com.valvovan.gardaapp.pojo.User;
import com.valvovan.gardaapp.utils.SharedPrefManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubscriptionActivity extends BaseActivity implements planOnClick {
    private RecyclerView recyclerView;
    /**
     * Raw copy of the last plan response; plans, not this list, is the one handed to the adapter.
     */
    private ArrayList<PlanModel> planModelArrayList = new ArrayList<>();
    private PlanAdapter planAdapter;
    private UserResponse userResponse;
    private String token, userType, userId;
    private TextView active_amt, activePlan_name, expired_date;
    private CardView active_Card;
    private Toolbar toolbar;
    private ImageView btnBack;
    private TextView txtTitle;
    private ProgressBar progressBar;
    /**
     * List the PlanAdapter is built on; it is cleared and refilled on each plan response, and
     * bound only after that.
     */
    private ArrayList<PlanModel> plans = new ArrayList<PlanModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);

        // Without a saved user, token, userType and userId stay null, and every request in this
        // class reads them.
        userResponse = SharedPrefManager.getInstance(this).getUser();
        if (userResponse != null) {
            token = userResponse.getToken();
            userType = userResponse.getUser().getUserType();
            userId = String.valueOf(userResponse.getUser().getId());
        }
        active_amt = findViewById(R.id.active_amount);
        activePlan_name = findViewById(R.id.active_plan_name);
        expired_date = findViewById(R.id.expire_date);
        active_Card = findViewById(R.id.active_plan_card);
        toolbar = findViewById(R.id.toolBar);
        // The back button and title sit inside the toolbar layout, so they are looked up on
        // toolbar rather than on the activity.
        btnBack = toolbar.findViewById(R.id.backBtn);
        txtTitle = toolbar.findViewById(R.id.title);
        progressBar = findViewById(R.id.progressBar);

        initToolBar();

        recyclerView = findViewById(R.id.planRecyclerView);
        recyclerView.setHasFixedSize(true);
        // Plan cards are laid out two per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        getPlan();
    }

    private void getPlan() {
        // The request runs asynchronously; the progress bar stays visible and the grid stays empty
        // until a response arrives.
        Call<List<PlanModel>> call = RetrofitClient
                .getApiService()
                .getAllPlan("Bearer " + token);
        call.enqueue(new Callback<List<PlanModel>>() {
            @Override
            public void onResponse(Call<List<PlanModel>> call, Response<List<PlanModel>> response) {
                try {

                    progressBar.setVisibility(View.GONE);
                    // The body is copied into a new list and then moved item by item into plans,
                    // so the adapter always works on the plans field.
                    planModelArrayList = new ArrayList<>(response.body());
                    if (planModelArrayList != null) {
                        plans.clear();
                        for (int i = 0; i < planModelArrayList.size(); i++) {
                            plans.add(planModelArrayList.get(i));
                        }
                    }
                    // A new adapter is created for each response instead of notifying an existing
                    // one.
                    setAdapter();
                } catch (Exception e) {
                    // Any error while reading the response is printed, and the grid is left as it
                    // was.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<List<PlanModel>> call, Throwable t) {

            }
        });
    }

    private void setAdapter() {
        planAdapter = new PlanAdapter(plans, this, getApplicationContext());
        recyclerView.setAdapter(planAdapter);
    }


    private void initToolBar() {
        txtTitle.setVisibility(View.VISIBLE);
        btnBack.setVisibility(View.VISIBLE);
        txtTitle.setText(getString(R.string.subscribe));
        btnBack.setOnClickListener(view -> finish());
    }

    @Override
    public void planCallBack(String pId, String planDuration, String planPrice, String productId) {
        Intent intent = new Intent(getApplicationContext(), UpiIntentSelectionActivity.class);
        intent.putExtra("pid", pId);
        intent.putExtra("duration", planDuration);
        intent.putExtra("price", planPrice);
        intent.putExtra("productID", productId);
        startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Because this runs on every start and not only the first, a plan bought on the payment
        // screen shows up when the user returns here.
        checkExpDate();
    }

    private void checkExpDate() {
        Call<User> call = RetrofitClient
                .getApiService()
                .getUserById(userId, "Bearer " + token);
        call.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                try {

                    User userResponse = response.body();

                    // A null or empty expiry date means there is no active plan, so the card is
                    // hidden; any other value shows the card with the last payment's amount and
                    // subscription type.
                    if (userResponse.getExpdate() == null || userResponse.getExpdate().equalsIgnoreCase("")) {
                        active_Card.setVisibility(View.GONE);
                    } else {
                        active_Card.setVisibility(View.VISIBLE);
                        expired_date.setText(getString(R.string.valid_till) + " " + userResponse.getExpdate());
                        // The amount gets a rupee sign in front, so an amount of 199 shows as
                        // ₹199.
                        active_amt.setText("₹" + userResponse.getPayments().getAmount());
                        activePlan_name.setText(userResponse.getPayments().getSubscriptionType());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {

            }
        });
    }
}
