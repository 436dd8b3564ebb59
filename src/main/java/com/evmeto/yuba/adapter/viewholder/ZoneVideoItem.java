/*
 * Binds one video feed entry into a zone list row and wires two taps. The like bar checks login
 * and network, plays whichever like animation is visible and hands the row position to the
 * OnGroupItemClickListener from the constructor. Tapping the cover opens a video room when the
 * first video has a particular source string, logging a statistics event first. Otherwise it opens
 * the post or dynamic detail page.
 */
package com.evmeto.yuba.adapter.viewholder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.evmeto.yuba.R;
import com.evmeto.yuba.Yuba;
import com.evmeto.yuba.bean.BasePostNews;
import com.evmeto.yuba.data.LoginUserManager;
import com.evmeto.yuba.util.SystemUtil;
import com.evmeto.yuba.util.ToastUtil;
import com.evmeto.yuba.views.DynamicDetailsActivity;
import com.evmeto.yuba.widget.listener.OnGroupItemClickListener;
import com.evmeto.yuba.widget.multitypeadapter.base.MultiItemView;
import com.evmeto.yuba.widget.multitypeadapter.base.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evtaria.content.widget.SpannableTextView;

import java.util.HashMap;
import java.util.Map;

public class ZoneVideoItem extends MultiItemView<BasePostNews.BasePostNew> {
    private Context mContext;
    /**
     * One map is reused by every row's cover click, and it is cleared before each event so keys
     * from an earlier click cannot leak in.
     */
    private Map<String, String> params = new HashMap<>();

    private OnGroupItemClickListener onBaseItemClickListener;

    public ZoneVideoItem(Context context, OnGroupItemClickListener listener) {
        this.mContext = context;
        this.onBaseItemClickListener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.yb_zone_video_item;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull BasePostNews.BasePostNew item, int position) {
        SimpleDraweeView mVideoIconIv = holder.getView(R.id.zone_video_icon);
        SimpleDraweeView mUserIconIv = holder.getView(R.id.zone_video_user_icon);
        SpannableTextView mVideoTitleTv = holder.getView(R.id.zone_video_title);
        TextView mVideoCountTv = holder.getView(R.id.zone_video_count);
        TextView mVideoDurTv = holder.getView(R.id.zone_video_dur);
        TextView mVideoNameTv = holder.getView(R.id.zone_video_name);
        LottieAnimationView mVideoLikeIv = holder.getView(R.id.zone_video_like);
        LottieAnimationView mVideoDislikeIv = holder.getView(R.id.zone_video_dislike);
        RelativeLayout mVideoLikeBarLayout = holder.getView(R.id.zone_video_like_bar);
        TextView mVideoCommontTv = holder.getView(R.id.zone_video_comm_num);
        TextView mVideoLikeTv = holder.getView(R.id.zone_video_like_num);


        // Only the first video is read, and each step is null-checked down to its thumb. When a
        // check fails, the cover is set to null, cast to String to pick that overload, which
        // clears any cover left from a recycled row.
        if (item.video != null && item.video.size() > 0 && item.video.get(0) != null && item.video.get(0).thumb != null) {
            mVideoIconIv.setImageURI(item.video.get(0).thumb);
        } else {
            mVideoIconIv.setImageURI((String) null);
        }

        // Exactly one of the two animations is visible: the like view when not yet liked, the
        // other when liked. Both are rewound to frame zero so a reused row starts unplayed.
        mVideoLikeIv.setVisibility(item.isLiked ? View.GONE : View.VISIBLE);
        mVideoDislikeIv.setVisibility(item.isLiked ? View.VISIBLE : View.GONE);
        mVideoLikeIv.setProgress(0);
        mVideoDislikeIv.setProgress(0);

        // A count of 12 shows as 12; zero or a negative count shows the fixed label instead.
        mVideoLikeTv.setText(item.likes > 0 ? item.likes + "" : "点赞");

        if (item.avatar != null) {
            mUserIconIv.setImageURI(item.avatar);
        }
        if (item.resContent != null) {
            mVideoTitleTv.setContent(item.resContent);
        }
        if (item.video != null && item.video.size() > 0 && item.video.get(0) != null && item.video.get(0).viewNum != null) {
            mVideoCountTv.setText(item.video.get(0).viewNum + "次播放");
        }
        if (item.video != null && item.video.size() > 0 && item.video.get(0) != null && item.video.get(0).videoStrDuration != null) {
            mVideoDurTv.setText(item.video.get(0).videoStrDuration);
        }
        // Play count and duration show only when the first video's from equals one fixed source
        // string, the same test the cover click uses to choose the video room.
        mVideoCountTv.setVisibility((item.video != null && item.video.size() > 0 && item.video.get(0) != null && item.video.get(0).from != null && item.video.get(0).from.equals("斗鱼")) ? View.VISIBLE : View.GONE);
        mVideoDurTv.setVisibility((item.video != null && item.video.size() > 0 && item.video.get(0) != null && item.video.get(0).from != null && item.video.get(0).from.equals("斗鱼")) ? View.VISIBLE : View.GONE);
        if (item.nickName != null) {
            mVideoNameTv.setText(item.nickName);
        }

        mVideoCommontTv.setText(item.comments > 0 ? item.comments + "" : "评论");
        mVideoLikeBarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without login this only asks the host to log in, and without network it shows a
                // short toast. Otherwise it starts the animation of whichever icon is showing,
                // then sends action code 1 with the position captured at bind time.
                if (LoginUserManager.getInstance().isLogin()) {
                    if (SystemUtil.isNetworkConnected(mContext)) {
                        if (mVideoLikeIv.getVisibility() == View.VISIBLE) {
                            mVideoLikeIv.playAnimation();
                        }
                        if (mVideoDislikeIv.getVisibility() == View.VISIBLE) {
                            mVideoDislikeIv.playAnimation();
                        }
                        onBaseItemClickListener.onGroupItemClick(position, 1);
                    } else {
                        ToastUtil.showMessage(mContext, R.string.NoConnect, Toast.LENGTH_SHORT);
                    }
                } else {
                    Yuba.requestLogin();
                }
            }
        });

        mVideoIconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到视频着陆页或者帖子详情
                if (item.video != null && item.video.size() > 0 && item.video.get(0) != null
                        && item.video.get(0).from != null && item.video.get(0).from.equals("斗鱼")) {
                    // pos is the bind-time position; vid is the first video's hashId, also used to
                    // open the room.
                    params.clear();
                    params.put("pos", position + "");
                    params.put("vid", item.video.get(0).hashId);
                    Yuba.onEventStatistics("click_tab_video_video|page_anchor", params);
                    Yuba.requestVideoRoom(item.video.get(0).hashId);
                } else {
                    // Entries without that source go to post detail by postId when a post is
                    // attached, otherwise to the dynamic detail page by feedId with false.
                    if (item.post != null) {
                        Yuba.openPostDetail(item.post.postId + "");
                    } else {
                        DynamicDetailsActivity.start(mContext, item.feedId, false);
                    }
                }
            }
        });
    }
}
