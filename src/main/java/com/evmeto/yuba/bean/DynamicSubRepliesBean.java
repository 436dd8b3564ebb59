/*
 * Holds one sub-reply on a comment floor, filled from JSON through the Gson key names and passed
 * between Android components as a Parcelable. A reply carries the replier's profile, the fields of
 * the user being replied to (prefixed dst), the parent comment id and like state. It can also
 * carry an optional FloorHeader, which is parceled as a nested Parcelable. writeToParcel and the
 * parcel constructor handle fields in the same order, so a new field must go in at the same
 * position in both.
 */
package com.evmeto.yuba.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DynamicSubRepliesBean implements Parcelable{

    /**
     * No annotation, so Gson binds this to the JSON key "header". It may be null: writeParcelable
     * records a null marker and readParcelable gives null back.
     */
    public FloorHeader header;

    @SerializedName("comment_reply_id")
    public long commentReplyId;
    @SerializedName("uid")
    public String uid;
    @SerializedName("is_host")
    public boolean isHost;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("dy_level")
    public int dyLevel = 1;  // 斗鱼等级
    @SerializedName("avatar")
    public String avatar;
    @SerializedName("sex")
    public int sex;
    @SerializedName("dst_uid")
    public int dstUid;
    @SerializedName("dst_rid")
    public long dstRid;
    @SerializedName("dst_nickname")
    public String dstNickname;
    @SerializedName("dst_avatar")
    public String dstAvatar;
    @SerializedName("dst_sex")
    public int dstSex;
    @SerializedName("comment_id")
    public long commentId;
    @SerializedName("content")
    public String content;
    @SerializedName("likes")
    public int likes;
    @SerializedName("is_liked")
    public boolean isLiked;
    @SerializedName("created_at")
    public String createdAt;
    @SerializedName("dst_is_host")
    public boolean dstIsHost;
    @SerializedName("account_type")
    public int account_type;
    @SerializedName("account_comments")
    public String account_comments;

    /**
     * Android calls this to rebuild instances from a Parcel. newArray only allocates an empty
     * array of the requested size.
     */
    public static final Creator<DynamicSubRepliesBean> CREATOR = new Creator<DynamicSubRepliesBean>() {
        @Override
        public DynamicSubRepliesBean createFromParcel(Parcel source) {
            return new DynamicSubRepliesBean(source);
        }

        @Override
        public DynamicSubRepliesBean[] newArray(int size) {
            return new DynamicSubRepliesBean[size];
        }
    };

    public DynamicSubRepliesBean() {
    }

    /**
     * Must read in exactly the order writeToParcel writes. A swapped pair would shift every later
     * field, and a string read where an int was written garbles the rest of the object.
     */
    protected DynamicSubRepliesBean(Parcel in) {
        this.header = in.readParcelable(FloorHeader.class.getClassLoader());
        this.commentReplyId = in.readLong();
        this.uid = in.readString();
        // Booleans travel as one byte, and any nonzero byte counts as true.
        this.isHost = in.readByte() != 0;
        this.nickname = in.readString();
        this.dyLevel = in.readInt();
        this.avatar = in.readString();
        this.sex = in.readInt();
        this.dstUid = in.readInt();
        this.dstRid = in.readLong();
        this.dstNickname = in.readString();
        this.dstAvatar = in.readString();
        this.dstSex = in.readInt();
        this.commentId = in.readLong();
        this.content = in.readString();
        this.likes = in.readInt();
        this.isLiked = in.readByte() != 0;
        this.createdAt = in.readString();
        this.dstIsHost = in.readByte() != 0;
        this.account_type = in.readInt();
        this.account_comments = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The header is written first, so the constructor must read it first as well.
        dest.writeParcelable(this.header, flags);
        dest.writeLong(this.commentReplyId);
        dest.writeString(this.uid);
        // Stored as byte 1 or 0 because this write sequence has no boolean call.
        dest.writeByte(this.isHost ? (byte) 1 : (byte) 0);
        dest.writeString(this.nickname);
        dest.writeInt(this.dyLevel);
        dest.writeString(this.avatar);
        dest.writeInt(this.sex);
        dest.writeInt(this.dstUid);
        dest.writeLong(this.dstRid);
        dest.writeString(this.dstNickname);
        dest.writeString(this.dstAvatar);
        dest.writeInt(this.dstSex);
        dest.writeLong(this.commentId);
        dest.writeString(this.content);
        dest.writeInt(this.likes);
        dest.writeByte(this.isLiked ? (byte) 1 : (byte) 0);
        dest.writeString(this.createdAt);
        dest.writeByte(this.dstIsHost ? (byte) 1 : (byte) 0);
        dest.writeInt(this.account_type);
        dest.writeString(this.account_comments);
    }
}
