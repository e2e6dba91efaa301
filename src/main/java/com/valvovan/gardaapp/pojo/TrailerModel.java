/*
 * Carries one trailer's thumbnail URL and video URL from JSON to other Android components. Gson
 * sets the two fields by reflection and there are no setters. The protected constructor and
 * writeToParcel copy both fields through a Parcel in a fixed order.
 */
package com.valvovan.gardaapp.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Annotation;

/**
 * One trailer; the keys keep the "tralier" spelling.
 */
public class TrailerModel implements SerializedName, Parcelable {
    @SerializedName("tralierThumb")
    private String tralierThumb;
    @SerializedName("tralierUrl")
    private String tralierUrl;

    protected TrailerModel(Parcel in) {
        tralierThumb = in.readString();
        tralierUrl = in.readString();
    }

    public static final Creator<TrailerModel> CREATOR = new Creator<TrailerModel>() {
        @Override
        public TrailerModel createFromParcel(Parcel in) {
            return new TrailerModel(in);
        }

        @Override
        public TrailerModel[] newArray(int size) {
            return new TrailerModel[size];
        }
    };

    public String getTralierThumb() {
        return tralierThumb;
    }

    public String getTralierUrl() {
        return tralierUrl;
    }

    @Override
    public Class<? extends Annotation> annotationType() {
        return null;
    }

    @Override
    public String value() {
        return null;
    }

    @Override
    public String[] alternate() {
        return new String[0];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here must match the constructor: thumb first, then URL. Swapping either side would
     * put the URL in the thumbnail field after unparcelling.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(tralierThumb);
        parcel.writeString(tralierUrl);
    }
}
