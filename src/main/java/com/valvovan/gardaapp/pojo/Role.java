/*
 * Entry in a user's roles list, built in code or by Gson; it has no getters.
 */
package com.valvovan.gardaapp.pojo;

import com.google.gson.annotations.SerializedName;

public class Role {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;

    public Role(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
