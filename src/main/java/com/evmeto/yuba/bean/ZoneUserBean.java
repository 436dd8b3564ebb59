/*
 * Models a user's zone profile parsed from JSON by Gson, with @SerializedName mapping snake_case
 * keys to fields. Top-level counts and statuses sit beside lists of audio items, joined groups,
 * badges and relate_you strings, plus single nested objects for info, im_group and werewolf. Each
 * nested type is a non-static inner class, so its instances belong to an enclosing ZoneUserBean.
 * ZoneUserInfoBean copies Info into its own flat header model.
 */
package com.evmeto.yuba.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ZoneUserBean implements Serializable {

    @SerializedName("audio_count")
    public int audioCount;

    /**
     * Null when the JSON omits audio_list; audioCount is a separate field, not derived from this
     * list's size.
     */
    @SerializedName("audio_list")
    public ArrayList<Audio> audioList;

    @SerializedName("badge_count")
    public int badgeCount;

    public String constellation;

    @SerializedName("dy_level")
    public int dyLevel;

    @SerializedName("follow_status")
    public int followStatus;

    @SerializedName("friend_status")
    public int friendStatus;

    @SerializedName("im_group")
    public ImGroup imGroup;

    public Info info;

    @SerializedName("is_self")
    public int isSelf;

    @SerializedName("join_count")
    public int joinCount;

    @SerializedName("join_group")
    public ArrayList<JoinGroup> joinGroup;

    @SerializedName("relate_you")
    public ArrayList<String> relateYou;

    @SerializedName("user_badge")
    public ArrayList<UserBadge> userBadge;

    public Werewolf werewolf;

    /**
     * The ZoneUserInfoBean constructor reads every field of this class and copies each into its
     * own fields.
     */
    public class Info {
        @SerializedName("account_type")
        public int accountType;

        @SerializedName("account_comments")
        public String accountComments = "";

        public String nn;

        public int orm;

        public String pl;

        public String rt;

        public int sex;

        public String sg;

        public String summary;

        public String uid;
    }

    public class Werewolf {
        public int charm;

        @SerializedName("level_icon")
        public String levelIcon;

        public int total;

        @SerializedName("win_rate")
        public int winRate;
    }

    public class ImGroup {
        @SerializedName("group_total")
        public int groupTotal;

        @SerializedName("is_end")
        public int isEnd;

        /**
         * Group entries of the im_group object, read alongside groupTotal and isEnd from that same
         * object.
         */
        public ArrayList<Group> list;

        public class Group {
            public String groupid;
            public String name;
            public String icon;
            public String introduction;
            public int motorcade;
            public int owner;
        }
    }

    public class Audio {

        public String albumId;
        public int  currentState;
        public String albumName= "";
        public String anchorName="";
        public String pic500x500Url = "";
        public String pic240x240Url = "";
        public String pic90x90Url= "";
        public String desc= "";
        public String playCount;
        public int  showNum;

    }

    /**
     * groupId is an int while followNum and postNum are Strings, so they are handled differently
     * by callers.
     */
    public class JoinGroup {
        public String fid = "";

        @SerializedName("follow_num")
        public String followNum;

        @SerializedName("group_id")
        public int groupId;

        @SerializedName("group_name")
        public String groupName= "";

        public String avatar = "";

        @SerializedName("is_follow")
        public int isFollow;

        @SerializedName("is_manager")
        public boolean isManager;

        @SerializedName("post_num")
        public String postNum= "";
    }

    /**
     * Only some keys are annotated; hc, rid, bn and bl bind to JSON keys of the same name.
     */
    public class UserBadge {
        @SerializedName("owner_uid")
        public String ownerUid;

        public String hc;

        @SerializedName("is_audio")
        public int isAudio;

        @SerializedName("is_vertical")
        public int isVertical;

        @SerializedName("owner_name")
        public String ownerName;

        public String rid= "";

        public String bn= "";
        public String bl= "";

    }
}
