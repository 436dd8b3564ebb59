/*
 * Holds the click identifiers shared by list items: string tags that name a click source or a kind
 * of living-room list event, and int codes that name the action a click should lead to. The int
 * codes are split into groups by the list they serve, and the groups reuse the same small numbers,
 * so a code only tells which action it means when read together with its group.
 */
package com.evmeto.yuba.constant;

/**
 * Only constants are declared, so nothing here is computed. Each string tag is its constant name
 * in lower case, so the tags stay distinct as long as the names do. The base-item codes run from 0
 * through BANNER_ITEM_WITCH at 15 with no gaps, and NULL_CLICK sits at -1, below that range, as
 * the value for a click that needs no handling.
 */
public class ConstClickAction {


    /**
     * 直播间动态Fragment进行统一
     */
    public static final String LIVING_ROOM_DYNAMIC                 = "living_room_dynamic";
    /**
     * BaseItem中的空间进行标识别
     */
    public static final String BASE_ITEM_ZONE                      = "base_item_zone";
    /**
     * 标记最新评论
     */
    public static final String LIVING_ROOM_ITEM_COMMIT             = "living_room_item_commit";
    /**
     * 刷新评论
     */
    public static final String LIVING_ROOM_ITEM_COMMIT_RELOAD      = "living_room_item_commit_reload";
    /**
     * 来自评论结果
     */
    public static final String LIVING_ROOM_ITEM_COMMIT_RESULT      = "living_room_item_commit_result";
    /**
     * 标记空间
     */
    public static final String LIVING_ROOM_ITEM_ZONE               = "living_room_item_zone";
    /**
     * 标记转发
     */
    public static final String LIVING_ROOM_ITEM_RELAY              = "living_room_item_relay";
    /**
     * 标记评论
     */
    public static final String LIVING_ROOM_ITEM_REPLY              = "living_room_item_reply";
    /**
     * 标记关注
     */
    public static final String LIVING_ROOM_ITEM_WATCH              = "living_room_item_watch";
    /**
     * 标记话题点击
     */
    public static final String LIVING_ROOM_ITEM_TAB                = "living_room_item_tab";
    /**
     * 标记广告
     */
    public static final String LIVING_ROOM_ITEM_ADVERT             = "living_room_item_advert";

    /**
     * 评论列表中的更多跳转
     */

    public static final String RECOMMEND_LIST              = "recommend_list";

    /**
     * 点击为空  不做处理
     */
    public static final int    NULL_CLICK                          = -1;
    /**
     * Base点击ITEM进入帖子的详情
     */
    public static final int    BASE_ITEM_INTO_DETAIL               = 0;
    /**
     * Base点击ITEM 进入关联 动态
     */
    public static final int    BASE_ITEM_INTO_ZONE                 = 1;
    /**
     * Base点击ITEM 动态 进行点赞
     */
    public static final int    BASE_ITEM_LIKE                      = 2;
    /**
     * Base点击ITEM  评论进入详情
     */
    public static final int    BASE_ITEM_INTO_REPLY_DETAIL         = 3;
    /**
     * Base点击ITEM 评论图标
     */
    public static final int    BASE_ITEM_REPLY                     = 4;
    /**
     * Base点击ITEM 转发
     */
    public static final int    BASE_ITEM_SHARE                     = 5;
    /**
     * Base点击ITEM MENU 工具栏
     */
    public static final int    BASE_ITEM_MENU                      = 6;
    /**
     * Base点击ITEM 展开投票
     */
    public static final int    BASE_ITEM_OPEN_VOTE                 = 7;
    /**
     * Base点击ITEM 投票操作
     */
    public static final int    BASE_ITEM_VOTE                      = 8;
    /**
     * Base点击ITEM 进入关联 小组
     */
    public static final int    BASE_ITEM_INTO_GROUP                = 9;
    /**
     * BaseItem 点击ITEM 实时热榜
     */
    public static final int    BASE_ITEM_HOT_REPLY                 = 10;
    /**
     * BaseItem 点击ITEM Item大图
     */
    public static final int    BASE_ITEM_IMGS                      = 11;
    /**
     * BaseItem 点击ITEM Item详情图片
     */
    public static final int    BASE_ITEM_IMG                       = 12;
    /**
     * BaseItem 点击多选投票选择
     */
    public static final int    BASE_ITEM_CHOICE_VOTE_ITEM          = 13;
    /**
     * BaseItem 点击话题
     */
    public static final int    BASE_ITEM_WITCH                     = 14;

    /**
     * Banner ITEM点击
     */
    public static final int    BANNER_ITEM_WITCH             = 15;
    /**
     * 评论列表Item 处理评论跳转行为
     */
    public static final int    LIVING_ROOM_ITEM_0            = 0;
    /**
     * The LIVING_ROOM_ITEM group restarts at 0, so this value equals BASE_ITEM_INTO_ZONE. One
     * switch whose case labels come from both groups would not compile, because Java rejects
     * duplicate constant case labels.
     */
    public static final int    LIVING_ROOM_ITEM_1            = 1;
    /**
     * Equals BASE_ITEM_LIKE (2), so only the group being handled tells the two apart.
     */
    public static final int    LIVING_ROOM_ITEM_2            = 2;
    /**
     * Continues the living-room sequence at 3, the same number as BASE_ITEM_INTO_REPLY_DETAIL.
     * RECOMMEND_TOPIC_ITEM below starts again at 0, matching LIVING_ROOM_ITEM_0 and
     * BASE_ITEM_INTO_DETAIL.
     */
    public static final int    LIVING_ROOM_IM_ITEM           = 3;

    /**
     * 推荐话题列表 跳转行为
     */
    public static final int    RECOMMEND_TOPIC_ITEM          = 0;


}
