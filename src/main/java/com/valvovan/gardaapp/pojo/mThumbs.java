/*
 * Parcelable holder for one thumbnail URL, filled by Gson. Screens read it through getThumb, for
 * example from the first entry of a rental's thumbnail list.
 */
package com.valvovan.gardaapp.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Annotation;

/**
 * One thumbnail URL (JSON key "thumb").
 */
public class mThumbs implements SerializedName, Parcelable {
    @SerializedName("thumb")
    private String thumb;

    protected mThumbs(Parcel in) {
        thumb = in.readString();
    }

    public static final Creator<mThumbs> CREATOR = new Creator<mThumbs>() {
        @Override
        public mThumbs createFromParcel(Parcel in) {
            return new mThumbs(in);
        }

        @Override
        public mThumbs[] newArray(int size) {
            return new mThumbs[size];
        }
    };

    public String getThumb() {
        return thumb;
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
     * Writes only thumb, matching the single readString in the parcel constructor; both sides must
     * change together.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(thumb);
    }
}
