/*
 * Holds one video entry as returned by the watch-list endpoint, mapped from JSON by Gson through
 * the field annotations, and can be passed between Android components as a Parcelable. The parcel
 * constructor reads fields in exactly the order writeToParcel writes them, and CREATOR is the
 * entry point Android uses to rebuild instances from a parcel.
 */
package com.valvovan.gardaapp.network.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.valvovan.gardaapp.pojo.mThumbs;
import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Annotation;
import java.util.List;

public class AllVideoByCategoryResponse implements SerializedName, Parcelable {
    @SerializedName("id")
    private String id;
    @SerializedName("verticalImage")
    private String verticalImage;
    @SerializedName("name")
    private String name;
    @SerializedName("vdoType")
    private String vdoType;
    /**
     * The JSON key is mThumbs while the field is thumbs and its accessors are getmThumbs and
     * setmThumbs; Gson matches on the annotation value, so renaming the field is harmless but
     * changing the string is not.
     */
    @SerializedName("mThumbs")
    private List<mThumbs> thumbs;

    public AllVideoByCategoryResponse(String id, String verticalImage,  String name, String vdoType, List<mThumbs> thumbs) {
        this.id = id;
        this.verticalImage = verticalImage;
        this.name = name;
        this.vdoType = vdoType;
        this.thumbs = thumbs;
    }

    /**
     * Order must match writeToParcel: id, verticalImage, name, vdoType, then the thumbs list;
     * reordering either side shifts every later field. A list written as null comes back as null
     * from createTypedArrayList.
     */
    protected AllVideoByCategoryResponse(Parcel in) {
        id = in.readString();
        verticalImage = in.readString();

        name = in.readString();
        vdoType = in.readString();
        thumbs = in.createTypedArrayList(mThumbs.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(verticalImage);
        dest.writeString(name);
        dest.writeString(vdoType);
        dest.writeTypedList(thumbs);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    public static final Creator<AllVideoByCategoryResponse> CREATOR = new Creator<AllVideoByCategoryResponse>() {
        @Override
        public AllVideoByCategoryResponse createFromParcel(Parcel in) {
            return new AllVideoByCategoryResponse(in);
        }

        @Override
        public AllVideoByCategoryResponse[] newArray(int size) {
            return new AllVideoByCategoryResponse[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVerticalImage() {
        return verticalImage;
    }

    public void setVerticalImage(String verticalImage) {
        this.verticalImage = verticalImage;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVdoType() {
        return vdoType;
    }

    public void setVdoType(String vdoType) {
        this.vdoType = vdoType;
    }

    public List<mThumbs> getmThumbs() {
        return thumbs;
    }

    public void setmThumbs(List<mThumbs> thumbs) {
        this.thumbs = thumbs;
    }

    @Override
    public String toString() {
        return "AllVideoByCategoryResponse{" +
                "id='" + id + '\'' +
                ", verticalImage='" + verticalImage + '\'' +
                ", name='" + name + '\'' +
                ", vdoType='" + vdoType + '\'' +
                ", mThumbs=" + thumbs +
                '}';
    }

    /**
     * These three methods exist only because the class implements the SerializedName annotation
     * interface; Gson reads the annotations on the fields and does not call them.
     */
    @Override
    public String value() {
        return null;
    }

    @Override
    public String[] alternate() {
        return new String[0];
    }

    @Override
    public Class<? extends Annotation> annotationType() {
        return null;
    }
}
