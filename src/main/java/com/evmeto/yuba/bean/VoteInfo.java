/*
 * Holds a vote under edit and moves it in two forms: as a Parcelable between screens and as JSON
 * through toString. The Parcel constructor reads subject, the option list, type, expireAt and
 * content in the order writeToParcel writes them. content is private and reached through
 * getContent and setContent, but Gson still serializes it because it reads fields directly.
 */
package com.evmeto.yuba.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** A vote being edited: subject, options, type (the most options one may pick; 1 for single choice) and expiry time. */
public class VoteInfo implements Parcelable {
    public String subject;
    public ArrayList<String> voteOptions;
    public int type;
    /**
     * Gson uses expire_at as the JSON key for this field.
     */
    @SerializedName("expire_at")
    public long expireAt;
    private String content;

    public VoteInfo() {
    }

    protected VoteInfo(Parcel in) {
        subject = in.readString();
        // createStringArrayList pairs with writeStringList; a null list written there comes back
        // null rather than empty.
        voteOptions = in.createStringArrayList();
        type = in.readInt();
        expireAt = in.readLong();
        content = in.readString();
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /** The vote as the publish request sends it: {"subject","voteOptions","type","expire_at","content"}. */
    @Override
    public String toString() {
        // A new Gson is built on each call, and with Gson's default settings null fields are left
        // out, so an unset subject or content is absent from the output.
        return new Gson().toJson(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(subject);
        dest.writeStringList(voteOptions);
        dest.writeInt(type);
        dest.writeLong(expireAt);
        dest.writeString(content);
    }

    public static final Creator<VoteInfo> CREATOR = new Creator<VoteInfo>() {
        @Override
        public VoteInfo createFromParcel(Parcel source) {
            return new VoteInfo(source);
        }

        @Override
        public VoteInfo[] newArray(int size) {
            return new VoteInfo[size];
        }
    };
}
