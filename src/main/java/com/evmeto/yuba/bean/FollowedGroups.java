/*
 * Gson holder for the groups a user follows: a total count and the list under the key topics. Each
 * FollowGroup maps the annotated snake_case keys to camelCase fields.
 */
package com.evmeto.yuba.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FollowedGroups {
    public int total;
    public ArrayList<FollowGroup> topics;

    public static class FollowGroup {
        public String describe;
        @SerializedName("thumimg_big")
        public String thumimgBig;
        public String name;
        @SerializedName("thumimg_small")
        public String thumimgSmall;
        @SerializedName("anchor_id")
        public int anchorId;
        public int tid;
        public int fid;
        @SerializedName("follow_num")
        public String followNum;
        @SerializedName("post_num")
        public String postNum;
        @SerializedName("level_color")
        public String levelColor;
        public int level;

        /**
         * unreadNum, isCheck and type have no annotations, so Gson looks for keys with these exact
         * names. Objects built by the no-arg constructor start with isCheck false and type 1.
         */
        public String unreadNum;
        public boolean isCheck=false;
        public int type = 1;
    }
}
