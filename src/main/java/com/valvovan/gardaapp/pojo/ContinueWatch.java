/*
 * One continue-watching record, built with user and video ids and then filled through setters
 * before being sent, or read back from the server's list. Every value is a string, and duration
 * and lastTime hold milliseconds, for example "312000" for 5 min 12 s. mThumbs has only a getter,
 * so it is filled only by Gson from a reply.
 */
package com.valvovan.gardaapp.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A continue-watching entry. duration and lastTime are milliseconds written as decimal strings.
 */
public class ContinueWatch {
    @SerializedName("userId")
    private String userId;
    /**
     * The JSON key is "vodId" even though the constructor parameter is named videoId; the key is
     * what the server sees.
     */
    @SerializedName("vodId")
    private String vodId;
    @SerializedName("title")
    private String title;
    @SerializedName("ageGroup")
    private String ageGroup;
    @SerializedName("vdoUrl")
    private String vdoUrl;
    @SerializedName("duration")
    private String duration;
    /**
     * M3U8PlayerScreen writes VideoView.getCurrentPosition here as decimal text.
     */
    @SerializedName("lastTime")
    private String lastTime;
    @SerializedName("mThumbs")
    private List<mThumbs> mThumbs;

    /**
     * Only the two ids are set; the other fields stay null until their setters run, and Gson
     * leaves nulls out of the JSON by default.
     */
    public ContinueWatch(String userId, String videoId) {
        this.userId = userId;
        this.vodId = videoId;
    }

    public String getUserId() {
        return userId;
    }

    public String getVodId() {
        return vodId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAgeGroup() {
        return ageGroup;
    }

    public void setAgeGroup(String ageGroup) {
        this.ageGroup = ageGroup;
    }

    public String getVdoUrl() {
        return vdoUrl;
    }

    public void setVdoUrl(String vdoUrl) {
        this.vdoUrl = vdoUrl;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public List<mThumbs> getmThumbs() {
        return mThumbs;
    }
}
