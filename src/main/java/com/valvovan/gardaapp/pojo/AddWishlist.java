/*
 * Request body naming a list entry by its own id, its user and its video, all as strings; toString
 * is for logging and prints the three values in quotes.
 */
package com.valvovan.gardaapp.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * Body of addWishlist / removeWatchList: a video on a user's list.
 */
public class AddWishlist {
    @SerializedName("id")
    private String id;
    @SerializedName("userId")
    private String userId;
    @SerializedName("videoId")
    private String videoId;

    public AddWishlist(String id, String userId, String videoId) {
        this.id = id;
        this.userId = userId;
        this.videoId = videoId;
    }

    @Override
    public String toString() {
        return "AddWishlist{" +
                "id='" + id + '\'' +
                ", userId='" + userId + '\'' +
                ", videoId='" + videoId + '\'' +
                '}';
    }
}
