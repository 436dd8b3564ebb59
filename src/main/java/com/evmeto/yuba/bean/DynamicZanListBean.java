/*
 * Models a page of users who liked a dynamic: a list of DynamicZanBean entries plus the last_id
 * and has_more values from the response, bound by Gson annotations. The outer class and the nested
 * user class are both Parcelable. The nested class writes and reads its eight fields in one fixed
 * order.
 */
package com.evmeto.yuba.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DynamicZanListBean implements Parcelable {

    @SerializedName("list")
    public List<DynamicZanBean> list;

    /**
     * lastId and hasMore come straight from the last_id and has_more keys. Nothing in this class
     * interprets them.
     */
    @SerializedName("last_id")
    public String lastId;

    @SerializedName("has_more")
    public boolean hasMore;

    public static final Creator<DynamicZanListBean> CREATOR = new Creator<DynamicZanListBean>() {
        @Override
        public DynamicZanListBean createFromParcel(Parcel source) {
            return new DynamicZanListBean(source);
        }

        @Override
        public DynamicZanListBean[] newArray(int size) {
            return new DynamicZanListBean[size];
        }
    };


    /**
     * Static nested, so Gson and its own CREATOR can build it without an enclosing
     * DynamicZanListBean instance.
     */
    public static class DynamicZanBean implements Parcelable {

        @SerializedName("uid")
        public String uid;

        @SerializedName("nickname")
        public String nickname;

        @SerializedName("avatar")
        public String avatar;

        @SerializedName("sex")
        public int sex;

        @SerializedName("dy_level")
        public int dyLevel;

        @SerializedName("is_host")
        public boolean isHost;

        @SerializedName("account_type")
        public int account_type;

        @SerializedName("account_comments")
        public String account_comments;

        public DynamicZanBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Order: uid, nickname, avatar, sex, dyLevel, isHost, account_type, account_comments. The
         * parcel constructor must read the same sequence.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.uid);
            dest.writeString(this.nickname);
            dest.writeString(this.avatar);
            dest.writeInt(this.sex);
            dest.writeInt(this.dyLevel);
            // isHost is stored as byte 1 or 0, and the constructor treats any nonzero byte as
            // true.
            dest.writeByte(this.isHost ? (byte) 1 : (byte) 0);
            dest.writeInt(this.account_type);
            dest.writeString(this.account_comments);
        }

        /**
         * Reads each field in the order writeToParcel wrote it. Adding a field means inserting it
         * at the same position in both methods.
         */
        protected DynamicZanBean(Parcel in) {
            this.uid = in.readString();
            this.nickname = in.readString();
            this.avatar = in.readString();
            this.sex = in.readInt();
            this.dyLevel = in.readInt();
            this.isHost = in.readByte() != 0;
            this.account_type = in.readInt();
            this.account_comments = in.readString();
        }

        /**
         * Used by Android to rebuild DynamicZanBean items, for example when they sit inside a
         * typed list in a Parcel.
         */
        public static final Creator<DynamicZanBean> CREATOR = new Creator<DynamicZanBean>() {
            @Override
            public DynamicZanBean createFromParcel(Parcel source) {
                return new DynamicZanBean(source);
            }

            @Override
            public DynamicZanBean[] newArray(int size) {
                return new DynamicZanBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    protected DynamicZanListBean(Parcel in) {
    }

}
