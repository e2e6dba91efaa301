/*
 * Holds the reply to creating or updating a user; Gson sets both fields by JSON name, leaving
 * statusCode 0 when absent.
 */
package com.valvovan.gardaapp.network.response;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of createUser and updateUser.
 */
public class CreateUserResponse {
    @SerializedName("message")
    private String message;
    @SerializedName("statusCode")
    private int statusCode;

    public String getMessage() {
        return message;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
