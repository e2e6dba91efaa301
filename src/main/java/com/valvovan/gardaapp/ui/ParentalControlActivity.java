/*
 * Shows four restriction-level icons and keeps them in step with the user's restriction age stored
 * on the server. onCreate reads the stored login for the user id and bearer token, and fetchUser
 * loads the user and draws the icons from the age band it falls in. A tap in click redraws the
 * icons at once and sends a new age through updateUserAge. updateUserAge calls fetchUser again on
 * success or on network failure. The fields user, userId and token are shared by all these calls,
 * and fetchUser overwrites user each time it gets a response.
 */
package com.valvovan.gardaapp.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.valvovan.gardaapp.R;
import com.valvovan.gardaapp.network.RetrofitClient;
import com.valvovan.gardaapp.network.response.UserResponse;
import com.valvovan.gardaapp.pojo.User;
import com.valvovan.gardaapp.utils.DeviceUtils;
import com.valvovan.gardaapp.utils.SharedPrefManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ParentalControlActivity extends BaseActivity {

    //ui
    private TextView txtTitle;
    private ImageView btnBack;
    private Toolbar toolbar;
    private ImageView img1,img2,img3,img4;

    //pojo
    private User user;
    /**
     * Text form of the last fetched restriction age; fetchUser parses it back to pick every band
     * after the first.
     */
    private String userAge;
    private int userId;
    private String token;
    /**
     * Stored login read once in onCreate. When nothing is stored, userId stays 0 and token stays
     * null, and later calls are built from those values.
     */
    private UserResponse userResponse;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parental_control);

        userResponse = SharedPrefManager.getInstance(this).getUser();
        if (userResponse != null) {
            // Math.toIntExact throws ArithmeticException when the id does not fit in an int,
            // rather than truncating it.
            userId = Math.toIntExact(userResponse.getUser().getId());
            token = userResponse.getToken();
            user = userResponse.getUser();
        }

        img1=findViewById(R.id.Img1);
        img2=findViewById(R.id.Img2);
        img3=findViewById(R.id.Img3);
        img4=findViewById(R.id.Img4);

        toolbar=findViewById(R.id.toolBar);
        // The back button and title are looked up inside the toolbar view, not in the whole
        // layout.
        btnBack=toolbar.findViewById(R.id.backBtn);
        txtTitle=toolbar.findViewById(R.id.title);

        // The views must be found before initToolBar and fetchUser use them.
        initToolBar();

        fetchUser();
    }

    private void initToolBar() {
        txtTitle.setVisibility(View.VISIBLE);
        btnBack.setVisibility(View.VISIBLE);
        txtTitle.setText(getString(R.string.parental_control));
        // Back only finishes this activity and returns to whatever is below it.
        btnBack.setOnClickListener(view -> {
            finish();
        });
    }

    /**
     * Icons change at once, before the server answers. After a successful update fetchUser redraws
     * them from the stored value. On a network failure fetchUser redraws them from the server too.
     */
    public void click(View view) {
        // Tapping icon k unlocks the icons before it and locks it and every icon after it. Ids
        // other than the four icons do nothing.
        switch (view.getId()){
            case R.id.Img1:
                // Img1 to Img3 send 7, 13 and 16. These are the upper bounds of fetchUser's bands,
                // so the redraw after success shows the same icons.
                updateUserAge("7");
                img1.setImageDrawable(getResources().getDrawable(R.drawable.lock));
                img2.setImageDrawable(getResources().getDrawable(R.drawable.lock));
                img3.setImageDrawable(getResources().getDrawable(R.drawable.lock));
                img4.setImageDrawable(getResources().getDrawable(R.drawable.lock));
                break;

            case R.id.Img2:
                updateUserAge("13");
                img1.setImageDrawable(getResources().getDrawable(R.drawable.unlocked));
                img2.setImageDrawable(getResources().getDrawable(R.drawable.lock));
                img3.setImageDrawable(getResources().getDrawable(R.drawable.lock));
                img4.setImageDrawable(getResources().getDrawable(R.drawable.lock));
                break;

            case R.id.Img3:
                updateUserAge("16");
                img1.setImageDrawable(getResources().getDrawable(R.drawable.unlocked));
                img2.setImageDrawable(getResources().getDrawable(R.drawable.unlocked));
                img3.setImageDrawable(getResources().getDrawable(R.drawable.lock));
                img4.setImageDrawable(getResources().getDrawable(R.drawable.lock));
                break;

            case R.id.Img4:
                // Reads the value last fetched into user, so a second tap toggles back.
                // 17 draws Img4 locked and 19 all unlocked, as fetchUser's bands do.
                if(user.getUserAgeRest()>=18){
                    updateUserAge("17");
                    img1.setImageDrawable(getResources().getDrawable(R.drawable.unlocked));
                    img2.setImageDrawable(getResources().getDrawable(R.drawable.unlocked));
                    img3.setImageDrawable(getResources().getDrawable(R.drawable.unlocked));
                    img4.setImageDrawable(getResources().getDrawable(R.drawable.lock));
                }else if (user.getUserAgeRest()<=18){
                    updateUserAge("19");
                    img1.setImageDrawable(getResources().getDrawable(R.drawable.unlocked));
                    img2.setImageDrawable(getResources().getDrawable(R.drawable.unlocked));
                    img3.setImageDrawable(getResources().getDrawable(R.drawable.unlocked));
                    img4.setImageDrawable(getResources().getDrawable(R.drawable.unlocked));
                }
                break;

        }
    }

    /**
     * Sends the new restriction age with the bearer token. Only a 200 with a body counts as
     * success. A network failure shows the generic message.
     */
    private void updateUserAge(String age) {
        // The age text is parsed back to an int for the request. The call carries the user id, the
        // new age and the bearer header.
        Call<User> call = RetrofitClient.getApiService().updateUserVideoRestc(userId,Integer.parseInt(age),"Bearer "+token);

        call.enqueue(new Callback<User>() {
            @Override
            public void onResponse(@NonNull Call<User> call, @NonNull Response<User> response) {
                try {
                    // On a non-200 code, or a 200 with no body, no fetch is made, so the icons
                    // stay as click drew them.
                    if (response.code() == 200) {
                        if (response.body() != null) {
                            // Re-reading the server value also refreshes user, so the next Img4
                            // tap toggles from the new value.
                            fetchUser();
                            DeviceUtils.showToastMessage(getApplicationContext(), getString(R.string.updated_success));
                        } else {
                            DeviceUtils.showToastMessage(getApplicationContext(), getString(R.string.something_went_wrong));
                        }

                    } else {
                        DeviceUtils.showToastMessage(getApplicationContext(), getString(R.string.something_went_wrong));
                    }
                } catch (Exception e) {
                    // Exceptions thrown in this handler are only printed.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(@NonNull Call<User> call, @NonNull Throwable t) {
                fetchUser();
                DeviceUtils.showToastMessage(getApplicationContext(), getString(R.string.something_went_wrong));
            }
        });

    }

    @Override
    protected void onStart() {
        // Does nothing beyond the superclass; the first fetch is made from onCreate.
        super.onStart();

    }
    //API Call
    private void fetchUser() {
        // The id is sent as text together with the same bearer header used for updates.
        Call<User> call = RetrofitClient.getApiService().getUserById(String.valueOf(userId),"Bearer "+token);

        call.enqueue(new Callback<User>() {
            @Override
            public void onResponse(@NonNull Call<User> call, @NonNull Response<User> response) {
                try {

                    // A null body leaves user null and the next line throws; the catch below
                    // absorbs it, so the icons are not redrawn.
                    user = response.body();
                    userAge=String.valueOf(user.getUserAgeRest());

                    // Bands: 7 or less locks all four icons, 8 to 13 unlocks Img1, 14 to 16
                    // unlocks Img1 and Img2, 17 and 18 unlock Img1 to Img3, and above 18 unlocks
                    // all. For example, 13 falls in the second band.
                    if(user.getUserAgeRest()<=7){

                        img1.setImageDrawable(getResources().getDrawable(R.drawable.lock));
                        img2.setImageDrawable(getResources().getDrawable(R.drawable.lock));
                        img3.setImageDrawable(getResources().getDrawable(R.drawable.lock));
                        img4.setImageDrawable(getResources().getDrawable(R.drawable.lock));

                    }else if(Integer.valueOf(userAge)<=13){

                        img1.setImageDrawable(getResources().getDrawable(R.drawable.unlocked));
                        img2.setImageDrawable(getResources().getDrawable(R.drawable.lock));
                        img3.setImageDrawable(getResources().getDrawable(R.drawable.lock));
                        img4.setImageDrawable(getResources().getDrawable(R.drawable.lock));

                    }else if(Integer.valueOf(userAge)<=16){

                        img1.setImageDrawable(getResources().getDrawable(R.drawable.unlocked));
                        img2.setImageDrawable(getResources().getDrawable(R.drawable.unlocked));
                        img3.setImageDrawable(getResources().getDrawable(R.drawable.lock));
                        img4.setImageDrawable(getResources().getDrawable(R.drawable.lock));

                    }else if(Integer.valueOf(userAge)<=18){

                        img1.setImageDrawable(getResources().getDrawable(R.drawable.unlocked));
                        img2.setImageDrawable(getResources().getDrawable(R.drawable.unlocked));
                        img3.setImageDrawable(getResources().getDrawable(R.drawable.unlocked));
                        img4.setImageDrawable(getResources().getDrawable(R.drawable.lock));

                    }else if(Integer.valueOf(userAge)>=18){
                        img1.setImageDrawable(getResources().getDrawable(R.drawable.unlocked));
                        img2.setImageDrawable(getResources().getDrawable(R.drawable.unlocked));
                        img3.setImageDrawable(getResources().getDrawable(R.drawable.unlocked));
                        img4.setImageDrawable(getResources().getDrawable(R.drawable.unlocked));
                    }


                } catch (Exception e) {
                    // Any failure while drawing is printed and the icons keep their previous
                    // state.
                    e.printStackTrace();
                }
            }

            // A failed fetch leaves user and the icons as they were.
            @Override
            public void onFailure(@NonNull Call<User> call, @NonNull Throwable t) {

            }
        });
    }
}
