/*
 * An author panel for non-vertical videos: avatar, name, auth badge, live icon, a follow button
 * with a follower count, and a reward button. onVideoChanged shows the panel only when the video
 * is not vertical, clears the bound info and hides the reward button. onVideoInfoConnect stores
 * and binds the new info, VodGiftReadyEvent reveals the reward button, and VodSubscribeEvent sets
 * the follow button's selected state, label and count. That selected state also decides what a
 * follow click does: once selected, it opens the author page instead of sending the follow action.
 */
package tv.douyu.vod.outlayer;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.dputils.NetUtils.NetUtil;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

import douyu.domain.extension.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.player.vod.DYVodAbsLayer;
import tv.douyu.view.activity.MyVideoActivity;
import tv.douyu.view.activity.VideoAuthorCenterActivity;
import tv.douyu.vod.event.VodActionEvent;
import tv.douyu.vod.event.VodGiftReadyEvent;
import tv.douyu.vod.event.VodSubscribeEvent;

public class DYVodAuthorInfoLayer extends DYVodAbsLayer implements View.OnClickListener {

    private View nameLayout;
    private TextView nameView;
    private ImageView avatarView;
    private ImageView authIcon;
    private ImageView livingIcon;

    private TextView followButton;
    private TextView followCountView;
    private TextView rewardButton;


    /**
     * Null from onVideoChanged until onVideoInfoConnect; during that gap author-page clicks do
     * nothing.
     */
    private VodDetailBean videoDetail;

    public DYVodAuthorInfoLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.dy_vod_author_layout, this);
        initViews();
    }

    private void initViews() {
        avatarView = (ImageView) findViewById(R.id.author_avatar);
        authIcon = (ImageView) findViewById(R.id.iv_auth);
        nameView = (TextView) findViewById(R.id.author_name);
        livingIcon = (ImageView) findViewById(R.id.author_living);

        nameLayout = findViewById(R.id.author_name_layout);
        followButton = (TextView) findViewById(R.id.auhtor_follow);
        followCountView = (TextView) findViewById(R.id.author_follow_count);
        rewardButton = (TextView) findViewById(R.id.author_reward);

        // Clicks on the name layout and on the name view inside it lead to the same handler.
        followButton.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        livingIcon.setOnClickListener(this);
        nameView.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        rewardButton.setOnClickListener(this);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onVideoChanged(boolean isVertical) {
        super.onVideoChanged(isVertical);
        // Shown only when isVertical is false, the reverse of DYVodActorInfoLayer.
        setVisibility(isVertical ? View.GONE : View.VISIBLE);

        // Clearing the bean stops clicks from opening the previous video's author; the reward
        // button stays hidden until a VodGiftReadyEvent arrives.
        videoDetail = null;
        rewardButton.setVisibility(View.GONE);
    }

    @Override
    public void onVideoInfoConnect(VodDetailBean vodDetailBean) {
        super.onVideoInfoConnect(vodDetailBean);
        videoDetail = vodDetailBean;
        // Binding reads the bean without a null check, so vodDetailBean must not be null.
        bindVideoInfo(videoDetail);
    }

    private void bindVideoInfo(VodDetailBean bean) {
        ImageLoader.getInstance().loadImage(avatarView, NetUtil.formatUrl(bean.getOwnerAvatar()));
        nameView.setText(bean.getNickName());

        // The live icon needs both the anchor flag and the living flag to equal "1"; a null for
        // either hides it.
        if (TextUtils.equals(bean.getIsAnchor(), "1") && TextUtils.equals(bean.getIsLiving(), "1")) {
            livingIcon.setVisibility(View.VISIBLE);
        } else {
            livingIcon.setVisibility(View.GONE);
        }

        String authType = bean.getAuthType();
        // The same mapping as in DYVodActorInfoLayer: "1", "2" and "3" each pick a badge, and
        // anything else hides it.
        if (TextUtils.equals(authType, "1")) {
            authIcon.setImageResource(R.drawable.icon_vod_auth_official);
            authIcon.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(authType, "2")) {
            authIcon.setImageResource(R.drawable.icon_vod_auth_media);
            authIcon.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(authType, "3")) {
            authIcon.setImageResource(R.drawable.icon_vod_auth_personal);
            authIcon.setVisibility(View.VISIBLE);
        } else {
            authIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.author_avatar:
            case R.id.author_name_layout:
            case R.id.author_name:
                openAuthorCenter();
                break;

            case R.id.author_living:
                sendPlayerEvent(new VodActionEvent(7));
                break;

            case R.id.author_reward:
                // Sent only to DYVodGiftLayer through sendLayerEvent, not through the player like
                // the other actions.
                sendLayerEvent(DYVodGiftLayer.class, new VodActionEvent(16));
                break;

            case R.id.auhtor_follow:
                // Selection is set by updateFollowState, so a follow click opens the author page
                // once following and sends the follow action before that.
                if (followButton.isSelected()) {
                    openAuthorCenter();
                } else {
                    sendPlayerEvent(new VodActionEvent(2));
                }
                break;
        }
    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        // Other event types are dropped here, and super.onEvent is not called.
        if (event instanceof VodSubscribeEvent) {
            updateFollowState((VodSubscribeEvent) event);
        } else if (event instanceof VodGiftReadyEvent) {
            rewardButton.setVisibility(View.VISIBLE);
        }
    }

    private void updateFollowState(VodSubscribeEvent event) {
        if (event.isSubscribed()) {
            followButton.setSelected(true);
        } else {
            followButton.setSelected(false);
        }
        // The label follows the same subscribed flag as the selected state, so the two always
        // agree after an event.
        followButton.setText(event.isSubscribed() ? R.string.vod_author_followed : R.string.vod_author_follow);

        // The count text puts DYNumberUtils.formatNumber applied to event.getUserId() into the
        // vod_followed_num string.
        followCountView.setText(getResources().getString(R.string.vod_followed_num, DYNumberUtils.formatNumber(event.getUserId())));
    }

    private void openAuthorCenter() {
        // Does nothing while videoDetail is null. The logged event and the choice between the
        // user's own page and the author center are the same as in DYVodActorInfoLayer.
        if (null != videoDetail) {
            Map map = new HashMap<>();
            map.put("aid", videoDetail.getAuthorUid());
            PointManager.getInstance().addPoint("click_title_author|page_studio_v", DotUtil.mapToJson(map));
            if (UserInfoManger.getInstance().hasNickname() && TextUtils.equals(videoDetail.getUid(), UserInfoManger.getInstance().getUid())) {
                getContext().startActivity(new Intent(getContext(), MyVideoActivity.class));
            } else {
                VideoAuthorCenterActivity.show(getContext(), videoDetail.getAuthorUid(), videoDetail.getNickName());
            }
        }
    }
}
