/*
 * Collects a support query and sends it to the server together with the signed-in user's stored
 * details. onCreate reads the saved user from SharedPrefManager, fills the name, mobile and email
 * fields from it and keeps its token. click checks that the comment is not blank, and only then
 * does submitHelp build an AddHelp and post it asynchronously with that token as a bearer header.
 * The request takes the name, email, phone and id from the stored user, not from the editable
 * fields, so edits to those fields are not sent.
 */
package com.valvovan.gardaapp.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.valvovan.gardaapp.R;
import com.valvovan.gardaapp.network.RetrofitClient;
import com.valvovan.gardaapp.network.response.UserResponse;
import com.valvovan.gardaapp.pojo.AddHelp;
import com.valvovan.gardaapp.utils.DeviceUtils;
import com.valvovan.gardaapp.utils.SharedPrefManager;
import com.google.android.material.textfield.TextInputLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactUsActivity extends BaseActivity {
    private EditText edt_comment;
    private ImageView btnBack;
    private TextInputLayout edt_name, edt_email, edt_mobile;
    private Toolbar toolbar;
    private UserResponse userResponse;
    private TextView txtTitle;
    private String  token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);

        userResponse = SharedPrefManager.getInstance(this).getUser();
        edt_name     = findViewById(R.id.username);
        edt_mobile   = findViewById(R.id.mobile_number);
        edt_email    = findViewById(R.id.email);
        edt_comment  = findViewById(R.id.comment);

        toolbar  = findViewById(R.id.toolBar);
        btnBack  = toolbar.findViewById(R.id.backBtn);
        txtTitle = toolbar.findViewById(R.id.title);

        initToolBar();
        // With no stored user the fields stay empty and token stays null.
        if (userResponse != null) {
            token = userResponse.getToken();
            edt_name.getEditText().setText(userResponse.getUser().getName());
            edt_mobile.getEditText().setText(userResponse.getUser().getPhone());
            edt_email.getEditText().setText(userResponse.getUser().getEmail());
        }
    }

    private void initToolBar(){
        txtTitle.setVisibility(View.VISIBLE);
        btnBack.setVisibility(View.VISIBLE);
        txtTitle.setText(getString(R.string.contact_us));

        btnBack.setOnClickListener(view ->{
            finish();
        });
    }

    public void click(View view){
        if(view.getId() == R.id.submitContactBtn){
            // Trimming means a comment made only of spaces counts as empty and shows a toast
            // instead of sending.
            if(edt_comment.getText().toString().trim().isEmpty()){
                DeviceUtils.showToastMessage(getApplicationContext(),"Please enter your query.!");
            }else {
                submitHelp();
            }
        }
    }


    private void submitHelp() {
        String comment = edt_comment.getText().toString().trim();
        double randomNumber = Math.random() * 90.0 + 1000.0;
        // The random value lies from 1000 up to but not including 1090, so dividing by 1000 gives
        // 1.0 to under 1.09, and the int cast truncates it. For example, 1045.3 becomes 1.0453 and
        // then "1".
        String tranId = String.valueOf((int)(randomNumber / 1000.0));

        AddHelp help = new AddHelp(
                tranId,
                comment,
                userResponse.getUser().getEmail(),
                userResponse.getUser().getPhone(),
                userResponse.getUser().getName(),
                Long.valueOf(userResponse.getUser().getId()));

        Call<AddHelp> call = RetrofitClient.getApiService().addHelp(help,"Bearer "+token);
        call.enqueue(new Callback<AddHelp>() {
            @Override
            public void onResponse(Call<AddHelp> call, Response<AddHelp> response) {
                try{
                    // Only status 200 counts as success, which shows a toast and clears the
                    // comment box; any other status leaves the text in place with no message.
                    if(response.code() == 200){
                        DeviceUtils.showToastMessage(getApplicationContext(),"Your request submitted");
                        edt_comment.setText("");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<AddHelp> call, Throwable t) {

            }
        });
    }
}
