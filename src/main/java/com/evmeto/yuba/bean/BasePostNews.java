/*
 * Gson-mapped, Serializable model of one feed page: paging fields, the entry list, short videos,
 * topic, motorcade and werewolf recommendation blocks, and ads. BasePostNew is the per-entry
 * model; the zone video row reads its first video, like and comment counts, author fields, post
 * and feedId. Fields without @SerializedName match JSON keys of exactly the field name. Transient
 * SpannableStringBuilder fields are skipped by both Gson and Java serialization, so they stay null
 * until other code builds them.
 */
package com.evmeto.yuba.bean;

import android.text.SpannableStringBuilder;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BasePostNews implements Serializable {
    @SerializedName("group_id")
    public String groupId;
    /**
     * With no annotation this reads the camelCase key totalPage, while total defaults to 0 when
     * its key is absent.
     */
    public int totalPage;
    public int total = 0;
    public String groupName;
    @SerializedName("unreadnum")
    public int unreadnum;
    /**
     * These are two separate flags: hasMore reads the key hasMore by field name, and hasMoreTopic
     * reads has_more.
     */
    public boolean hasMore;
    @SerializedName("has_more")
    public boolean hasMoreTopic;// 查看更多话题
    @SerializedName("is_following")
    public int isFollowing;
    public int managerType;
    @SerializedName("last_id")
    public String lastId;// 最后一个id

    /**
     * Main entries; shortVideo holds entries of the same BasePostNew type under a separate key.
     */
    public ArrayList<BasePostNew> list;
    @SerializedName("short_video")
    public ArrayList<BasePostNew> shortVideo;
    @SerializedName("topic_recom")
    public ArrayList<Topic> topicRecom;// 话题列表
    @SerializedName("motorcade_recom")
    public MotorcadeRecom motorcadeRecom;// 车队
    @SerializedName("werewolf_recom")
    public WolfAdvert werewolfRecom;

    @SerializedName("has_img")
    public int hasImg = 0;

    public ArrayList<Advert> ad;// 广告

    // 话题推荐列表item
    public static class Topic implements Serializable {
        @SerializedName("topic_id")
        public int topicId;
        public String name;
        public String avatar;
        @SerializedName("created_at")
        public String createdAt;
        /**
         * isAdded and position have no annotation and stay false and 0 unless the JSON has keys
         * with exactly those names.
         */
        public boolean isAdded;
        public int position;
        public String intro;
        public int views;
        public int fans;
        public int feeds;
    }

    /**
     * Motorcade recommendation block; setList stores the given list reference as is, so later
     * changes to that list show through here.
     */
    public static class MotorcadeRecom implements Serializable {
        public ArrayList<Motorcade> list;
        public int position;
        public boolean isAdded;

        public void setList(ArrayList<Motorcade> list) {
            this.list = list;
        }

        /**
         * Declared as an inner, non-static class, so Java code can create a Motorcade only through
         * a MotorcadeRecom instance, and serializing one also writes its enclosing block.
         */
        public class Motorcade implements Serializable {
            public String motorcadeid;
            public String name;
            public String icon;
        }
    }

    /**
     * Werewolf recommendation card; isAdded and position again carry no annotation and default to
     * false and 0.
     */
    public static class WolfAdvert implements Serializable {
        public String nickname;
        public String content;
        public String img;
        public int status;
        public int uid;
        public String avatar;

        public boolean isAdded;
        public int position;
    }

    /**
     * Ad entry whose fields mostly map keys spelled exactly like the field names; only yb_ec,
     * i_track_url and c_track_url are annotated.
     */
    public static class Advert implements Serializable {
        public int gid;
        public int adtype;
        public Object ext;
        public int posid;
        public String adtitle;
        public String cid;
        public int oaid;
        public int mid;

        public int isthird;
        public String proid;
        public String tmid;
        public String srcid;
        public int showtime;
        public String link;
        public int linktype;
        public String taid;
        public String ec;
        public String tpid;

        @SerializedName("yb_ec")
        public YbEc ybEc;

        /* 广告上报地址 */
        @SerializedName("i_track_url")
        public ArrayList<String> iTrackUrl;
        @SerializedName("c_track_url")
        public ArrayList<String> cTrackUrl;
        /* 广告优先级 */
        public String priority;
        public int rgtype;
        /* 广告位置 */
        public int location;

        public boolean isAdded = false;//广告是否已添加
        public boolean isWatched = false;// 广告是否已上报

        /**
         * Setter for the ad-level report flag, which is distinct from the same-named flag on
         * BasePostNew.
         */
        public void setIsWatched(boolean isWatched) {
            this.isWatched = isWatched;
        }
    }

    /**
     * Defaults of empty strings mean a key missing from the JSON reads as empty rather than null.
     */
    public static class YbEc implements Serializable {
        public String title = "";
        public String text = "";
        public String bimg = "";
    }


    /**
     * One feed entry. itemType starts as TYPE_ONE and is changed through setItemType; four string
     * constants are declared as its values.
     */
    public static class BasePostNew implements Serializable {
        public static final String TYPE_ONE = "DYNAMIC&VERTICAL";
        public static final String TYPE_TWO = "POST&HORIZONTAL";
        public static final String TYPE_THREE = "VIDEO";
        public static final String TYPE_REPLY = "REPLY";

        public String itemType = TYPE_ONE;
        /**
         * isAdvert and advert are unannotated, so Gson fills them only from keys of those exact
         * names; otherwise they stay false and null.
         */
        public boolean isAdvert = false;//是否是广告
        /**
         * This entry-level flag is separate from Advert.isWatched; setting one does not change the
         * other.
         */
        public boolean isWatched = false;//广告是否已上报
        public Advert advert;//广告信息
        public int localVideoType = 0;

        /**
         * Gson uses this no-arg constructor, so the field initializers in this class apply to
         * parsed entries.
         */
        public BasePostNew() {

        }

        /**
         * Shallow copy of a subset of fields: lists, post, prize and shareContent are shared with
         * bpn, and resContent is copied despite being transient. Everything else, such as likes,
         * comments, isLiked, avatar and itemType, keeps its default, so a copy starts as TYPE_ONE
         * with zero counts.
         */
        public BasePostNew(BasePostNew bpn) {
            feedId = bpn.feedId;
            uid = bpn.uid;
            nickName = bpn.nickName;
            type = bpn.type;
            subType = bpn.subType;
            resContent = bpn.resContent;
            prize = bpn.prize;
            vote = bpn.vote;
            post = bpn.post;
            imglist = bpn.imglist;
            video = bpn.video;
            shareContent = bpn.shareContent;
            accountType = bpn.accountType;
            accountComments = bpn.accountComments;
        }

        public void setItemType(String itemType) {
            this.itemType = itemType;
        }

        public void setLocalVideoType(int localVideoType){
            this.localVideoType = localVideoType;
        }

        /**
         * Defaults to an empty string; the copy constructor overwrites it from the source.
         */
        @SerializedName("account_comments")
        public String accountComments = "";

        public boolean isOpen = false;//是否展开全文，本地数据
        @SerializedName("is_top")
        public int isTop;

        public boolean isExamineVideo;

        /**
         * The zone video row uses this to open dynamic detail when no post is attached.
         */
        @SerializedName("feed_id")
        public String feedId;
        public int uid;
        @SerializedName("nick_name")
        public String nickName;
        @SerializedName("dy_level")
        public int dyLevel;
        @SerializedName("is_followed")
        public int isFollowed;
        public int type;
        @SerializedName("created_at")
        public String createdAt;
        public int likes;
        public int reposts;
        public int comments;
        @SerializedName("sub_comments")
        public List<DynamicCommentBean> subComments;
        public String avatar;
        public int sex;
        /**
         * The zone video row reads this to show either the like or the liked animation.
         */
        @SerializedName("is_liked")
        public boolean isLiked;
        public String content;
        @SerializedName("sub_type")
        public int subType;
        /**
         * Transient, so neither Gson nor Java serialization fills it. It is null after parsing
         * until code builds it, and the video row then skips the title.
         */
        public transient SpannableStringBuilder resContent;
        public ArrayList<ImgList> imglist;
        public ArrayList<Vote> vote;
        /**
         * The zone video row reads only the element at index 0 and checks each level for null
         * first.
         */
        public ArrayList<Video> video;
        /**
         * When non-null, the video row opens post detail with postId instead of the dynamic page.
         */
        public Post post;
        @SerializedName("tmp_vid")
        public String tmpVid;
        @SerializedName("own_group_name")
        public String ownGroupName; //群组名
        @SerializedName("own_group_id")
        public String ownGroupId;//群组ID
        public Prize prize;
        @SerializedName("account_type")
        public int accountType;
        public int views;
        @SerializedName("share_url")
        public String shareUrl;
        /**
         * dist and taskId carry no annotation and read keys of exactly those names.
         */
        public String dist;
        @SerializedName("like_at")
        public String likeAt;
        public String taskId;

        @SerializedName("source_id")
        public String sourceId;
        @SerializedName("total_comments")
        public int totalComments;
        @SerializedName("relate_id")
        public String relateId;
        @SerializedName("source_feed")
        public SourceFeed sourceFeed;//被评论贴

        /**
         * Explicitly null by default; the copy constructor shares the source's object.
         */
        @SerializedName("shared_content")
        public ShareContent shareContent = null;

        @SerializedName("last_id")
        public String lastId;
        public static class Size implements Serializable {

            public int w;
            public int h;
        }

        public static class ImgList implements Serializable {
            public String url;
            @SerializedName("thumb_url")
            public String thumbUrl;
            public Size size;
        }

        /**
         * Video descriptor. The video row shows viewNum and videoStrDuration as given strings, and
         * hashId is passed as is to request the video room.
         */
        public static class Video implements Serializable {
            public String type;
            public String swf;
            public String player;//播放链接
            public String thumb;   //封面
            public String title;
            public String from;
            @SerializedName("hash_id")
            public String hashId;
            @SerializedName("is_vertical")
            public int isVertical; //是否为竖版  1 是
            @SerializedName("view_num")
            public String viewNum; //浏览量
            @SerializedName("video_str_duration")
            public String videoStrDuration;

        }

        public static class Vote implements Serializable {
            public ArrayList<Option> options;   //投票内容 数组
            public String subject;//标题
            @SerializedName("start_time")
            public String startTime;
            @SerializedName("end_time")
            public String endTime;
            public int count;  //投票总人数
            @SerializedName("user_voted")
            public ArrayList<String> userVoted; //已经投过那几个
            @SerializedName("is_expired")
            public int isExpired;//是否过期
            public String type;//投票的类型
            @SerializedName("open_vote")
            public String openVote;
            public String vote_id;
            public boolean isOpen = false;//是否展开，本地数据
            public boolean isVoting = false;//是否正在投票，本地数据

            /**
             * optionId and title default to empty strings; oldCount and showAnimation have no
             * annotation and start at 0 and false.
             */
            public static class Option implements Serializable {
                @SerializedName("option_id")
                public String optionId = "";//投票的id
                @SerializedName("voted_count")
                public int votedCount;
                public String title = ""; //投票的标题
                public int checkedState = 0;//0:无操作  1：已投票  2：选中投这个；默认为0
                public int oldCount;
                public boolean showAnimation = false;
            }
        }

        /**
         * String fields default to empty, and only sub_title and sub_type need annotations.
         */
        public static class ShareContent implements Serializable {
            public int type;//分享样式
            @SerializedName("sub_type")
            public int subType;//跳转类型
            public String title = "";
            @SerializedName("sub_title")
            public String subTitle = "";
            public String redirect = ""; //跳转数据
            public String cover = "";
        }


        /**
         * Snapshot of the feed this entry comments on. ownGroupId is an int here, while
         * BasePostNew maps the same own_group_id key to a String.
         */
        public static class SourceFeed implements Serializable {
            public ArrayList<Vote> vote;  //在线投票
            public transient SpannableStringBuilder resContent;
            public String avatar;
            @SerializedName("is_followed")
            public int isFollowed;
            @SerializedName("feed_id")
            public String feedId;//动态ID
            public int uid;
            @SerializedName("nick_name")
            public String nickName;//用户昵称
            public int reposts;
            public String content;
            public int type;
            public int comments;
            @SerializedName("is_liked")
            public boolean isLiked;//是否喜欢
            public int likes;
            @SerializedName("sub_type")
            public int subType;
            @SerializedName("created_at")
            public String createdAt;
            @SerializedName("own_group_name")
            public String ownGroupName; //群组名
            @SerializedName("own_group_id")
            public int ownGroupId;//群组ID

            public Post post;
            @SerializedName("imglist")
            public ArrayList<ImgList> imglist;
            public ArrayList<Video> video;
            public int views;
            public boolean isOpen = false;//是否展开，本地数据
            /**
             * isVote has no annotation here, unlike Post.isVote, which reads is_vote.
             */
            public boolean isVote;
            @SerializedName("is_deleted")
            public int isDeleted;
            @SerializedName("shared_content")
            public ShareContent shareContent;
            @SerializedName("source_id")
            public String sourceId;
            @SerializedName("relate_id")
            public String relateId;

        }

        /**
         * Attached post. postId is a String, while groupId from group_id is an int, unlike the
         * String groupId at the top level.
         */
        public static class Post implements Serializable {
            @SerializedName("post_id")
            public String postId;
            public String title;
            /**
             * Both Spannable fields are transient and stay null after parsing or deserialization
             * until code sets them.
             */
            public transient SpannableStringBuilder resTitle;
            public transient SpannableStringBuilder resContent;
            public String content;
            public ArrayList<ImgList> imglist;
            public ArrayList<Vote> vote;
            public ArrayList<Video> video;
            @SerializedName("is_vote")
            public boolean isVote;
            public int source;

            @SerializedName("group_name")
            public String groupName;
            @SerializedName("group_id")
            public int groupId;
            @SerializedName("group_type")
            public int groupType;
        }

        /**
         * Prize draw data; startTime is an int, while endTime and the other time fields are
         * strings.
         */
        public static class Prize implements Serializable {

            public String title;
            @SerializedName("create_user_id")
            public int createUserId;
            @SerializedName("fans_group")
            public int fansGroup;//是否粉丝群中奖用户 1是 0否
            @SerializedName("level_limit")
            public int levelLimit;
            @SerializedName("follow_limit")
            public int followLimit;//用于显示关注主播按钮 0显示 1不显示
            @SerializedName("start_time")
            public int startTime;
            @SerializedName("end_time")
            public String endTime;
            /**
             * Mapping runs the other way here: the key is updatedAt and the field is named
             * updated_at.
             */
            @SerializedName("updatedAt")
            public String updated_at;
            @SerializedName("created_at")
            public String createdAt;
            @SerializedName("deleted_at")
            public String deletedAt;
            @SerializedName("is_deleted")
            public int isDeleted;//是否已经删除
            @SerializedName("is_open")
            public int isOpen;//是否已经开奖
            @SerializedName("prize_id")
            public int prizeId;//抽奖id
            public int action;//1 暂无权限 2 未开始 3 中奖公示 4 未公示 5 已结束 6 未中奖公示
            public ArrayList<Option> options;

            public static class Option implements Serializable {

                public String title;
                public int num;
                @SerializedName("is_deleted")
                public int isDeleted;
                @SerializedName("prize_id")
                public int prizeId;
                @SerializedName("option_id")
                public int optionId;
                @SerializedName("created_at")
                public String createdAt;
                @SerializedName("updated_at")
                public String updatedAt;
                @SerializedName("deleted_at")
                public String deletedAt;

            }
        }
    }
}
