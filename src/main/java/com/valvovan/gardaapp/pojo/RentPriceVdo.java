/*
 * Holds three price strings under the JSON keys mPrice, tPrice and yPrice. Gson reads them from
 * JSON, and the class implements Parcelable so it can be written to and rebuilt from a Parcel. The
 * prices are never parsed as numbers here.
 */
package com.valvovan.gardaapp.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Annotation;

public class RentPriceVdo implements SerializedName, Parcelable {
    @SerializedName("mPrice")
    private String mPrice;
    @SerializedName("tPrice")
    private String tPrice;
    @SerializedName("yPrice")
    private String yPrice;

    public RentPriceVdo(String mPrice, String tPrice, String yPrice) {
        this.mPrice = mPrice;
        this.tPrice = tPrice;
        this.yPrice = yPrice;
    }

    /**
     * The strings are read in the order writeToParcel writes them: mPrice, then tPrice, then
     * yPrice. All three are Strings, so a mismatch would not fail; it would silently swap prices.
     */
    protected RentPriceVdo(Parcel in) {
        mPrice = in.readString();
        tPrice = in.readString();
        yPrice = in.readString();
    }

    public static final Creator<RentPriceVdo> CREATOR = new Creator<RentPriceVdo>() {
        @Override
        public RentPriceVdo createFromParcel(Parcel in) {
            return new RentPriceVdo(in);
        }

        @Override
        public RentPriceVdo[] newArray(int size) {
            return new RentPriceVdo[size];
        }
    };

    /**
     * Accessor names keep the field's lowercase first letter, as in getmPrice, and callers must
     * use that exact spelling.
     */
    public String getmPrice() {
        return mPrice;
    }

    public void setmPrice(String mPrice) {
        this.mPrice = mPrice;
    }

    public String gettPrice() {
        return tPrice;
    }

    public void settPrice(String tPrice) {
        this.tPrice = tPrice;
    }

    public String getyPrice() {
        return yPrice;
    }

    public void setyPrice(String yPrice) {
        this.yPrice = yPrice;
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
     * writeString accepts null, so a missing price is written and read back as null.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mPrice);
        parcel.writeString(tPrice);
        parcel.writeString(yPrice);
    }

    @Override
    public String toString() {
        // For example, prices "10", null and "100" print as RentPriceVdo{mPrice='10',
        // tPrice='null', yPrice='100'}.
        return "RentPriceVdo{" +
                "mPrice='" + mPrice + '\'' +
                ", tPrice='" + tPrice + '\'' +
                ", yPrice='" + yPrice + '\'' +
                '}';
    }
}
