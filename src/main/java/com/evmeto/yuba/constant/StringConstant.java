/*
 * Collects the strings used when talking to the server: a few plain keys, the four HTTP method
 * names, and the request paths, which are written relative with no leading slash. Most paths start
 * with wb/v3/, while others such as post, like/post, user/getlive and getPrizeRe sit at the top
 * level. Segments in braces, such as {uid}, {feed_id} and {comment_id}, mark a value that has to
 * be substituted before the path is used.
 */
package com.evmeto.yuba.constant;

/**
 * Some paths repeat: DYNAMIC_COMMENT_REPLY and DELETE_COMMENT_REPLY are both wb/v3/commentreply,
 * so the path alone does not distinguish sending a reply from deleting one. Several paths are also
 * string prefixes of others, so matching on a prefix can hit more than one endpoint.
 */
public class StringConstant {

    /**
     * 提问
     */
    public static final String ANSWER = "answer";
    /**
     * 评论
     */
    public static final String COMMENT = "comment";
    /**
     * API 登陆
     */
    public static final String LOGIN = "login";
    /**
     * 获取提问完成的配置文案
     */
    public static final String TOPIC_VER_NAME = "topic_ver_name";
    /**
     * GET请求
     */
    public static final String TYPE_GET = "GET";
    /**
     * POST请求
     */
    public static final String TYPE_POST = "POST";
    /**
     * PUT请求
     */
    public static final String TYPE_PUT = "PUT";
    /**
     * 删除请求
     */
    public static final String TYPE_DELETE = "DELETE";

    /**
     * 粉丝牌 相关
     */
    public static final String FANS_LIST       = "wb/v3/user/fansList";         //粉丝列表
    public static final String ATTENTION_LIST       = "wb/v3/user/followList";         //关注列表
    public static final String FANS_BADGE_LIST = "wb/v3/user/badgeList";        //粉丝徽章

    /**
     * 首页推荐
     */
    public static final String YUBA_RECOMMEND = "wb/v3/digest";
    /**
     * 首页小编推荐
     */
    public static final String YUBA_EDITOR_RECOMMEND = "wb/v3/square/feedRecom";
    /**
     * 首页广场
     */
    public static final String YUBA_SQUARE = "wb/v3/square/index";
    /**
     * 首页周边
     */
    public static final String YUBA_OVER_LOCATION = "wb/v3/location/feedlist";

    /**
     * 小组热榜
     */
    public static final String FIND_BILLBOARD = "wb/v3/toplist";
    /**
     * 小组最新
     */
    public static final String FIND_POOL   = "wb/v3/group/feedlist";
    /**
     * 话题列表
     */
    public static final String FIND_TOPIC      = "wb/v3/topic/bannerAndGroup";
    /**
     * 发现 精华Tab
     */
    public static final String FIND_GAME       = "wb/v3/digest/game";
    /**
     * 上传图片
     */
    public static final String IMAGES_UPLOAD   = "images/upload";
    /**
     * Unlike IMAGES_UPLOAD above and ZONE_BG_UPLOAD below, which sit under images/, this image
     * path is under wb/v3/.
     */
    public static final String IMAGE_PRE_REQUEST   = "wb/v3/image/preRequest";
    /**
     * 上传相册背景
     */
    public static final String ZONE_BG_UPLOAD   = "images/uploadBg";
    /**
     * 空间 动态列表
     */
    public static final String ZONE_DYNAMIC    = "wb/v3/user/feedlist";
    /**
     * 推荐主播
     */
    public static final String RECOMMEND_ANCHOR    = "api/hotAnchor";
    /**
     * 用户相册
     */
    public static final String ZONE_ALBUM      = "useralbum/{uid}";
    /**
     * 根据房间号获取直播信息
     */
    public static final String REQUEST_ROOM_INFO      = "user/getliveByRoomId";
    /**
     * 获取用户信息
     */
    public static final String USER_CARD      = "wb/v3/user/info";
    /**
     * 发帖
     */
    public static final String DYNAMIC_POST   = "wb/v3/feed";
    /**
     * 转发
     */
    public static final String DYNAMIC_REPOST = "wb/v3/repost";
    /**
     * 取消点赞
     */
    public static final String LIKE_CANCEL = "wb/v3/likeCancel";

