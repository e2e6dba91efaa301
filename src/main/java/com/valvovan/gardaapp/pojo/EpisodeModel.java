/*
 * Holds one episode of a series as Gson reads it and parcels it as four strings. The Parcel
 * constructor reads episNumber, thumbs, title and vdoUrl in the same order writeToParcel writes
 * them; changing one without the other silently swaps values between fields, since all four are
 * strings. The SerializedName methods return fixed values and take no part in Gson's parsing.
 */
package com.valvovan.gardaapp.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Annotation;

/**
 * One episode of a series, from AllVideoModel.getEpisodeModels().
 */
public class EpisodeModel implements SerializedName, Parcelable {
    /**
     * Kept as text, exactly as the JSON supplies it.
     */
    @SerializedName("episNumber")
    private String episNumber;
    @SerializedName("thumbs")
    private String thumbs;
    @SerializedName("title")
    private String title;
    @SerializedName("vdoUrl")
    private String vdoUrl;

    protected EpisodeModel(Parcel in) {
        episNumber = in.readString();
        thumbs = in.readString();
        title = in.readString();
        vdoUrl = in.readString();
    }

    /**
     * AllVideoModel's Parcel constructor uses this to rebuild its episode list.
     */
    public static final Creator<EpisodeModel> CREATOR = new Creator<EpisodeModel>() {
        @Override
        public EpisodeModel createFromParcel(Parcel in) {
            return new EpisodeModel(in);
        }

        @Override
        public EpisodeModel[] newArray(int size) {
            return new EpisodeModel[size];
        }
    };

    public String getEpisNumber() {
        return episNumber;
    }

    public String getThumbs() {
        return thumbs;
    }

    public String getTitle() {
        return title;
    }

    public String getVdoUrl() {
        return vdoUrl;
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
     * The write order here defines the Parcel layout that the constructor reads back.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(episNumber);
        parcel.writeString(thumbs);
        parcel.writeString(title);
        parcel.writeString(vdoUrl);
    }
}
