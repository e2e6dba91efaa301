/*
 * Shows the signed-in user's profile screen as an activity. It fills the name and phone from the
 * session stored by SharedPrefManager, then routes each tapped row through one onClick switch to
 * another screen, a share chooser, the store page or sign-out. The parental-control row does not
 * open its screen directly: it first shows a password dialog that sends the stored phone and the
 * typed password to the login endpoint. Only a reply with rescode 200 updates the session and
 * opens ParentalControlActivity. userResponse is read once in initi and is shared by the profile
 * labels and the dialog's submit handler.
 */
package com.valvovan.gardaapp.fragment;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.valvovan.gardaapp.R;
import com.valvovan.gardaapp.network.RetrofitClient;
import com.valvovan.gardaapp.network.response.UserResponse;
import com.valvovan.gardaapp.pojo.User;
import com.valvovan.gardaapp.ui.AppInfoActivity;
import com.valvovan.gardaapp.ui.BaseActivity;
import com.valvovan.gardaapp.ui.ContactUsActivity;
import com.valvovan.gardaapp.ui.LoginActivity;
import com.valvovan.gardaapp.ui.MyWatchActivity;
import com.valvovan.gardaapp.ui.ParentalControlActivity;
import com.valvovan.gardaapp.ui.SubscriptionActivity;
import com.valvovan.gardaapp.utils.DeviceUtils;
import com.valvovan.gardaapp.utils.SharedPrefManager;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener itself, so the eight rows registered in initi share one handler
 * that dispatches on the view id.
 */