    /**
     * wb/v3/like is a prefix of LIKE_DYNAMIC (wb/v3/like/feedlist) and DYNAMIC_DETAIL_ZAN_GET
     * (wb/v3/like/userlist), so a startsWith check would catch all three. It is also separate from
     * REQUEST_LIKE, which is like/post.
     */
    public static final String REQUEST_LIKE_DYNAMIC = "wb/v3/like";
    /**
     * 空间 动态点赞列表
     */
    public static final String LIKE_DYNAMIC = "wb/v3/like/feedlist";
    /**
     * 删除上传视频
     */
    public static final String DELETE_VIDEO = "wb/v3/uploadVideo/delete";
    /**
     * 删除帖子
     */
    public static final String ZONE_DELETE   = "post/{pid}";
    /**
     * 空间 用户红点查询
     */
    public static final String ZONE_INFO_TIP   = "wb/v3/user/feedlist/hasUnread";
    /**
     * 空间 用户信息汇总
     */
    public static final String ZONE_INFO   = "wb/v3/user/info/aggregation";
    /**
     * 空间 动态 全部  关注
     */
    public static final String FOLLOW_NEWS   = "wb/v3/followfeed";

    /**
     * 主播资讯
     */
    public static final String ANCHOR_NEWS = "wb/v3/anchorfeed";

    /**
     * 空间 动态 评论回复
     */
    public static final String DYNAMIC_COMMENT_REPLY   = "wb/v3/commentreply";
    /**
     * 举报
     */
    public static final String REPORT_DYNAMIC   = "wb/v3/report";
    /**
     * @ 列表获取
     */
    public static final String MENTION_LIST   = "wb/v3/atuser";
    /**
     * 动态详情 获取
     */
    public static final String DYNAMIC_DETAIL_GET   = "wb/v3/feed/{feed_id}";
    /**
     * 评论列表
     */
    public static final String DYNAMIC_DETAIL_COMMENT_GET   = "wb/v3/commentlist/{feed_id}";

    /**
     * 转发列表
     */
    public static final String DYNAMIC_DETAIL_REPOST_GET   = "wb/v3/repostlist/{feed_id}";
    /**
     * 热门圈列表
     */
    public static final String HOT_GROUP   = "wb/v3/hotGroup";
    /**
     * 查看点赞用户列表
     */
    public static final String DYNAMIC_DETAIL_ZAN_GET   = "wb/v3/like/userlist";
    /**
     * 删除评论回复
     */
    public static final String DELETE_COMMENT_REPLY   = "wb/v3/commentreply";
    /**
     * 帖子点赞
     */
    public static final String REQUEST_LIKE     = "like/post";
    /**
     * 设置置顶
     */
    public static final String SET_POST_TOP     = "wb/v3/usertop";
    /**
     * 未读数
     */
    public static final String REQUEST_UN_READ_NUM     = "wb/v3/unreadnum";
    /**
     * 投票
     */
    public static final String VOTE_BALLOT     = "post/vote/ballot";
    /**
     * 动态投票
     */
    public static final String VOTE_BALLOT_DYNAMIC     = "wb/v3/dovote";
    /**
     * 投票
     */
    public static final String POST_VOTE = "post/vote";
    /**
     * 获取未读帖子
     */
    public static final String GET_UN_READ = "wb/v3/post/myUnread";
    /**
     * 获取播放地址
     */
    public static final String GET_PLAY_URL = "getPlayUrl";
    /**
     * 发布主题
     */
    public static final String POST_THEME   = "post";
    /**
     * 评论
     */
    public static final String DYNAMIC_COMMENT = "wb/v3/comment";

    /**
     * 发帖敏感词校验
     */
    public static final String SENSITIVE_WORD = "wb/v3/check/postFeed";

    /**
     * 用户等级
     */
    public static final String USER_LEVEL_SET_LV_STATUS = "userlevel";


    /**
     * 热评相关
     */
    public static final String HOT_POST   = "wb/v3/hotcomment/{feed_id}";

