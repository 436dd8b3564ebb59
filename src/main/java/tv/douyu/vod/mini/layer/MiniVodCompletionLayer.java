/*
 * Shows an end-of-playback overlay for a mini VOD player, with the author's nickname, avatar and
 * badge, follow or unfollow controls, replay buttons and share buttons. Player lifecycle callbacks
 * and player status events show or hide it, and setVideoInfo stores the current video and list
 * position, which the later clicks, follow requests and share statistics read. Follow state is
 * held in followed, changed by the follow API callbacks and by VideoFollowEvent broadcasts. While
 * requesting is set, further follow or unfollow calls return without sending. Views are looked up
 * in onCreate, so that must run before updateView or any completion handling.
 */
package tv.douyu.vod.mini.layer;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.module.base.model.VideoRemindBean;
import com.evmeto.sdk.share.model.DYShareType;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.DYPushManager;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.lib.ui.dialog.MyAlertDialog;
import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.player.core.event.DYPlayerStatusEvent;
import tv.douyu.player.vod.DYVodAbsLayer;
import tv.douyu.view.activity.VideoAuthorCenterActivity;
import tv.douyu.view.eventbus.VideoFollowEvent;
import tv.douyu.view.view.ShareVodWindow;
import tv.douyu.vod.event.VodActionEvent;
import tv.douyu.vod.manager.VodDotManager;

/**
 * Implements both share listener interfaces so the share window reports platform and Yuba share
 * results back here for statistics.
 */
public class MiniVodCompletionLayer extends DYVodAbsLayer implements ShareVodWindow.OnShareListener, ShareVodWindow.OnYuBaShareListener {
    /**
     * Sentinel kept in position until setVideoInfo supplies a real index; position is only read
     * when reporting share starts.
     */
    private static final int NO_POSITION = -1;
    private static String TAG = MiniVodCompletionLayer.class.getSimpleName();
    private int position = NO_POSITION;
    private ShareVodWindow shareWindow;
    private MyAlertDialog unfollowDialog;
    /**
     * Set just before a follow or unfollow call and cleared in the callback's onComplete; both
     * request methods return early while it is true.
     */
    private boolean requesting; // 提交关注或取消关注请求中
    private boolean fullScreen; // 是否全屏播放

    private TextView nicknameView;

    private SimpleDraweeView avatarView;

    private ImageView authIcon;

    private FrameLayout followBtn;

    private TextView followText;

    private LinearLayout unfollowLayout;

    private ConstraintLayout followLayout;

    private TextView playAgainMiddleBtn;

    private TextView playAgainBtn;

    /**
     * Null until setVideoInfo runs; the follow and share click paths check it before doing
     * anything.
     */
    private VodDetailBean vodDetail;

    /**
     * Starts false and changes only through setFollowBtnStatus; it picks the followed or
     * unfollowed layout and decides whether a follow click follows or asks to unfollow.
     */
    private boolean followed;

    public MiniVodCompletionLayer(@NonNull Context context) {
        this(context, null);
    }