public class ProfileFragment extends BaseActivity implements View.OnClickListener {
    /**
     * Session snapshot loaded once at creation. It is null when nothing is stored; the labels then
     * keep their layout text and the password check cannot run.
     */
    private UserResponse userResponse;
    /**
     * Replaced on every openDialog call, so the close button, the submit handler and
     * checkPassword's callback all act on whichever dialog was created last.
     */
    private Dialog passwordDialog;
    /**
     * Input field of the current dialog, read by isValidate and by the submit handler.
     */
    private TextInputLayout password;
    private LinearLayout signOutLay, infoLay, rateLay, parentLay, subscriptionLay, shareLay, contactLay,wishListLay;
    private TextView name, phone;
    private View root_view;
    private Toolbar toolbar;
    private ImageView btnBack;
    private TextView txtTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_profile);
        initi();
    }


    /**
     * Must run after setContentView, since every lookup here searches the inflated
     * fragment_profile layout.
     */
    private void initi() {
        subscriptionLay = findViewById(R.id.linearLayoutSubscription);
        parentLay = findViewById(R.id.linearLayoutParentalControl);
        shareLay = findViewById(R.id.linearLayoutShare);
        rateLay = findViewById(R.id.linearLayoutRate);
        infoLay = findViewById(R.id.linearLayoutLegal);
        signOutLay = findViewById(R.id.linearLayoutLogout);
        contactLay = findViewById(R.id.linearLayoutContact);
        wishListLay = findViewById(R.id.linearLayoutWishlist);
        toolbar = findViewById(R.id.toolBar);
        // The back button and title are searched only within the toolbar's own subtree.
        btnBack = toolbar.findViewById(R.id.backBtn);
        txtTitle = toolbar.findViewById(R.id.title);
        initToolBar();
        name = findViewById(R.id.fullname);
        phone = findViewById(R.id.number);
        userResponse = SharedPrefManager.getInstance(this).getUser();
        if (userResponse != null) {

            name.setText(userResponse.getUser().getName());
            phone.setText(userResponse.getUser().getPhone());
        }
        subscriptionLay.setOnClickListener(this);
        parentLay.setOnClickListener(this);
        wishListLay.setOnClickListener(this);
        shareLay.setOnClickListener(this);
        rateLay.setOnClickListener(this);
        infoLay.setOnClickListener(this);
        contactLay.setOnClickListener(this);
        signOutLay.setOnClickListener(this);
    }

    /**
     * Back simply finishes this activity, returning to whichever screen started it.
     */
    private void initToolBar() {
        txtTitle.setVisibility(View.VISIBLE);
        btnBack.setVisibility(View.VISIBLE);
        txtTitle.setText("My Profile");
        btnBack.setOnClickListener(view -> {
            finish();
        });
    }


    @Override
    public void onClick(View view) {
        // Each case matches one of the rows registered in initi; any other id falls through with
        // no action.
        switch (view.getId()) {
            case R.id.linearLayoutSubscription:
                startActivity(new Intent(getApplicationContext(), SubscriptionActivity.class));
                break;
            case R.id.linearLayoutParentalControl:
                openDialog();
                break;
            case R.id.linearLayoutWishlist:
                startActivity(new Intent(getApplicationContext(), MyWatchActivity.class));
                break;
            case R.id.linearLayoutShare:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // The shared text combines the app name from resources with a store link built
                // from getPackageName(), so it follows the installed package.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Enjoy latest movies, web-series, short films and many more from " + getString(R.string.app_name) + "\nYou can download the application by using below link\n" + "https://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(Intent.createChooser(sendIntent, "Share"));
                break;
            case R.id.linearLayoutRate:
                final String appPackageName = getPackageName();
                // Tries the store app's market scheme first. If no activity can handle it,
                // ActivityNotFoundException is caught and the web store page for the same package
                // opens instead.
                Uri uri = Uri.parse("market://details?id=" + appPackageName);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY keeps the store screen off the back stack once the user leaves it,
                // and NEW_DOCUMENT with MULTIPLE_TASK opens it in a separate task each time.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException a) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                break;
            case R.id.linearLayoutLegal:
                startActivity(new Intent(getApplicationContext(), AppInfoActivity.class));
                break;
            case R.id.linearLayoutContact:
                startActivity(new Intent(getApplicationContext(), ContactUsActivity.class));
                break;
            case R.id.linearLayoutLogout:
                // The stored session is cleared before LoginActivity starts, and finish() removes
                // this screen so back does not return to a signed-out profile.
                SharedPrefManager.getInstance(getApplicationContext()).logout();
                startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                finish();
                break;

        }
    }


    /**
     * Builds a fresh dialog on each call. Because it is not cancelable, back presses and outside
     * taps do not close it; it closes only through the close button or a successful check.
     */
    private void openDialog() {
        passwordDialog = new Dialog(this);
        passwordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        passwordDialog.setContentView(R.layout.check_password_pop_dialog);
        passwordDialog.setCancelable(false);
        // Window attributes are copied from the dialog's own window, widened to MATCH_PARENT with
        // WRAP_CONTENT height, and applied after show().
        WindowManager.LayoutParams lWindowParams = new WindowManager.LayoutParams();
        lWindowParams.copyFrom(passwordDialog.getWindow().getAttributes());
        lWindowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        lWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        ImageView cancelBtn = passwordDialog.findViewById(R.id.closeBtn);
        Button submitBtn = passwordDialog.findViewById(R.id.submitBtn);
        password = passwordDialog.findViewById(R.id.password);
        cancelBtn.setOnClickListener(view -> {
            passwordDialog.dismiss();
        });
        submitBtn.setOnClickListener(view -> {
            // Nothing is sent when isValidate fails, and the error stays on the field until the
            // next submit.
            if (isValidate()) {
                String pass = password.getEditText().getText().toString().trim();
                // This needs a stored user, because the phone comes from the saved session rather
                // than from the dialog. Without one, user_not_found is shown.
                if (userResponse != null) {
                    checkPassword(userResponse.getUser().getPhone(), pass);
                } else {
                    DeviceUtils.showToastMessage(getApplicationContext(), getString(R.string.user_not_found));
                }

            }
        });


        passwordDialog.show();
        passwordDialog.getWindow().setAttributes(lWindowParams);
    }

    /**
     * Trims before testing, so input of only spaces counts as empty. An error is set on the
     * TextInputLayout when the field is empty and cleared otherwise, so a corrected field loses
     * its old error on the next submit.
     */
    private boolean isValidate() {
        Boolean passwordEmpty = password.getEditText().getText().toString().trim().isEmpty();
        if (Objects.requireNonNull(passwordEmpty)) {
            password.setError(getString(R.string.password_require));
            return false;
        } else {
            password.setError(null);
        }
        return true;
    }


    /**
     * Reuses the login call as a password check: the stored phone and the typed password form a
     * User sent to loginUser, and the reply is handled asynchronously in the callback.
     */
    private void checkPassword(String phone, String password) {
        User user = new User(phone, password);
        Call<UserResponse> call = RetrofitClient
                .getApiService()
                .loginUser(user);
        call.enqueue(new Callback<UserResponse>() {
            @Override
            public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
                try {
                    UserResponse responseBean = response.body();
                    if (responseBean == null) {
                        DeviceUtils.showToastMessage(getApplicationContext(), getString(R.string.something_went_wrong));
                    } else if (responseBean.getRescode() == 209) {
                        DeviceUtils.showToastMessage(getApplicationContext(), getString(R.string.mobile_password_not_match));
                    } else if (responseBean.getRescode() == 200) {
                        if (responseBean != null) {
                            // On rescode 200 the returned UserResponse replaces the stored
                            // session, the parental-control screen opens and the dialog closes;
                            // the in-memory userResponse field is not refreshed.
                            SharedPrefManager.getInstance(getApplicationContext()).update(response.body());
                            startActivity(new Intent(getApplicationContext(), ParentalControlActivity.class));
                            passwordDialog.dismiss();
                        } else {
                            DeviceUtils.showToastMessage(getApplicationContext(), getString(R.string.something_went_wrong));

                        }

                    } else {
                        // Any other rescode shows the generic error and keeps the dialog open.
                        DeviceUtils.showToastMessage(getApplicationContext(), getString(R.string.something_went_wrong));

                    }
                } catch (Exception ex) {
                    // Exceptions thrown while handling the reply are only printed; no message
                    // reaches the user.
                    ex.printStackTrace();

                }


            }

            @Override
            public void onFailure(Call<UserResponse> call, Throwable t) {
                // Network or conversion failures show the generic error, and the dialog stays
                // open.
                DeviceUtils.showToastMessage(getApplicationContext(), getString(R.string.something_went_wrong));
            }
        });
    }
}