    /**
     * 楼层评论
     */
    public static final String FLOOR_COMMITS   = "wb/v3/commentreplylist/{comment_id}";

    /**
     * 楼层评论 主头部
     */
    public static final String FLOOR_HEADER   = "wb/v3/comment/{comment_id}";

    /**
     * 更改主播备注
     */
    public static final String CHANGE_MEMO   = "usercenter/setUserMemo";

    /**
     * 话题详情
     */
    public static final String TOPIC_DETAIL   = "wb/v3/topic/get";

    /**
     * 话题搜索
     */
    public static final String TOPIC_SEARCH   = "wb/v3/topic/search";

    /**
     * 最热话题推荐
     */
    public static final String TOPIC_HOT   = "wb/v3/topic/hot";

    /**
     * 话题最热贴子
     */
    public static final String TOPIC_FEED_HOTTEST   = "wb/v3/topic/hotfeed";

    /**
     * 话题最新贴子
     */
    public static final String TOPIC_FEED_LATEST   = "wb/v3/topic/feedList";

    /**
     * 关注的小组
     */
    public static final String FOLLOWED_GROUP   = "followed/topics";

    /**
     * 关注小组列表
     */
    public static final String FOLLOWED_GROUP_NEW   = "wb/v3/user/followgroups";

    /**
     * 关注小组帖子
     */
    public static final String FOLLOWED_GROUP_POSTS   = "wb/v3/post/myFollow";
    /**
     * Its placeholder is {cate_id}, which appears in no other path here, so it needs its own
     * substitution.
     */
    public static final String PARTITION_DYNAMIC = "wb/v3/catefeed/{cate_id}";

    /**
     * 用户关注的小组
     */
    public static final String USER_GROUP_LIST = "wb/v3/user/followedGroup";

    /**
     * 话题别名
     */
    public static final String TOPIC_UPDATE_ALIAS   = "topic/{topic_id}/levelAlias";

    /**
     * user/getlive is a string prefix of REQUEST_ROOM_INFO (user/getliveByRoomId).
     */
    public static final String USER_CARD_LIVING = "user/getlive";

    /**
     * 主播等级经验相关
     */
    public static final String USER                   = "user";
    /**
     * Under wb/v3/, while the two follow paths after it sit at the top level.
     */
    public static final String GROUPMANAGER_CHECK = "wb/v3/groupManager/check";
    public static final String FOLLOW_AUTHOR         = "follow/user";
    /**
     * follow/topic differs from FOLLOWED_GROUP (followed/topics) in both segments, so the two are
     * easy to confuse.
     */
    public static final String FOLLOW_YB_GROUP       = "follow/topic";
    public static final String PUSH_FEED_CHECK = "wb/v3/pushFeedCheck";

    /**
     * Like ZONE_ALBUM, it ends in a {uid} segment that must be filled in.
     */
    public static final String SDK_ANCHOR_GROUP_ID = "user/gettid/{uid}";
    /**
     * A different path from USER_CARD (wb/v3/user/info), despite the similar name.
     */
    public static final String SDK_USER_CARD = "user/dycard/{uid}";
    public static final String SDK_MORE_COMMENT = "api/postComments" ;//sdk 播主头像 更多评论

    /**
     * Has three segments after wb/v3/, deeper than most paths here.
     */
    public static final String IM_MOTORCADE = "wb/v3/im/motorcade/list";
    /**
     * A separate path from HOT_GROUP (wb/v3/hotGroup).
     */
    public static final String FOLLOW_GROUP_BAR = "wb/v3/followHotGroup";
    /**
     * Starts with post/, like POST_VOTE, and POST_THEME is just post, so matching on post catches
     * all of them.
     */
    public static final String  SDK_SHARE_STATISTICS=  "post/share";//sdk 分享接口


    /**
     * 查询用户禁言状态
     */
    public static final String USER_BAN = "wb/v3/user/ban";
    /**
     * Under wb/v3/user like USER_BAN above, with no placeholder.
     */
    public static final String ZONE_IM_GROUP = "wb/v3/user/imgroup";

    /**
     * A single segment with no slash, like GET_PLAY_URL.
     */
    public static final String WINNER_LIST = "getPrizeRe";

}
