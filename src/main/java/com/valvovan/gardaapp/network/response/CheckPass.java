/*
 * Gson fills statusCode and message from the password-check reply by their JSON names; a missing
 * statusCode stays 0.
 */
package com.valvovan.gardaapp.network.response;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of chekPass; statusCode 206 means the password must be updated.
 */
public class CheckPass {
    @SerializedName("statusCode")
    private int statusCode;
    @SerializedName("message")
    private String message;

    public int getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }
}
