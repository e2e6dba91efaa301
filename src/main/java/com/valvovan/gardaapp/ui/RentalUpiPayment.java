/*
 * Lets the signed-in user pay a rental price through a UPI app and reports the result to the
 * server. The launching intent supplies the price and vdoId, and SharedPrefManager supplies the
 * user's id and token. onStart asks the server which payment methods are active and hides the
 * others. Tapping an option starts EasyUpiPayment with the matching PaymentApp, and this activity
 * receives the result as its PaymentStatusListener. Success posts a rental transaction and closes
 * the screen. Failure, cancellation and pending results are each recorded as a failed-payment
 * entry, and failure or cancellation also shows a blocking error dialog.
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

import com.valvovan.gardaapp.R;
import com.valvovan.gardaapp.network.RetrofitClient;
import com.valvovan.gardaapp.network.response.PaymentFailedModel;
import com.valvovan.gardaapp.network.response.PaymentMethodStatus;
import com.valvovan.gardaapp.network.response.UserResponse;
import com.valvovan.gardaapp.pojo.TransactionModel;
import com.valvovan.gardaapp.utils.SharedPrefManager;

import dev.shreyaspatil.easyupipayment.EasyUpiPayment;
import dev.shreyaspatil.easyupipayment.listener.PaymentStatusListener;
import dev.shreyaspatil.easyupipayment.model.PaymentApp;
import dev.shreyaspatil.easyupipayment.model.TransactionDetails;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RentalUpiPayment extends AppCompatActivity implements View.OnClickListener, PaymentStatusListener {

    private Toolbar toolbar;
    private ImageView btnBack;
    private TextView txtTitle,price,planDuration;
    /**
     * strPrice is passed unchanged both as the UPI amount and as the amount in the rental
     * transaction posted on success.
     */
    private String strPrice,strProductId,strPlanId,strDuration;
    private PaymentApp paymentApp;
    /**
     * A new value is made on every openPayment call, so each tap on an option starts a separate
     * transaction.
     */
    private String transactionId;
    private LinearLayout defaultLay, gPayLay, phonePeLay, amezonLay, paytmLay, upiLay;
    private Dialog errorDialog;
    private EasyUpiPayment easyUpiPayment;
    private UserResponse userResponse;
    private ProgressBar progressBar;
    /**
     * Stays null when no user is stored; every server call here prefixes it with "Bearer ".
     */
    private String token;
    private ImageView imageView;

    private String userName, userNumber, userId, email,vdoId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because every findViewById call there reads
        // from it.
        setContentView(R.layout.activity_upi_intent_screen);

        initViews();
    }

    private void initViews() {
        // The "price" and "vdoId" extras are read without checks, so they are null if the caller
        // leaves them out.
        Intent intent=getIntent();
        strPrice=intent.getStringExtra("price");
        vdoId=intent.getStringExtra("vdoId");
        toolbar = findViewById(R.id.toolBar);
        progressBar = findViewById(R.id.progressBar);
        // The back button and title are looked up inside the toolbar view, not in the whole
        // layout.
        btnBack = toolbar.findViewById(R.id.backBtn);
        txtTitle = toolbar.findViewById(R.id.title);

        initToolBar();

        userResponse = SharedPrefManager.getInstance(this).getUser();

        // Without a stored user, userId, token, name, phone and email all keep their null
        // defaults.
        if (userResponse != null) {
            userId=String.valueOf(userResponse.getUser().getId());
            token = userResponse.getToken();
            userName = userResponse.getUser().getName();
            userNumber = userResponse.getUser().getPhone();
            email=userResponse.getUser().getEmail();
        }

        defaultLay = findViewById(R.id.linearLayoutDefault);
        gPayLay = findViewById(R.id.linearLayoutGpe);
        phonePeLay = findViewById(R.id.linearLayoutPhonePe);
        amezonLay = findViewById(R.id.linearLayoutAmezonPe);
        paytmLay = findViewById(R.id.linearLayoutPaytm);
        upiLay = findViewById(R.id.linearLayoutUpi);
        imageView = findViewById(R.id.imageView);

        // All six option layouts share this activity's onClick, which picks the payment app by
        // view id.
        defaultLay.setOnClickListener(this);
        gPayLay.setOnClickListener(this);
        phonePeLay.setOnClickListener(this);
        amezonLay.setOnClickListener(this);
        paytmLay.setOnClickListener(this);
        upiLay.setOnClickListener(this);
    }

    private void initToolBar(){
        txtTitle.setVisibility(View.VISIBLE);
        btnBack.setVisibility(View.VISIBLE);
        txtTitle.setText(getString(R.string.payment_selection));
        // Back only finishes this activity, with no record sent to the server.
        btnBack.setOnClickListener(view -> finish());
    }

    private void openPayment(PaymentApp paymentApp) {

        // The id is "TID" plus the current time in milliseconds; for example, a clock value of
        // 123456 gives "TID123456". The same string is used as both the transaction id and the
        // reference id.
        transactionId = "TID" + System.currentTimeMillis();

        EasyUpiPayment.Builder builder=new EasyUpiPayment.Builder(this)
                .with(paymentApp)
                .setPayeeVpa("example-merchant@paytm")
                .setPayeeName(userName)
                .setTransactionId(transactionId)
                .setTransactionRefId(transactionId)
                .setPayeeMerchantCode("YOUR_MERCHANT_CODE")
                .setDescription("Garda Rental Subscription")
                .setAmount(strPrice);
        // Any exception from building, registering the listener or starting the payment is shown
        // as a toast, and no listener callback follows.
        try {
            // START PAYMENT INITIALIZATION
            easyUpiPayment = builder.build();

            // Register Listener for Events
            easyUpiPayment.setPaymentStatusListener(this);

            // The outcome arrives later through onTransactionCompleted or onTransactionCancelled,
            // not as a return value.
            easyUpiPayment.startPayment();
        } catch (Exception e) {
            e.printStackTrace();
            toast("Error: "+e.getMessage());

        }
    }

    @Override
    public void onTransactionCompleted(TransactionDetails transactionDetails) {
        // Transaction Completed
        Log.d("TransactionDetails", transactionDetails.toString());

        // Only SUCCESS, FAILURE and SUBMITTED are handled; any other status is logged above and
        // then ignored.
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
        // Payment Cancelled by User
        addFailedData("Transaction Cancelled by user from upi");
        // The cancellation is recorded on the server first, and then the user must choose an
        // action in the dialog.
        openPaymentErrorDialog();
    }

    private void openPaymentErrorDialog() {
        errorDialog = new Dialog(this);
        errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        errorDialog.setContentView(R.layout.payment_error_dialog);
        // The dialog cannot be dismissed by back or an outside tap, so the user must press one of
        // its two buttons, and both of them finish this activity.
        errorDialog.setCancelable(false);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // The window attributes are copied and widened here, but they are applied only after
        // show(), so the dialog fills the screen width with its height wrapping the content.
        layoutParams.copyFrom(errorDialog.getWindow().getAttributes());

        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        Button contactBtn = errorDialog.findViewById(R.id.contactBtn);
        Button tryAgainBtn = errorDialog.findViewById(R.id.tryAgainBtn);
        contactBtn.setOnClickListener(view -> {
            // ContactUsActivity is started before this activity finishes, so the user lands on the
            // contact screen.
            startActivity(new Intent(getApplicationContext(), ContactUsActivity.class));
            finish();
            errorDialog.dismiss();
        });
        tryAgainBtn.setOnClickListener(view -> {
            // "Try again" only closes this screen, which returns the user to the previous one to
            // start over.
            finish();
            errorDialog.dismiss();
        });
        errorDialog.show();
        errorDialog.getWindow().setAttributes(layoutParams);
    }

    private void onTransactionSuccess(TransactionDetails transactionDetails) {

        // The rental record carries userId, vdoId and strPrice. The UPI transaction details are
        // not included in it.
        TransactionModel transactionModel=new TransactionModel(userId,String.valueOf(vdoId),strPrice);

        Call<String> call = RetrofitClient.getApiService().rentalTransaction(transactionModel, "Bearer " + token);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // Only HTTP 200 closes the screen. Any other code, including other 2xx codes,
                    // shows a toast and keeps the user here.
                    if (response.code()==200) {
                        finish();
                    } else {
                        toast(getString(R.string.something_went_wrong));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // If the network call fails, the payment has already succeeded on the UPI side,
                // but the user sees only a generic error toast.
                toast(getString(R.string.something_went_wrong));
            }
        });
    }

    private void onTransactionSubmitted() {
        // A pending result is recorded like a failure, but no dialog is shown and the screen stays
        // open.
        addFailedData("Transaction Pending | Submitted from upi");
    }

    private void onTransactionFailed(TransactionDetails transactionDetails) {

        addFailedData("Transaction failed from upi");
        openPaymentErrorDialog();
    }

    /**
     * Posts a failed-payment record and does not wait for it. Both callbacks are empty, so neither
     * success nor failure of this request changes the UI.
     */
    private void addFailedData(String details) {

        // Apart from userId and vdoId, only the details text differs between calls; the other
        // arguments are fixed.
        PaymentFailedModel failedModel = new PaymentFailedModel("1", userId, details, true, "", vdoId);

        Call<PaymentFailedModel> call = RetrofitClient.getApiService().paymentFailedMethod(failedModel, "Bearer " + token);
        call.enqueue(new Callback<PaymentFailedModel>() {
            @Override
            public void onResponse(Call<PaymentFailedModel> call, Response<PaymentFailedModel> response) {

            }

            @Override
            public void onFailure(Call<PaymentFailedModel> call, Throwable t) {


            }
        });
    }



    private void toast(String msg) {
        // Uses the activity as context, so it must run on the main thread, as Retrofit's enqueue
        // callbacks do on Android.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View view) {
        // Each branch stores the chosen app in paymentApp and then starts the payment. Taps on
        // unknown view ids are ignored.
        switch (view.getId()) {
            case R.id.linearLayoutDefault:
                paymentApp = PaymentApp.ALL;
                openPayment(paymentApp);
                break;
            case R.id.linearLayoutGpe:
                paymentApp = PaymentApp.GOOGLE_PAY;
                openPayment(paymentApp);
                break;
            case R.id.linearLayoutPhonePe:
                paymentApp = PaymentApp.PHONE_PE;
                openPayment(paymentApp);
                break;
            case R.id.linearLayoutAmezonPe:
                paymentApp = PaymentApp.AMAZON_PAY;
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

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs every time the screen becomes visible, including the return from a UPI app,
        // so method visibility is fetched again each time.
        getPaymentMethodStatus();
    }

    // Shows or hides each payment option according to the status the server reports for it
    private void getPaymentMethodStatus() {

        Call<List<PaymentMethodStatus>> call = RetrofitClient.getApiService().getPaymentMethodAll("Bearer " + token);
        call.enqueue(new Callback<List<PaymentMethodStatus>>() {
            @Override
            public void onResponse(Call<List<PaymentMethodStatus>> call, Response<List<PaymentMethodStatus>> response) {
                try {
                    // The progress bar is hidden on both outcomes, before the body is read.
                    progressBar.setVisibility(View.GONE);
                    // A null body, as with an error response, throws inside the try block and is
                    // only logged. All options then keep their layout-default visibility.
                    for (PaymentMethodStatus status : response.body()) {
                        // Method names and statuses are matched ignoring case; for example,
                        // "GooglePay" with "active" shows the Google Pay option. Unknown names are
                        // skipped, options missing from the list keep their current visibility,
                        // and a later entry for the same method overrides an earlier one.
                        if (status.getPaymentmethod().equalsIgnoreCase("googlepay")) {
                            if (status.getStatus().equalsIgnoreCase("ACTIVE")) {
                                gPayLay.setVisibility(View.VISIBLE);
                            } else {
                                gPayLay.setVisibility(View.GONE);
                            }
                        } else if (status.getPaymentmethod().equalsIgnoreCase("phonepe")) {
                            if (status.getStatus().equalsIgnoreCase("ACTIVE")) {
                                phonePeLay.setVisibility(View.VISIBLE);
                            } else {
                                phonePeLay.setVisibility(View.GONE);
                            }
                        } else if (status.getPaymentmethod().equalsIgnoreCase("other")) {
                            if (status.getStatus().equalsIgnoreCase("ACTIVE")) {
                                defaultLay.setVisibility(View.VISIBLE);
                            } else {
                                defaultLay.setVisibility(View.GONE);
                            }
                        } else if (status.getPaymentmethod().equalsIgnoreCase("amazonpay")) {
                            if (status.getStatus().equalsIgnoreCase("ACTIVE")) {
                                amezonLay.setVisibility(View.VISIBLE);
                            } else {
                                amezonLay.setVisibility(View.GONE);
                            }
                        } else if (status.getPaymentmethod().equalsIgnoreCase("bhimupi")) {
                            if (status.getStatus().equalsIgnoreCase("ACTIVE")) {
                                upiLay.setVisibility(View.VISIBLE);
                            } else {
                                upiLay.setVisibility(View.GONE);
                            }
                        } else if (status.getPaymentmethod().equalsIgnoreCase("paytmupi")) {
                            if (status.getStatus().equalsIgnoreCase("ACTIVE")) {
                                paytmLay.setVisibility(View.VISIBLE);
                            } else {
                                paytmLay.setVisibility(View.GONE);
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<List<PaymentMethodStatus>> call, Throwable t) {
                // If the request fails, every option keeps its layout-default visibility, so the
                // user can still pick any of them.
                progressBar.setVisibility(View.GONE);
                toast(getString(R.string.something_went_wrong));
            }
        });
    }


}
