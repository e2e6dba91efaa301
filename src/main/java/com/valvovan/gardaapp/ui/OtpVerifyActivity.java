/*
 * Requests a code as soon as the screen is created and keeps the value the server returns in
 * sentOtp. verify runs on each button press and compares the trimmed input with that stored value;
 * nothing is sent to the server when verifying. A not-found or error reply closes the screen with
 * a toast. A match passes the number on as the "phone" extra and closes this screen.
 */
package com.valvovan.gardaapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;
import com.valvovan.gardaapp.R;
import com.valvovan.gardaapp.network.RetrofitClient;
import com.valvovan.gardaapp.network.response.ForgotPassResponse;
import com.valvovan.gardaapp.pojo.User;
import com.valvovan.gardaapp.utils.DeviceUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the server for a one-time code for the "mobile" extra and checks the code the user types.
 * The right code opens NewPasswordActivity for that number.
 */
public class OtpVerifyActivity extends BaseActivity {
    private Toolbar toolbar;
    private ImageView btnBack;
    private TextView txtTitle, mobileTxt;
    private TextInputLayout otp;
    private Button verifyBtn;
    private ProgressBar progressBar;
    /**
     * sentOtp stays null until the request succeeds, and verify relies on that to refuse every
     * code before then.
     */
    private String mobile, sentOtp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_verify);

        mobile = getIntent().getStringExtra("mobile");
        initViews();
        initToolBar();
        sendOtp();
    }

    private void initViews() {
        toolbar     = findViewById(R.id.toolBar);
        btnBack     = toolbar.findViewById(R.id.backBtn);
        txtTitle    = toolbar.findViewById(R.id.title);
        mobileTxt   = findViewById(R.id.mobile_txt);
        otp         = findViewById(R.id.otp);
        verifyBtn   = findViewById(R.id.verifyBtn);
        progressBar = findViewById(R.id.progressBar);

        mobileTxt.setText(getString(R.string.otp_sent) + " " + mobile);
        verifyBtn.setOnClickListener(view -> verify());
    }

    private void initToolBar() {
        txtTitle.setVisibility(View.VISIBLE);
        btnBack.setVisibility(View.VISIBLE);
        txtTitle.setText(getString(R.string.verify));
        btnBack.setOnClickListener(view -> finish());
    }

    private void sendOtp() {
        progressBar.setVisibility(View.VISIBLE);
        // Sent as a User holding only the phone number; the password argument is null.
        Call<ForgotPassResponse> call = RetrofitClient.getApiService().checkPhoneNum(new User(mobile, null));
        call.enqueue(new Callback<ForgotPassResponse>() {
            @Override
            public void onResponse(Call<ForgotPassResponse> call, Response<ForgotPassResponse> response) {
                progressBar.setVisibility(View.GONE);
                // Any status other than 200, or an empty body, is treated as an unknown number and
                // finishes the activity.
                if (response.code() == 200 && response.body() != null) {
                    sentOtp = response.body().getOtp();
                } else {
                    DeviceUtils.showToastMessage(getApplicationContext(), getString(R.string.user_not_found));
                    finish();
                }
            }

            @Override
            public void onFailure(Call<ForgotPassResponse> call, Throwable t) {
                // After a network failure sentOtp stays null, so every later non-empty code gets
                // otp_not_match.
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    private void verify() {
        String code = otp.getEditText().getText().toString().trim();
        if (code.isEmpty()) {
            otp.setError(getString(R.string.otp_require));
        } else if (!code.equals(sentOtp)) {
            otp.setError(getString(R.string.otp_not_match));
        } else {
            otp.setError(null);
            Intent intent = new Intent(this, NewPasswordActivity.class);
            intent.putExtra("phone", mobile);
            startActivity(intent);
            // Finishing removes this screen from the back stack, so pressing back on the
            // new-password screen skips past it.
            finish();
        }
    }
}
