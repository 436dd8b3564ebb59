/*
 * Models the detail response for one feed post: the post itself (FeedBean, which may nest the
 * reposted source post), its group, the hot comments and the users who liked it, plus two
 * client-side flags for the hot comment area. Each class is filled by Gson through its
 * SerializedName keys and copied across Android components with Parcelable. Every Parcel
 * constructor must read its fields in the same order, and with the same kind of call, that its
 * writeToParcel writes them. Nested objects go through writeParcelable, which records the class,
 * and are read back with that class's loader, while typed lists use the element's CREATOR.
 */
package com.evmeto.yuba.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * managerType and groupName are plain values. The other JSON fields are nested objects or lists
 * that stay null when the response omits them, so readers must check them before use.
 */
public class DynamicDetail implements Parcelable{
    @SerializedName("managerType")
    public int managerType; //是否为吧主
    @SerializedName("groupName")
    public String groupName; //所属的吧名称
    @SerializedName("feed")
    public FeedBean feed; //动态实体
    @SerializedName("group")
    public GroupBean group; //具体见GroupBean里面的介绍
    @SerializedName("hotComment")
    public HotCommentBean hotComment; //热评 评论列表
    @SerializedName("likeUserList")
    public List<LikeUser> likeUserList; //点赞用户列表

    //是否显示暂无热评
    public boolean showNullComment = false;
    //是否显示热评加载中
    public boolean showLoadingComment = true;

    /**
     * The field initializers leave showNullComment false and showLoadingComment true, so a freshly
     * built detail starts with the hot comment area in its loading state.
     */
    public DynamicDetail() {
    }

    protected DynamicDetail(Parcel in) {
        managerType = in.readInt();
        groupName = in.readString();
        // writeParcelable stores the concrete class name, and the loader passed here resolves it.
        // A feed that was null when written reads back as null.
        feed = in.readParcelable(FeedBean.class.getClassLoader());
        group = in.readParcelable(GroupBean.class.getClassLoader());
        hotComment = in.readParcelable(HotCommentBean.class.getClassLoader());
        // A likeUserList written as null by writeTypedList comes back null here, not as an empty
        // list.
        likeUserList = in.createTypedArrayList(LikeUser.CREATOR);
        // The two UI flags have no JSON keys but are still parcelled, written last, so a recreated
        // detail keeps its hot comment display state.
        showNullComment = in.readByte() != 0;
        showLoadingComment = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(managerType);
        dest.writeString(groupName);
        dest.writeParcelable(feed, flags);
        dest.writeParcelable(group, flags);
        dest.writeParcelable(hotComment, flags);
        dest.writeTypedList(likeUserList);
        dest.writeByte((byte) (showNullComment ? 1 : 0));
        dest.writeByte((byte) (showLoadingComment ? 1 : 0));
    }

    /**
     * Android finds this static field by name when unparcelling, for example through
     * readParcelable or an Intent extra. createFromParcel delegates to the protected Parcel
     * constructor.
     */
    public static final Creator<DynamicDetail> CREATOR = new Creator<DynamicDetail>() {
        @Override
        public DynamicDetail createFromParcel(Parcel source) {
            return new DynamicDetail(source);
        }

        @Override
        public DynamicDetail[] newArray(int size) {
            return new DynamicDetail[size];
        }
    };

    public static class LikeUser implements Parcelable {

        public String uid;
        public String nickname;
        public String avatar;

        public LikeUser() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(uid);
            dest.writeString(nickname);
            dest.writeString(avatar);
        }

        protected LikeUser(Parcel in) {
            uid = in.readString();
            nickname = in.readString();
            avatar = in.readString();
        }

