/*
 * Request body describing a failed payment. The constructor sets all six fields at once, and since
 * there are no getters, Gson reads the fields directly when it serialises the body.
 */
package com.valvovan.gardaapp.network.response;

import com.google.gson.annotations.SerializedName;

/**
 * A failed payment, sent to paymentFailedMethod.
 */
public class PaymentFailedModel {
    @SerializedName("id")
    private String id;
    @SerializedName("userId")
    private String userId;
    @SerializedName("details")
    private String details;
    /**
     * A primitive, so Gson always writes it, even as false, while null String fields are left out
     * under Gson's default settings.
     */
    @SerializedName("failed")
    private boolean failed;
    @SerializedName("transactionId")
    private String transactionId;
    @SerializedName("planId")
    private String planId;

    public PaymentFailedModel(String id, String userId, String details, boolean failed, String transactionId, String planId) {
        this.id = id;
        this.userId = userId;
        this.details = details;
        this.failed = failed;
        this.transactionId = transactionId;
        this.planId = planId;
    }
}
