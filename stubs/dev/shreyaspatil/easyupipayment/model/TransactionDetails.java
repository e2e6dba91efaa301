// Stand-in for the EasyUpiPayment library (not served here): the outcome of one payment.
package dev.shreyaspatil.easyupipayment.model;

/**
 * Holds only the id, status and amount, while the library's version also carries the response
 * code, approval number and reference id.
 */
public class TransactionDetails {
    private final String transactionId;
    private final TransactionStatus transactionStatus;
    private final String amount;

    public TransactionDetails(String transactionId, TransactionStatus transactionStatus, String amount) {
        this.transactionId = transactionId;
        this.transactionStatus = transactionStatus;
        this.amount = amount;
    }

    public String getTransactionId() { return transactionId; }

    public TransactionStatus getTransactionStatus() { return transactionStatus; }

    public String getAmount() { return amount; }

    @Override
    public String toString() {
        return "TransactionDetails{transactionId='" + transactionId + "', transactionStatus=" + transactionStatus
                + ", amount='" + amount + "'}";
    }
}
