// Stand-in for the EasyUpiPayment library (not served here): no UPI app exists, so a payment answers unpaid (FAILURE).
package dev.shreyaspatil.easyupipayment;

import android.app.Activity;

import dev.shreyaspatil.easyupipayment.listener.PaymentStatusListener;
import dev.shreyaspatil.easyupipayment.model.PaymentApp;
import dev.shreyaspatil.easyupipayment.model.TransactionDetails;
import dev.shreyaspatil.easyupipayment.model.TransactionStatus;

public class EasyUpiPayment {

    private static TransactionStatus nextStatus;
    private static String nextUpiTransactionId;

    private final String transactionId;
    private final String amount;
    private PaymentStatusListener listener;

    private EasyUpiPayment(Builder builder) {
        transactionId = builder.transactionId;
        amount = builder.amount;
    }

    // For tests only: the next payment gets this answer, later ones answer unpaid again.
    public static void answerNextPaymentWith(TransactionStatus status, String upiTransactionId) {
        nextStatus = status;
        nextUpiTransactionId = upiTransactionId;
    }

    public void setPaymentStatusListener(PaymentStatusListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the library, which opens a UPI app and reports the result later, this reports at
     * once, before returning. It never calls onTransactionCancelled, and with no queued answer it
     * reports FAILURE under the caller's transaction id.
     */
    public void startPayment() {
        TransactionStatus status = TransactionStatus.FAILURE;
        String id = transactionId;
        if (nextStatus != null) {
            status = nextStatus;
            if (nextUpiTransactionId != null) id = nextUpiTransactionId;
            nextStatus = null;
            nextUpiTransactionId = null;
        }
        if (listener != null) listener.onTransactionCompleted(new TransactionDetails(id, status, amount));
    }

    public static class Builder {
        private String payeeVpa, transactionId, amount;

        public Builder(Activity activity) {
        }

        // The payment app, payee name, reference id, merchant code and description are accepted, not used here.
        public Builder with(PaymentApp paymentApp) { return this; }
        public Builder setPayeeVpa(String vpa) { payeeVpa = vpa; return this; }
        public Builder setPayeeName(String name) { return this; }
        public Builder setTransactionId(String id) { transactionId = id; return this; }
        public Builder setTransactionRefId(String refId) { return this; }
        public Builder setPayeeMerchantCode(String code) { return this; }
        public Builder setDescription(String description) { return this; }
        public Builder setAmount(String amount) { this.amount = amount; return this; }

        public EasyUpiPayment build() {
            if (isEmpty(payeeVpa)) throw new IllegalStateException("Payee VPA is required");
            if (isEmpty(transactionId)) throw new IllegalStateException("Transaction ID is required");
            if (isEmpty(amount)) throw new IllegalStateException("Amount is required");
            return new EasyUpiPayment(this);
        }

        private static boolean isEmpty(String s) {
            return s == null || s.trim().isEmpty();
        }
    }
}
