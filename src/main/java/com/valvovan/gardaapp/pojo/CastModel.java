/*
 * Holds one cast member's name as Gson reads it and parcels it as a single string; the Parcel
 * constructor and writeToParcel each handle only name, so they stay in step. The SerializedName
 * methods return fixed values and take no part in Gson's parsing.
 */
package com.valvovan.gardaapp.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Annotation;

public class CastModel implements SerializedName, Parcelable {
    @SerializedName("name")
    private String name;

    protected CastModel(Parcel in) {
        name = in.readString();
    }

    /**
     * AllVideoModel's Parcel constructor uses this to rebuild each cast entry of its list.
     */
    public static final Creator<CastModel> CREATOR = new Creator<CastModel>() {
        @Override
        public CastModel createFromParcel(Parcel in) {
            return new CastModel(in);
        }

        @Override
        public CastModel[] newArray(int size) {
            return new CastModel[size];
        }
    };

    public String getName() {
        return name;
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

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
    }
}
