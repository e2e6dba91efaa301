/*
 * Holds one catalogue video as Gson reads it, including nested lists of thumbnails, trailers,
 * episodes, cast, directors, genres and peer types, and lets it pass between components as a
 * Parcelable. The Parcel constructor reads the fifteen fields in exactly the order writeToParcel
 * writes them; since a Parcel stores no names, adding, removing or moving a field must change both
 * in step, or every later field is read into the wrong slot. Each nested list is parcelled through
 * its element type's CREATOR. The player reads getEpisodeModels and the key of the first
 * getPeerType entry.
 */
package com.valvovan.gardaapp.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

/**
 * One video of the catalogue. thumbs is a single image URL, thms the list of thumbnails.
 */
public class AllVideoModel implements SerializedName, Parcelable {
    @SerializedName("id")
    private Integer id;
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    /**
     * thumbs is a single string while thms is a list; both are kept and parcelled separately.
     */
    @SerializedName("thumbs")
    private String thumbs;
    @SerializedName("thms")
    private List<mThumbs> thms;
    @SerializedName("ageGroup")
    private int ageGroup;
    @SerializedName("vdoUrl")
    private String vdoUrl;
    @SerializedName("videoType")
    private String videoType;
    /**
     * The JSON key is spelled "upcommingDate" and must match the server's key exactly for Gson to
     * fill this field.
     */
    @SerializedName("upcommingDate")
    private String upcommingDate;
    /**
     * Declared as ArrayList, which the getters return; Gson builds an ArrayList for this type.
     */
    @SerializedName("trailerModels")
    private ArrayList<TrailerModel> trailerModels;
    @SerializedName("episodeModels")
    private ArrayList<EpisodeModel> episodeModels;
    @SerializedName("castModels")
    private List<CastModel> castModels;
    @SerializedName("directorModels")
    private List<DirectorModel> directorModels;
    @SerializedName("genresModels")
    private List<GenresModel> genresModels;
    /**
     * M3U8PlayerScreen takes the key of element 0 for related videos, so an empty or missing list
     * here leaves that section hidden there.
     */
    @SerializedName("peerType")
    private List<PeerType> peerType;

    /**
     * Reads in exactly the order writeToParcel writes.
     */
    protected AllVideoModel(Parcel in) {
        // Pairs with writeValue in writeToParcel and keeps a null id.
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        title = in.readString();
        description = in.readString();
        thumbs = in.readString();
        // Every typed list is rebuilt by its element CREATOR; a list written as null comes back as
        // null.
        thms = in.createTypedArrayList(mThumbs.CREATOR);
        // A primitive, so it is 0 both when the JSON lacks ageGroup and after parcelling that
        // default.
        ageGroup = in.readInt();
        vdoUrl = in.readString();
        videoType = in.readString();
        upcommingDate = in.readString();
        // The five lists from here on are read in the same order they are written at the end of
        // writeToParcel.
        trailerModels = in.createTypedArrayList(TrailerModel.CREATOR);
        episodeModels = in.createTypedArrayList(EpisodeModel.CREATOR);
        castModels = in.createTypedArrayList(CastModel.CREATOR);
        directorModels = in.createTypedArrayList(DirectorModel.CREATOR);
        genresModels = in.createTypedArrayList(GenresModel.CREATOR);
        peerType = in.createTypedArrayList(PeerType.CREATOR);
    }

    /**
     * Android uses this to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<AllVideoModel> CREATOR = new Creator<AllVideoModel>() {
        @Override
        public AllVideoModel createFromParcel(Parcel in) {
            return new AllVideoModel(in);
        }

        @Override
        public AllVideoModel[] newArray(int size) {
            return new AllVideoModel[size];
        }
    };

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getThumbs() {
        return thumbs;
    }

    public List<mThumbs> getThms() {
        return thms;
    }

    public int getAgeGroup() {
        return ageGroup;
    }

    public String getVdoUrl() {
        return vdoUrl;
    }

    public String getVideoType() {
        return videoType;
    }

    public String getUpcommingDate() {
        return upcommingDate;
    }

    public ArrayList<TrailerModel> getTrailerModels() {
        return trailerModels;
    }

    /**
     * Returns the stored list itself; null when the JSON had no episodeModels.
     */
    public ArrayList<EpisodeModel> getEpisodeModels() {
        return episodeModels;
    }

    public List<CastModel> getCastModels() {
        return castModels;
    }

    public List<DirectorModel> getDirectorModels() {
        return directorModels;
    }

    public List<GenresModel> getGenresModels() {
        return genresModels;
    }

    public List<PeerType> getPeerType() {
        return peerType;
    }

    /**
     * This and the next two methods come from implementing SerializedName and return fixed values;
     * Gson reads the annotations on the fields instead.
     */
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
        // 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order here defines the Parcel layout and must match the constructor's read
        // order exactly.
        parcel.writeValue(id);
        parcel.writeString(title);
        parcel.writeString(description);
        parcel.writeString(thumbs);
        parcel.writeTypedList(thms);
        parcel.writeInt(ageGroup);
        parcel.writeString(vdoUrl);
        parcel.writeString(videoType);
        parcel.writeString(upcommingDate);
        // writeTypedList writes a count, -1 for a null list, and then each element through its own
        // writeToParcel.
        parcel.writeTypedList(trailerModels);
        parcel.writeTypedList(episodeModels);
        parcel.writeTypedList(castModels);
        parcel.writeTypedList(directorModels);
        parcel.writeTypedList(genresModels);
        parcel.writeTypedList(peerType);
    }
}
