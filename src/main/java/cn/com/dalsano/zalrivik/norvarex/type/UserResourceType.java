/*
 * Holds string constants that name kinds of user resource: mission, platform tag, platform tag
 * vote, tag vote and lottery.
 */
package cn.com.dalsano.zalrivik.norvarex.type;

public class UserResourceType {
    public static final String MISSION = "mission";         //点赞

    public static final String PLAT_TAG = "plat_tag";

    public static final String PLAT_TAG_VOTE = "plat_tag_vote";

    public static final String TAG_VOTE = "tag_vote";       //投票


    public static final String LOTTERY = "lottery";       //抽奖
}
