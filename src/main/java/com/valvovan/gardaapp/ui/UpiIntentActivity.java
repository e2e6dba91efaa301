/*
 * Builds a UPI payment from values typed into a form and shows its result on screen. initViews
 * binds the fields and pre-fills both transaction id fields with one generated id. Tapping the pay
 * button calls pay, which reads every field, maps the checked radio button to a PaymentApp and
 * starts the payment through EasyUpiPayment. The library reports back to this activity as its
 * PaymentStatusListener. The outcome appears as a toast plus a success or failure icon, and the
 * full transaction details go to the status text.
 */
package com.valvovan.gardaapp.ui;

import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.valvovan.gardaapp.R;

import dev.shreyaspatil.easyupipayment.EasyUpiPayment;
import dev.shreyaspatil.easyupipayment.listener.PaymentStatusListener;
import dev.shreyaspatil.easyupipayment.model.PaymentApp;
import dev.shreyaspatil.easyupipayment.model.TransactionDetails;

public class UpiIntentActivity extends AppCompatActivity implements PaymentStatusListener {
    private EditText fieldPayeeVpa, fieldPayeeName, fieldPayeeMerchantCode, fieldTransactionId, fieldTransactionRefId,
            fieldDescription, fieldAmount;
    private Button payButton;
    private RadioGroup radioAppChoice;
    private ImageView imageView;
    private TextView statusView;
    /**
     * Replaced by a new payment object on every tap of pay; the listener callbacks below report on
     * the latest one.
     */
    private EasyUpiPayment easyUpiPayment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upi_intent);

        initViews();
        // Nothing is sent until the user taps pay, and all values are read at that moment, so
        // edits made after the screen opens are used.
        payButton.setOnClickListener(v -> pay());
    }

    private void initViews() {
        imageView = findViewById(R.id.imageView);
        statusView = findViewById(R.id.textView_status);

        payButton = findViewById(R.id.button_pay);
        fieldPayeeVpa = findViewById(R.id.field_vpa);
        fieldPayeeName = findViewById(R.id.field_name);
        fieldPayeeMerchantCode = findViewById(R.id.field_payee_merchant_code);
        fieldTransactionId = findViewById(R.id.field_transaction_id);
        fieldTransactionRefId = findViewById(R.id.field_transaction_ref_id);
        fieldDescription = findViewById(R.id.field_description);
        fieldAmount = findViewById(R.id.field_amount);

        // The id is TID followed by the current epoch milliseconds, so a clock reading of 1234
        // gives TID1234.
        String generatedId = "TID" + System.currentTimeMillis();
        fieldTransactionId.setText(generatedId);
        // Both fields start with the same value, and the user may still edit either one before
        // paying.
        fieldTransactionRefId.setText(generatedId);
        radioAppChoice = findViewById(R.id.radioAppChoice);
    }

    private void pay() {
        String payeeVpa = fieldPayeeVpa.getText().toString();
        String payeeName = fieldPayeeName.getText().toString();
        String payeeMerchantCode = fieldPayeeMerchantCode.getText().toString();
        String transactionId = fieldTransactionId.getText().toString();
        String transactionRefId = fieldTransactionRefId.getText().toString();
        String description = fieldDescription.getText().toString();
        String amount = fieldAmount.getText().toString();

        RadioButton rbChoice = findViewById(radioAppChoice.getCheckedRadioButtonId());

        PaymentApp choicePaymentApp;
        // The checked button's view id picks the app; app_default maps to PaymentApp.ALL, so no
        // single app is forced.
        switch (rbChoice.getId()) {
            case R.id.app_bhim_upi:
                choicePaymentApp = PaymentApp.BHIM_UPI;
                break;
            case R.id.app_phonepe:
                choicePaymentApp = PaymentApp.PHONE_PE;
                break;
            case R.id.app_paytm:
                choicePaymentApp = PaymentApp.PAYTM;
                break;
            case R.id.app_google_pay:
                choicePaymentApp = PaymentApp.GOOGLE_PAY;
                break;
            case R.id.app_amazonpay:
                choicePaymentApp = PaymentApp.AMAZON_PAY;
                break;
            case R.id.app_default:
                choicePaymentApp = PaymentApp.ALL;
                break;
            default:
                // A radio button not listed here ends pay with an exception before any payment is
                // built.
                throw new IllegalStateException("Unexpected value: " + rbChoice.getId());
        }

        // Every value is passed exactly as typed, with no trimming or checks in this class.
        EasyUpiPayment.Builder builder = new EasyUpiPayment.Builder(this)
                .with(choicePaymentApp)
                .setPayeeVpa(payeeVpa)
                .setPayeeName(payeeName)
                .setTransactionId(transactionId)
                .setTransactionRefId(transactionRefId)
                .setPayeeMerchantCode(payeeMerchantCode)
                .setDescription(description)
                .setAmount(amount);


        try {
            // build() may throw for input the library will not accept, which is why it sits inside
            // the try.
            easyUpiPayment = builder.build();
            // The listener is set before startPayment so that the result comes back to this
            // activity.
            easyUpiPayment.setPaymentStatusListener(this);
            easyUpiPayment.startPayment();
        } catch (Exception e) {
            e.printStackTrace();
            // If building or starting fails, the exception message is shown as a toast and no
            // payment is started.
            toast("Error: " + e.getMessage());
        }
    }

    @Override
    public void onTransactionCompleted(TransactionDetails transactionDetails) {
        Log.d("TransactionDetails", transactionDetails.toString());
        // The whole transaction details are shown as text, whatever the status.
        statusView.setText(transactionDetails.toString());

        // Any status other than these three leaves the toast and icon unchanged.
        switch (transactionDetails.getTransactionStatus()) {
            case SUCCESS:
                onTransactionSuccess();
                break;
            case FAILURE:
                onTransactionFailed();
                break;
            case SUBMITTED:
                onTransactionSubmitted();
                break;
        }
    }

    @Override
    public void onTransactionCancelled() {
        toast("Cancelled by user");
        // A cancellation shows the same failure icon as a failed payment; only the toast tells
        // them apart.
        imageView.setImageResource(R.drawable.ic_failed);
    }

    private void onTransactionSuccess() {
        // Payment Success
        toast("Success");
        imageView.setImageResource(R.drawable.ic_success);
    }

    private void onTransactionSubmitted() {
        // Payment Pending
        toast("Pending | Submitted");
        // A pending payment shows the same success icon as a completed one; only the toast tells
        // them apart.
        imageView.setImageResource(R.drawable.ic_success);
    }

    private void onTransactionFailed() {
        // Payment Failed
        toast("Failed");
        imageView.setImageResource(R.drawable.ic_failed);
    }

    private void toast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
