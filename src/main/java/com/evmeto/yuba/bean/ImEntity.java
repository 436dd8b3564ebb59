/*
 * Gson holder for an instant-message payload: a type string plus detail fields read from the JSON
 * object under ownDetail. The details identify the feed, comment, reply, post and group the
 * message refers to.
 */
package com.evmeto.yuba.bean;

import com.google.gson.annotations.SerializedName;

public class ImEntity {
    @SerializedName("type")
    public String type;

    /**
     * A non-static inner class, so each instance is tied to an enclosing ImEntity.
     */
    public class Extra {
        @SerializedName("feedid")
        public String feedId; // 动态id

        @SerializedName("commentid")
        public String commentId; // 评论的id

        @SerializedName("replyid")
        public String replyId; //楼中楼的id

        @SerializedName("pid")
        public String pid; //帖子id或者钓鱼球的id

        @SerializedName("nickname")
        public String nickname;

        @SerializedName("brief")
        public String brief;

        @SerializedName("img")
        public String img;

        /**
         * The key isanchorgroup is read into a boolean named isAnchor.
         */
        @SerializedName("isanchorgroup")
        public boolean isAnchor;

        @SerializedName("groupid")
        public String groupId;
    }

    /**
     * The annotation is what links the Java name extra to the JSON key ownDetail. Renaming the
     * field does not change the key.
     */
    @SerializedName("ownDetail")
    public Extra extra;

}
