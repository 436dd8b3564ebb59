/*
 * Shows one video in a vertical list: the author, title, topic, the follow, praise, collect and
 * danmu counts, and a playback progress bar. Playback, dialog and finish actions are passed on to
 * a VodMiniViewListener. bindData fills the views from a VodDetailBean, and that bean is the
 * shared state that click handlers, network replies and count setters all read and update. Praise,
 * collect and follow requests keep the bean they were sent for and compare it with the current
 * bean when the reply arrives, so a view bound to another video in the meantime only updates the
 * old bean. After startPlayer, a handler polls the player for progress once a second, pauses while
 * the seek bar is dragged, and hides the expanded controller three seconds after it is shown.
 */
package tv.douyu.vod.mini.view;

import air.tv.douyu.comics.R;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.utils.handler.DYIMagicHandler;
import com.evmeto.lib.utils.handler.DYMagicHandler;
import com.evmeto.lib.utils.handler.DYMagicHandlerFactory;
import com.evmeto.lib.xdanmuku.bean.VideoMemberInfo;
import com.evmeto.module.base.model.VideoRemindBean;
import com.evmeto.player.widget.ProgressView;
import com.evmeto.player.widget.VodSeekBar;
import com.evmeto.sdk.net.DYHostAPI;
import com.evmeto.sdk.net.ServiceGenerator;
import com.evmeto.sdk.net.exceptions.ServerException;
import com.evmeto.sdk.share.listener.DYShareStatusCallback;
import com.evmeto.sdk.share.model.DYShareType;
import com.sackcentury.shinebuttonlib.ShineButton;

import de.greenrobot.event.EventBus;

import rx.Subscriber;

import tv.douyu.control.api.Config;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.view.activity.AudioPlayerActivity;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.activity.VideoAuthorCenterActivity;
import tv.douyu.view.eventbus.VideoFollowEvent;
import tv.douyu.view.eventbus.VideoPraiseAndCollectEvent;
import tv.douyu.view.view.CustomImageView;
import tv.douyu.view.view.ShareVodWindow;
import tv.douyu.vod.DYControllerUtil;
import tv.douyu.vod.MVideoApi;
import tv.douyu.vod.VodStatusManager;
import tv.douyu.vod.listener.VodMiniViewListener;
import tv.douyu.vod.manager.VodDotManager;
import tv.douyu.vod.view.activity.OperationTopicActivity;

/**
 * VodMiniView 竖版单个item
 */
