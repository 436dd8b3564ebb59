/*
 * Binds one dynamic post in a live-room feed: author avatar and name, time, text with tag markers,
 * a media area, a comment preview and an optional share card. Both listeners must be set through
 * the setters before binding, because reports and clicks call them without a null check.
 * BaseItemMultiClickListener receives reports of binds, clicks and loaded comments as string keys
 * plus a position. LivingRoomCommitListener receives clicks on comment spans. isForViewType picks
 * this view for items whose itemType is "DYNAMIC&VERTICAL".
 */
package com.evmeto.yuba.adapter.viewholder;

import android.text.SpannableStringBuilder;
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
import com.evtaria.content.widget.SpannableTextView;

import java.util.ArrayList;
import java.util.List;

public class LivingRoomDynamicItem extends MultiItemView<BasePostNews.BasePostNew> {

    /**
     * Receives each report of this item as a pair of string keys, a position, a number and an
     * optional payload.
     */
    private BaseItemMultiClickListener mBaseItemMultiClickListener;
    /**
     * Receives clicks on a span inside the comment preview.
     */
    private LivingRoomCommitListener mBaseLivingRoomCommitListener;

    public void setBaseItemMultiClickListener(BaseItemMultiClickListener baseItemMultiClickListener) {
        mBaseItemMultiClickListener = baseItemMultiClickListener;
    }

    public void setBaseLivingRoomCommitListener(LivingRoomCommitListener livingRoomCommitListener) {
        mBaseLivingRoomCommitListener = livingRoomCommitListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.yb_base_living_item;
    }