    public MiniVodCompletionLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflated with attachToRoot true, so the layout's views become children of this layer and
        // findById on this can find them.
        LayoutInflater.from(context).inflate(R.layout.layer_auto_play_completion, this, true);
        setBackgroundColor(Color.parseColor("#CC252629"));
        // A clickable view consumes touches, so taps on the overlay do not reach the player views
        // beneath it.
        setClickable(true);
    }

    @Override
    public void onCreate() {
        // updateView and updateCompletionButtons dereference these fields, so this lookup must
        // happen first; the nickname and avatar ids come from a different R class than the rest.
        nicknameView = ButterKnife.findById(this, com.evmeto.bridge.R.id.tv_nickname);
        avatarView = ButterKnife.findById(this, com.evmeto.bridge.R.id.iv_avatar);
        authIcon = ButterKnife.findById(this, R.id.iv_auth);
        followBtn = ButterKnife.findById(this, R.id.btn_follow);
        followText = ButterKnife.findById(this, R.id.tv_follow);
        unfollowLayout = ButterKnife.findById(this, R.id.layout_completion_unfollow);
        followLayout = ButterKnife.findById(this, R.id.layout_completion_follow);

        playAgainMiddleBtn = ButterKnife.findById(this, R.id.btn_play_again_middle);
        playAgainBtn = ButterKnife.findById(this, R.id.btn_play_again);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // inject binds the @OnClick handlers below; registering lets EventBus deliver
        // VideoFollowEvent to onEventMainThread, and onDetachedFromWindow unregisters to balance
        // it.
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onVideoPrepared() {

    }

    @Override
    public void onStartPlay() {
        setVisibility(GONE);
    }

    @Override
    public void onCompletion() {
        // Buttons are recomputed before the overlay appears, so they reflect the follow state at
        // the moment playback ends.
        updateCompletionButtons();
        setVisibility(VISIBLE);
    }

    private void updateCompletionButtons() {
        // On this page code only the centered replay button is shown, and both follow layouts and
        // the side replay button are hidden.
        if (TextUtils.equals(getPlayer().getPageCode(), "page_unfollow_video")) {
            // 未关注页面时，显示重播按钮
            followLayout.setVisibility(GONE);
            unfollowLayout.setVisibility(GONE);
            playAgainBtn.setVisibility(GONE);
            playAgainMiddleBtn.setVisibility(VISIBLE);
        } else {
            // 是否自己的视频
            boolean isSelf = UserInfoManger.getInstance().isLogin()
                    && TextUtils.equals(UserInfoManger.getInstance().getUid(), vodDetail.getAuthorUid());
            // 关注按钮，重播按钮
            if (followed || isSelf) {
                // 已关注或自己发布时显示已关注布局
                followLayout.setVisibility(VISIBLE);
                unfollowLayout.setVisibility(GONE);
            } else {
                // 未关注时显示关注按钮
                followLayout.setVisibility(GONE);
                unfollowLayout.setVisibility(VISIBLE);
            }
            playAgainMiddleBtn.setVisibility(GONE);
            playAgainBtn.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onStopPlay() {
        setVisibility(GONE);
    }

    @Override
    public void onLoadFailed() {
        setVisibility(GONE);
    }

    @Override
    public void onActivityFinish() {
        super.onActivityFinish();
    }

    /**
     * Stores position and video even when vid is null; in that case the author views keep their
     * previous content and visibility is left unchanged. Auth type "1", "2" and "3" select the
     * official, media and personal badges, and any other value, including null, hides the badge. A
     * new video ends hidden, so the overlay stays away until completion.
     */
    public void updateView(int position, VodDetailBean vid) {
        this.position = position;
        this.vodDetail = vid;
        if (vid != null) {
            // 昵称
            nicknameView.setText(vid.getNickName());

            // 头像
            avatarView.setImageURI(vid.getOwnerAvatar());

            // 认证标识
            String authType = vid.getAuthType();
            if (TextUtils.equals(authType, "1")) {
                authIcon.setImageResource(R.drawable.icon_vod_auth_official);
                authIcon.setVisibility(VISIBLE);
            } else if (TextUtils.equals(authType, "2")) {
                authIcon.setImageResource(R.drawable.icon_vod_auth_media);
                authIcon.setVisibility(VISIBLE);
            } else if (TextUtils.equals(authType, "3")) {
                authIcon.setImageResource(R.drawable.icon_vod_auth_personal);
                authIcon.setVisibility(VISIBLE);
            } else {
                authIcon.setVisibility(GONE);
            }

            setVisibility(View.GONE);
        }
    }

    @Override
    public void setVideoInfo(VodDetailBean vid, int position) {
        super.setVideoInfo(vid, position);
        // The base class receives the video first, then this layer refreshes its own views from
        // it.
        updateView(position, vid);
    }


    @Override
    public void onEvent(DYAbsLayerEvent dyAbsLayerEvent) {
        // Only player status events are handled: two status codes hide the overlay, one runs the
        // same path as onCompletion, and any other code is ignored.
        if (dyAbsLayerEvent instanceof DYPlayerStatusEvent) {
            DYPlayerStatusEvent event = (DYPlayerStatusEvent) dyAbsLayerEvent;
            if (event.status == 6102) {
                setVisibility(View.GONE);
            } else if (event.status == 6201) {
                setVisibility(View.GONE);
            } else if (event.status == 6105) {
                onCompletion();
            }
        }
    }

    @OnClick({R.id.iv_avatar, R.id.tv_nickname})
    public void clickAvatar() {
        // Opens the author page with the author's uid and nickname, then reports the click with
        // the current page code.
        VideoAuthorCenterActivity.show(getContext(), vodDetail.getAuthorUid(), vodDetail.getNickName());
        VodDotManager.clickVideoOverAuthor(getPlayer().getPageCode(), vodDetail);
    }

    @OnClick({R.id.btn_play_again, R.id.btn_play_again_middle})
    public void clickPlayAgainBtn() {
        // Reopens the video, hides the overlay, then sends action event 104; the follow and share
        // clicks send the same event before their own work.
        getPlayer().reopenVideo();
        setVisibility(View.GONE);
        sendPlayerEvent(new VodActionEvent(104));
        VodDotManager.clickReplay(getPlayer().getPageCode(), vodDetail);
    }

    @OnClick(R.id.btn_follow)
    public void clickFollowBtn() {
        if (vodDetail != null) {
            sendPlayerEvent(new VodActionEvent(104));
            // A logged-out user gets the login dialog and no click report; a logged-in user is
            // reported, then either gets a confirmation dialog before unfollowing or follows
            // directly.
            if (!UserInfoManger.getInstance().isLogin()) {
                // getContext() must be an Activity here, or the cast throws ClassCastException.
                LoginDialogManager.getInstance().showLoginDialog((Activity) getContext(), "Subscribe", "");
            } else {
                VodDotManager.clickVideoOverFollow(getPlayer().getPageCode(), vodDetail);
                if (followed) {
                    showUnfollowDialog();
                } else {
                    requestFollow();
                }
            }
        }
    }

    @OnClick({R.id.btn_share_yuba, R.id.btn_share_wechat, R.id.btn_share_wechat_circle, R.id.btn_share_qq,
            R.id.btn_share_qzone, R.id.btn_share_sina})
    public void clickShare(View v) {
        // Returning before the action event means a click with no video does nothing at all.
        if (vodDetail == null) {
            return;
        }
        sendPlayerEvent(new VodActionEvent(104));
        // Each platform button maps to a share type for share(); the Yuba button uses a separate
        // entry point on the window.
        switch (v.getId()) {
            case R.id.btn_share_wechat:
                shareTo(vodDetail, DYShareType.DY_WEIXIN);
                break;
            case R.id.btn_share_wechat_circle:
                shareTo(vodDetail, DYShareType.DY_WEIXIN_CIRCLE);
                break;
            case R.id.btn_share_qq:
                shareTo(vodDetail, DYShareType.DY_QQ);
                break;
            case R.id.btn_share_qzone:
                shareTo(vodDetail, DYShareType.DY_QZONE);
                break;
            case R.id.btn_share_sina:
                shareTo(vodDetail, DYShareType.DY_SINA);
                break;
            case R.id.btn_share_yuba:
                shareToYuba(vodDetail);
                break;
            default:
                break;
        }
    }


    private void initShareWindow() {
        // The window is built once with the player's activity and reused; later calls push the
        // current vodDetail, so it always shares the video now shown. The casts select the
        // overloaded setters for each listener interface.
        if (shareWindow == null) {
            shareWindow = new ShareVodWindow(getPlayer().getActivity(), vodDetail);
            shareWindow.setShareListener((ShareVodWindow.OnShareListener) this);
            shareWindow.setOnYuBaShareListener((ShareVodWindow.OnYuBaShareListener) this);
        } else {
            shareWindow.updateVodDetail(vodDetail);
        }
    }

    private void shareTo(VodDetailBean vid, DYShareType platform) {
        if (vid != null) {
            initShareWindow();
            shareWindow.share(platform);
        }
    }

    private void shareToYuba(VodDetailBean vid) {
        if (vid != null) {
            initShareWindow();
            shareWindow.shareToYuba();
        }
    }


    @Override
    public void onStartShare(DYShareType platform) {
        // The platform callbacks report start, success and failure with the page code; only the
        // start report includes position.
        VodDotManager.sendVideoShareDot(getPlayer().getPageCode(), "click_video_over_share", platform, position, vodDetail);
    }

    @Override
    public void onShareSucceed(DYShareType platform) {
        VodDotManager.showVideoShareSuccess(getPlayer().getPageCode(), platform, vodDetail);
    }

    @Override
    public void onShareFailed(DYShareType platform, String msg) {
        VodDotManager.showVideoShareFail(getPlayer().getPageCode(), platform, vodDetail);

    }

    @Override
    public void onStartShare() {
        // The Yuba listener's callbacks take no platform, so DY_YUBA is passed explicitly to the
        // same report methods.
        VodDotManager.sendVideoShareDot(getPlayer().getPageCode(), "click_video_over_share", DYShareType.DY_YUBA,
                position, vodDetail);
    }

    @Override
    public void onShareSucceed() {
        VodDotManager.showVideoShareSuccess(getPlayer().getPageCode(), DYShareType.DY_YUBA, vodDetail);
    }

    @Override
    public void onShareFailed() {
        VodDotManager.showVideoShareFail(getPlayer().getPageCode(), DYShareType.DY_YUBA, vodDetail);
    }

    private void requestFollow() {
        if (vodDetail == null || requesting) {
            return;
        }
        requesting = true;
        APIHelper.getInstance().addFollowRemind(vodDetail.getAuthorUid(), new DefaultCallback<VideoRemindBean>() {
            @Override
            public void onSuccess(VideoRemindBean result) {
                // Success is routed to handleFollowSuccess, which itself calls super.onSuccess.
                handleFollowSuccess(result);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                requesting = false;
            }

            public void handleFollowSuccess(VideoRemindBean bean) {
                super.onSuccess(bean);
                // A null bean changes nothing. Otherwise the button switches to followed, push
                // tags are set, and a VideoFollowEvent tells other views that this author is now
                // followed.
                if (bean != null) {
                    ToastUtils.show((CharSequence) "关注成功");
                    setFollowBtnStatus(true);
                    // setTags runs if either tag is non-empty; for example, an empty remind tag
                    // with a non-empty vod tag still passes both values.
                    if (!TextUtils.isEmpty(bean.getRemindTag()) || !TextUtils.isEmpty(bean.getVodTag())) {
                        DYPushManager.getInstance().setTags(getContext(), bean.getRemindTag(), bean.getVodTag(), true);
                    }
                    EventBus.getDefault().post(new VideoFollowEvent(true, vodDetail.getAuthorUid(),
                            MiniVodControllerLayer.class.getName()));
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                super.onFailure(errorCode, errorMessage);
                // 已关注成功
                if ("240023".equals(errorCode)) {
                    setFollowBtnStatus(true);
                }
                // The server message is shown whenever it is non-empty, including for the code
                // handled above.
                if (!TextUtils.isEmpty(errorMessage)) {
                    ToastUtils.show((CharSequence) errorMessage);
                }
            }
        });

    }

    private void requestUnfollow() {
        if (vodDetail == null || requesting) {
            return;
        }
        requesting = true;
        APIHelper.getInstance().cancelFollow(vodDetail.getAuthorUid(), new DefaultStringCallback() {
            @Override
            public void onSuccess(Object result) {
                // The raw result is cast to String and handled in onText, so success logic lives
                // in one place.
                onText((String) result);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                requesting = false;
            }

            @Override
            public void onText(String result) {
                super.onText(result);
                // Shows a toast, switches the button back to the follow state and broadcasts the
                // unfollow for this author.
                ToastUtils.show((CharSequence) "取消关注成功");
                setFollowBtnStatus(false);
                EventBus.getDefault().post(new VideoFollowEvent(false, vodDetail.getAuthorUid(),
                        MiniVodControllerLayer.class.getName()));
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                super.onFailure(errorCode, errorMessage);
                if (!TextUtils.isEmpty(errorMessage)) {
                    ToastUtils.show((CharSequence) errorMessage);
                }
            }
        });
    }

    private void showUnfollowDialog() {
        // The dialog is built once and reused; the positive button sends the unfollow request and
        // the negative button does nothing. Because it is not cancelable, the back key cannot
        // dismiss it.
        if (unfollowDialog == null) {
            unfollowDialog = new MyAlertDialog(getContext());
            unfollowDialog.setMessage((CharSequence) "确认取消关注此主播?");
            unfollowDialog.showPositiveButton("确认");
            unfollowDialog.setEventCallBack(new MyAlertDialog.EventCallBack() {
                @Override
                public void positiveEvent() {
                    requestUnfollow();
                }

                @Override
                public void negativeEvent() {

                }
            });
            unfollowDialog.setCancelable(false);
        }
        // The isShowing guard keeps repeated clicks from showing the dialog twice.
        if (!unfollowDialog.isShowing()) {
            unfollowDialog.show();
        }
    }


    /**
     * The true branch also switches to the followed layout. The false branch changes only text,
     * icon and background and leaves layout visibility for the next updateCompletionButtons call
     * to set from followed.
     */
    private void setFollowBtnStatus(boolean followed) {
        if (followed) {
            this.followed = true;
            followText.setText("已关注");
            followText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_play_list_followed, 0, 0, 0);
            followBtn.setBackgroundResource(R.drawable.bg_gray_radius_3);
            followLayout.setVisibility(VISIBLE);
            unfollowLayout.setVisibility(GONE);
        } else {
            this.followed = false;
            followText.setText("关注");
            followText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_play_list_follow_add, 0, 0, 0);
            followBtn.setBackgroundResource(R.drawable.bg_orange_radius_3);
        }
    }

    public void onEventMainThread(VideoFollowEvent event) {
        // Applies follow changes for the same author as the current video; events whose source
        // equals this class name are skipped, and nothing happens before a video is set.
        if (vodDetail != null
                && !TextUtils.equals(event.getSource(), MiniVodCompletionLayer.class.getName())
                && TextUtils.equals(event.getAuthorUid(), vodDetail.getAuthorUid())) {
            setFollowBtnStatus(event.isFollowed());
        }
    }

    public void setPlayInFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }
}
