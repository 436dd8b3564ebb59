/*
 * A plain holder of a ban's avatar, nickname, banned and target user ids, and group id and name.
 * It is Parcelable so it can be carried in an Intent or Bundle.
 */
package com.evmeto.yuba.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** Who is banned from where: passed to AccountBannedActivity and sent as banned_uid, dst_uid and group_id. */
public class AccountBannedBean implements Parcelable {
    public String avatar;
    public String nickname;
    public String bannedUid;
    public String dstUid;
    public String groupId;
    public String groupName;

    public AccountBannedBean() {
    }

    /**
     * Fields must be read in the same order writeToParcel writes them; reordering either side
     * shifts every later value into the wrong field.
     */
    protected AccountBannedBean(Parcel in) {
        avatar = in.readString();
        nickname = in.readString();
        bannedUid = in.readString();
        dstUid = in.readString();
        groupId = in.readString();
        groupName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(avatar);
        dest.writeString(nickname);
        dest.writeString(bannedUid);
        dest.writeString(dstUid);
        dest.writeString(groupId);
        dest.writeString(groupName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel uses this to rebuild single instances and arrays of this type.
     */
    public static final Creator<AccountBannedBean> CREATOR = new Creator<AccountBannedBean>() {
        @Override
        public AccountBannedBean createFromParcel(Parcel in) {
            return new AccountBannedBean(in);
        }

        @Override
        public AccountBannedBean[] newArray(int size) {
            return new AccountBannedBean[size];
        }
    };
}
