/*
 * Read-only plan details that Gson fills from the user data; amount is kept as text, so any
 * arithmetic on it needs parsing by the caller.
 */
package com.valvovan.gardaapp.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * The active plan of a User: amount paid and subscription type.
 */
public class Payments {
    @SerializedName("amount")
    private String amount;
    @SerializedName("subscriptionType")
    private String subscriptionType;

    public String getAmount() {
        return amount;
    }

    public String getSubscriptionType() {
        return subscriptionType;
    }
}
