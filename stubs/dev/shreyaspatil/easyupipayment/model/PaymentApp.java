// Stand-in for the EasyUpiPayment library (not served here): the UPI app choices.
package dev.shreyaspatil.easyupipayment.model;

public enum PaymentApp {
    ALL, AMAZON_PAY, BHIM_UPI, GOOGLE_PAY, PAYTM, PHONE_PE
}
