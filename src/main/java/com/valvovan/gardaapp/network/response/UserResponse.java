/*
 * Carries the server's login reply, read by Gson into a message, the user, a response code and a
 * token; UpcomingFragment takes the token from the stored copy to authorize its request.
 */
package com.valvovan.gardaapp.network.response;

import com.valvovan.gardaapp.pojo.User;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Annotation;

public class UserResponse implements SerializedName {
    @SerializedName("susmsg")
    @Expose
    private String susmsg;
    @SerializedName("user")
    @Expose
    private User user;

    /**
     * A primitive long, so a reply without rescode leaves it at 0 rather than null.
     */
    @SerializedName("rescode")
    @Expose
    private long rescode;

    @SerializedName("token")
    @Expose
    private String token;

    /**
     * Gson can use this no-argument constructor to create an instance before filling its fields.
     */
    public UserResponse() {
    }

    public UserResponse(String susmsg, User user, long rescode, String token) {
        this.susmsg = susmsg;
        this.user = user;
        this.rescode = rescode;
        this.token = token;
    }

    public String getSusmsg() {
        return susmsg;
    }

    public void setSusmsg(String susmsg) {
        this.susmsg = susmsg;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public long getRescode() {
        return rescode;
    }

    public void setRescode(long rescode) {
        this.rescode = rescode;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        return "UserResponse{" +
                "susmsg='" + susmsg + '\'' +
                ", user=" + user +
                ", rescode=" + rescode +
                ", token='" + token + '\'' +
                '}';
    }

    /**
     * Present only to satisfy the SerializedName interface; the values returned play no part in
     * field mapping.
     */
    @Override
    public String value() {
        return null;
    }

    @Override
    public String[] alternate() {
        return new String[0];
    }

    @Override
    public Class<? extends Annotation> annotationType() {
        return null;
    }
}
