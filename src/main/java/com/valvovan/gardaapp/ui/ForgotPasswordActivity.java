/*
 * Collects a mobile number and hands it on to OTP verification for a password reset. The back
 * button returns to LoginActivity. The reset button validates the field, joins the picker's
 * country code to the typed number with a leading "+", and passes the result to OtpVerifyActivity
 * in the "mobile" extra. Both paths finish this activity.
 */
package com.valvovan.gardaapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valvovan.gardaapp.R;
import com.google.android.material.textfield.TextInputLayout;
import com.hbb20.CountryCodePicker;

public class ForgotPasswordActivity extends BaseActivity {
    private static final int RESOLVE_HINT = 1011;
    String c_code;
    String mobileNumber;
    private TextInputLayout edt_mobile;
    private CountryCodePicker codePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        edt_mobile = findViewById(R.id.mobile_number);
        codePicker = findViewById(R.id.ccp);
    }

    public void click(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                finish();
                break;
            case R.id.resetBtn:
                if (isValidate()) {
                    c_code = codePicker.getSelectedCountryCode();
                    mobileNumber = edt_mobile.getEditText().getText().toString().trim();
                    // The "+" is added here, so code "1" and number "5550100" give "+15550100".
                    String mobile = "+" + c_code + mobileNumber;
                    Intent intent = new Intent(this, OtpVerifyActivity.class);
                    intent.putExtra("mobile", mobile);
                    startActivity(intent);
                    finish();
                }
                break;
            default:
                break;
        }
    }


    private boolean isValidate() {
        boolean mobileEmpty = edt_mobile.getEditText().getText().toString().trim().isEmpty();
        if (mobileEmpty) {
            // The error shows under the field; passing null below removes an earlier message once
            // the field is filled.
            edt_mobile.setError(getString(R.string.mobile_num_require));
            return false;
        }
        edt_mobile.setError(null);
        return true;
    }

    @Override
    public void onBackPressed() {
        // The base handling closes this screen and LoginActivity is then started explicitly, so
        // back always leads to the login screen.
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
        finish();
    }
}
