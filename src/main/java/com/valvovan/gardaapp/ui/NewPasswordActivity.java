/*
 * Takes a new password and sends it, with the phone number passed in from the previous screen, to
 * the user-update endpoint. A blank entry is stopped locally with a field error, and no request is
 * sent. Only HTTP 200 counts as success: the screen shows a toast, opens LoginActivity so the user
 * signs in with the new password, and closes itself.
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
import com.valvovan.gardaapp.network.response.CreateUserResponse;
import com.valvovan.gardaapp.pojo.User;
import com.valvovan.gardaapp.utils.DeviceUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sets a new password for the "phone" extra, then returns to the login screen.
 */
public class NewPasswordActivity extends BaseActivity {
    private Toolbar toolbar;
    private ImageView btnBack;
    private TextView txtTitle;
    private TextInputLayout password;
    private Button submitBtn;
    private ProgressBar progressBar;
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_password);

        // Read once; if the extra is absent, the request goes out with a null phone.
        phone       = getIntent().getStringExtra("phone");
        toolbar     = findViewById(R.id.toolBar);
        btnBack     = toolbar.findViewById(R.id.backBtn);
        txtTitle    = toolbar.findViewById(R.id.title);
        password    = findViewById(R.id.password);
        submitBtn   = findViewById(R.id.submitBtn);
        progressBar = findViewById(R.id.progressBar);

        initToolBar();
        submitBtn.setOnClickListener(view -> submit());
    }

    private void initToolBar() {
        txtTitle.setVisibility(View.VISIBLE);
        btnBack.setVisibility(View.VISIBLE);
        txtTitle.setText(getString(R.string.new_password));
        btnBack.setOnClickListener(view -> finish());
    }

    private void submit() {
        // Trimmed, so an entry of only spaces counts as empty and shows password_require.
        String pass = password.getEditText().getText().toString().trim();
        if (pass.isEmpty()) {
            password.setError(getString(R.string.password_require));
            return;
        }
        // Clears an error left by an earlier blank attempt before the request starts.
        password.setError(null);
        progressBar.setVisibility(View.VISIBLE);
        // The body carries only the phone and the new password; the response body is never read.
        Call<CreateUserResponse> call = RetrofitClient.getApiService().updateUser(new User(phone, pass));
        call.enqueue(new Callback<CreateUserResponse>() {
            @Override
            public void onResponse(Call<CreateUserResponse> call, Response<CreateUserResponse> response) {
                progressBar.setVisibility(View.GONE);
                // Checks the status code alone. Any other code, such as 400 or 500, shows the
                // generic error and keeps the screen open for another try.
                if (response.code() == 200) {
                    DeviceUtils.showToastMessage(getApplicationContext(), getString(R.string.password_updated));
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                    finish();
                } else {
                    DeviceUtils.showToastMessage(getApplicationContext(), getString(R.string.something_went_wrong));
                }
            }

            @Override
            public void onFailure(Call<CreateUserResponse> call, Throwable t) {
                // A network failure only hides the spinner, with no message, and the user can
                // press submit again.
                progressBar.setVisibility(View.GONE);
            }
        });
    }
}
