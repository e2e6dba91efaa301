/*
 * Lets the user pay for the plan chosen on the subscription screen through a UPI app, and reports
 * the outcome to the server. initViews reads the plan's duration, price, product id and plan id
 * from the intent extras and shows the duration and price. It also loads the saved login and wires
 * each app row to onClick. onStart asks the server which payment methods are active and shows or
 * hides the matching rows. A tap maps the row to a PaymentApp, and openPayment starts an
 * EasyUpiPayment whose result returns to this activity as listener: success posts a
 * TransactionModel and closes the screen on HTTP 200, while failure, cancellation and pending
 * status are posted as a PaymentFailedModel, with an error dialog for failure and cancellation.
 */
package com.valvovan.gardaapp.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.valvovan.gardaapp.R;
import com.valvovan.gardaapp.network.RetrofitClient;
import com.valvovan.gardaapp.network.response.PaymentFailedModel;
import com.valvovan.gardaapp.network.response.PaymentMethodStatus;
import com.valvovan.gardaapp.network.response.UserResponse;
import com.valvovan.gardaapp.pojo.TransactionModel;
import com.valvovan.gardaapp.pojo.User;
import com.valvovan.gardaapp.utils.DeviceUtils;
import com.valvovan.gardaapp.utils.SharedPrefManager;

