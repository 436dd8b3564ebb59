/*
 * Gson holder for a user's fan badges, read from the JSON array under the key list. Each entry
 * ties a badge name and level to its owner and room.
 */
package com.evmeto.yuba.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FansBadgeList {
    @SerializedName("list")
    public List<FansBadge> list;


    /**
     * The short JSON keys bl, bn and hc are mapped to readable names by annotation. isAudio and
     * vertical are ints, not booleans, so callers compare them as numbers. roomId is kept as a
     * string.
     */
    public class FansBadge {
        /**
         * 粉丝勋章等级
         */
        @SerializedName("bl")
        public String badgeLevel;
        /**
         * 粉丝勋章名称
         */
        @SerializedName("bn")
        public String badgeName;
        /**
         * 主播ID
         */
        @SerializedName("owner_uid")
        public String ownerId;
        /**
         * 主播昵称
         */
        @SerializedName("owner_name")
        public String ownerName;

        /**
         * 房间号Hash
         */
        @SerializedName("hc")
        public String rIdHashcode;

        /**
         * 房间号
         */
        @SerializedName("rid")
        public String roomId;

        /**
         * 是否是电台房间
         */
        @SerializedName("is_audio")
        public int isAudio;

        /**
         * 是否是竖排
         */
        @SerializedName("is_vertical")
        public int vertical;
    }
}
