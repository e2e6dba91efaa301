/*
 * Wraps the reply of the videos-by-category call: an error message, a response code kept as text
 * and the list of videos, each field mapped from JSON by Gson. It is Parcelable, writing the two
 * strings and then the typed list, and rebuilding them in the same order through CREATOR and the
 * protected constructor.
 */
package com.valvovan.gardaapp.network.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.valvovan.gardaapp.pojo.AllVideoModel;
import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Annotation;
import java.util.ArrayList;

public class videoByCatogaryMoreLike implements SerializedName, Parcelable {
    @SerializedName("errorMessage")
    private String errorMessage;
    @SerializedName("responseCode")
    private String responseCode;
    /**
     * The JSON key is list; the elements must be Parcelable, since they are written with
     * writeTypedList and read back through AllVideoModel.CREATOR.
     */
    @SerializedName("list")
    private ArrayList<AllVideoModel> allVideoModels;

    public videoByCatogaryMoreLike(String errorMessage, String responseCode, ArrayList<AllVideoModel> allVideoModels) {
        this.errorMessage = errorMessage;
        this.responseCode = responseCode;
        this.allVideoModels = allVideoModels;
    }

    /**
     * Reads errorMessage, responseCode, then the list, matching writeToParcel; a list written as
     * null is read back as null.
     */
    protected videoByCatogaryMoreLike(Parcel in) {
        errorMessage = in.readString();
        responseCode = in.readString();
        allVideoModels = in.createTypedArrayList(AllVideoModel.CREATOR);
    }

    public static final Creator<videoByCatogaryMoreLike> CREATOR = new Creator<videoByCatogaryMoreLike>() {
        @Override
        public videoByCatogaryMoreLike createFromParcel(Parcel in) {
            return new videoByCatogaryMoreLike(in);
        }

        @Override
        public videoByCatogaryMoreLike[] newArray(int size) {
            return new videoByCatogaryMoreLike[size];
        }
    };

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it are seen by this object.
     */
    public ArrayList<AllVideoModel> getAllVideoModels() {
        return allVideoModels;
    }

    public void setAllVideoModels(ArrayList<AllVideoModel> allVideoModels) {
        this.allVideoModels = allVideoModels;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(errorMessage);
        parcel.writeString(responseCode);
        parcel.writeTypedList(allVideoModels);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "videoByCatogaryMoreLike{" +
                "errorMessage='" + errorMessage + '\'' +
                ", responseCode='" + responseCode + '\'' +
                ", allVideoModels=" + allVideoModels +
                '}';
    }

    /**
     * Satisfies the SerializedName interface only; nothing in the JSON mapping calls these.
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
