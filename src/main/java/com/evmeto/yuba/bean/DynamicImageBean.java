/*
 * Carries an image's address, thumbnail address and pixel size, filled from JSON by Gson and
 * passed between components as a Parcelable. The Parcel constructor reads url, thumbUrl, width and
 * height in exactly the order writeToParcel writes them. A new field must be appended to both
 * methods at the same position.
 */
package com.evmeto.yuba.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * An image of a feed or comment: url, thumbnail url and size.
 */
public class DynamicImageBean implements Parcelable {
    public String url;
    /**
     * Gson fills this from the JSON key thumb_url rather than from the field name.
     */
    @SerializedName("thumb_url")
    public String thumbUrl;
    public int width;
    public int height;

    public DynamicImageBean() {
    }

    protected DynamicImageBean(Parcel in) {
        url = in.readString();
        thumbUrl = in.readString();
        width = in.readInt();
        height = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(thumbUrl);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DynamicImageBean> CREATOR = new Creator<DynamicImageBean>() {
        @Override
        public DynamicImageBean createFromParcel(Parcel in) {
            return new DynamicImageBean(in);
        }

        @Override
        public DynamicImageBean[] newArray(int size) {
            return new DynamicImageBean[size];
        }
    };
}