public class VodPortraitItemView extends ConstraintLayout
        implements View.OnClickListener, DYIMagicHandler, DYMagicHandler.MessageListener, DYShareStatusCallback {
    /**
     * Delay in milliseconds (3000) before MSG_HIDE_CONTROLLER swaps the seek layout back for the
     * thin progress line and restores the info views.
     */
    private static final long HIDE_DELAY = 3 * 1000;
    /**
     * Codes handled by magicHandleMessage; removing one code cancels only that pending step and
     * leaves the other in place.
     */
    private static final int MSG_HIDE_CONTROLLER = 1;
    private static final int MSG_UPDATE_PROGRESS = 2;
    private CustomImageView avatarView;
    private TextView nameView;
    private TextView charmView;
    private TextView infoView;
    private Button followButton;
    private TextView topicView;
    private LinearLayout praiseLayout;
    private TextView praiseCountView;
    private ShineButton praiseButton;
    private ImageView collectView;
    private TextView danmuView;
    private ImageView shareView;
    private ImageView giftView;
    private ImageView danmuSwitchView;
    private TextView durationView;
    private VodSeekBar seekBar;
    private LinearLayout progressLayout;
    private ProgressView progressView;
    private int position;// item按照列表排序的位置
    private VodDetailBean bean;
    private TextView livingView;
    private VodMiniViewListener listener;
    /**
     * Local praise count, set from the bean's count string in setPraiseData and moved by one on
     * each praise reply; an empty count string leaves it unchanged, so it keeps the value from the
     * previous binding.
     */
    private int praiseCount;
    private ShareVodWindow shareWindow;
    /**
     * Page code passed to every VodDotManager call made from this view; setPageCode replaces this
     * default.
     */
    private String pageCode = "page_vertical_video";
    private ConstraintLayout.LayoutParams praiseLayoutParams;
    /**
     * Video length in whole seconds, written by updateProgress and multiplied by the seek bar
     * progress when a drag ends; it stays 0 until the first progress update.
     */
    private long duration;
    private VodStatusManager statusManager;
    /**
     * Whether the current video has a gift template, kept so that setInfoVisiable can restore the
     * gift icon after the controller has hidden it.
     */
    private boolean giftEntryVisible;
    private AudioManager audioManager;
    /**
     * True while the user drags the seek bar; magicHandleMessage skips progress polling during
     * that time so the thumb is not moved under the finger.
     */
    private boolean isSeeking;
    /**
     * Created only when the context is an Activity; the seek listener, the controller methods and
     * clearCurrentData all use it, so they need an Activity context.
     */
    private DYMagicHandler handler;
    /**
     * Created on first use by getVideoApi and reused for later follow requests.
     */
    private MVideoApi videoApi;


    public VodPortraitItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated into this view before initViews, because every findById lookup
        // there searches the children of the inflated layout.
        inflate(context, R.layout.layout_vod_portrait_item, this);
        initViews();
    }

    private MVideoApi getVideoApi() {
        if (videoApi == null) {
            videoApi = ServiceGenerator.create(MVideoApi.class);
        }
        return videoApi;
    }

    /**
     * Binds the child views, sends their clicks to onClick, and sets up the two progress widgets
     * and the message handler; the casts to Activity mean the view must be created with an
     * Activity context.
     */
    private void initViews() {
        avatarView = ButterKnife.findById(this, R.id.iv_avarter);
        nameView = ButterKnife.findById(this, com.evmeto.bridge.R.id.tv_name);
        charmView = ButterKnife.findById(this, R.id.tv_playtimes);
        infoView = ButterKnife.findById(this, R.id.tv_info);
        ImageButton closeButton = ButterKnife.findById(this, R.id.ib_close);
        followButton = ButterKnife.findById(this, R.id.btn_follow);
        topicView = ButterKnife.findById(this, R.id.tv_topic);
        praiseLayout = ButterKnife.findById(this, R.id.ll_praise);
        praiseCountView = ButterKnife.findById(this, R.id.tv_praise);
        praiseButton = ButterKnife.findById(this, R.id.btn_shine_praise);
        collectView = ButterKnife.findById(this, R.id.iv_collect);
        danmuView = ButterKnife.findById(this, R.id.tv_danmu);
        shareView = ButterKnife.findById(this, com.evmeto.bridge.R.id.iv_share);
        giftView = ButterKnife.findById(this, R.id.iv_send_gift);
        danmuSwitchView = ButterKnife.findById(this, R.id.iv_vod_danmu);
        durationView = ButterKnife.findById(this, com.evmeto.bridge.R.id.tv_duration);
        seekBar = ButterKnife.findById(this, R.id.seek_bar);
        progressView = ButterKnife.findById(this, R.id.progress);
        progressLayout = ButterKnife.findById(this, R.id.layout_progress);
        livingView = ButterKnife.findById(this, R.id.tv_living);

        praiseLayout.setOnClickListener(this);
        collectView.setOnClickListener(this);
        danmuView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        giftView.setOnClickListener(this);
        nameView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        followButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        danmuSwitchView.setOnClickListener(this);
        topicView.setOnClickListener(this);
        livingView.setOnClickListener(this);
        // The gift icon starts hidden until bindData finds a gift template id above 0.
        setSendGiftEntry(false);
        // Taps on the shine icon itself are turned off so they reach praiseLayout, whose click
        // runs togglePraise.
        praiseButton.setClickable(false);
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        statusManager = new VodStatusManager(((Activity) getContext()), null);

        if (progressView != null) {
            // Both bars use the range 0 to 1000, so progress is held in thousandths of the
            // duration; updateProgress scales to the same range.
            progressView.setMax(1000);
            progressView.setProgressColor(Color.parseColor("#ff7700"), Color.parseColor("#99ffffff"), Color.parseColor("#4dffffff"));
        }

        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(mSeekListener);
            seekBar.setMax(1000);
            seekBar.setProgressColor(Color.parseColor("#ff7700"), Color.parseColor("#99ffffff"), Color.parseColor("#4dffffff"));
            seekBar.setThumb((BitmapDrawable) getResources().getDrawable(R.drawable.icon_vod_seekbar_thumb));
            seekBar.setThumbOffset(0);
        }

        if (getContext() instanceof Activity) {
            // The handler delivers delayed messages to magicHandleMessage through the listener set
            // on the next line.
            handler = DYMagicHandlerFactory.create(((Activity) getContext()), this);
            handler.setMessageListener(this);
        }

    }


    /**
     * Fills every view from the bean and stores the item position and listener for later clicks
     * and callbacks; a null bean leaves the view and all stored state unchanged.
     * resetInfoVisibility runs first, so views hidden by the controller state are shown again
     * before per-field visibility is set.
     */
    public void bindData(int position, VodDetailBean bean, VodMiniViewListener listener) {
        if (bean != null) {
            this.bean = bean;
            this.position = position;
            this.listener = listener;
            resetInfoVisibility();
            nameView.setText(bean.getNickName());
            infoView.setText(bean.getVideoTitle());
            infoView.requestFocus();
            infoView.setFocusable(true);
            infoView.setFocusableInTouchMode(true);
            avatarView.setImageURI(this.bean.getOwnerAvatar());

            String topicName = this.bean.getTopicName();
            if (TextUtils.isEmpty(topicName)) {
                topicView.setVisibility(View.GONE);
            } else {
                topicView.setVisibility(View.VISIBLE);
                // A topic starting with "#" gets only its first character colored, because the
                // span covers index 0 to 1: "#games" shows a colored "#" followed by plain text.
                if (topicName.startsWith("#")) {
                    SpannableString spannableString = new SpannableString(topicName);
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.fc_09));
                    spannableString.setSpan(colorSpan, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    topicView.setText(spannableString);
                } else {
                    topicView.setText(topicName);
                }
            }

            // The follower count is written back into the bean as well as shown.
            setUpsFollowData(this.bean.getFollowNum());

            boolean showDanmu = Config.getInstance(getContext()).isVideoDanmuSwitch();
            danmuSwitchView.setSelected(showDanmu);

            // The duration string is parsed as a long and formatted by DYControllerUtil; the thin
            // progress line is then shown and the seek layout hidden, whatever state the
            // controller was in.
            long durationL = DYNumberUtils.parseLong(this.bean.getVideoDuration());
            durationView.setText(DYControllerUtil.formatTime(durationL));

            progressView.setVisibility(VISIBLE);
            progressLayout.setVisibility(GONE);

            updateLivingStatus(this.bean.isLiving());
            // The gift entry is shown only when the template id parses to a number above 0, so "3"
            // shows it and "0" hides it.
            setSendGiftEntry(DYNumberUtils.parseInt(this.bean.getGiftTemplateId()) > 0);
            setDanmuData(bean.getDanmuNum());
            setPraiseData(bean.getPraiseNum(), true);
            // An empty follow flag is set to "1", the same value this class writes after a
            // successful follow, before updateFollowButton reads the follow status.
            if (TextUtils.isEmpty(bean.getIsFollow())) {
                bean.setIsFollow("1");
            }
            updateFollowButton();
        }
    }

    public void updateDanmuSetting(boolean showDanmu) {
        danmuSwitchView.setSelected(showDanmu);
    }


    /**
     * 根据弹幕中的用户信息刷新数据
     */
    public void updateDataByDanmu(VideoMemberInfo userMsgBean) {
        // 关注
        bean.setIsFollow(userMsgBean.getIs());
        // After each flag from the danmu member info is copied into the bean, the matching view is
        // redrawn from it; setPraiseData gets a null count, so only the praise state and colors
        // change and the number stays.
        updateFollowButton();

        // 收藏
        bean.setIsCollected(userMsgBean.getIcl());
        setCollectStatue();

        // 点赞
        bean.setIsPraise(userMsgBean.getUds());
        setPraiseData(null, true);

    }

    /**
     * 关注数
     */
    public void setUpsFollowData(Long charm) {
        bean.setFollowNum(charm);
        // The count is stored in the bean first, then shown through the vod_followed_num string
        // after a round trip through String.valueOf and parseInt.
        charmView.setText(getContext().getString(R.string.vod_followed_num, DYNumberUtils.formatNumber(DYNumberUtils.parseInt(String.valueOf(charm)))));
    }

    /**
     * 设置是否在播
     */
    public void updateLivingStatus(boolean isLiving) {
        livingView.setVisibility(isLiving ? View.VISIBLE : View.GONE);
    }

    /**
     * 点赞数
     */
    public void setPraiseData(String count, boolean isPraise) {
        // A null or empty count keeps the stored count and praiseCount unchanged, so callers can
        // refresh just the praised state, as updateDataByDanmu does.
        if (!TextUtils.isEmpty(count)) {
            bean.setPraiseNum(count);
            praiseCount = DYNumberUtils.parseInt(count);
        }
        boolean isPraised = bean.getVodPraiseStatus();
        // With isPraise false the button's checked state is left alone; onPraiseResult relies on
        // this to set the checked state itself right after calling this method.
        if (isPraise) {
            praiseButton.setChecked(isPraised, false);
        }
        if (isPraised) {
            praiseCountView.setTextColor(ContextCompat.getColor(getContext(), R.color.vod_list_orange));
        } else {
            praiseCountView.setTextColor(ContextCompat.getColor(getContext(), R.color.fc_08));
        }
        praiseLayoutParams = (ConstraintLayout.LayoutParams) praiseLayout.getLayoutParams();
        // A zero count gives a fixed 40 dp square with an oval background and no text. Any
        // positive count lets the width wrap the formatted number, keeps the 40 dp height and
        // switches to a rounded-corner background. The existing layout params object is edited in
        // place.
        if (praiseCount <= 0) {
            praiseCountView.setVisibility(View.GONE);
            praiseCountView.setText(null);
            praiseLayoutParams.width = DYDensityUtils.dip2px(40.0F);
            praiseLayoutParams.height = DYDensityUtils.dip2px(40.0F);
            praiseLayout.setBackgroundResource(R.drawable.shape_tans40_oval);
        } else {
            praiseCountView.setVisibility(View.VISIBLE);
            praiseLayoutParams.width = ConstraintLayout.LayoutParams.WRAP_CONTENT;
            praiseLayoutParams.height = DYDensityUtils.dip2px(40.0F);
            praiseCountView.setText(DYNumberUtils.formatNumber((long) praiseCount));
            praiseLayout.setBackgroundResource(R.drawable.shape_trans40_corner_20);
        }
    }


    /**
     * 收藏状态图标
     */
    public void setCollectStatue() {
        if (bean.isCollected()) {
            collectView.setImageResource(R.drawable.ic_vod_mini_collected);
        } else {
            collectView.setImageResource(R.drawable.ic_vod_mini_collect);
        }
    }

    /**
     * 弹幕数
     */
    public void setDanmuData(String count) {
        bean.setDanmuNum(count);
        long cnt = DYNumberUtils.parseLong(count);
        // A count of 0 or below shows the title_danmu label instead of a number.
        if (cnt <= 0) {
            danmuView.setText(R.string.title_danmu);
        } else {
            danmuView.setText(DYNumberUtils.formatNumber(cnt));
        }
    }

    private void updateFollowButton() {
        // When the bean reports the author as followed the button is only hidden; otherwise it is
        // reset to the unfollowed style, which undoes the followed style set by
        // showFollowedAnimation.
        if (bean.getUpsFollowStatus()) {
            followButton.setVisibility(GONE);
        } else {
            followButton.setTextColor(ContextCompat.getColor(getContext(), R.color.fc_08));
            followButton.setText(R.string.follow);
            followButton.setBackgroundResource(R.drawable.shape_ff4f37_corner_12);
            followButton.setVisibility(View.VISIBLE);
        }
    }

    public void updateFollowStatus(boolean isFollowed) {
        // Maps the flag to the "1" or "0" string the bean stores.
        bean.setIsFollow(isFollowed ? "1" : "0");
        updateFollowButton();
    }

    /**
     * 显示或隐藏赠送礼物入口
     */
    public void setSendGiftEntry(boolean show) {
        // INVISIBLE rather than GONE keeps the icon's space in the layout, so nearby views don't
        // move when a gift template appears or goes away.
        giftEntryVisible = show;
        giftView.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    /**
     * Ignored before bindData; otherwise it stores the id and shows the gift icon only when the id
     * parses above 0.
     */
    public void setCurrentGiftId(String giftId) {
        if (bean != null) {
            bean.setGiftTemplateId(giftId);
            setSendGiftEntry(DYNumberUtils.parseInt(giftId) > 0);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps before bindData are ignored, because every action below reads the bean.
        if (bean == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_send_gift:
                if (listener != null) {
                    listener.showGiftDialog();
                }
                break;
            case R.id.iv_collect:
                toggleCollect();
                break;
            case R.id.ll_praise:
                togglePraise();
                break;
            case R.id.iv_vod_danmu:
                toggleDanmu();
                break;
            case R.id.btn_follow:
                followAuthor();
                break;
            case R.id.tv_danmu:
                if (listener != null) {
                    VodDotManager.clickVideoMsgDown(pageCode, bean.getPointId(), VodDotManager.DOT_TYPE);
                    listener.showDanmuDialog(bean, position);
                }
                break;
            case R.id.ib_close:
                if (listener != null) {
                    listener.finishProtraitActivity();
                }
                break;
            case com.evmeto.bridge.R.id.iv_share:
                VodDotManager.clickVideoShare(pageCode, VodDotManager.DOT_TYPE, bean);
                showShareWindow();
                break;
            case R.id.iv_avarter:
                openAuthorCenter();
                break;
            case R.id.tv_living:
                jumpToAuthorVideo();
                break;
            case R.id.tv_topic:
                VodDotManager.clickVideoTopic(pageCode, bean.getPointId(), bean.getTopicId(), VodDotManager.DOT_TYPE);
                OperationTopicActivity.show(getContext(), bean.getTopicId());
                break;
            default:
                break;
        }
    }


    /**
     * 如果处于房间状态,跳转至房间
     */
    private void jumpToAuthorVideo() {
        // Logs the click, then opens a live room only when the author's anchor flag is "1". Room
        // type "1" opens the audio player; type "0" opens the vertical mobile player or the
        // regular player, chosen by the vertical flag. For any anchor, progress polling stops and
        // the listener is asked to finish the activity after the room choice.
        if (bean == null) {
            return;
        }
        VodDotManager.clickVideoRecom(pageCode, bean.getPointId(), bean.getAuthorUid(), bean.getRoomId(), bean.getCid2());
        // 如果处于直播状态，进入直播间
        if (TextUtils.equals(bean.getIsAnchor(), "1")) {
            // 如果是语音直播间
            if (TextUtils.equals(bean.getRoomType(), "1")) {
                AudioPlayerActivity.show(getContext(), bean.getRoomId());
            } else if (TextUtils.equals(bean.getRoomType(), "0")) {
                if (TextUtils.equals(bean.getIsRoomVertical(), "1")) {
                    MobilePlayerActivity.show(getContext(), bean.getRoomId(), bean.getLiveVerticalSrc());
                } else {
                    PlayerActivity.show(getContext(), bean.getRoomId());
                }
            }
            stopPlayer();
            if (listener != null) {
                listener.finishProtraitActivity();
            }
        }
    }

    /**
     * 切换弹幕
     */
    private void toggleDanmu() {
        // The first log call records the state before the toggle (selected gives 0). The new state
        // is saved to Config so later bindData calls start from it, and the listener then shows or
        // hides danmu.
        VodDotManager.clickVideoMsgClose(pageCode, (danmuSwitchView.isSelected() ? 0 : 1), VodDotManager.DOT_TYPE, position, bean);
        boolean isShow = !danmuSwitchView.isSelected();
        danmuSwitchView.setSelected(isShow);
        Config.getInstance(getContext()).setVideoDanmuSwitch(isShow);

        if (listener != null) {
            listener.showVodDanmu(isShow);

        }
        VodDotManager.clickVideoMsgClose(pageCode, !isShow ? 1 : 0, 1, position, bean);
    }

    /**
     * 展示分享窗口
     */
    private void showShareWindow() {
        // The share window is built once and reused; later calls only pass it the current bean.
        // Its listeners read the position and bean fields when they fire, so they report on the
        // item that is bound at that moment.
        if (shareWindow == null) {
            shareWindow = new ShareVodWindow((Activity) getContext(), bean, this);
            shareWindow.setOnYuBaShareListener(new ShareVodWindow.OnYuBaShareListener() {
                @Override
                public void onStartShare() {
                    VodDotManager.sendVideoShareDot(pageCode, "click_video_share_toshare", DYShareType.DY_YUBA, position, bean);
                }

                @Override
                public void onShareSucceed() {
                    VodDotManager.showVideoShareSuccess(pageCode, DYShareType.DY_YUBA, bean);
                }

                @Override
                public void onShareFailed() {
                    VodDotManager.showVideoShareFail(pageCode, DYShareType.DY_YUBA, bean);
                }
            });
            shareWindow.setOnClickUrlListener(new ShareVodWindow.OnClickUrlListener() {
                @Override
                public void onCopyUrl() {
                    VodDotManager.clickVideoShareToShare(pageCode, position, bean);
                }
            });
        } else {
            shareWindow.updateVodDetail(bean);
        }
        shareWindow.show();
    }

    /**
     * 切换点赞
     */
    private void togglePraise() {
        // The click is logged before the login check, with 1 for a praise attempt and 0 for a
        // cancel. Without login only the login dialog opens. Otherwise the bean is kept as sent,
        // the request that matches the current state is made, and the praise layout stays disabled
        // until onPraiseResult runs, so repeated taps cannot send overlapping requests.
        VodDotManager.clickVideoPraise(pageCode, VodDotManager.DOT_TYPE, bean.getVodPraiseStatus() ? 0 : 1, bean);
        if (!UserInfoManger.getInstance().isLogin()) {
            LoginDialogManager.getInstance().showLoginDialog(((Activity) getContext()), this.getClass().getName(), "click_video_praise");
        } else {// 点赞switch
            final VodDetailBean sent = bean;
            if (bean.getVodPraiseStatus()) {
                statusManager.cancelPraise(bean, new VodStatusManager.VodSingleStatusCallback() {
                    @Override
                    public void onResult(boolean isSuccess) {
                        onPraiseResult(sent, isSuccess);
                    }
                });
            } else {
                statusManager.praise(bean, new VodStatusManager.VodSingleStatusCallback() {
                    @Override
                    public void onResult(boolean isSuccess) {
                        onPraiseResult(sent, isSuccess);
                    }
                });
            }
            setPraiseEnabled(false);
        }
    }

    /**
     * Re-enables the praise layout first in every case. If the view has been bound to another
     * video since the request, only the sent bean's flag is set and the UI is left alone.
     * Otherwise the flag is set from the result and the count moves by one: 5 becomes 6 on success
     * or 4 on failure, and a negative count is shown as 0. A type 1 VideoPraiseAndCollectEvent
     * then carries the state, hash id and non-negative count to subscribers.
     */
    private void onPraiseResult(VodDetailBean sent, boolean success) {
        setPraiseEnabled(true);
        if (sent != bean) {
            sent.setIsPraise(success ? "1" : "0");
            return;
        }
        bean.setIsPraise(success ? "1" : "0");
        if (success) {
            praiseCount++;
            // Passing false stops setPraiseData from touching the checked state, so only the next
            // line sets it.
            setPraiseData(String.valueOf(praiseCount), false);
            praiseButton.setChecked(true, true);
        } else {
            praiseCount--;
            setPraiseData(String.valueOf(praiseCount <= 0 ? 0 : praiseCount), true);
        }

        VideoPraiseAndCollectEvent event = new VideoPraiseAndCollectEvent(1);
        event.setState(success);
        event.setHashId(bean.getHashId());
        event.setCount(praiseCount > 0 ? praiseCount : 0);
        EventBus.getDefault().post(event);
    }

    private void setPraiseEnabled(boolean enabled) {
        praiseLayout.setEnabled(enabled);
    }

    /**
     * 切换收藏
     */
    private void toggleCollect() {
        // Same pattern as togglePraise: log, require login, keep the sent bean, send collect or
        // cancel based on the current state, and disable the icon until onCollectResult enables it
        // again.
        VodDotManager.clickVideoCollect(pageCode, VodDotManager.DOT_TYPE, bean.isCollected() ? 0 : 1, bean);
        if (!UserInfoManger.getInstance().isLogin()) {
            LoginDialogManager.getInstance().showLoginDialog((Activity) getContext(), this.getClass().getName(), "click_video_praise");
        } else {// 收藏switch
            final VodDetailBean sent = bean;
            if (bean.isCollected()) {
                statusManager.cancelCollect(bean, new VodStatusManager.VodSingleStatusCallback() {
                    @Override
                    public void onResult(boolean isSuccess) {
                        onCollectResult(sent, isSuccess);
                    }
                });
            } else {
                statusManager.collect(bean, new VodStatusManager.VodSingleStatusCallback() {
                    @Override
                    public void onResult(boolean isSuccess) {
                        onCollectResult(sent, isSuccess);
                    }
                });
            }
            collectView.setEnabled(false);
        }
    }

    /**
     * Works like onPraiseResult: a reply for a bean that is no longer bound only updates that
     * bean. Otherwise the icon is redrawn and a type 2 VideoPraiseAndCollectEvent, with no count,
     * is posted.
     */
    private void onCollectResult(VodDetailBean sent, boolean success) {
        collectView.setEnabled(true);
        if (sent != bean) {
            sent.setIsCollected(success ? "1" : "0");
            return;
        }
        bean.setIsCollected(success ? "1" : "0");
        setCollectStatue();

        VideoPraiseAndCollectEvent event = new VideoPraiseAndCollectEvent(2);
        event.setState(success);
        event.setHashId(bean.getHashId());
        EventBus.getDefault().post(event);
    }

    /**
     * 打开作者的个人中心页
     */
    private void openAuthorCenter() {
        VodDotManager.clickTitleAuthorIds(pageCode, bean.getPointId(), bean.getAuthorUid());
        VideoAuthorCenterActivity.show(getContext(), bean.getAuthorUid(), bean.getNickName());
    }

    /**
     * 关注作者
     */
    private void followAuthor() {
        // The click is logged even when the author is already followed, in which case nothing else
        // happens.
        VodDotManager.clickTitleOrder(pageCode, bean.getPointId(), bean.getAuthorUid(), true);
        if (bean.getUpsFollowStatus()) {
            return;
        }
        if (!UserInfoManger.getInstance().isLogin()) {
            LoginDialogManager.getInstance().showLoginDialog(((Activity) getContext()), this.getClass().getName(), "click_video_praise");
        } else {
            // The button stays disabled until a reply arrives: onError enables it directly, and
            // the success path does so either through showFollowedAnimation or in the branch for a
            // bean that is no longer bound.
            followButton.setEnabled(false);
            final VodDetailBean sent = bean;
            getVideoApi().addFollowRemind(DYHostAPI.VIDEO_HOST, UserInfoManger.getInstance().getTokenString(), bean.getAuthorUid())
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            if (e instanceof ServerException) {
                                ServerException exception = (ServerException) e;
                                // Server code 240023 plays the followed animation, as a success
                                // does, but only if the view still shows the bean that was sent;
                                // any non-empty server message is shown as a toast. Other
                                // exception types only enable the button again.
                                if (exception.code == 240023 && sent == VodPortraitItemView.this.bean) {
                                    showFollowedAnimation();
                                }
                                if (!TextUtils.isEmpty(exception.msg)) {
                                    ToastUtils.show((CharSequence) e.getMessage());
                                }
                            }
                            followButton.setEnabled(true);
                        }

                        @Override
                        public void onNext(Object remindBean) {
                            // The single emitted item is cast to VideoRemindBean before it is
                            // handed on.
                            onFollowSuccess((VideoRemindBean) remindBean);
                        }

                        public void onFollowSuccess(VideoRemindBean bean) {
                            // A reply for a bean that is no longer bound marks only that bean as
                            // followed. For the current bean the follower count goes up by one,
                            // for example 10 to 11, is written back and shown, and then the
                            // animation runs.
                            if (sent != VodPortraitItemView.this.bean) {
                                sent.setIsFollow("1");
                                followButton.setEnabled(true);
                                return;
                            }
                            Long charm = VodPortraitItemView.this.bean.getFollowNum() + 1;
                            VodPortraitItemView.this.bean.setFollowNum(charm);
                            setUpsFollowData(charm);
                            showFollowedAnimation();
                        }
                    });
        }
    }

    /**
     * Shows the followed style and marks the bean as followed, then after 300 ms scales the button
     * to zero over 200 ms. When that ends, updateFollowButton applies the final state from the
     * bean, the scale is set back to 1 within 1 ms so later shows are visible, and a
     * VideoFollowEvent is posted with the author uid and the activity class name. The end listener
     * is added after start; the start delay keeps the set running until then.
     */
    private void showFollowedAnimation() {
        followButton.setTextColor(ContextCompat.getColor(getContext(), R.color.vod_list_orange));
        followButton.setText(R.string.video_author_followed);
        followButton.setBackgroundResource(R.drawable.shape_white_corner_12);
        followButton.setEnabled(true);
        bean.setIsFollow("1");
        ObjectAnimator hideX = ObjectAnimator.ofFloat(followButton, View.SCALE_X, 1, 0);
        ObjectAnimator hideY = ObjectAnimator.ofFloat(followButton, View.SCALE_Y, 1, 0);
        final AnimatorSet fadeOutAnimation = new AnimatorSet();
        fadeOutAnimation.setDuration(200);
        fadeOutAnimation.setStartDelay(300);
        fadeOutAnimation.playTogether(hideX, hideY);
        fadeOutAnimation.start();
        fadeOutAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                updateFollowButton();
                ObjectAnimator showX = ObjectAnimator.ofFloat(followButton, View.SCALE_X, 0, 1);
                ObjectAnimator showY = ObjectAnimator.ofFloat(followButton, View.SCALE_Y, 0, 1);
                AnimatorSet fadeInAnimation = new AnimatorSet();
                fadeInAnimation.setDuration(1);
                fadeInAnimation.playTogether(showX, showY);
                fadeInAnimation.start();
                EventBus.getDefault().post(new VideoFollowEvent(true, bean.getAuthorUid(), ((Activity) getContext()).getClass().getName()));
            }
        });
    }


    @Override
    public void onShareStart(DYShareType type) {
        // Each share callback here only logs, passing on the share type it reports.
        VodDotManager.sendVideoShareDot(pageCode, "click_video_share_toshare", type, position, bean);
    }

    @Override
    public void onShareSucceed(DYShareType type) {
        VodDotManager.showVideoShareSuccess(pageCode, type, bean);
    }

    @Override
    public void onShareFailed(DYShareType type, String message) {
        VodDotManager.showVideoShareFail(pageCode, type, bean);
    }


    public void setPageCode(String pageCode) {
        this.pageCode = pageCode;
    }

    /**
     * seekBar拖动监听
     */
    protected SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Dragging mutes the music stream and cancels both pending messages, so polling cannot
            // move the thumb and the controller stays open during the drag.
            isSeeking = true;
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
            handler.removeMessages(MSG_UPDATE_PROGRESS);
            handler.removeMessages(MSG_HIDE_CONTROLLER);
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            if (!fromUser) {
                // We're not interested in programmatically generated changes to
                // the progress bar's position.
                return;
            }
            // A user drag only redraws the custom progress view; the player seeks once, when
            // tracking stops.
            seekBar.updateProgressView(progress);
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            if (listener != null) {
                // The product is the target position in thousandths of a second: with a duration
                // of 120 s and progress 500 it is 60000, which is half of 120 s times 1000.
                listener.seekPlayer(duration * bar.getProgress());
            }
            // After the seek the stream is unmuted, polling resumes 1 s later and the controller
            // hides after HIDE_DELAY.
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
            isSeeking = false;
            handler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 1000);
            handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER, HIDE_DELAY);
        }
    };

    /**
     * Reads position, duration and buffered length from the listener, converts them to seconds and
     * scales them to the 0 to 1000 range: a position of 30 s in 120 s gives 250, and 60 s buffered
     * gives 500 as secondary progress. The position is clamped to the duration so the primary
     * progress stays at or below 1000. Does nothing without a listener.
     */
    private void updateProgress() {
        if (listener == null) {
            return;
        }

        int pos = (int) DYControllerUtil.toSeconds(listener.getPlayerCurrentPos());
        int dur = (int) DYControllerUtil.toSeconds(listener.getPlayerDuration());
        pos = pos > dur ? dur : pos;

        // Primary progress is not updated while the duration is not yet positive.
        if (dur > 0) {
            int position = (int) (pos * 1000 * 1.0 / dur);
            progressView.setProgress(position, dur);
            seekBar.setProgress(position, dur);
        }


        int secondProgress = (int) (1.0 * DYControllerUtil.toSeconds(listener.getPlayableDuration()) / dur * 1000);
        progressView.setSecondaryProgress(secondProgress);
        seekBar.setSecondaryProgress(secondProgress);

        // The duration is kept in seconds for the seek listener's calculation.
        duration = dur;
    }

    /**
     * Cancels the pending progress and hide messages and sets both bars and their secondary
     * progress to zero, so the next video starts from an empty bar; it also hides the gift icon
     * and clears its remembered visibility. The bean is left in place.
     */
    public void clearCurrentData() {
        giftEntryVisible = false;
        setSendGiftEntry(false);
        handler.removeMessages(MSG_UPDATE_PROGRESS);
        handler.removeMessages(MSG_HIDE_CONTROLLER);
        progressView.setVisibility(VISIBLE);
        progressLayout.setVisibility(GONE);
        progressView.setProgress(0);
        seekBar.updateProgressView(0);
        seekBar.setProgress(0, 0);
        progressView.setSecondaryProgress(0);
        seekBar.setSecondaryProgress(0);
    }

    @Override
    public void magicHandleMessage(Message msg) {
        switch (msg.what) {
            case MSG_HIDE_CONTROLLER:
                hideController();
                break;
            case MSG_UPDATE_PROGRESS:
                if (!isSeeking && videoPrepared) {
                    updateProgress();
                    Message message = handler.obtainMessage(MSG_UPDATE_PROGRESS);
                    handler.sendMessageDelayed(message, 1000);
                }
                break;
        }
    }

    /**
     * This class only ever sets it to true, so after the first prepared video it stays true for
     * later items bound to this view.
     */
    private boolean videoPrepared = false;

    public void onVideoPrepared() {
        videoPrepared = true;
    }

    /**
     * 当前视屏资料连接成功
     */
    public void onVideoInfoConnect(VodDetailBean bean) {
        // Binds again with the stored position and listener, so the refreshed bean replaces the
        // current one and every view is redrawn.
        bindData(position, bean, listener);
    }

    /**
     * Removing the pending hide first means repeated calls restart the 3 s timer instead of
     * stacking hides. The thin progress line is swapped for the seek layout, and the info views
     * are hidden until hideController reverses this. The listener is told to show its controller
     * only when autoHide is true.
     */
    private void showControllerAndInfo(boolean autoHide) {
        if (listener != null && autoHide) {
            listener.showController(true);
        }
        handler.removeMessages(MSG_HIDE_CONTROLLER);
        progressView.setVisibility(GONE);
        progressLayout.setVisibility(VISIBLE);
        setInfoVisiable(false);
        handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER, HIDE_DELAY);
    }

    /**
     * Reverses showControllerAndInfo; it does not cancel a pending MSG_HIDE_CONTROLLER, so that
     * message later runs this method again.
     */
    private void hideController() {
        if (listener != null) {
            listener.showController(false);
        }
        progressView.setVisibility(VISIBLE);
        progressLayout.setVisibility(GONE);
        setInfoVisiable(true);
    }

    /**
     * 显示或隐藏控制栏
     */
    public void updateController(boolean isShow) {
        if (isShow) {// 短暂显示
            showControllerAndInfo(true);
        } else {
            hideController();
        }
    }

    /**
     * With true, the text info, the action buttons and the topic (only when it is non-empty) are
     * shown and the gift icon returns to its remembered state; with false they are hidden, the
     * gift icon as INVISIBLE. A bound bean is required because the topic name is read.
     */
    private void setInfoVisiable(boolean isSeeking) {
        if (isSeeking) {
            if (TextUtils.isEmpty(bean.getTopicName()))
                topicView.setVisibility(GONE);
            else topicView.setVisibility(VISIBLE);
            setSendGiftEntry(giftEntryVisible);
        } else {
            topicView.setVisibility(GONE);
            giftView.setVisibility(INVISIBLE);
        }
        infoView.setVisibility(!isSeeking ? GONE : VISIBLE);
        danmuView.setVisibility(!isSeeking ? GONE : VISIBLE);
        praiseLayout.setVisibility(!isSeeking ? GONE : VISIBLE);
        collectView.setVisibility(!isSeeking ? GONE : VISIBLE);
        shareView.setVisibility(!isSeeking ? GONE : VISIBLE);
    }

    /**
     * Shows every info view and keeps the gift icon INVISIBLE; bindData runs it first, then sets
     * the topic and gift visibility from the new bean.
     */
    private void resetInfoVisibility() {
        topicView.setVisibility(VISIBLE);
        giftView.setVisibility(INVISIBLE);
        infoView.setVisibility(VISIBLE);
        danmuView.setVisibility(VISIBLE);
        praiseLayout.setVisibility(VISIBLE);
        collectView.setVisibility(VISIBLE);
        shareView.setVisibility(VISIBLE);
    }

    public void startPlayer() {
        // Starts the one-second progress chain, which stopPlayer ends by removing the pending
        // message. Each call starts its own chain, because posted messages are not merged, so it
        // should be paired with stopPlayer.
        handler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
    }

    public void stopPlayer() {
        handler.removeMessages(MSG_UPDATE_PROGRESS);
    }

    /**
     * Swaps the bean without redrawing any view, so pending praise, collect and follow replies
     * compare against this bean from now on.
     */
    public void setCurrentBean(VodDetailBean currentBean) {
        this.bean = currentBean;
    }
}
