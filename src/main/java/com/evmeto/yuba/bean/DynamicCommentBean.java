/*
 * Holds one comment on a feed item as parsed by Gson from its SerializedName keys, plus two fields
 * kept only on the client, and moves it between Android components as a Parcelable. The Parcel
 * constructor must read fields in exactly the order, and with the same kind of call, that
 * writeToParcel writes them, so the two lists always change together. Image and sub-reply lists
 * travel through their own CREATORs.
 */
package com.evmeto.yuba.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DynamicCommentBean implements Parcelable {
    @SerializedName("comment_id")
    public long commentId;
    @SerializedName("uid")
    public String uid;
    @SerializedName("nick_name")
    public String nickName;
    @SerializedName("dy_level")
    public int dyLevel = 1;
    @SerializedName("avatar")
    public String avatar;
    @SerializedName("sex")
    public int sex; //用户性别： 1：男；2：女
    @SerializedName("content")
    public String content;
    @SerializedName("comment_replies")
    public int commentReplies;
    @SerializedName("likes")
    public int likes;
    @SerializedName("created_at")
    public String createdAt;
    @SerializedName("is_liked")
    public boolean isLiked;
    @SerializedName("imglist")
    public List<DynamicImageBean> imglist;
    @SerializedName("sub_replies")
    public List<DynamicSubRepliesBean> subReplies;

    // 标识该评论用户是否是作者
    @SerializedName("is_host")
    public boolean isHost;

    // 标识是否是经纪人回复的评论（1 投诉回复 2 建议回复 0 正常回复）
    @SerializedName("account_type")
    public int account_type;

    // 标识是否是经纪人回复的评论
    @SerializedName("account_comments")
    public String account_comments;

    /**
     * Has no JSON key and is never written to the Parcel, so an instance rebuilt by CREATOR always
     * has it null and any styled text must be built again.
     */
    public SpannableStringBuilder resContent;
    /**
     * Client-side flag with no JSON key. Unlike resContent it is parcelled, written right after
     * subReplies rather than in declaration order.
     */
    public boolean nofold;

    public DynamicCommentBean() {
    }

    protected DynamicCommentBean(Parcel in) {
        commentId = in.readLong();
        uid = in.readString();
        nickName = in.readString();
        dyLevel = in.readInt();
        avatar = in.readString();
        sex = in.readInt();
        content = in.readString();
        commentReplies = in.readInt();
        likes = in.readInt();
        createdAt = in.readString();
        isLiked = in.readByte() != 0;
        imglist = in.createTypedArrayList(DynamicImageBean.CREATOR);
        subReplies = in.createTypedArrayList(DynamicSubRepliesBean.CREATOR);
        // Read here, between subReplies and isHost, because writeToParcel writes it at the same
        // position; moving either side alone shifts every later field.
        nofold = in.readByte() != 0;
        isHost = in.readByte() != 0;
        account_type = in.readInt();
        account_comments = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(commentId);
        dest.writeString(uid);
        dest.writeString(nickName);
        dest.writeInt(dyLevel);
        dest.writeString(avatar);
        dest.writeInt(sex);
        dest.writeString(content);
        dest.writeInt(commentReplies);
        dest.writeInt(likes);
        dest.writeString(createdAt);
        dest.writeByte((byte) (isLiked ? 1 : 0));
        dest.writeTypedList(imglist);
        dest.writeTypedList(subReplies);
        dest.writeByte((byte) (nofold ? 1 : 0));
        dest.writeByte((byte) (isHost ? 1 : 0));
        dest.writeInt(account_type);
        dest.writeString(account_comments);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public static final Creator<DynamicCommentBean> CREATOR = new Creator<DynamicCommentBean>() {
        @Override
        public DynamicCommentBean createFromParcel(Parcel source) {
            return new DynamicCommentBean(source);
        }

        @Override
        public DynamicCommentBean[] newArray(int size) {
            return new DynamicCommentBean[size];
        }
    };
}
