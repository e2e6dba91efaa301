/*
 * Holds one rentable video as Gson reads it from JSON and lets it travel between components as a
 * Parcelable. A Parcel stores no field names, so the Parcel constructor and writeToParcel must
 * handle the same seven fields in the same order; adding a field means adding it to both at the
 * same position. The three SerializedName methods return fixed values, since Gson reads the
 * annotations on the fields and not these methods.
 */
package com.valvovan.gardaapp.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Annotation;
import java.util.List;

/**
 * One rental video with its rent prices (rentPriceVdo).
 */
public class AllRentalVideoModel implements SerializedName, Parcelable {
    @SerializedName("id")
    private Integer id;
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    @SerializedName("thms")
    private List<mThumbs> thms;
    @SerializedName("ageGroup")
    private int ageGroup;
    @SerializedName("vdoUrl")
    private String vdoUrl;
    @SerializedName("rentPriceVdo")
    private RentPriceVdo rentPriceVdo;

    /**
     * Reads in exactly the order writeToParcel writes.
     */
    protected AllRentalVideoModel(Parcel in) {
        // readValue keeps a null id as null, which readInt could not do.
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        title = in.readString();
        description = in.readString();
        // The thumbnails are rebuilt through mThumbs.CREATOR; a list that was written as null
        // comes back as null.
        thms = in.createTypedArrayList(mThumbs.CREATOR);
        ageGroup = in.readInt();
        vdoUrl = in.readString();
        // Read with RentPriceVdo's class loader; a null price object written by writeParcelable is
        // restored as null.
        rentPriceVdo = in.readParcelable(RentPriceVdo.class.getClassLoader());
    }

    /**
     * Required by the Parcelable contract; Android calls it to rebuild single objects and arrays
     * from a Parcel.
     */
    public static final Creator<AllRentalVideoModel> CREATOR = new Creator<AllRentalVideoModel>() {
        @Override
        public AllRentalVideoModel createFromParcel(Parcel in) {
            return new AllRentalVideoModel(in);
        }

        @Override
        public AllRentalVideoModel[] newArray(int size) {
            return new AllRentalVideoModel[size];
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

    public List<mThumbs> getThms() {
        return thms;
    }

    public int getAgeGroup() {
        return ageGroup;
    }

    public String getVdoUrl() {
        return vdoUrl;
    }

    public RentPriceVdo getRentPriceVdo() {
        return rentPriceVdo;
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
        // writeValue also records a type tag, which is what lets a null id survive the round trip.
        parcel.writeValue(id);
        parcel.writeString(title);
        parcel.writeString(description);
        parcel.writeTypedList(thms);
        parcel.writeInt(ageGroup);
        parcel.writeString(vdoUrl);
        // The flags argument i is passed on to the nested price object.
        parcel.writeParcelable(rentPriceVdo, i);
    }
}
