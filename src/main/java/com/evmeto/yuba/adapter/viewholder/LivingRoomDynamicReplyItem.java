/*
 * Renders a feed item that reposts another feed, binding the reposter's header and text, the
 * reposted source's author line and text, one media area, a comment list and a share bar from one
 * BasePostNews.BasePostNew. Most taps, comment-load results and a view event are reported to the
 * single BaseItemMultiClickListener as a category string, an action string and a number. Comment
 * span taps go to the LivingRoomCommitListener instead. Both listeners are used during binding or
 * in click handlers without null checks, so they must be set before the adapter binds any row. The
 * share bar is the only part that navigates by itself.
 */
package com.evmeto.yuba.adapter.viewholder;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.evmeto.yuba.R;
import com.evmeto.yuba.Yuba;
import com.evmeto.yuba.bean.BasePostNews;
import com.evmeto.yuba.bean.DynamicCommentBean;
import com.evmeto.yuba.widget.LivingRoomDynamicCommentView;
import com.evmeto.yuba.widget.LivingRoomMediaArea;
import com.evmeto.yuba.widget.ShareWidget;
import com.evmeto.yuba.widget.listener.BaseItemMultiClickListener;
import com.evmeto.yuba.widget.listener.LivingRoomCommitListener;
import com.evmeto.yuba.widget.multitypeadapter.base.MultiItemView;
import com.evmeto.yuba.widget.multitypeadapter.base.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evtaria.content.utils.SpannableConvertUtil;
import com.evtaria.content.widget.SpannableTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播转发item
 */
public class LivingRoomDynamicReplyItem extends MultiItemView<BasePostNews.BasePostNew> {

    /**
     * Receives nearly every event from this item; called directly inside onBindViewHolder for the
     * first 42 positions, so it must be non-null before binding starts.
     */
    private BaseItemMultiClickListener mBaseItemMultiClickListener;
    /**
     * Receives only taps on individual comments inside the comment view, with the item position,
     * the count from the comment view and the comment's own index.
     */
    private LivingRoomCommitListener mBaseLivingRoomCommitListener;

    public void setBaseItemMultiClickListener(BaseItemMultiClickListener baseItemMultiClickListener) {
        mBaseItemMultiClickListener = baseItemMultiClickListener;
    }