import dev.shreyaspatil.easyupipayment.EasyUpiPayment;
import dev.shreyaspatil.easyupipayment.listener.PaymentStatusListener;
import dev.shreyaspatil.easyupipayment.model.PaymentApp;
import dev.shreyaspatil.easyupipayment.model.TransactionDetails;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpiIntentSelectionActivity extends AppCompatActivity implements View.OnClickListener, PaymentStatusListener {

    /**
     * Last app chosen; onClick sets it just before calling openPayment.
     */
    private PaymentApp paymentApp;
    private EasyUpiPayment easyUpiPayment;
    private LinearLayout defaultLay, gPayLay, phonePeLay, amezonLay, paytmLay, upiLay;
    private CardView cardView;
    private TextView planDuration, price;
    /**
     * Filled from the launching intent and the saved login in initViews; the payment, the
     * transaction post and the failure reports all read these later.
     */
    private String strDuration, strPrice, strProductId, strPlanId, userId, token, userName, userNumber, email;
    private UserResponse userResponse;
    private ImageView imageView;
    private Toolbar toolbar;
    private ProgressBar progressBar;
    private ImageView btnBack;
    private TextView txtTitle;
    /**
     * Generated anew in openPayment for each attempt and read again in onTransactionSuccess, so it
     * always belongs to the most recent attempt.
     */
    private String transactionId;
    /**
     * Rebuilt on every call to openPaymentErrorDialog; the field holds the latest dialog so its
     * button listeners can dismiss it.
     */
    private Dialog errorDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upi_intent_screen);
        initViews();
    }

    private void initViews() {
        cardView = findViewById(R.id.cardView);
        cardView.setVisibility(View.VISIBLE);
        planDuration = findViewById(R.id.plan_duration);
        price = findViewById(R.id.amount);

        // These extras come from SubscriptionActivity.planCallBack under the keys pid, duration,
        // price and productID; a missing extra reads as null.
        Intent intent = getIntent();
        strDuration = intent.getStringExtra("duration");
        strPrice = intent.getStringExtra("price");
        strProductId = intent.getStringExtra("productID");
        strPlanId = intent.getStringExtra("pid");

        planDuration.setText(strDuration);
        // The price gets a rupee sign in front, so a price extra of 499 shows as ₹499.
        price.setText("₹" + strPrice);

        toolbar = findViewById(R.id.toolBar);
        progressBar = findViewById(R.id.progressBar);
        btnBack = toolbar.findViewById(R.id.backBtn);
        txtTitle = toolbar.findViewById(R.id.title);

        initToolBar();

        // The login fields are read once here; without a saved user they stay null.
        userResponse = SharedPrefManager.getInstance(this).getUser();
        if (userResponse != null) {
            userId = String.valueOf(userResponse.getUser().getId());
            token = userResponse.getToken();
            userName = userResponse.getUser().getName();
            userNumber = userResponse.getUser().getPhone();
            email = userResponse.getUser().getEmail();
        }

        defaultLay = findViewById(R.id.linearLayoutDefault);
        gPayLay = findViewById(R.id.linearLayoutGpe);
        phonePeLay = findViewById(R.id.linearLayoutPhonePe);
        amezonLay = findViewById(R.id.linearLayoutAmezonPe);
        paytmLay = findViewById(R.id.linearLayoutPaytm);
        upiLay = findViewById(R.id.linearLayoutUpi);
        imageView = findViewById(R.id.imageView);

        // All six rows share this activity as their listener, and onClick tells them apart by view
        // id.
        defaultLay.setOnClickListener(this);
        gPayLay.setOnClickListener(this);
        phonePeLay.setOnClickListener(this);
        amezonLay.setOnClickListener(this);
        paytmLay.setOnClickListener(this);
        upiLay.setOnClickListener(this);


    }

    private void initToolBar() {
        txtTitle.setVisibility(View.VISIBLE);
        btnBack.setVisibility(View.VISIBLE);
        txtTitle.setText(getString(R.string.payment_selection));
        btnBack.setOnClickListener(view -> finish());
    }

    @Override
    public void onClick(View view) {
        // Each row sets paymentApp and starts a payment at once; the default row uses
        // PaymentApp.ALL, so no single app is forced. Any other id does nothing.
        switch (view.getId()) {
            case R.id.linearLayoutDefault:
                paymentApp = PaymentApp.ALL;
                openPayment(paymentApp);
                break;
            case R.id.linearLayoutGpe:
                paymentApp = PaymentApp.GOOGLE_PAY;
                openPayment(paymentApp);
                break;
            case R.id.linearLayoutAmezonPe:
                paymentApp = PaymentApp.AMAZON_PAY;
                openPayment(paymentApp);
                break;
            case R.id.linearLayoutPhonePe:
                paymentApp = PaymentApp.PHONE_PE;
                openPayment(paymentApp);
                break;
            case R.id.linearLayoutPaytm:
                paymentApp = PaymentApp.PAYTM;
                openPayment(paymentApp);
                break;
            case R.id.linearLayoutUpi:
                paymentApp = PaymentApp.BHIM_UPI;
                openPayment(paymentApp);
                break;
            default:
                break;
        }
    }

    private void openPayment(PaymentApp paymentApp) {
        // A new id for each attempt, made of TID and the current milliseconds, so a clock reading
        // of 1234 gives TID1234. The same value is used as both transaction id and reference id.
        transactionId = "TID" + System.currentTimeMillis();

        // The description joins the plan duration and a fixed suffix, so a duration of "1 Month"
        // gives "1 Month Garda Subscription". The amount is the price extra as received.
        EasyUpiPayment.Builder builder = new EasyUpiPayment.Builder(this)
                .with(paymentApp)
                .setPayeeVpa("payee-00000000@paytm")
                .setPayeeName(userName)
                .setTransactionId(transactionId)
                .setTransactionRefId(transactionId)
                .setPayeeMerchantCode("YOUR_MERCHANT_CODE")
                .setDescription(strDuration + " Garda Subscription")
                .setAmount(strPrice);


        // build() may throw for input the library will not accept; the error then becomes a toast
        // and no UPI app is opened.
        try {
            easyUpiPayment = builder.build();
            easyUpiPayment.setPaymentStatusListener(this);
            easyUpiPayment.startPayment();
        } catch (Exception e) {
            e.printStackTrace();
            toast("Error: " + e.getMessage());
        }
    }

    @Override
    public void onTransactionCompleted(TransactionDetails transactionDetails) {
        Log.d("TransactionDetails", transactionDetails.toString());

        // Success is posted to the server as a transaction, while failure and pending are posted
        // as failure reports; any other status is ignored.
        switch (transactionDetails.getTransactionStatus()) {
            case SUCCESS:
                onTransactionSuccess(transactionDetails);
                break;
            case FAILURE:
                onTransactionFailed(transactionDetails);
                break;
            case SUBMITTED:
                onTransactionSubmitted();
                break;
        }
    }

    @Override
    public void onTransactionCancelled() {
        // A cancellation is reported as a failure with its own message before the dialog opens,
        // and the report is not awaited.
        addFailedData("Transaction Cancelled by user from upi");
        openPaymentErrorDialog();
    }

    private void openPaymentErrorDialog() {
        errorDialog = new Dialog(UpiIntentSelectionActivity.this);
        errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        errorDialog.setContentView(R.layout.payment_error_dialog);
        // The dialog is not cancelable, so the user has to leave through one of its three buttons.
        errorDialog.setCancelable(false);
        // Layout params are copied from the dialog window and widened to full width, then applied
        // after show().
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(errorDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        Button btnContact = errorDialog.findViewById(R.id.contactBtn);
        Button btnTryagain = errorDialog.findViewById(R.id.tryAgainBtn);
        ImageView btnClose = errorDialog.findViewById(R.id.closeBtn);

        // Close only dismisses the dialog and leaves this screen open, so another app can be
        // chosen.
        btnClose.setOnClickListener(view -> {
            errorDialog.dismiss();
        });

        // Contact opens the contact screen and closes this one; try again only closes this screen.
        btnContact.setOnClickListener(view -> {

            startActivity(new Intent(getApplicationContext(), ContactUsActivity.class));

            finish();
            errorDialog.dismiss();
        });

        btnTryagain.setOnClickListener(view -> {
            finish();
            errorDialog.dismiss();
        });

        errorDialog.show();
        errorDialog.getWindow().setAttributes(lp);
    }


    private void onTransactionSuccess(TransactionDetails transactionDetails) {

        Integer id = 12;
        // orderId and status both hold the status enum's text, which is SUCCESS here because this
        // method is reached only for that status.
        String orderId = "" + transactionDetails.getTransactionStatus();
        String orderStatus = "";
        String packageType = "";
        String subscription = "";
        String price = transactionDetails.getAmount();
        // This is the field set in openPayment, so it matches the id the UPI app was given; it
        // also fills the reference.
        String trsId = transactionId;
        String trsRef = transactionId;
        // The transaction id returned by the library result, kept apart from the generated trsId.
        String phonepeTrsId = transactionDetails.getTransactionId();
        String epochTime = "";
        String purchaseToken = "";
        String signature = "";
        String trsDate = "";
        String status = "" + transactionDetails.getTransactionStatus();
        String userid = userId;
        // This reads userResponse directly, so this path expects a saved login.
        String userType = userResponse.getUser().getUserType();

        TransactionModel transactionModel = new TransactionModel(id, orderId, orderStatus, packageType, subscription, price, trsId, trsRef, phonepeTrsId
                , epochTime, purchaseToken, signature, trsDate, "", status, userid, userType);

        // here we are posting data on server data
        Call<User> call = RetrofitClient
                .getApiService()
                .userTransaction(transactionModel, "Bearer " + token);
        call.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                try {
                    // Only an HTTP 200 shows the success toast and closes the screen; any other
                    // code leaves the screen open with no message.
                    if (response.code() == 200) {
                        DeviceUtils.showToastMessage(getApplicationContext(), "Your Transaction is succeed.!");
                        finish();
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

    private void onTransactionSubmitted() {
        // A pending payment is recorded as a failure report, but no dialog opens, so the user
        // stays on this screen.
        addFailedData("Transaction Pending | Submitted from upi");
    }

    private void onTransactionFailed(TransactionDetails transactionDetails) {
        addFailedData("Transaction failed from upi");
        openPaymentErrorDialog();
    }

    private void addFailedData(String info) {

        // The report carries the user id, the given message and the plan id from the intent; the
        // other arguments are fixed.
        PaymentFailedModel failedModel = new PaymentFailedModel("1", userId
                , info, true, "", strPlanId);
        Call<PaymentFailedModel> call = RetrofitClient
                .getApiService()
                .paymentFailedMethod(failedModel, "Bearer " + token);
        // Neither the response nor a network failure changes anything on screen.
        call.enqueue(new Callback<PaymentFailedModel>() {
            @Override
            public void onResponse(Call<PaymentFailedModel> call, Response<PaymentFailedModel> response) {

            }

            @Override
            public void onFailure(Call<PaymentFailedModel> call, Throwable t) {

            }
        });
    }

    private void toast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the rows follow the server's current settings after the user
        // returns from a payment app.
        getPaymentMethodStatus();
    }

    private void getPaymentMethodStatus() {
        Call<List<PaymentMethodStatus>> call = RetrofitClient
                .getApiService()
                .getPaymentMethodAll("Bearer " + token);
        call.enqueue(new Callback<List<PaymentMethodStatus>>() {
            @Override
            public void onResponse(Call<List<PaymentMethodStatus>> call, Response<List<PaymentMethodStatus>> response) {
                try {

                    // The progress bar is hidden as soon as any response arrives, before the body
                    // is read.
                    progressBar.setVisibility(View.GONE);
                    // checking the response
                    for (PaymentMethodStatus paymentMethodStatus : response.body()) {

                        // Each entry names a method and a status; a case-insensitive ACTIVE shows
                        // its row and any other status hides it. Names outside this chain are
                        // ignored, and a row with no entry keeps its layout visibility.
                        if (paymentMethodStatus.getPaymentmethod().equalsIgnoreCase("googlepay")) {
                            if (paymentMethodStatus.getStatus().equalsIgnoreCase("ACTIVE")) {
                                gPayLay.setVisibility(View.VISIBLE);
                            } else {
                                gPayLay.setVisibility(View.GONE);
                            }
                        }else if (paymentMethodStatus.getPaymentmethod().equalsIgnoreCase("phonepe")){
                            if (paymentMethodStatus.getStatus().equalsIgnoreCase("ACTIVE")) {
                                phonePeLay.setVisibility(View.VISIBLE);
                            } else {
                                phonePeLay.setVisibility(View.GONE);
                            }
                        }else if (paymentMethodStatus.getPaymentmethod().equalsIgnoreCase("other")){
                            if (paymentMethodStatus.getStatus().equalsIgnoreCase("ACTIVE")) {
                                defaultLay.setVisibility(View.VISIBLE);
                            } else {
                                defaultLay.setVisibility(View.GONE);
                            }
                        }else if (paymentMethodStatus.getPaymentmethod().equalsIgnoreCase("amazonpay")){
                            if (paymentMethodStatus.getStatus().equalsIgnoreCase("ACTIVE")) {
                                amezonLay.setVisibility(View.VISIBLE);
                            } else {
                                amezonLay.setVisibility(View.GONE);
                            }
                        }else if (paymentMethodStatus.getPaymentmethod().equalsIgnoreCase("bhimupi")){
                            if (paymentMethodStatus.getStatus().equalsIgnoreCase("ACTIVE")) {
                                upiLay.setVisibility(View.VISIBLE);
                            } else {
                                upiLay.setVisibility(View.GONE);
                            }
                        }else if (paymentMethodStatus.getPaymentmethod().equalsIgnoreCase("paytmupi")){
                            if (paymentMethodStatus.getStatus().equalsIgnoreCase("ACTIVE")) {
                                paytmLay.setVisibility(View.VISIBLE);
                            } else {
                                paytmLay.setVisibility(View.GONE);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception while reading the list ends the loop; rows already handled
                    // keep their new visibility.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<List<PaymentMethodStatus>> call, Throwable t) {

            }
        });
    }
}
