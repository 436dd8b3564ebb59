/*
 * Maps the group_recommend JSON array onto a list of GroupRecommend entries. Each entry gives a
 * group's numeric id, name, avatar and description, plus fan and post counts that arrive as text.
 */
package com.evmeto.yuba.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The head of the group square: the recommended groups.
 */
public class SquareHeaderBean implements Serializable {
    @SerializedName("group_recommend")
    public ArrayList<GroupRecommend> groupRecommend;

    public static class GroupRecommend implements Serializable {
        @SerializedName("group_id")
        public int groupId;
        @SerializedName("group_name")
        public String groupName;
        public String avatar;
        public String describe;
        /**
         * This is text from the server, not a number, as is postNumStr.
         */
        @SerializedName("fans_num_str")
        public String fansNumStr;
        @SerializedName("post_num_str")
        public String postNumStr;
    }
}
