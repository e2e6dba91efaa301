/*
 * Gson fills one entry per payment method with its name and status text; the type compares nothing
 * itself, so callers test the status string.
 */
package com.valvovan.gardaapp.network.response;

import com.google.gson.annotations.SerializedName;

/**
 * One payment method and whether it is offered (status "ACTIVE").
 */
public class PaymentMethodStatus {
    @SerializedName("paymentmethod")
    private String paymentmethod;
    @SerializedName("status")
    private String status;

    public String getPaymentmethod() {
        return paymentmethod;
    }

    public String getStatus() {
        return status;
    }
}
