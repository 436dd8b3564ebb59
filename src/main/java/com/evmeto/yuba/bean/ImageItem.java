package com.evmeto.yuba.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/** A picked image: path, name, size, dimensions, mime type and time added; two items are the same when their paths match. */
public class ImageItem implements Serializable, android.os.Parcelable {
    public String name;
    public String path;
    public long size;
    public int width;
    public int height;
    public String mimeType;
    public long addTime;
    public String url;
    /**
     * Set once the image has been compressed to tempPath, and once that file has been uploaded
     * (url then holds its address). Not parcelled: they belong to one editing session.
     */
    public transient boolean hasCompressed;
    public transient String tempPath;
    public transient boolean hasUploaded;

    public ImageItem() {
    }

    protected ImageItem(android.os.Parcel in) {
        name = in.readString();
        path = in.readString();
        size = in.readLong();
        width = in.readInt();
        height = in.readInt();
        mimeType = in.readString();
        addTime = in.readLong();
        url = in.readString();
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ImageItem) {
            ImageItem item = (ImageItem) o;
            return path == null ? item.path == null : path.equalsIgnoreCase(item.path);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.toLowerCase().hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
        dest.writeLong(size);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(mimeType);
        dest.writeLong(addTime);
        dest.writeString(url);
    }

    public static final android.os.Parcelable.Creator<ImageItem> CREATOR = new android.os.Parcelable.Creator<ImageItem>() {
        @Override
        public ImageItem createFromParcel(android.os.Parcel source) {
            return new ImageItem(source);
        }

        @Override
        public ImageItem[] newArray(int size) {
            return new ImageItem[size];
        }
    };
}
