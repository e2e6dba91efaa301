/*
 * Registers a new account from a form, then signs the new user in. A register tap is checked for
 * network access, field validity and the accepted terms, then the progress dialog is shown.
 * setRegisterUser builds a User with its device and role details and passes it to registerUser.
 * When the server confirms, saveUser logs in with the same phone and password, stores the session
 * through SharedPrefManager and opens MainActivity. Each outcome of both requests closes the
 * dialog.
 */
package com.valvovan.gardaapp.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.valvovan.gardaapp.BuildConfig;
import com.valvovan.gardaapp.MainActivity;
import com.valvovan.gardaapp.R;
import com.valvovan.gardaapp.network.RetrofitClient;
import com.valvovan.gardaapp.network.response.CreateUserResponse;
import com.valvovan.gardaapp.network.response.UserResponse;
import com.valvovan.gardaapp.pojo.DeviceModel;
import com.valvovan.gardaapp.pojo.Role;
import com.valvovan.gardaapp.pojo.User;
import com.valvovan.gardaapp.utils.DeviceUtils;
import com.valvovan.gardaapp.utils.SharedPrefManager;
import com.google.android.material.textfield.TextInputLayout;
import com.hbb20.CountryCodePicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterActivity extends BaseActivity {

    //ui
    private TextInputLayout edt_name;
    private TextInputLayout edt_age;
    private TextInputLayout edt_mobile;
    private CountryCodePicker codePicker;
    private TextInputLayout edt_pass;
    private TextInputLayout edt_email;
    private CheckBox checkBox;
    /**
     * Looked up in initi; taps on it arrive through click under its id.
     */
    private LinearLayout termLay;

    //progress dialog
    private ProgressDialog progressDialog;

    //pojo
    private String c_code;
    private String mobileNumber;

    //Shared Preferences
    public static final String MyPREFERENCES = "MyPrefs";
    private SharedPreferences sharedPreferences;
    private String DeviceToken;
    /**
     * Rebuilt on each register attempt from the Build fields and the stored device token.
     */
    private DeviceModel deviceModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        // initi must run before any click, because click and the later steps use the views and the
        // dialog it sets up.
        initi();

    }

    private void initi() {
        edt_name=findViewById(R.id.username);
        edt_age=findViewById(R.id.user_age);
        edt_mobile=findViewById(R.id.mobile_number);
        codePicker=findViewById(R.id.ccp);
        edt_pass=findViewById(R.id.password);
        edt_email=findViewById(R.id.email);
        checkBox=findViewById(R.id.checkbox);
        termLay=findViewById(R.id.termsLay);

        //SharedPreference for device token
        sharedPreferences = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
        // Reads an empty string when no token has been stored. The value becomes the fcm field of
        // the device record.
        DeviceToken = sharedPreferences.getString("DeviceToken", "");

        progressDialog =new ProgressDialog(this);
        // Not cancelable, so the user cannot dismiss it while a request is running; only
        // hideProgressDialog closes it.
        progressDialog.setCancelable(false);
    }

    //Click Events
    public void click(View view) {
        switch (view.getId()){
            case R.id.backBtn:
                // The back button and the login row both lead to back().
                back();
                break;
                
            case R.id.loginLay:
                back();
                break;
            
            case R.id.termsLay:
                Intent webviewIntent = new Intent(getApplicationContext(), WebViewActivity.class);
                // Opens the terms page in WebViewActivity, passing the address under the "url"
                // extra.
                webviewIntent.putExtra("url", "http://app-site.example/terms.html");
                startActivity(webviewIntent);
                break;
                
            case R.id.registerBtn:
                // Because of &&, isValidate is not called when the network check fails, so no
                // field errors are set on that tap.
                if(DeviceUtils.isNetworkAvailable(RegisterActivity.this) && isValidate() ){
                    if(checkBox.isChecked()){
                        // The dialog is shown before the request and is closed on each success,
                        // error and failure path of registerUser and saveUser.
                        showProgressDialog();
                        setRegisterUser();
                    }else {
                        Toast.makeText(getApplicationContext(), getString(R.string.check_terms_condition), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }

    }

    private void setRegisterUser() {

        // Joins the code without its plus sign to the trimmed number. For example, code "91" and
        // "9876543210" give "+919876543210".
        c_code=codePicker.getSelectedCountryCode();
        mobileNumber=edt_mobile.getEditText().getText().toString().trim();
        String mobileNumberWithCode="+"+c_code+mobileNumber;

        // random lies in [1000, 1090), so dividing by 1000 and truncating to int gives 1.
        double random = (Math.random() * 90.0) + 1000.0;
        int randomNumber = (int) (random / 1000.0);

        // isValidate has already parsed this same untrimmed text, so this parse succeeds.
        int age=Integer.parseInt(edt_age.getEditText().getText().toString());
        String mDeviceId=Build.SERIAL;
        String buildId=Build.ID;
        String model=Build.MODEL;
        String brand=Build.BRAND;
        // os and os_version both take the SDK level as text, while os_type takes the release
        // string.
        String os=Build.VERSION.SDK;
        String fcm=DeviceToken;
        String os_version=Build.VERSION.SDK;
        Integer app_version = BuildConfig.VERSION_CODE;
        String os_type=Build.VERSION.RELEASE;

        // The literal "SUPERDEVICE" and the true flag are passed as they stand. The record goes in
        // a one-element list.
        deviceModel = new DeviceModel(mDeviceId, buildId, model, brand, os, fcm, os_version, "SUPERDEVICE", app_version, true, os_type);
        ArrayList<DeviceModel> deviceArrayList = new ArrayList<>();
        deviceArrayList.add(deviceModel);

        // The new user gets exactly one role.
        Role role=new Role("01","USER");
        List<Role> roleList=new ArrayList<>();
        roleList.add(role);

        // Name, email and password are sent untrimmed, unlike the mobile number. The three date
        // fields all take today's date as year-month-day in the device's default time zone and
        // locale.
        User user=new User(
                randomNumber,
                edt_name.getEditText().getText().toString(),
                false,
                roleList,
                edt_email.getEditText().getText().toString(),
                age,
                "",
                edt_pass.getEditText().getText().toString(),
                mobileNumberWithCode,
                deviceArrayList,
                "",
                new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
                new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
                new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
                null,
                "BASIC"
        );

        registerUser(user);

    }

    //Start API Call
    private void registerUser(User user) {

        // The whole User, with its device list and role, is sent in one create call.
        Call<CreateUserResponse> call= RetrofitClient.getApiService().createUser(user);
        call.enqueue(new Callback<CreateUserResponse>() {
            @Override
            public void onResponse(@NonNull Call<CreateUserResponse> call, @NonNull Response<CreateUserResponse> response) {
                try {
                    // May be null, for example on error codes, and is only read in the 200 branch.
                    CreateUserResponse createUserResponse=response.body();

                    // Both 409 and 401 show the same already-exists message.
                    if(response.code()==409){
                        DeviceUtils.showToastMessage(getApplicationContext(), getString(R.string.mobile_allready_exits));
                        hideProgressDialog();

                    }else if(response.code()==401){
                        DeviceUtils.showToastMessage(getApplicationContext(), getString(R.string.mobile_allready_exits));
                        hideProgressDialog();

                    }else if(response.code()==200){

                        // Success needs this exact message text, ignoring case. A 200 without a
                        // body throws here, and the catch hides the dialog and shows the generic
                        // message.
                        if(createUserResponse.getMessage().equalsIgnoreCase("User registered successfully")){
                            // Logs in with the full number, including the country code, and the
                            // password as typed. The dialog stays open until the login finishes.
                            saveUser(user.getPhone(),user.getPassword());
                        }else{
                            hideProgressDialog();
                            DeviceUtils.showToastMessage(RegisterActivity.this, getString(R.string.something_went_wrong));
                        }

                    }else{
                        hideProgressDialog();
                        DeviceUtils.showToastMessage(RegisterActivity.this, getString(R.string.something_went_wrong));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    hideProgressDialog();
                    DeviceUtils.showToastMessage(RegisterActivity.this, getString(R.string.something_went_wrong));
                }
            }

            // A network failure only closes the dialog; no message is shown.
            @Override
            public void onFailure(@NonNull Call<CreateUserResponse> call, @NonNull Throwable t) {
                hideProgressDialog();
            }
        });

    }

    /**
     * Signs in with the credentials just registered so the new account starts with a stored
     * session.
     */
    private void saveUser(String mobileNumber, String password){

        User user=new User(mobileNumber,password);
        Call<UserResponse> call = RetrofitClient.getApiService().loginUser(user);
        call.enqueue(new Callback<UserResponse>() {
            @Override
            public void onResponse(@NonNull Call<UserResponse> call, @NonNull Response<UserResponse> response) {
                try{
                    UserResponse userResponse = response.body();

                    if (response.code() == 200) {
                        if (userResponse != null) {
                            hideProgressDialog();
                            // Stores the session before MainActivity starts. finish() then removes
                            // this screen from the back stack.
                            SharedPrefManager.getInstance(getApplicationContext()).userLogin(userResponse);
                            DeviceUtils.showToastMessage(RegisterActivity.this, getString(R.string.successfully_register));
                            startActivity(new Intent(getApplicationContext(), MainActivity.class));
                            finish();
                        } else {
                            hideProgressDialog();
                            DeviceUtils.showToastMessage(RegisterActivity.this, getString(R.string.something_went_wrong));
                        }
                    } else {
                        hideProgressDialog();
                        DeviceUtils.showToastMessage(RegisterActivity.this, getString(R.string.something_went_wrong));
                    }
                }catch (Exception e){
                    // A failure here closes the dialog without showing a message.
                    e.printStackTrace();
                    hideProgressDialog();
                }
            }

            @Override
            public void onFailure(@NonNull Call<UserResponse> call, @NonNull Throwable t) {
                hideProgressDialog();
            }
        });

    }


    //---------------------------------* methods *------------------------------------
    private void back() {
        // Leaves registration for LoginActivity and finishes this screen, so it is not kept below
        // the login screen.
        Intent intent=new Intent(getApplicationContext(), LoginActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() finishes this activity by default, and back() then starts
        // LoginActivity.
        super.onBackPressed();
        back();
    }

    /**
     * Checks fields in a fixed order and stops at the first failure: name, age present, age range,
     * email present, email format, mobile, password. Only that field shows an error. setError with
     * a message turns its error display on, while setErrorEnabled(false) clears the others and
     * removes the space they reserve.
     */
    private boolean isValidate() {

        if(edt_name.getEditText().getText().toString().trim().isEmpty()){
            edt_name.setError(getString(R.string.name_require));
            edt_age.setError(null);
            edt_email.setError(null);
            edt_mobile.setError(null);
            edt_pass.setError(null);

            edt_age.setErrorEnabled(false);
            edt_email.setErrorEnabled(false);
            edt_mobile.setErrorEnabled(false);
            edt_pass.setErrorEnabled(false);

            return false;
        }

        else if(edt_age.getEditText().getText().toString().trim().isEmpty()){
            edt_name.setError(null);
            edt_age.setError(getString(R.string.age));
            edt_email.setError(null);
            edt_mobile.setError(null);
            edt_pass.setError(null);

            edt_name.setErrorEnabled(false);
            edt_email.setErrorEnabled(false);
            edt_mobile.setErrorEnabled(false);
            edt_pass.setErrorEnabled(false);

            return false;
        }
        else if(Integer.valueOf(edt_age.getEditText().getText().toString())<=15){
            edt_name.setError(null);
            edt_age.setError(getString(R.string.age_must_be_18));
            edt_email.setError(null);
            edt_mobile.setError(null);
            edt_pass.setError(null);

            edt_name.setErrorEnabled(false);
            edt_email.setErrorEnabled(false);
            edt_mobile.setErrorEnabled(false);
            edt_pass.setErrorEnabled(false);

            return false;
        }

        else if(edt_email.getEditText().getText().toString().trim().isEmpty()){
            edt_name.setError(null);
            edt_age.setError(null);
            edt_email.setError(getString(R.string.email_add_require));
            edt_mobile.setError(null);
            edt_pass.setError(null);

            edt_name.setErrorEnabled(false);
            edt_age.setErrorEnabled(false);
            edt_mobile.setErrorEnabled(false);
            edt_pass.setErrorEnabled(false);

            return false;
        }

        else if(!Patterns.EMAIL_ADDRESS.matcher(edt_email.getEditText().getText().toString().trim()).matches()){
            edt_name.setError(null);
            edt_age.setError(null);
            edt_email.setError(getString(R.string.email_format_require));
            edt_mobile.setError(null);
            edt_pass.setError(null);

            edt_name.setErrorEnabled(false);
            edt_age.setErrorEnabled(false);
            edt_mobile.setErrorEnabled(false);
            edt_pass.setErrorEnabled(false);

            return false;
        }

        else if(edt_mobile.getEditText().getText().toString().trim().isEmpty()){
            edt_name.setError(null);
            edt_age.setError(null);
            edt_email.setError(null);
            edt_mobile.setError(getString(R.string.mobile_num_require));
            edt_pass.setError(null);

            edt_name.setErrorEnabled(false);
            edt_age.setErrorEnabled(false);
            edt_email.setErrorEnabled(false);
            edt_pass.setErrorEnabled(false);

            return false;
        }

        else if(edt_pass.getEditText().getText().toString().trim().isEmpty()){
            edt_name.setError(null);
            edt_age.setError(null);
            edt_email.setError(null);
            edt_mobile.setError(null);
            edt_pass.setError(getString(R.string.password_require));

            edt_name.setErrorEnabled(false);
            edt_age.setErrorEnabled(false);
            edt_email.setErrorEnabled(false);
            edt_mobile.setErrorEnabled(false);

            return false;
        }

        else{
            // All checks passed, so every error is cleared and its space removed.
            edt_name.setError(null);
            edt_age.setError(null);
            edt_email.setError(null);
            edt_mobile.setError(null);
            edt_pass.setError(null);

            edt_name.setErrorEnabled(false);
            edt_age.setErrorEnabled(false);
            edt_email.setErrorEnabled(false);
            edt_mobile.setErrorEnabled(false);
            edt_pass.setErrorEnabled(false);

            return true;

        }
    }

    private void showProgressDialog() {
        // The guard stops a second tap from showing the dialog again while it is already open.
        if (!progressDialog.isShowing()){
            progressDialog.show();
            // The custom layout is set after show(), once the dialog has built its own views, so
            // it takes their place. The window background is then made transparent.
            progressDialog.setContentView(R.layout.item_progress);
            Objects.requireNonNull(progressDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    private void hideProgressDialog() {
        // Safe to call on any path, even when the dialog is already closed.
        if (progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }
}
