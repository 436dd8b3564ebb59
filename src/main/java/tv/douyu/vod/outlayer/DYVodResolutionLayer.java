/*
 * A resolution picker that slides in from the right over the player, offering up to three quality
 * levels as radio buttons. A VodResolutionEvent with resolution 1 shows it. onGetVideoStream hides
 * the buttons whose stream is missing, tells the controller layers how many remain, and checks the
 * current level. A user tap calls applyResolution, which saves the level in Config, reopens the
 * video and tells both controller layers. The top level needs login: tapping it while logged out
 * sets pendingLoginResolution and opens the login dialog, and the login-success event handled
 * through EventBus then applies that level.
 */
package tv.douyu.vod.outlayer;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

import de.greenrobot.event.EventBus;

import tv.douyu.control.api.Config;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.model.bean.VideoStreamBean;
import tv.douyu.model.bean.VideoStreamResp;
import tv.douyu.player.vod.DYVodAbsLayer;
import tv.douyu.player.vod.DYVodPlayerLayerControl;
import tv.douyu.player.vodmini.DYMiniVodPlayerView;
import tv.douyu.view.eventbus.LoginSuccesMsgEvent;
import tv.douyu.vod.event.VodActionEvent;
import tv.douyu.vod.event.VodResolutionEvent;
import tv.douyu.vod.landscapescreen.layer.DYLandsControllerLayer;
import tv.douyu.vod.manager.VodDotManager;
import tv.douyu.vod.mini.layer.MiniVodControllerLayer;

/**
 * 清晰度
 */

