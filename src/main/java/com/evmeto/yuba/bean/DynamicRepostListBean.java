/*
 * Holds one page of reposts for a post as parsed by Gson: totalPage plus the reposts in list, each
 * a flat DynamicRepostBean. Both classes are Parcelable and write and read their fields in
 * declaration order, so a new field must go at the same position in writeToParcel and in the
 * Parcel constructor.
 */
package com.evmeto.yuba.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DynamicRepostListBean implements Parcelable {
    @SerializedName("total_page")
    public int totalPage;
    /**
     * A null list is written as a null marker by writeTypedList and comes back null, not empty.
     */
    @SerializedName("list")
    public List<DynamicRepostBean> list;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.totalPage);
        dest.writeTypedList(this.list);
    }

    public DynamicRepostListBean() {
    }

    protected DynamicRepostListBean(Parcel in) {
        this.totalPage = in.readInt();
        this.list = in.createTypedArrayList(DynamicRepostBean.CREATOR);
    }

    /**
     * The public entry point Android uses to recreate the page; it hands the Parcel to the
     * protected constructor.
     */
    public static final Parcelable.Creator<DynamicRepostListBean> CREATOR = new Parcelable.Creator<DynamicRepostListBean>() {
        @Override
        public DynamicRepostListBean createFromParcel(Parcel source) {
            return new DynamicRepostListBean(source);
        }

        @Override
        public DynamicRepostListBean[] newArray(int size) {
            return new DynamicRepostListBean[size];
        }
    };

    /**
     * One repost. feedId and feedIdStr come from separate JSON keys and are parcelled separately,
     * so nothing here keeps them in step.
     */
    public static class DynamicRepostBean implements Parcelable {
        @SerializedName("feed_id")
        public long feedId; //动态id
        @SerializedName("feed_id_str")
        public String feedIdStr; //动态id
        @SerializedName("uid")
        public String uid; //转发者uid
        @SerializedName("nick_name")
        public String nickName;
        @SerializedName("sex")
        public int sex; //用户性别（0：未知，1：男，2：女）
        @SerializedName("dy_level")
        public int dyLevel = 1; //发布者用户等级
        @SerializedName("avatar")
        public String avatar; //转发者头像
        @SerializedName("content")
        public String content; //评论内容
        @SerializedName("created_at")
        public String createdAt;
        @SerializedName("from_type")
        public int fromType; //转发来源 （1：动态，2：帖子）
        @SerializedName("from_id")
        public long fromId; //转发来源id（动态id/帖子id）

        //是否为作者回复
        @SerializedName("is_host")
        public boolean isHost;

        // 标识是否是经纪人回复的评论（1 投诉回复 2 建议回复 0 正常回复）
        @SerializedName("account_type")
        public int account_type;

        // 标识是否是经纪人回复的评论
        @SerializedName("account_comments")
        public String account_comments;

        /**
         * No-arg constructor for Gson and for building an instance by hand. It leaves dyLevel at 1
         * and every other field at its Java default.
         */
        public DynamicRepostBean() {
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.feedId);
            dest.writeString(this.feedIdStr);
            dest.writeString(this.uid);
            dest.writeString(this.nickName);
            dest.writeInt(this.sex);
            dest.writeInt(this.dyLevel);
            dest.writeString(this.avatar);
            dest.writeString(this.content);
            dest.writeString(this.createdAt);
            dest.writeInt(this.fromType);
            dest.writeLong(this.fromId);
            // isHost travels as one byte, 1 for true, and any non-zero byte is read back as true.
            dest.writeByte((byte) (this.isHost ? 1 : 0));
            dest.writeInt(this.account_type);
            dest.writeString(this.account_comments);
        }

        protected DynamicRepostBean(Parcel in) {
            this.feedId = in.readLong();
            this.feedIdStr = in.readString();
            this.uid = in.readString();
            this.nickName = in.readString();
            this.sex = in.readInt();
            // A parcelled copy takes the written value, so the initializer of 1 only matters for
            // instances built by the no-arg constructor.
            this.dyLevel = in.readInt();
            this.avatar = in.readString();
            this.content = in.readString();
            this.createdAt = in.readString();
            this.fromType = in.readInt();
            this.fromId = in.readLong();
            this.isHost = in.readByte() != 0;
            // The two account fields close the record on both sides and are read in the same
            // int-then-string order in which they are written.
            this.account_type=in.readInt();
            this.account_comments=in.readString();
        }

        public static final Creator<DynamicRepostBean> CREATOR = new Creator<DynamicRepostBean>() {
            @Override
            public DynamicRepostBean createFromParcel(Parcel source) {
                return new DynamicRepostBean(source);
            }

            @Override
            public DynamicRepostBean[] newArray(int size) {
                return new DynamicRepostBean[size];
            }
        };
    }
}
