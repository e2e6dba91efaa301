/*
 * Request body for a help message, set once through the constructor; with no getters, Gson
 * serialises the fields directly. userId is a boxed Long, so a null id is left out of the JSON
 * under Gson's defaults.
 */
package com.valvovan.gardaapp.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * A contact-us request.
 */
public class AddHelp {
    @SerializedName("tranId")
    private String tranId;
    @SerializedName("comment")
    private String comment;
    @SerializedName("email")
    private String email;
    @SerializedName("phone")
    private String phone;
    @SerializedName("name")
    private String name;
    @SerializedName("userId")
    private Long userId;

    public AddHelp(String tranId, String comment, String email, String phone, String name, Long userId) {
        this.tranId = tranId;
        this.comment = comment;
        this.email = email;
        this.phone = phone;
        this.name = name;
        this.userId = userId;
    }
}
