/*
 * Gson model of one plan as the server sends it. There are no setters, and any key missing from
 * the JSON leaves its field null, including the boxed id.
 */
package com.valvovan.gardaapp.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * A subscription plan. planPrice stays a String (shown as sent).
 */
public class PlanModel {
    @SerializedName("id")
    private Integer id;
    @SerializedName("planName")
    private String planName;
    @SerializedName("planPrice")
    private String planPrice;
    @SerializedName("plandescription")
    private String plandescription;

    public Integer getId() {
        return id;
    }

    public String getPlanName() {
        return planName;
    }

    public String getPlanPrice() {
        return planPrice;
    }

    public String getPlandescription() {
        return plandescription;
    }
}
