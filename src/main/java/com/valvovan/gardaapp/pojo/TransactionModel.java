/*
 * Request body for payment records with no getters: the app builds it with one of the two
 * constructors and Gson serializes the fields under the keys shown. Fields that a constructor does
 * not set stay null, and Gson by default leaves null fields out of its output.
 */
package com.valvovan.gardaapp.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * Body of userTransaction (17-arg ctor) and of rentalTransaction (userId, videoId, price).
 */
public class TransactionModel {
    @SerializedName("id")
    private Integer id;
    @SerializedName("orderId")
    private String orderId;
    @SerializedName("orderStatus")
    private String orderStatus;
    @SerializedName("packageType")
    private String packageType;
    @SerializedName("subscription")
    private String subscription;
    @SerializedName("price")
    private String price;
    @SerializedName("trsId")
    private String trsId;
    @SerializedName("trsRef")
    private String trsRef;
    @SerializedName("phonepeTrsId")
    private String phonepeTrsId;
    @SerializedName("epochTime")
    private String epochTime;
    @SerializedName("purchaseToken")
    private String purchaseToken;
    @SerializedName("signature")
    private String signature;
    @SerializedName("trsDate")
    private String trsDate;
    @SerializedName("planId")
    private String planId;
    @SerializedName("status")
    private String status;
    @SerializedName("userId")
    private String userId;
    @SerializedName("userType")
    private String userType;
    @SerializedName("videoId")
    private String videoId;

    /**
     * Parameters follow the field order, and sixteen of the seventeen are Strings, so swapping two
     * arguments still compiles; check each position against the keys when calling. videoId is the
     * one field this form never sets.
     */
    public TransactionModel(Integer id, String orderId, String orderStatus, String packageType, String subscription,
                            String price, String trsId, String trsRef, String phonepeTrsId, String epochTime,
                            String purchaseToken, String signature, String trsDate, String planId, String status,
                            String userId, String userType) {
        this.id = id;
        this.orderId = orderId;
        this.orderStatus = orderStatus;
        this.packageType = packageType;
        this.subscription = subscription;
        this.price = price;
        this.trsId = trsId;
        this.trsRef = trsRef;
        this.phonepeTrsId = phonepeTrsId;
        this.epochTime = epochTime;
        this.purchaseToken = purchaseToken;
        this.signature = signature;
        this.trsDate = trsDate;
        this.planId = planId;
        this.status = status;
        this.userId = userId;
        this.userType = userType;
    }

    /**
     * Short form for a single-video purchase: only userId, videoId and price are set, and every
     * other field stays null.
     */
    public TransactionModel(String userId, String videoId, String price) {
        this.userId = userId;
        this.videoId = videoId;
        this.price = price;
    }
}
