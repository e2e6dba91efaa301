/*
 * Holds one genre name as Gson reads it and parcels it as a single string; the Parcel constructor
 * and writeToParcel each handle only genreName, so they stay in step. The SerializedName methods
 * return fixed values and take no part in Gson's parsing.
 */
package com.valvovan.gardaapp.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Annotation;

public class GenresModel implements SerializedName, Parcelable {
    @SerializedName("genreName")
    private String genreName;

    protected GenresModel(Parcel in) {
        genreName = in.readString();
    }

    /**
     * AllVideoModel's Parcel constructor uses this to rebuild each genre entry of its list.
     */
    public static final Creator<GenresModel> CREATOR = new Creator<GenresModel>() {
        @Override
        public GenresModel createFromParcel(Parcel in) {
            return new GenresModel(in);
        }

        @Override
        public GenresModel[] newArray(int size) {
            return new GenresModel[size];
        }
    };

    public String getGenreName() {
        return genreName;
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
        parcel.writeString(genreName);
    }
}