    public LivingRoomDynamicItem() {

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final BasePostNews.BasePostNew itemData, final int position) {

        // Reported on each call for a row below position 42.
        if (position < 42) {
            mBaseItemMultiClickListener.onBaseItemMultiClick("living_room_item_watch", "living_room_item_watch", position, 0,null);
        }

        SimpleDraweeView mLivingAvatar = holder.getView(R.id.living_avatar);
        SpannableTextView spannableTextView = holder.getView(R.id.living_title);
        // Text is limited to five lines, with an ellipsis tag when it is cut.
        spannableTextView.setEllipsisTagEnable(true);
        spannableTextView.setMaxLines(5);
        LivingRoomMediaArea livingRoomMediaArea = holder.getView(R.id.living_image);
        LivingRoomDynamicCommentView livingRoomDynamicCommentView = holder.getView(R.id.living_comments);
        ShareWidget shareWidget = holder.getView(R.id.share_bar);
        holder.setVisible(R.id.user_v, itemData.accountType > 0);
        if (itemData.nickName != null) {
            holder.setText(R.id.living_nickname, itemData.nickName);
        }

        // A null or empty createdAt becomes an empty string, so a recycled row never keeps an
        // older time.
        String time = TextUtils.isEmpty(itemData.createdAt) ? "" : itemData.createdAt;
        holder.setText(R.id.living_time, time);

        // Each listener captures position from this bind and reports that value when clicked.
        holder.setOnClickListener(R.id.living_comment, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBaseItemMultiClickListener.onBaseItemMultiClick("living_room_dynamic", "living_room_item_commit", position, 0,null);
            }
        });
        holder.setOnClickListener(R.id.living_item_relay, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBaseItemMultiClickListener.onBaseItemMultiClick("living_room_dynamic", "living_room_item_reply", position, 0,null);
            }
        });
        // Avatar and nickname send the same keys, so the listener treats both the same way.
        holder.setOnClickListener(R.id.living_avatar, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBaseItemMultiClickListener.onBaseItemMultiClick("living_room_dynamic", "living_room_item_zone", position, 0,null);
            }
        });
        holder.setOnClickListener(R.id.living_nickname, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBaseItemMultiClickListener.onBaseItemMultiClick("living_room_dynamic", "living_room_item_zone", position, 0,null);
            }
        });
        if (itemData.avatar != null) {
            mLivingAvatar.setImageURI(itemData.avatar);
        }
        // Type 3 turns on the lucky-draw tag; a non-empty vote list turns on the vote tag.
        spannableTextView.setLuckyDrawTagEnable(itemData.type == 3 ? true : false);

        //是否有投票标签
        spannableTextView.setVoteTagEnable((itemData.vote != null && itemData.vote.size() > 0) ? true : false);

        SpannableStringBuilder content = new SpannableStringBuilder();
        // Text source: a post with source 14 uses its resContent, any other post uses its
        // resTitle, and an item without a post uses its own resContent.
        if (itemData.post != null) {
            if (itemData.post.source == 14) {
                content = itemData.post.resContent;
            } else {
                content = itemData.post.resTitle;
            }
        } else {
            content = itemData.resContent;
        }

        spannableTextView.setContent(content);

        // The count passed on is totalComments when comments exceeds 13, otherwise comments. With
        // a null subComments list the preview is not updated.
        if (itemData.subComments != null) {
            livingRoomDynamicCommentView.setData(itemData.feedId, itemData.subComments, itemData.comments > 13 ? itemData.totalComments : itemData.comments, position);
        }

        // Video takes priority over images. Only the first video's thumbnail is shown, paired with
        // the post id and true for an item that wraps a post, or with the feed id and false
        // otherwise.
        if (itemData.video != null && itemData.video.size() > 0) {
            livingRoomMediaArea.setVisibility(View.VISIBLE);
            livingRoomMediaArea.setVideo(itemData.video.get(0).thumb,
                    (itemData.post != null ? itemData.post.postId : itemData.feedId),
                    (itemData.post != null ? true : false));
        } else if (itemData.imglist != null && itemData.imglist.size() > 0) {
            // Two parallel lists, thumbnails and full URLs, are built in the same order, so index
            // i in each refers to the same image.
            ArrayList<String> paths = new ArrayList<>();
            for (int i = 0; i < itemData.imglist.size(); i++) {
                paths.add(itemData.imglist.get(i).thumbUrl);
            }
            ArrayList<String> oPaths = new ArrayList<>();
            for (int i = 0; i < itemData.imglist.size(); i++) {
                oPaths.add(itemData.imglist.get(i).url);
            }
            livingRoomMediaArea.setVisibility(itemData.imglist.size() == 0 ? View.GONE : View.VISIBLE);
            livingRoomMediaArea.setImages(paths, oPaths);
        } else {
            // With no video and no images the area is cleared as well as hidden, so a recycled row
            // shows none of its earlier media.
            livingRoomMediaArea.clear();
            livingRoomMediaArea.setVisibility(View.GONE);
        }

        // The share card appears only when shareContent exists, and its title, subtitle, type and
        // cover come from it.
        if (itemData.shareContent != null) {
            shareWidget.setVisibility(View.VISIBLE);
            shareWidget.setTitle(itemData.shareContent.title);
            shareWidget.setSubTitle(itemData.shareContent.subTitle);
            shareWidget.setType(itemData.shareContent.subType);
            shareWidget.setThumb(itemData.shareContent.cover);
        } else {
            shareWidget.setVisibility(View.GONE);
        }

        livingRoomDynamicCommentView.setOnLoadListener(new LivingRoomDynamicCommentView.OnLoadListener() {
            @Override
            public void onLoadFinish(List<DynamicCommentBean> subComments, int index) {
                // Loaded comments are forwarded only with a non-null list and a non-negative
                // index. The index from the view is passed as the position, not this bind's
                // position.
                if (subComments != null && index >= 0) {
                    mBaseItemMultiClickListener.onBaseItemMultiClick("living_room_dynamic",
                            "living_room_item_commit_result", index, 0,subComments);
                }
            }
        });
        livingRoomDynamicCommentView.setOnSpanClickListener(new LivingRoomDynamicCommentView.OnSpanClickListener() {
            @Override
            public void onSpanClick(DynamicCommentBean dynamicCommentBean, int index, int commentPosition) {
                // The order of arguments differs from the callback's: row position, then
                // commentPosition, then index.
                mBaseLivingRoomCommitListener.onCommentClick(position, commentPosition, index, dynamicCommentBean);
            }
        });
        shareWidget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemData.shareContent != null) {
                    // Redirects beginning with this prefix go to Yuba.openUrl and all others go to
                    // Yuba.linkJump, so redirect must not be null.
                    if (itemData.shareContent.redirect.startsWith("douyuapp")) {
                        Yuba.openUrl(itemData.shareContent.redirect);
                    } else {
                        Yuba.linkJump(itemData.shareContent.redirect);
                    }
                }
            }
        });

    }

    @Override
    public boolean isForViewType(BasePostNews.BasePostNew item, int position) {
        // Calling equals on the literal makes a null itemType give false.
        return "DYNAMIC&VERTICAL".equals(item.itemType);
    }
}
