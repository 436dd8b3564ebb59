/*
 * Describes one queued video post upload and passes between Android components as a Parcelable.
 * Identity is keyed on taskId alone: equals is true for the same instance or another
 * VideoDynamicUpload with an equal non-null taskId, and the controller's duplicate check in its
 * queue goes through this. writeToParcel and the Parcel constructor must keep the same field
 * order, mState first and informFans last as a byte.
 */
package com.evmeto.yuba.bean.videoupload;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoDynamicUpload implements Parcelable {

    public String taskId;


    public String content;


    public String videoId;

    public String path;

    public String location;

    public boolean informFans;

    public String mState;

    @Override
    public boolean equals(Object o) {

        boolean isSame = false;

        if (o != null) {

            if (this == o) {
                isSame = true;
            } else if (o instanceof VideoDynamicUpload) {

                VideoDynamicUpload oVideoDynamicUpload = (VideoDynamicUpload) o;

                // A null taskId never matches another object, even one whose taskId is also null;
                // only the this == o branch makes such an object equal to itself.
                if (this.taskId != null && this.taskId.equals(oVideoDynamicUpload.taskId)) {
                    isSame = true;
                } else {
                    isSame = false;
                }

            } else {
                isSame = false;
            }

        } else {
            isSame = false;
        }

        return isSame;
    }

    public VideoDynamicUpload() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mState);
        dest.writeString(this.taskId);
        dest.writeString(this.content);
        dest.writeString(this.videoId);
        dest.writeString(this.path);
        dest.writeString(this.location);
        // informFans is written as byte 1 or 0 and read back as true for any nonzero byte.
        dest.writeByte(this.informFans ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; moving one read shifts every
     * later value into the wrong field.
     */
    protected VideoDynamicUpload(Parcel in) {
        this.mState = in.readString();
        this.taskId = in.readString();
        this.content = in.readString();
        this.videoId = in.readString();
        this.path = in.readString();
        this.location = in.readString();
        this.informFans = in.readByte() != 0;
    }

    public static final Parcelable.Creator<VideoDynamicUpload> CREATOR = new Parcelable.Creator<VideoDynamicUpload>() {
        @Override
        public VideoDynamicUpload createFromParcel(Parcel source) {
            return new VideoDynamicUpload(source);
        }

        @Override
        public VideoDynamicUpload[] newArray(int size) {
            return new VideoDynamicUpload[size];
        }
    };
}