        public static final Creator<LikeUser> CREATOR = new Creator<LikeUser>() {
            @Override
            public LikeUser createFromParcel(Parcel source) {
                return new LikeUser(source);
            }

            @Override
            public LikeUser[] newArray(int size) {
                return new LikeUser[size];
            }
        };
    }

    /**
     * Each comment in list is parcelled with DynamicCommentBean's CREATOR, so the resContent of
     * every comment is null after the round trip.
     */
    public static class HotCommentBean implements Parcelable {
        @SerializedName("total")
        public int total;
        @SerializedName("list")
        public List<DynamicCommentBean> list;

        public HotCommentBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.total);
            dest.writeTypedList(this.list);
        }

        protected HotCommentBean(Parcel in) {
            this.total = in.readInt();
            this.list = in.createTypedArrayList(DynamicCommentBean.CREATOR);
        }

        public static final Creator<HotCommentBean> CREATOR = new Creator<HotCommentBean>() {
            @Override
            public HotCommentBean createFromParcel(Parcel source) {
                return new HotCommentBean(source);
            }

            @Override
            public HotCommentBean[] newArray(int size) {
                return new HotCommentBean[size];
            }
        };
    }


    /**
     * One post. sourceFeed is another FeedBean, so a repost nests its source, and parcelling
     * recurses through writeParcelable until it reaches a null sourceFeed.
     */
    public static class FeedBean implements Parcelable {
        @SerializedName("feed_id")
        public long feedId; //动态id
        @SerializedName("uid")
        public String uid; //发布者uid
        @SerializedName("nick_name")
        public String nickName; //发布者昵称
        @SerializedName("dy_level")
        public int dyLevel = 1; //发布者用户等级
        @SerializedName("own_group_id")
        public int ownGroupId; //发布者所属吧id
        @SerializedName("own_group_name")
        public String ownGroupName; //发布者所属吧名称
        @SerializedName("avatar")
        public String avatar; //发布者头像
        @SerializedName("sex")
        public int sex; //用户性别（0：未知，1：男，2：女）
        @SerializedName("is_followed")
        public int isFollowed; //关注状态（是否关注作者）
        @SerializedName("type")
        public int type; //动态的类型（1：文字，2：图片；3：帖子，4：视频）
        @SerializedName("sub_type")
        public int subType; //动态的子类型（1：直播间，2：分享）
        @SerializedName("relate_id")
        public long relateId; //关联id 和type分享子类型有关系 分享直播则为房间id(分享吧为吧id)
        @SerializedName("content")
        public String content; //动态内容
        @SerializedName("source_id")
        public long sourceId; //被转发的动态id
        @SerializedName("is_deleted")
        public int isDeleted; //该动态是否被删除（0：未删除，1：已删除）
        @SerializedName("source_feed")
        public FeedBean sourceFeed;//被转发的源动态
        @SerializedName("comments")
        public int comments; //评论数
        @SerializedName("total_comments")
        public int totalComments;
        @SerializedName("likes")
        public int likes; //点赞数
        @SerializedName("reposts")
        public int reposts; //转载数
        @SerializedName("views")
        public int views; //浏览量
        @SerializedName("created_at")
        public String createdAt;//创建动态的时间
        @SerializedName("is_liked")
        public boolean isLiked; //是否点赞
        @SerializedName("is_favorited")
        public boolean isFavorited; //是否收藏
        @SerializedName("share_url")
        public String shareUrl; //分享出去的页面地址
        @SerializedName("post")
        public PostBeanX post; //帖子内容
        @SerializedName("imglist")
        public List<DynamicImageBean> imglist; //图片列表
        @SerializedName("video")
        public List<DynamicVideoBean> video;//视频
        @SerializedName("vote")
        public List<BasePostNews.BasePostNew.Vote> vote;
        @SerializedName("shared_content")
        public SharedContent sharedContent;

        // 标识是否是经纪人回复的评论（1 投诉回复 2 建议回复 0 正常回复）
        @SerializedName("account_type")
        public int account_type;

        // 标识是否是经纪人回复的评论
        @SerializedName("account_comments")
        public String account_comments;
        /*** 以下数据 组装数据使用*/
        public DynamicDetailPrize prize;

        public FeedBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The field order here is the wire format for the Parcel constructor below. Adding a
            // field means inserting the write and the matching read at the same position in both.
            dest.writeLong(feedId);
            dest.writeString(uid);
            dest.writeString(nickName);
            dest.writeInt(dyLevel);
            dest.writeInt(ownGroupId);
            dest.writeString(ownGroupName);
            dest.writeString(avatar);
            dest.writeInt(sex);
            dest.writeInt(isFollowed);
            dest.writeInt(type);
            dest.writeInt(subType);
            dest.writeLong(relateId);
            dest.writeString(content);
            dest.writeLong(sourceId);
            dest.writeInt(isDeleted);
            // Writes the reposted source post recursively; null is allowed and reads back as null.
            dest.writeParcelable(sourceFeed, flags);
            dest.writeInt(comments);
            dest.writeInt(this.totalComments);
            dest.writeInt(likes);
            dest.writeInt(reposts);
            dest.writeInt(views);
            dest.writeString(createdAt);
            dest.writeByte((byte) (isLiked ? 1 : 0));
            dest.writeByte((byte) (isFavorited ? 1 : 0));
            dest.writeString(shareUrl);
            dest.writeParcelable(post, flags);
            // prize is written right after post, out of declaration order, and the Parcel
            // constructor reads it at the same point.
            dest.writeParcelable(prize, flags);
            dest.writeTypedList(imglist);
            dest.writeTypedList(video);
            dest.writeList(vote);
            dest.writeParcelable(sharedContent, flags);
            dest.writeInt(account_type);
            dest.writeString(account_comments);
        }

        protected FeedBean(Parcel in) {
            feedId = in.readLong();
            uid = in.readString();
            nickName = in.readString();
            dyLevel = in.readInt();
            ownGroupId = in.readInt();
            ownGroupName = in.readString();
            avatar = in.readString();
            sex = in.readInt();
            isFollowed = in.readInt();
            type = in.readInt();
            subType = in.readInt();
            relateId = in.readLong();
            content = in.readString();
            sourceId = in.readLong();
            isDeleted = in.readInt();
            // Uses FeedBean's own loader for the nested source post; the recursion ends where a
            // null was written.
            sourceFeed = in.readParcelable(FeedBean.class.getClassLoader());
            comments = in.readInt();
            totalComments = in.readInt();
            likes = in.readInt();
            reposts = in.readInt();
            views = in.readInt();
            createdAt = in.readString();
            isLiked = in.readByte() != 0;
            isFavorited = in.readByte() != 0;
            shareUrl = in.readString();
            post = in.readParcelable(PostBeanX.class.getClassLoader());
            prize = in.readParcelable(DynamicDetailPrize.class.getClassLoader());
            imglist = in.createTypedArrayList(DynamicImageBean.CREATOR);
            video = in.createTypedArrayList(DynamicVideoBean.CREATOR);
            // The list is created before readList fills it, so a vote that was null when written
            // comes back as an empty list rather than null. imglist and video, by contrast, come
            // back null.
            vote = new ArrayList<>();
            in.readList(vote, BasePostNews.BasePostNew.Vote.class.getClassLoader());
            sharedContent = in.readParcelable(SharedContent.class.getClassLoader());
            // These last two reads match the final writes in writeToParcel; any new field appended
            // to one side must be appended to the other.
            account_type=in.readInt();
            account_comments=in.readString();
        }

        public static final Creator<FeedBean> CREATOR = new Creator<FeedBean>() {
            @Override
            public FeedBean createFromParcel(Parcel source) {
                return new FeedBean(source);
            }

            @Override
            public FeedBean[] newArray(int size) {
                return new FeedBean[size];
            }
        };

        //帖子
        public static class PostBeanX implements Parcelable {
            @SerializedName("post_id")
            public long postId;
            @SerializedName("title")
            public String title;
            @SerializedName("content")
            public String content;
            @SerializedName("group_id")
            public int groupId;
            @SerializedName("group_name")
            public String groupName;
            @SerializedName("is_vote")
            public boolean isVote;
            @SerializedName("imglist")
            public List<DynamicImageBean> imglist;
            @SerializedName("video")
            public List<DynamicVideoBean> video;

            public PostBeanX() {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * isVote is written last even though it is declared before the lists, and the
             * constructor reads it last to match.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeLong(postId);
                dest.writeString(title);
                dest.writeString(content);
                dest.writeInt(groupId);
                dest.writeString(groupName);
                dest.writeTypedList(imglist);
                dest.writeTypedList(video);
                dest.writeByte((byte) (isVote ? 1 : 0));
            }

            protected PostBeanX(Parcel in) {
                postId = in.readLong();
                title = in.readString();
                content = in.readString();
                groupId = in.readInt();
                groupName = in.readString();
                imglist = in.createTypedArrayList(DynamicImageBean.CREATOR);
                video = in.createTypedArrayList(DynamicVideoBean.CREATOR);
                isVote = in.readByte() != 0;
            }

            public static final Creator<PostBeanX> CREATOR = new Creator<PostBeanX>() {
                @Override
                public PostBeanX createFromParcel(Parcel source) {
                    return new PostBeanX(source);
                }

                @Override
                public PostBeanX[] newArray(int size) {
                    return new PostBeanX[size];
                }
            };
        }
    }

    /**
     * Group the post belongs to. Its fields are flat and parcelled in declaration order, with
     * isFollowed stored as one byte, 1 for true.
     */
    public static class GroupBean implements Parcelable {
        @SerializedName("group_id")
        public int groupId;
        @SerializedName("group_name")
        public String groupName;
        @SerializedName("avatar")
        public String avatar;
        @SerializedName("describe")
        public String describe;
        @SerializedName("post_num")
        public int postNum;//帖子数量
        @SerializedName("fans_num")
        public int fansNum; //关注数量
        @SerializedName("is_followed")
        public boolean isFollowed; //是否订阅
        @SerializedName("anchor_id")
        public int anchorId; //主播uid

        public GroupBean() {
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(groupId);
            dest.writeString(groupName);
            dest.writeString(avatar);
            dest.writeString(describe);
            dest.writeInt(postNum);
            dest.writeInt(fansNum);
            dest.writeByte((byte) (isFollowed ? 1 : 0));
            dest.writeInt(anchorId);
        }

        protected GroupBean(Parcel in) {
            groupId = in.readInt();
            groupName = in.readString();
            avatar = in.readString();
            describe = in.readString();
            postNum = in.readInt();
            fansNum = in.readInt();
            isFollowed = in.readByte() != 0;
            anchorId = in.readInt();
        }

        public static final Creator<GroupBean> CREATOR = new Creator<GroupBean>() {
            @Override
            public GroupBean createFromParcel(Parcel source) {
                return new GroupBean(source);
            }

            @Override
            public GroupBean[] newArray(int size) {
                return new GroupBean[size];
            }
        };
    }

    /**
     * Card data attached to a FeedBean through shared_content. FeedBean parcels it with
     * writeParcelable just before the two account fields, so a post without this card carries
     * null.
     */
    public static class SharedContent implements Parcelable{
        @SerializedName("type")
        public int type;
        @SerializedName("sub_type")
        public int subType;
        @SerializedName("title")
        public String title;
        @SerializedName("sub_title")
        public String subTitle;
        @SerializedName("redirect")
        public String redirect;
        @SerializedName("cover")
        public String cover;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.type);
            dest.writeInt(this.subType);
            dest.writeString(this.title);
            dest.writeString(this.subTitle);
            dest.writeString(this.redirect);
            dest.writeString(this.cover);
        }

        public SharedContent() {
        }

        protected SharedContent(Parcel in) {
            this.type = in.readInt();
            this.subType = in.readInt();
            this.title = in.readString();
            this.subTitle = in.readString();
            this.redirect = in.readString();
            this.cover = in.readString();
        }

        /**
         * Lets FeedBean's readParcelable rebuild this type from the class name it recorded.
         */
        public static final Creator<SharedContent> CREATOR = new Creator<SharedContent>() {
            @Override
            public SharedContent createFromParcel(Parcel source) {
                return new SharedContent(source);
            }

            @Override
            public SharedContent[] newArray(int size) {
                return new SharedContent[size];
            }
        };
    }
}
