/*
 * A like record that Gson fills from a reply, pairing a video id with a user id, both kept as
 * strings.
 */
package com.valvovan.gardaapp.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * One like: a video liked by a user.
 */
public class GetLike {
    @SerializedName("videoId")
    private String videoId;
    @SerializedName("userId")
    private String userId;

    public String getVideoId() {
        return videoId;
    }

    public String getUserId() {
        return userId;
    }
}