public class DYVodResolutionLayer extends DYVodAbsLayer implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private FrameLayout resolutionLayout;
    private RadioGroup resolutionGroup;
    private RadioButton originalButton;
    private RadioButton superButton;
    private RadioButton highButton;
    private Config config;
    /**
     * Latest stream info; null until a non-null stream response arrives, and
     * updateResolutionButtons does nothing until then.
     */
    private VideoStreamBean streamBean;
    private ImageView loginBadge;
    /**
     * Set when the top level was refused for lack of login; cleared the next time login succeeds.
     */
    private boolean pendingLoginResolution;

    public DYVodResolutionLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layer_vod_resolution, this);
        config = Config.getInstance(context.getApplicationContext());
        initViews();
    }

    private void initViews() {
        resolutionLayout = (FrameLayout) findViewById(R.id.layout_resolution);
        resolutionGroup = (RadioGroup) findViewById(R.id.rg_resolution);
        resolutionGroup.setOnCheckedChangeListener(this);
        originalButton = (RadioButton) findViewById(R.id.rb_original);
        superButton = (RadioButton) findViewById(R.id.rb_super);
        highButton = (RadioButton) findViewById(R.id.rb_high);
        setOnClickListener(this);
    }

    private void showLoginBadge() {
        // The badge is looked up and placed only on the first call, using originalButton's
        // position at that time; for example, a button top of 30 px and a badge height of 20 px
        // give a top margin of 20 px.
        if (loginBadge == null) {
            loginBadge = (ImageView) findViewById(R.id.iv_login_badge);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) loginBadge.getLayoutParams();
            params.leftMargin = originalButton.getRight();
            params.topMargin = originalButton.getTop() - loginBadge.getHeight() / 2;

            loginBadge.setOnClickListener(this);
        }
        loginBadge.setVisibility(VISIBLE);
    }

    @Override
    public void onVideoChanged(boolean isVertical) {
        super.onVideoChanged(isVertical);
        hide();
    }

    private void hideLoginBadge() {
        if (loginBadge != null) {
            loginBadge.setVisibility(GONE);
        }
    }

    private void updateResolutionButtons() {
        if (streamBean == null) return;

        int versionCount = 0;
        // Buttons map to streams as original to super definition, super to high definition and
        // high to normal definition.
        if (TextUtils.isEmpty(streamBean.getSuperDefinition())) {
            originalButton.setVisibility(GONE);
        } else {
            originalButton.setVisibility(VISIBLE);
            versionCount++;
        }
        if (TextUtils.isEmpty(streamBean.getHighDefinition())) {
            superButton.setVisibility(GONE);
        } else {
            superButton.setVisibility(VISIBLE);
            versionCount++;
        }
        if (TextUtils.isEmpty(streamBean.getNormalDefinition())) {
            highButton.setVisibility(GONE);
        } else {
            highButton.setVisibility(VISIBLE);
            versionCount++;
        }

        // For example, with only the high and normal streams present, the original button is
        // hidden and the count sent is 2.
        VodResolutionEvent event = new VodResolutionEvent(4);
        event.setLastResolution(versionCount);
        sendLayerEvent(MiniVodControllerLayer.class, event);
        sendLayerEvent(DYLandsControllerLayer.class, event);
    }

    public void setResolution(int definition) {
        // Values other than 1, 2 or 3 leave the current check as it is.
        if (definition == 3) {
            resolutionGroup.check(R.id.rb_original);
        } else if (definition == 2) {
            resolutionGroup.check(R.id.rb_super);
        } else if (definition == 1) {
            resolutionGroup.check(R.id.rb_high);
        }
    }

    @Override
    public void onCreate() {

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration follows the window attachment, so the login-success event is delivered only
        // while the layer is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        View button = group.findViewById(checkedId);
        // check() calls from setResolution and the login handler also fire this listener; skipping
        // unpressed buttons keeps those calls from applying a level and reopening the video again.
        if (button == null || !button.isPressed()) { // 只响应点击事件
            return;
        }

        String pageCode = "";  // 设置resolution事件pagecode
        if (checkedId == R.id.rb_original) {
            // Without a nickname the top level is not applied and no click statistic is sent;
            // requireLogin hides the panel instead.
            if (!UserInfoManger.getInstance().hasNickname()) {
                // 用户未登录, 弹出登录框
                requireLogin();
                return;
            }
            applyResolution(3);
            pageCode = "super";
        } else if (checkedId == R.id.rb_super) {
            applyResolution(2);
            pageCode = "high";
        } else if (checkedId == R.id.rb_high) {
            applyResolution(1);
            pageCode = "normal";
        }
        hide();
        // pageCode stays empty only for an id outside the three buttons, and then no statistic is
        // sent.
        if (!TextUtils.isEmpty(pageCode)) {
            VodDotManager.clickVideoLtypeResolution(getPlayer().getPageCode(), pageCode);
        }
    }

    private void requireLogin() {
        sendPlayerEvent(new VodActionEvent(101));
        // The login dialog opens 400 ms after the player event is sent rather than at once.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                LoginDialogManager.getInstance().showLoginDialog(getPlayer().getActivity(), getPlayer().getActivity().getClass().getName(), "click_video_ltype_resolution");
            }
        }, 400);
        hide();
        pendingLoginResolution = true;
    }

    @Override
    public void onClick(View v) {
        // The layer itself is clickable, so a tap that no child consumes closes the panel.
        if (v == this) {
            hide();
        } else if (v == loginBadge) {
            if (!UserInfoManger.getInstance().hasNickname()) {
                requireLogin();
            }
        }
    }

    /**
     * EventBus calls this on the main thread because of the onEventMainThread name.
     */
    public void onEventMainThread(LoginSuccesMsgEvent event) {
        if (pendingLoginResolution) { // 只响应再需要登录的操作
            // In the mini player the level is not applied, but the pending flag is still cleared,
            // so a later login does nothing.
            if (!(getPlayer().playerView instanceof DYMiniVodPlayerView)) {
                resolutionGroup.check(R.id.rb_original);
                applyResolution(3);
            }
            pendingLoginResolution = false;
        }
    }

    private void applyResolution(int definition) {
        // The new level is written to Config before the video reopens, and the settings are saved
        // after both controller layers have been told.
        config.setVideosResolution(definition);
        getPlayer().reopenVideo();
        VodResolutionEvent event = new VodResolutionEvent(3);
        event.setPendingResolution(definition);
        sendLayerEvent(MiniVodControllerLayer.class, event);
        sendLayerEvent(DYLandsControllerLayer.class, event);
        config.saveSettings();
    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        super.onEvent(event);
        if (event instanceof VodResolutionEvent) {
            if (((VodResolutionEvent) event).getResolution() == 1) {
                show();
            }
        }
    }

    @Override
    public void onGetVideoStream(VideoStreamResp streamResp) {
        super.onGetVideoStream(streamResp);
        // A null response keeps the previous stream info and button state.
        if (streamResp != null) {
            streamBean = streamResp.getVideoStreamBean();
            updateResolutionButtons();
            setResolution(getPlayer().getCurrentResolution());
        }
    }

    /**
     * 显示分辨率设置界面
     */
    public void show() {
        // Showing again while already visible does not restart the slide-in.
        if (getVisibility() == VISIBLE) {
            return;
        }
        setVisibility(VISIBLE);
        setResolution(getPlayer().getCurrentResolution());

        // Slides in from one full width to the right of its own position, over 300 ms.
        TranslateAnimation animation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0);

        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // The badge is shown only to users without a nickname, and only when the top-level
                // button exists for this stream.
                if (UserInfoManger.getInstance().hasNickname()) {
                    hideLoginBadge();
                } else {
                    if (originalButton.getVisibility() == View.VISIBLE) {
                        showLoginBadge();
                    } else {
                        hideLoginBadge();
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        resolutionLayout.startAnimation(animation);
    }

    /**
     * 隐藏视频设置界面
     */
    public void hide() {
        // The layer stays VISIBLE until the slide-out ends, so isShowing still returns true during
        // those 300 ms.
        if (getVisibility() != VISIBLE) {
            return;
        }
        TranslateAnimation animation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0);

        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Visibility changes only when the slide-out finishes, so the panel stays on
                // screen while it moves.
                setVisibility(GONE);
            }
        });
        resolutionLayout.startAnimation(animation);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    @Override
    public boolean onBackPressed() {
        // Back is consumed only when the panel is visible; otherwise it goes on to other handlers.
        boolean handle = false;
        if (isShowing()) {
            hide();
            handle = true;
        }
        return handle;
    }
}
