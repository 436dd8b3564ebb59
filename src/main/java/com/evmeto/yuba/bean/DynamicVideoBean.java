/*
 * Holds one video's metadata, filled by Gson from the server's JSON and carried between components
 * as a Parcelable. Seven strings and the isVertical int travel in one fixed sequence, with the int
 * in sixth place. The Parcel constructor must mirror writeToParcel step for step, or every later
 * value lands in the wrong field.
 */
package com.evmeto.yuba.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A video of a feed: player link, cover, title, source, hash id, orientation (1 vertical), views
 * and duration text.
 */
public class DynamicVideoBean implements Parcelable {
    public String player;
    public String thumb;
    public String title;
    public String from;
    @SerializedName("hash_id")
    public String hashId;
    /**
     * An int read from the JSON key is_vertical; the code here stores the value and does not
     * interpret it.
     */
    @SerializedName("is_vertical")
    public int isVertical;
    /**
     * view_num arrives as text, so it is kept as a String and parcelled with writeString rather
     * than as a number.
     */
    @SerializedName("view_num")
    public String viewNum;
    @SerializedName("video_str_duration")
    public String videoStrDuration;

    public DynamicVideoBean() {
    }

    protected DynamicVideoBean(Parcel in) {
        player = in.readString();
        thumb = in.readString();
        title = in.readString();
        from = in.readString();
        hashId = in.readString();
        // readInt here pairs with writeInt at the same position in writeToParcel; reading the
        // wrong type would shift every field after it.
        isVertical = in.readInt();
        viewNum = in.readString();
        videoStrDuration = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(player);
        dest.writeString(thumb);
        dest.writeString(title);
        dest.writeString(from);
        dest.writeString(hashId);
        dest.writeInt(isVertical);
        dest.writeString(viewNum);
        dest.writeString(videoStrDuration);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DynamicVideoBean> CREATOR = new Creator<DynamicVideoBean>() {
        @Override
        public DynamicVideoBean createFromParcel(Parcel in) {
            return new DynamicVideoBean(in);
        }

        @Override
        public DynamicVideoBean[] newArray(int size) {
            return new DynamicVideoBean[size];
        }
    };
}
