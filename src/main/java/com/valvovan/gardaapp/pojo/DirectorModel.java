/*
 * Holds one director's name as Gson reads it and parcels it as a single string; the Parcel
 * constructor and writeToParcel each handle only dirName, so they stay in step. The SerializedName
 * methods return fixed values and take no part in Gson's parsing.
 */
package com.valvovan.gardaapp.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Annotation;

public class DirectorModel implements SerializedName, Parcelable {
    @SerializedName("dirName")
    private String dirName;

    protected DirectorModel(Parcel in) {
        dirName = in.readString();
    }

    /**
     * AllVideoModel's Parcel constructor uses this to rebuild each director entry of its list.
     */
    public static final Creator<DirectorModel> CREATOR = new Creator<DirectorModel>() {
        @Override
        public DirectorModel createFromParcel(Parcel in) {
            return new DirectorModel(in);
        }

        @Override
        public DirectorModel[] newArray(int size) {
            return new DirectorModel[size];
        }
    };

    public String getDirName() {
        return dirName;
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
        parcel.writeString(dirName);
    }
}
