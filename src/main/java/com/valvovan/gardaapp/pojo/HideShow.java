/*
 * Gson fills id and status from the reply; with no getters, neither value can be read outside the
 * class.
 */
package com.valvovan.gardaapp.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of getCha (Channel/getChannelById); no member is read.
 */
public class HideShow {
    @SerializedName("id")
    private String id;
    @SerializedName("status")
    private String status;
}
