/*
 * Holds one category key from JSON and lets it pass between Android components as a Parcelable.
 * Gson fills key by reflection. The parcel constructor and writeToParcel move that same single
 * string, so the CREATOR can rebuild an equal object on the other side.
 */
package com.valvovan.gardaapp.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Annotation;

/**
 * key names a related category, used as the path segment of videoByCatogary.
 */
public class PeerType implements SerializedName, Parcelable {
    @SerializedName("key")
    private String key;

    protected PeerType(Parcel in) {
        key = in.readString();
    }

    public static final Creator<PeerType> CREATOR = new Creator<PeerType>() {
        @Override
        public PeerType createFromParcel(Parcel in) {
            return new PeerType(in);
        }

        @Override
        public PeerType[] newArray(int size) {
            return new PeerType[size];
        }
    };

    public String getKey() {
        return key;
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
     * Writes only key, and the parcel constructor reads exactly one string back. Any new field
     * must be added at the same position on both sides.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(key);
    }
}
