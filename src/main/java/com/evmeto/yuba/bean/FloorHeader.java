/*
 * Describes the header of a comment floor: its Comment, the Feed it belongs to, a managerType and
 * a groupName. All five classes here are Parcelable and nest. FloorHeader writes Comment and Feed
 * as Parcelables, Comment writes its images as a typed list of ImgList, and each ImgList writes
 * its Size. Every writeToParcel and its matching parcel constructor handle fields in the same
 * order, so a field added to one must go at the same place in the other. Gson fills the same
 * classes from JSON through their annotations.
 */
package com.evmeto.yuba.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FloorHeader implements Parcelable{

    /**
     * comment and feed may each be null. writeParcelable stores a null marker, and readParcelable
     * returns null for it.
     */
    public Comment comment;
    public Feed feed;
    public int managerType;
    public String groupName;

    /**
     * Android calls createFromParcel to rebuild a header. newArray only allocates an empty array.
     */
    public static final Creator<FloorHeader> CREATOR = new Creator<FloorHeader>() {
        @Override
        public FloorHeader createFromParcel(Parcel source) {
            return new FloorHeader(source);
        }

        @Override
        public FloorHeader[] newArray(int size) {
            return new FloorHeader[size];
        }
    };

    public FloorHeader() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order: comment, feed, managerType, groupName. The parcel constructor below reads the
        // same sequence.
        dest.writeParcelable(this.comment, flags);
        dest.writeParcelable(this.feed, flags);
        dest.writeInt(this.managerType);
        dest.writeString(this.groupName);
    }

    protected FloorHeader(Parcel in) {
        // readParcelable needs a class loader that can find the nested class named in the parcel,
        // so each read passes the loader of the expected type.
        this.comment = in.readParcelable(Comment.class.getClassLoader());
        this.feed = in.readParcelable(Feed.class.getClassLoader());
        this.managerType = in.readInt();
        this.groupName = in.readString();
    }


    /**
     * Static nested, so Gson and the CREATOR can instantiate it alone. Note that the nickname key
     * here is nick_name.
     */
    public static class Comment implements Parcelable {
        @SerializedName("comment_id")
        public String commentId;
        public String uid;
        public int sex;
        @SerializedName("is_host")
        public boolean isHost;
        @SerializedName("nick_name")
        public String nickName;

        @SerializedName("dy_level")
        public int dyLevel = 1;  // 斗鱼等级

        public String avatar;
        public String content;
        /**
         * No annotation, so the JSON key is imglist. It is declared as ArrayList because
         * createTypedArrayList returns that type.
         */
        public ArrayList<ImgList> imglist;
        @SerializedName("comment_replies")
        public int commentReplies;
        public int likes;
        @SerializedName("created_at")
        public String createdAt;
        @SerializedName("is_liked")
        public boolean isLiked;

        @SerializedName("account_type")
        public int account_type;

        @SerializedName("account_comments")
        public String account_comments;


        public Comment() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Fifteen fields in fixed order. imglist sits between content and commentReplies, and
            // the constructor reads it at that same point.
            dest.writeString(this.commentId);
            dest.writeString(this.uid);
            dest.writeInt(this.sex);
            dest.writeByte(this.isHost ? (byte) 1 : (byte) 0);
            dest.writeString(this.nickName);
            dest.writeInt(this.dyLevel);
            dest.writeString(this.avatar);
            dest.writeString(this.content);
            // writeTypedList writes a count and then each element's own fields, with no class
            // names. That is why reading needs ImgList.CREATOR rather than a class loader.
            dest.writeTypedList(this.imglist);
            dest.writeInt(this.commentReplies);
            dest.writeInt(this.likes);
            dest.writeString(this.createdAt);
            dest.writeByte(this.isLiked ? (byte) 1 : (byte) 0);
            dest.writeInt(this.account_type);
            dest.writeString(this.account_comments);
        }

        protected Comment(Parcel in) {
            this.commentId = in.readString();
            this.uid = in.readString();
            this.sex = in.readInt();
            // Booleans come back from single bytes: nonzero is true.
            this.isHost = in.readByte() != 0;
            this.nickName = in.readString();
            this.dyLevel = in.readInt();
            this.avatar = in.readString();
            this.content = in.readString();
            // The CREATOR is passed directly because a typed list stores no class information for
            // each element.
            this.imglist = in.createTypedArrayList(ImgList.CREATOR);
            this.commentReplies = in.readInt();
            this.likes = in.readInt();
            this.createdAt = in.readString();
            this.isLiked = in.readByte() != 0;
            this.account_type = in.readInt();
            this.account_comments = in.readString();
        }

        public static final Creator<Comment> CREATOR = new Creator<Comment>() {
            @Override
            public Comment createFromParcel(Parcel source) {
                return new Comment(source);
            }

            @Override
            public Comment[] newArray(int size) {
                return new Comment[size];
            }
        };
    }

    /**
     * Minimal reference to the feed a floor sits under: its text and its author's uid. The two
     * strings are written and read in that order.
     */
    public static class Feed implements Parcelable {
        public String content;
        public String uid;

        public Feed() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.content);
            dest.writeString(this.uid);
        }

        protected Feed(Parcel in) {
            this.content = in.readString();
            this.uid = in.readString();
        }

        public static final Creator<Feed> CREATOR = new Creator<Feed>() {
            @Override
            public Feed createFromParcel(Parcel source) {
                return new Feed(source);
            }

            @Override
            public Feed[] newArray(int size) {
                return new Feed[size];
            }
        };
    }

    /**
     * One attached image: the full url, the thumbnail (key thumb_url) and an optional Size.
     */
    public static class ImgList implements Parcelable {

        public String url;
        @SerializedName("thumb_url")
        public String thumbUrl;
        public Size size;

        public ImgList() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.url);
            dest.writeString(this.thumbUrl);
            // size is nested as a Parcelable, so a null Size survives the round trip as null.
            dest.writeParcelable(this.size, flags);
        }

        protected ImgList(Parcel in) {
            this.url = in.readString();
            this.thumbUrl = in.readString();
            // The class loader is taken from Size so readParcelable can resolve the nested class
            // written by writeParcelable.
            this.size = in.readParcelable(Size.class.getClassLoader());
        }

        public static final Creator<ImgList> CREATOR = new Creator<ImgList>() {
            @Override
            public ImgList createFromParcel(Parcel source) {
                return new ImgList(source);
            }

            @Override
            public ImgList[] newArray(int size) {
                return new ImgList[size];
            }
        };
    }

    /**
     * Image dimensions as two ints. w is always written and read before h.
     */
    public static class Size implements Parcelable {
        public int w;
        public int h;

        public Size() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.w);
            dest.writeInt(this.h);
        }

        protected Size(Parcel in) {
            this.w = in.readInt();
            this.h = in.readInt();
        }

        public static final Creator<Size> CREATOR = new Creator<Size>() {
            @Override
            public Size createFromParcel(Parcel source) {
                return new Size(source);
            }

            @Override
            public Size[] newArray(int size) {
                return new Size[size];
            }
        };
    }

}
