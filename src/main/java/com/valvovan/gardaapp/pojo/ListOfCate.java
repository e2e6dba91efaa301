/*
 * Groups a list of AllVideoByCategoryResponse items under a key and a box type. Gson maps it from
 * JSON keys, and it implements Parcelable so it can be written to and rebuilt from a Parcel. The
 * Parcel constructor and writeToParcel must handle the fields in the same order: key, then
 * boxType, then the list. ListOfCategory uses CREATOR to rebuild each of its entries.
 */
package com.valvovan.gardaapp.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.valvovan.gardaapp.network.response.AllVideoByCategoryResponse;
import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Annotation;
import java.util.List;

public class ListOfCate implements SerializedName, Parcelable {
    @SerializedName("key")
    private String key;
    @SerializedName("boxType")
    private String boxType;
    @SerializedName("list")
    private List<AllVideoByCategoryResponse> list;

    public ListOfCate(String key, String boxType, List<AllVideoByCategoryResponse> list) {
        this.key = key;
        this.boxType = boxType;
        this.list = list;
    }

    /**
     * Fields are read in the same order writeToParcel writes them. Reordering only one side would
     * put the boxType string into key, and so on.
     */
    protected ListOfCate(Parcel in) {
        key = in.readString();
        boxType = in.readString();
        // Elements are rebuilt through AllVideoByCategoryResponse.CREATOR, so that type must stay
        // Parcelable. A list written as null is read back as null, not as an empty list.
        list = in.createTypedArrayList(AllVideoByCategoryResponse.CREATOR);
    }

    /**
     * Android finds this static field by its name CREATOR when unparceling. ListOfCategory also
     * passes it to createTypedArrayList.
     */
    public static final Creator<ListOfCate> CREATOR = new Creator<ListOfCate>() {
        @Override
        public ListOfCate createFromParcel(Parcel in) {
            return new ListOfCate(in);
        }

        @Override
        public ListOfCate[] newArray(int size) {
            return new ListOfCate[size];
        }
    };

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getBoxType() {
        return boxType;
    }

    public void setBoxType(String boxType) {
        this.boxType = boxType;
    }

    public List<AllVideoByCategoryResponse> getList() {
        return list;
    }

    public void setList(List<AllVideoByCategoryResponse> list) {
        this.list = list;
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

    /**
     * Zero means the parcel contains no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(key);
        parcel.writeString(boxType);
        parcel.writeTypedList(list);
    }

    @Override
    public String toString() {
        return "ListOfCate{" +
                "key='" + key + '\'' +
                ", boxType='" + boxType + '\'' +
                ", list=" + list +
                '}';
    }
}