    public void setBaseLivingRoomCommitListener(LivingRoomCommitListener baseLivingRoomCommitListener) {
        mBaseLivingRoomCommitListener = baseLivingRoomCommitListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.yb_base_living_item_reply;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull final BasePostNews.BasePostNew itemData, final int position) {

        // Fires a watch event on every bind of positions 0 to 41, rebinds included; rows further
        // down never report it.
        if (position < 42) {
            mBaseItemMultiClickListener.onBaseItemMultiClick("living_room_item_watch", "living_room_item_watch",
                    position, 0, null);
        }

        SimpleDraweeView avatar = viewHolder.getView(R.id.living_avatar);
        SpannableTextView title = viewHolder.getView(R.id.living_title);
        title.setEllipsisTagEnable(true);
        title.setMaxLines(5);
        SpannableTextView reply_title = viewHolder.getView(R.id.living_reply_title);
        reply_title.setEllipsisTagEnable(true);
        reply_title.setMaxLines(5);
        LivingRoomMediaArea mediaArea = viewHolder.getView(R.id.living_image);
        LivingRoomDynamicCommentView commentView = viewHolder.getView(R.id.living_comments);
        //分享
        final ShareWidget shareWidget = viewHolder.getView(R.id.share_bar);
        //被删除时 双视图展示
        viewHolder.setVisible(R.id.living_del, itemData.sourceFeed.isDeleted == 1);
        // The two visibilities come from the same flag: isDeleted 1 shows only the deleted view, 0
        // shows only the reposted content, and any other value hides both.
        viewHolder.setVisible(R.id.living_reply_view, itemData.sourceFeed.isDeleted == 0);
        // The badge shows for any positive accountType.
        viewHolder.setVisible(R.id.user_v, itemData.accountType > 0 ? true : false);

        if (itemData.nickName != null) {
            viewHolder.setText(R.id.living_nickname, itemData.nickName);
        }
        // A null or empty createdAt is shown as an empty string rather than left blank from an
        // earlier bind.
        viewHolder.setText(R.id.living_time, TextUtils.isEmpty(itemData.createdAt) ? "" : itemData.createdAt);

        // Every listener created here captures the position passed to this bind, so the reported
        // position is the one the row had when it was last bound.
        viewHolder.setOnClickListener(R.id.living_comment, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBaseItemMultiClickListener.onBaseItemMultiClick("living_room_dynamic",
                        "living_room_item_commit", position, 0, null);
            }
        });

        viewHolder.setOnClickListener(R.id.living_item_relay, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBaseItemMultiClickListener.onBaseItemMultiClick("living_room_dynamic",
                        "living_room_item_reply", position, 0, null);
            }
        });

        // Avatar and nickname taps report the same action, so the receiver cannot tell them apart.
        viewHolder.setOnClickListener(R.id.living_avatar, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBaseItemMultiClickListener.onBaseItemMultiClick("living_room_dynamic",
                        "living_room_item_zone", position, 0, null);
            }
        });
        viewHolder.setOnClickListener(R.id.living_nickname, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBaseItemMultiClickListener.onBaseItemMultiClick("living_room_dynamic",
                        "living_room_item_zone", position, 0, null);
            }
        });

        viewHolder.setOnClickListener(R.id.living_reply_view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBaseItemMultiClickListener.onBaseItemMultiClick("living_room_dynamic",
                        "living_room_item_relay", position, 0, null);
            }
        });

        if (itemData.avatar != null) {
            avatar.setImageURI(itemData.avatar);
        }

        // The lucky-draw tag depends on the item type being 3; the vote tag on a non-empty vote
        // list.
        title.setLuckyDrawTagEnable(itemData.type == 3);
        title.setVoteTagEnable((itemData.vote != null && itemData.vote.size() > 0));

        // The choice of text: with a post whose source is 14 the post's resContent is shown, with
        // any other post its resTitle, and with no post the item's own resContent. For example a
        // post with source 5 shows resTitle.
        title.setContent(itemData.post != null ? (itemData.post.source == 14 ? itemData.post.resContent : itemData.post
                .resTitle) : itemData.resContent);

        if (itemData.subComments != null) {
            // The count passed on is totalComments when comments exceeds 13, otherwise comments
            // itself; comments of 20 passes totalComments, comments of 5 passes 5. With null
            // subComments the comment view is not updated.
            commentView.setData(itemData.feedId, itemData.subComments, itemData.comments > 13 ? itemData.totalComments :
                    itemData.comments, position);
        }

        String tagText = "";
        // Only one tag is picked: type 3 wins first; if the source has a post, a tag is set only
        // when that post is a vote and type 2 is not checked; only without a post does type 2 give
        // the tag.
        if (itemData.sourceFeed.type == 3) {
            tagText = "\u3010\u62bd\u5956\u3011";
        } else if (itemData.sourceFeed.post != null) {
            if (itemData.sourceFeed.post.isVote)
                tagText = "\u3010\u6295\u7968\u3011";
        } else if (itemData.sourceFeed.type == 2) {
            tagText = "\u3010\u6295\u7968\u3011";
        }
        //被转发人昵称
        String replyNickName = SpannableConvertUtil.convertUser(String.valueOf(itemData.sourceFeed.uid), itemData
                .sourceFeed.nickName) + " :" + tagText;

        // The prefix is the user span built from the source author's uid and nickname, then " :"
        // and the tag; the body is the source post's resTitle, or the source feed's resContent
        // when there is no post.
        reply_title.setContent(replyNickName, itemData.sourceFeed.post != null ? itemData.sourceFeed.post.resTitle :
                itemData.sourceFeed.resContent);

        // A video wins over images, and only the first video's thumb is used; the id is the source
        // post's postId when it has a post, else the source feedId, and the boolean tells the
        // media area which of the two it got.
        if (itemData.video != null && itemData.video.size() > 0) {
            mediaArea.setVisibility(View.VISIBLE);
            mediaArea.setVideo(itemData.video.get(0).thumb, itemData.sourceFeed.post != null ? itemData.sourceFeed
                    .post.postId : itemData.sourceFeed.feedId, itemData.sourceFeed.post != null);
        } else if (itemData.imglist != null && itemData.imglist.size() > 0) {
            // Thumbnails and full URLs are collected in two lists with the same index order, so
            // entry i of each belongs to the same image.
            ArrayList<String> thumbUrls = new ArrayList<>();
            for (int i = 0; i < itemData.imglist.size(); i++) {
                thumbUrls.add(itemData.imglist.get(i).thumbUrl);
            }
            ArrayList<String> url = new ArrayList<>();
            for (int i = 0; i < itemData.imglist.size(); i++) {
                url.add(itemData.imglist.get(i).url);
            }
            // The list size was already checked to be above zero, so this always resolves to
            // VISIBLE.
            mediaArea.setVisibility(itemData.imglist.size() == 0 ? View.GONE : View.VISIBLE);
            mediaArea.setImages(thumbUrls, url);
        } else {
            // Clearing as well as hiding keeps a recycled row from carrying media from a previous
            // item.
            mediaArea.clear();
            mediaArea.setVisibility(View.GONE);
        }
        //share
        if (itemData.sourceFeed != null && itemData.sourceFeed.shareContent != null) {
            // Title, subtitle, type and cover all come from the source feed's shareContent, not
            // from the reposting item.
            shareWidget.setVisibility(View.VISIBLE);
            shareWidget.setTitle(itemData.sourceFeed.shareContent.title);
            shareWidget.setSubTitle(itemData.sourceFeed.shareContent.subTitle);
            shareWidget.setType(itemData.sourceFeed.shareContent.subType);
            shareWidget.setThumb(itemData.sourceFeed.shareContent.cover);
        } else {
            shareWidget.setVisibility(View.GONE);
        }

        //创建 item的listview 的listener
        commentView.setOnLoadListener(new LivingRoomDynamicCommentView.OnLoadListener() {
            @Override
            public void onLoadFinish(List<DynamicCommentBean> data, int num) {
                // Load results are forwarded only with non-null data and a non-negative num; num
                // goes in the position argument and the list as the payload.
                if (data != null && num >= 0) {
                    mBaseItemMultiClickListener.onBaseItemMultiClick("living_room_dynamic",
                            "living_room_item_commit_result", num, 0, data);
                }
            }
        });

        //点击评论回调
        commentView.setOnSpanClickListener(new LivingRoomDynamicCommentView.OnSpanClickListener() {
            @Override
            public void onSpanClick(DynamicCommentBean data, int commentPosition, int num) {
                // Uses the field at tap time, so the commit listener set then is the one called.
                mBaseLivingRoomCommitListener.onCommentClick(position, num,
                        commentPosition, data);
            }
        });

        //分享点击事件
        shareWidget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转分享链接
                if (itemData.sourceFeed != null && itemData.sourceFeed.shareContent != null) {
                    // The redirect is read when tapped; one that starts with the fixed app-scheme
                    // prefix is opened with openUrl, any other with linkJump.
                    if (itemData.sourceFeed.shareContent.redirect.startsWith("douyuapp")) {
                        Yuba.openUrl(itemData.sourceFeed.shareContent.redirect);
                    } else {
                        Yuba.linkJump(itemData.sourceFeed.shareContent.redirect);
                    }
                }
            }
        });
    }

    @Override
    public boolean isForViewType(BasePostNews.BasePostNew basePostNew, int position) {
        // The adapter picks this item view only for rows whose itemType is exactly
        // "POST&HORIZONTAL"; a null itemType does not match.
        return "POST&HORIZONTAL".equals(basePostNew.itemType);
    }
}
