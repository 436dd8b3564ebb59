/*
 * Holds a user card parsed from JSON by Gson, where each @SerializedName maps a snake_case key to
 * a camelCase field and unannotated fields bind to the key of the same name. Account and room
 * details sit in the nested LiveInfo reached through info. Several is_ keys are held as ints while
 * is_anchor is a boolean. feed_num and fg_num are Strings while fans_num and fu_num are ints, so
 * the two kinds need different handling.
 */
package com.evmeto.yuba.bean;

import com.google.gson.annotations.SerializedName;

public class UserCard {
    public int age;

    @SerializedName("anchor_level")
    public int anchorLevel;

    @SerializedName("dy_level")
    public int dyLevel;

    @SerializedName("follow_status")
    public int followStatus;

    public LiveInfo info;

    @SerializedName("is_audio")
    public int isAudio;

    @SerializedName("is_self")
    public int isSelf;

    @SerializedName("is_vertical")
    public int isVertical;

    @SerializedName("show_status")
    public int showStatus;

    /**
     * Non-static inner class, so each instance is tied to an enclosing UserCard.
     */
    public class LiveInfo {
        @SerializedName("account_type")
        public int accountType;

        @SerializedName("fans_num")
        public int fansNum;

        @SerializedName("feed_num")
        public String feedNum;

        @SerializedName("fg_num")
        public String fgNum;

        @SerializedName("fu_num")
        public int fuNum;

        @SerializedName("group_id")
        public String groupId;

        public String icon;

        @SerializedName("account_comments")
        public String accountComments = "";

        @SerializedName("is_anchor")
        public boolean isAnchor;

        @SerializedName("mobile_bg")
        public String mobileBg;

        public String nn;

        public int orm;

        @SerializedName("room_id")
        public String roomId;

        public int sex;

        public String sg;

        public String uid;
    }
}
