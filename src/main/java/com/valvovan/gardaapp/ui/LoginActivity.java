/*
 * Signs a user in with country code, mobile number and password, and routes the result. onCreate
 * first sends an already logged-in user to MainActivity, then initi binds the fields and prepares
 * a progress dialog. click requires a network connection and valid input, then shows the dialog
 * and calls loginUser. loginUser posts a User and branches on the response's rescode: 209 means
 * the password did not match, 208 opens a dialog leading to NewPasswordActivity, and 200 stores
 * the response and opens MainActivity. Every path of the callback hides the progress dialog.
 */
package com.valvovan.gardaapp.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.valvovan.gardaapp.MainActivity;
import com.valvovan.gardaapp.R;
import com.valvovan.gardaapp.network.RetrofitClient;
import com.valvovan.gardaapp.network.response.UserResponse;
import com.valvovan.gardaapp.pojo.User;
import com.valvovan.gardaapp.utils.DeviceUtils;
import com.valvovan.gardaapp.utils.SharedPrefManager;
import com.google.android.material.textfield.TextInputLayout;
import com.hbb20.CountryCodePicker;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends BaseActivity {
    private String strMobile, strPassword, c_code,mobile;
    private TextInputLayout edt_mobile, edt_password;
    private ProgressDialog progressDialog;
    private CountryCodePicker codePicker;
    private Dialog updatePassDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        if (SharedPrefManager.getInstance(this).isLoggedIn()) {
            startActivity(new Intent(this, MainActivity.class));
            // finish does not stop onCreate, so initi still runs for a redirected user.
            finish();
        }
        initi();
    }

    private void initi() {
        edt_mobile = findViewById(R.id.mobile_number);
        edt_password = findViewById(R.id.password);
        codePicker = findViewById(R.id.ccp);

        progressDialog = new ProgressDialog(this);
        // The spinner cannot be dismissed by back or by an outside tap, so it stays until
        // hideProgressDialog runs.
        progressDialog.setCancelable(false);
    }

    public void click(View view) {
        switch (view.getId()) {
            case R.id.loginBtn:
                // With no connection the tap is ignored without validating.
                if (DeviceUtils.isNetworkAvailable(this)) {
                    if (isValidate()) {
                        showProgressDialog();
                        loginUser();
                    }
                }
                break;
            case R.id.createLay:
                startActivity(new Intent(getApplicationContext(), RegisterActivity.class));
                finish();
                break;
            case R.id.forgot_passBtn:
                startActivity(new Intent(getApplicationContext(), ForgotPasswordActivity.class));
                finish();
                break;
            default:
                break;
        }
    }

    private void loginUser() {
        c_code = codePicker.getSelectedCountryCode();
        strMobile = edt_mobile.getEditText().getText().toString().trim();
        strPassword = edt_password.getEditText().getText().toString().trim();
        // The "+" is added in front of the picker's code; for example, "1" and "5550100" become
        // "+15550100", the same form ForgotPasswordActivity builds.
        mobile = "+" + c_code + strMobile;
        User user = new User(mobile, strPassword);
        retrofit2.Call<UserResponse> call = RetrofitClient.getApiService().loginUser(user);
        call.enqueue(new retrofit2.Callback<UserResponse>() {
            @Override
            public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
                try {
                    System.out.println("login user" + response.toString());
                    UserResponse newUser = response.body();

                    // A 500 or any answer without a body reports user not found.
                    if (response.code() == 500 || newUser == null) {
                        DeviceUtils.showToastMessage(getApplicationContext(), getString(R.string.user_not_found));
                        hideProgressDialog();
                    }

                    // rescode is a result code inside the body, separate from the HTTP status
                    // checked above.
                    if (newUser.getRescode() == 209) {
                        DeviceUtils.showToastMessage(getApplicationContext(), getString(R.string.mobile_password_not_match));
                        hideProgressDialog();

                    } else if (newUser.getRescode() == 208) {
                        // The account has to set a new password first
                        hideProgressDialog();
                        // The full number with its country code is passed on, so the new-password
                        // screen gets the same form used to log in.
                        openUpdatePassDialog(mobile);
                    } else if (newUser.getRescode() == 200) {
                        if (newUser != null) {
                            // The whole response, token included, is stored. ContactUsActivity and
                            // MoreVideoActivity read it back with getUser to get the token and
                            // user details.
                            SharedPrefManager.getInstance(getApplicationContext()).userLogin(newUser);
                            hideProgressDialog();
                            DeviceUtils.showToastMessage(LoginActivity.this, getString(R.string.login_successfully));
                            startActivity(new Intent(getApplicationContext(), MainActivity.class));
                            finish();
                        } else {
                            hideProgressDialog();
                            DeviceUtils.showToastMessage(LoginActivity.this, getString(R.string.user_not_found));
                        }
                    } else {
                        hideProgressDialog();
                        DeviceUtils.showToastMessage(LoginActivity.this, getString(R.string.user_not_found));
                    }

                } catch (Exception e) {
                    // Any exception while handling the response is only logged, and the dialog is
                    // hidden so the screen does not stay blocked.
                    e.printStackTrace();
                    hideProgressDialog();
                }
            }

            @Override
            public void onFailure(Call<UserResponse> call, Throwable t) {
                // Network or conversion failures only hide the dialog and print the message; no
                // toast is shown.
                hideProgressDialog();
                System.out.println("error is " + t.getMessage());

            }
        });
    }

    private void openUpdatePassDialog(String mobile) {
        updatePassDialog = new Dialog(this);
        updatePassDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        updatePassDialog.setContentView(R.layout.nedd_to_password_updated_pop);
        // The user can leave only through the submit button, which opens NewPasswordActivity with
        // the "phone" extra and finishes this activity.
        updatePassDialog.setCancelable(false);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(updatePassDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        Button submitBtn = updatePassDialog.findViewById(R.id.submitBtn);
        submitBtn.setOnClickListener(view -> {
            Intent intent = new Intent(getApplicationContext(), NewPasswordActivity.class);
            intent.putExtra("phone", mobile);
            startActivity(intent);
            finish();
            updatePassDialog.dismiss();
        });

        updatePassDialog.show();
        // The size is applied after show, using attributes copied from the dialog's own window, so
        // the popup spans the screen width and keeps its other window settings.
        updatePassDialog.getWindow().setAttributes(lp);
    }

    private boolean isValidate() {
        strMobile = edt_mobile.getEditText().getText().toString().trim();
        strPassword = edt_password.getEditText().getText().toString().trim();

        // Only the first empty field gets an error, and the other field's error is cleared and
        // disabled so no stale message remains. With both fields empty, only the mobile error
        // shows.
        if (strMobile.isEmpty()) {
            edt_mobile.setError(getString(R.string.mobile_num_require));
            edt_password.setError(null);
            edt_password.setErrorEnabled(false);
            return false;
        } else if (strPassword.isEmpty()) {
            edt_password.setError(getString(R.string.password_require));
            edt_mobile.setError(null);
            edt_mobile.setErrorEnabled(false);
            return false;
        }

        edt_mobile.setError(null);
        edt_password.setError(null);
        edt_mobile.setErrorEnabled(false);
        edt_password.setErrorEnabled(false);
        return true;
    }



    private void showProgressDialog() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
            // The custom layout is set after show and replaces the dialog's default content. The
            // transparent window background leaves only that layout visible.
            progressDialog.setContentView(R.layout.item_progress);
            Objects.requireNonNull(progressDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    private void hideProgressDialog() {
        // Checking isShowing lets several branches call this safely in turn; for example, the
        // user-not-found branch and the catch block can both run for one response.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

}
