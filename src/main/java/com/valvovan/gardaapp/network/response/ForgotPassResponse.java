/*
 * Carries the reply to a phone-number check, filled by Gson by field name; otp and message stay
 * null and statusCode 0 when the JSON omits them.
 */
package com.valvovan.gardaapp.network.response;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of checkPhoneNum: the one-time code sent for a known phone number.
 */
public class ForgotPassResponse {
    @SerializedName("message")
    private String message;
    @SerializedName("otp")
    private String otp;
    @SerializedName("statusCode")
    private int statusCode;

    public String getMessage() {
        return message;
    }

    public String getOtp() {
        return otp;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
