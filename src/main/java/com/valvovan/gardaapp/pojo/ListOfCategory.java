/*
 * Wraps the JSON "list" array of ListOfCate groups, so Gson can map the whole array and the result
 * can be parceled as one object. Its Parcel support hands each element to ListOfCate's own
 * parceling code.
 */
package com.valvovan.gardaapp.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Annotation;
import java.util.ArrayList;

public class ListOfCategory implements SerializedName, Parcelable {
    @SerializedName("list")
    private ArrayList<ListOfCate> listOfCates;

    public ListOfCategory(ArrayList<ListOfCate> listOfCates) {
        this.listOfCates = listOfCates;
    }

    /**
     * Each element is rebuilt through ListOfCate.CREATOR, which in turn rebuilds its inner video
     * list. One call therefore restores both levels.
     */
    protected ListOfCategory(Parcel in) {
        listOfCates = in.createTypedArrayList(ListOfCate.CREATOR);
    }

    public static final Creator<ListOfCategory> CREATOR = new Creator<ListOfCategory>() {
        @Override
        public ListOfCategory createFromParcel(Parcel in) {
            return new ListOfCategory(in);
        }

        @Override
        public ListOfCategory[] newArray(int size) {
            return new ListOfCategory[size];
        }
    };

    public ArrayList<ListOfCate> getListOfCates() {
        return listOfCates;
    }

    public void setListOfCates(ArrayList<ListOfCate> listOfCates) {
        this.listOfCates = listOfCates;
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
     * writeTypedList calls each element's writeToParcel in turn. A null list is written as a
     * marker that the constructor above reads back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(listOfCates);
    }
}
