/*
 * A custom RelativeLayout that shows the remote side of a mic link. It has two panels: a
 * guest-user panel (avatar, blurred background, hint text, hang-up button) and an anchor-vs-anchor
 * PK panel (other anchor's name, state sign, wave, signal). setStatus is the single switch that
 * decides which child views, animations and remote video are visible for each Status, and it
 * records the current status that isAnchorLinkPk reads. updateCallerInfo fills the name, avatar
 * and noble badge, and stores the caller that showAnchorLinkName reads later. Taps are forwarded
 * to a PhotoFrameListener. About two seconds after inflation, a main-thread handler looks up an
 * invite-PK overlay that belongs to the host page, and setInvitePkVisiblility keeps that overlay
 * in step with the in-frame invite button.
 */
package com.dy.live.widgets.link_mic;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.lib.image.DYImageLoader;
import com.evmeto.lib.image.view.DYImageView;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.xdanmuku.bean.LinkMicUserInfoBaseBean;
import com.evmeto.lib.xdanmuku.bean.LinkMicUserInfoBean;
import com.evmeto.live.common.manager.AvatarUrlManager;
import com.evmeto.module.base.model.NobleSymbolBean;
import com.dy.live.activity.AbstractCameraRecorderActivity;
import com.dy.live.activity.RecorderCameraPortraitActivity;
import com.dy.live.utils.CommonUtils;
import com.orhanobut.logger.MasterLog;

import douyu.domain.extension.ImageLoader;

import live.voip.RemoteVideoView;

import tv.douyu.control.manager.NobleManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.view.WaveDiffuseAnimView;
import tv.douyu.view.view.CustomImageView;

/**
 * 连麦画框
 */

public class AnchorLinkMicPhotoFrameView extends RelativeLayout {

    private Context context;

    private ImageView ivHangup;
    private DYImageView ivBlurAvatar;
    private CustomImageView avatarImg;
    private TextView tvHint;
    private TextView nickname;
    private RelativeLayout rlBody;
    private RelativeLayout rlLinkpk;




    private ImageView ivSignal;

    private ImageView imgNobleIcon;
    private LinearLayout llAvatar;
    private RemoteVideoView remoteVideoView;
    private FrameLayout flRemoteVideo;

    private FrameLayout flInvitePk; // 邀请pk view


    private ImageView ivClose; // 关闭当前连麦

    private ImageView ivNobleLeaveMask;

    private ImageView ivAnchorLeaveMask;
    private PhotoFrameListener listener;

    private  WaveDiffuseAnimView wave;

    /**
     * Caller from the last non-null updateCallerInfo call; showAnchorLinkName reads it and does
     * nothing while it is still null.
     */
    private LinkMicUserInfoBaseBean callerInfo;
    /**
     * Last value passed to setStatus; it starts as STATUS_NONE, so isAnchorLinkPk is false before
     * any status is set.
     */
    private Status status = Status.STATUS_NONE;
    private boolean hasLinkState = false;
    private int retryCount = 0;
    private int pendingCount = 0;

    private TextView tvOtherAnchorName;
    private TextView tvLinkpkStatus;
    private ImageView imvLinkpkStateSign;
    private WaveDiffuseAnimView waveLinkpk;
    /**
     * Invite-PK overlay owned by the host activity, not by this frame. It stays null until the
     * delayed lookup in initViews runs, and stays null for good unless the context is a
     * RecorderCameraPortraitActivity, so every use checks it for null.
     */
    private View mViewFlowInvitePk;
    private ImageView ivCloseLinkPk;
    private ImageView imvLinkpkSignal;

    public enum Status {
        STATUS_STARTING,
        STATUS_LINKING_VIDEO,
        STATUS_LINKING_AUDIO,
        STATUS_FAIL,
        STATUS_NONE,
        STATUS_LINKPK_STARTING,
        STATUS_LINKPK_ING,
        STATUS_LINKPK_FAIL,

    }


    /**
     * All three constructors end here; no child views are bound yet, because that happens in
     * onFinishInflate.
     */
    public AnchorLinkMicPhotoFrameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public AnchorLinkMicPhotoFrameView(Context context) {
        this(context, null);
        this.context = context;
    }

    public AnchorLinkMicPhotoFrameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    /**
     * Children are created and bound only here, so the view has to come from XML inflation; built
     * in code, initViews never runs and every setter below would hit null fields.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the pending delayed overlay lookup (and any other posted work) so it cannot run
        // against an activity after this view has left the window.
        handler.removeCallbacksAndMessages(null);
    }

    private void initViews() {
        // Inflates the frame's layout with this view as the parent, so all the ids looked up below
        // are resolved among this view's own children.
        LayoutInflater.from(context).inflate(R.layout.layout_anchor_linkmic_rahmen, this);
        ivHangup = (ImageView) findViewById(R.id.btn_exit_link);
        ivHangup.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onHangup();
                }
            }
        });

        avatarImg = (CustomImageView) findViewById(R.id.img_link_avatar);
        tvHint = (TextView) findViewById(R.id.txt_link_status);
        nickname = (TextView) findViewById(R.id.nickname_txt);
        findViewById(R.id.bottom1).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onNameBarClick();
                }
            }
        });

        rlBody = (RelativeLayout) findViewById(R.id.bodyLayout);
        rlLinkpk = (RelativeLayout) findViewById(R.id.rly_linkpk);

        ivSignal = (ImageView) findViewById(R.id.imgv_signal);
        ivSignal.setVisibility(View.GONE);
        wave =  (WaveDiffuseAnimView)findViewById(com.evmeto.bridge.R.id.wave);
        imgNobleIcon = (ImageView) findViewById(R.id.img_noble_icon);
        ivBlurAvatar = (DYImageView) findViewById(R.id.blur_avatar);
        llAvatar = (LinearLayout) findViewById(R.id.avatar_layout);
        ivNobleLeaveMask = (ImageView) findViewById(R.id.iv_noble_leave);
        ivNobleLeaveMask.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // 消费点击，不向下传递
            }
        });

        remoteVideoView = (RemoteVideoView) findViewById(R.id.remoteViewView);
        // setZOrderMediaOverlay(true) is also applied again when entering STATUS_LINKPK_ING.
        remoteVideoView.setRemoteRole(1);
        remoteVideoView.setZOrderMediaOverlay(true);
        flRemoteVideo = (FrameLayout) findViewById(R.id.lick_video_container);
        flRemoteVideo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onRemoteVideoClick();
                }
            }
        });

        flInvitePk = (FrameLayout) findViewById(R.id.fly_invite_pk);
        flInvitePk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onInvitePkClick();
                }
            }
        });

        // 竖屏推流页上使用页面中的邀请 PK 浮层 view
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (context instanceof RecorderCameraPortraitActivity) {
                    mViewFlowInvitePk = ((Activity) context).findViewById(R.id.v_flow_invite_pk);
                }
                if (mViewFlowInvitePk != null) {
                    mViewFlowInvitePk.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onInvitePkClick();
                            }
                        }
                    });
                }
            }
        }, 2000);

        ivCloseLinkPk = (ImageView) findViewById(R.id.btn_exit_linkpk);
        ivCloseLinkPk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onHangup();
                }
            }
        });

        imvLinkpkSignal = (ImageView) findViewById(R.id.imgv_linkpk_signal);
        waveLinkpk = (WaveDiffuseAnimView) findViewById(R.id.wave_linkpk);
        imvLinkpkStateSign = (ImageView) findViewById(R.id.imgv_linkpk_state_sign);
        tvLinkpkStatus = (TextView) findViewById(R.id.tv_linkpk_status);
        tvOtherAnchorName = (TextView) findViewById(R.id.tv_other_anchor_name);
        ivAnchorLeaveMask = (ImageView) findViewById(R.id.iv_anchor_leave);
        ivAnchorLeaveMask.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // 消费点击，不向下传递
            }
        });
    }

    public void setListener(PhotoFrameListener listener) {
        this.listener = listener;
    }

    /**
     * A null argument is ignored and the previous caller is kept. A LinkMicUserInfoBean fills the
     * guest-user panel (name, avatar, blur, noble badge); any other base bean only sets the other
     * anchor's name on the PK panel.
     */
    public void updateCallerInfo(LinkMicUserInfoBaseBean callInfo) {
        if (callInfo == null) {
            return;
        }
        this.callerInfo = callInfo;
        if (callerInfo instanceof LinkMicUserInfoBean) {
            nickname.setText(callerInfo.getNn());
            // The same resolved URL feeds both the round avatar and the blurred background, so the
            // two always show the same picture.
            String url = AvatarUrlManager.getInstance().getAvatarUrl(callerInfo.getIcon(), callerInfo.getUid());
            ImageLoader.getInstance().load(avatarImg, url);
            loadBlurAvatar(url);
            // The badge is made visible before its image loads and is hidden again only if the
            // load fails; a level with no noble symbol hides it at once.
            NobleSymbolBean nobleLevel = NobleManager.getInstance().getNobleSymbol(callerInfo.getLv());
            if (nobleLevel != null) {
                MasterLog.info("xxxicon", "连麦小窗勋章图片地址=" + nobleLevel.getSymbolPic2());
                imgNobleIcon.setVisibility(VISIBLE);
                ImageLoader.getInstance().load(imgNobleIcon, nobleLevel.getSymbolPic2(), new ImageLoader.CallBack() {
                    @Override
                    public void onFailure(Exception exception) {
                        imgNobleIcon.setVisibility(GONE);
                    }

                    @Override
                    public void onSuccess(Object o) {

                    }
                });
            } else {
                imgNobleIcon.setVisibility(GONE);
            }
        } else {

            tvOtherAnchorName.setText(callerInfo.getNn());

        }

    }

    /**
     * 切换远端视频小窗的横竖样式
     */
    public void setLandscapeStyle(boolean isLand) {
        // Does nothing while the frame is not VISIBLE. STATUS_NONE therefore resets to portrait
        // before it hides the frame; if the frame was already hidden, the size is left as it was.
        if (getVisibility() != View.VISIBLE) {
            return;
        }

        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) flRemoteVideo.getLayoutParams();
        if (mlp != null) {
            // The current orientation is read from the container's own size. Example: at 120x160
            // dp with isLand true, neither early return matches, so the container becomes 213x120
            // dp and the PK wave's top margin becomes 15 dp. Equal width and height never match
            // either test, so they are always resized.
            if (mlp.width > mlp.height && isLand) {
                MasterLog.info("linkpk", "curr small window is land, donot need change");
                return;
            } else if (mlp.height > mlp.width && !isLand) {
                MasterLog.info("linkpk", "curr small window is vertical, donot need change");
                return;
            } else {
                MasterLog.info("linkpk", " need change, isLand = " + isLand);
                mlp.width = isLand ? DYDensityUtils.dip2px(213) : DYDensityUtils.dip2px(120);
                mlp.height = isLand ? DYDensityUtils.dip2px(120) : DYDensityUtils.dip2px(160);
                // update linkpk waveview
                ViewGroup.MarginLayoutParams mlp2 = (ViewGroup.MarginLayoutParams) waveLinkpk.getLayoutParams();
                mlp2.topMargin = isLand ? DYDensityUtils.dip2px(15) : DYDensityUtils.dip2px(35);
                flRemoteVideo.setLayoutParams(mlp);
                waveLinkpk.setLayoutParams(mlp2);

            }

        }


    }

    /**
     * Each case sets the full visibility of the views it controls and the frame's own visibility,
     * so states can be entered in any order. The status is stored first, so isAnchorLinkPk
     * reflects it even if a case throws part way through.
     */
    public void setStatus(Status status) {
        this.status = status;

        switch (status) {
            case STATUS_STARTING:
                rlBody.setVisibility(View.VISIBLE);
                ivHangup.setVisibility(View.VISIBLE);
                rlLinkpk.setVisibility(View.GONE);
                ivSignal.setVisibility(View.GONE);
                llAvatar.setVisibility(View.VISIBLE);
                tvHint.setVisibility(View.VISIBLE);
                tvHint.setTextColor(getResources().getColor(com.evmeto.scan.R.color.white));
                tvHint.setText("连线中...");
                wave.setVisibility(GONE);
                wave.end();
                ivBlurAvatar.setVisibility(View.VISIBLE);
                rlBody.setBackground(CommonUtils.getDrawable(R.color.black_transparent_80));
                setVisibility(View.VISIBLE);
                break;
            case STATUS_FAIL:
                rlBody.setVisibility(View.VISIBLE);
                ivHangup.setVisibility(View.VISIBLE);
                rlLinkpk.setVisibility(View.GONE);
                ivSignal.setVisibility(View.GONE);
                llAvatar.setVisibility(View.VISIBLE);
                tvHint.setVisibility(View.VISIBLE);
                tvHint.setTextColor(CommonUtils.getColor(R.color.red));
                tvHint.setText("连麦失败");
                wave.setVisibility(GONE);
                wave.end();
                ivBlurAvatar.setVisibility(View.VISIBLE);
                rlBody.setBackground(CommonUtils.getDrawable(R.color.black_transparent_80));
                setVisibility(View.VISIBLE);
                break;
            // Video mode hides the avatar, hint and blur and clears the body background, so the
            // remote video shows through with only the hang-up button and signal icon on top.
            case STATUS_LINKING_VIDEO:
                rlBody.setVisibility(View.VISIBLE);
                ivHangup.setVisibility(View.VISIBLE);
                rlLinkpk.setVisibility(View.GONE);
                ivSignal.setVisibility(View.VISIBLE);
                llAvatar.setVisibility(View.GONE);
                tvHint.setVisibility(View.GONE);
                tvHint.setText("");
                wave.setVisibility(GONE);
                wave.end();
                ivBlurAvatar.setVisibility(View.GONE);
                rlBody.setBackgroundResource(0);
                remoteVideoView.setVisibility(View.VISIBLE);
                setVisibility(View.VISIBLE);
                break;
            // Audio-only mode hides the remote video and runs the wave animation over the avatar;
            // STATUS_NONE stops it again.
            case STATUS_LINKING_AUDIO:
                rlBody.setVisibility(View.VISIBLE);
                ivHangup.setVisibility(View.VISIBLE);
                rlLinkpk.setVisibility(View.GONE);
                llAvatar.setVisibility(View.VISIBLE);
                tvHint.setVisibility(View.GONE);
                wave.setVisibility(VISIBLE);
                wave.start();
                ivSignal.setVisibility(View.VISIBLE);
                ivBlurAvatar.setVisibility(View.VISIBLE);
                rlBody.setBackground(CommonUtils.getDrawable(R.color.black_transparent_80));
                remoteVideoView.setVisibility(View.GONE);
                setVisibility(View.VISIBLE);
                break;
            // Stops both wave animations and hides the remote video and the page overlay. Then,
            // while the frame is still visible, it resets the small window to portrait size before
            // hiding the whole frame.
            case STATUS_NONE:
                wave.end();
                waveLinkpk.end();
                remoteVideoView.setVisibility(GONE);
                if (mViewFlowInvitePk != null) {
                    mViewFlowInvitePk.setVisibility(GONE);
                }
                // init mode
                setLandscapeStyle(false);
                setVisibility(GONE);
                break;
            // The PK starting and PK fail states differ only in the sign image and the status
            // text; both keep the wave running and the invite entry hidden.
            case STATUS_LINKPK_STARTING:
                remoteVideoView.setVisibility(View.VISIBLE);
                rlBody.setVisibility(View.GONE);
                ivHangup.setVisibility(View.GONE);
                rlLinkpk.setVisibility(View.VISIBLE);
                rlLinkpk.setBackgroundResource(R.color.black_363636_90);
                setInvitePkVisiblility(View.GONE);
                imvLinkpkSignal.setVisibility(View.GONE);
                waveLinkpk.setVisibility(VISIBLE);
                waveLinkpk.start();
                imvLinkpkStateSign.setVisibility(VISIBLE);
                imvLinkpkStateSign.setImageResource(R.drawable.ic_linkpk_ing_sign);
                tvLinkpkStatus.setVisibility(View.VISIBLE);
                tvLinkpkStatus.setText("正在连麦");
                setVisibility(View.VISIBLE);
                break;
            case STATUS_LINKPK_FAIL:
                remoteVideoView.setVisibility(View.VISIBLE);
                rlBody.setVisibility(View.GONE);
                ivHangup.setVisibility(View.GONE);
                rlLinkpk.setVisibility(View.VISIBLE);
                rlLinkpk.setBackgroundResource(R.color.black_363636_90);
                setInvitePkVisiblility(View.GONE);
                imvLinkpkSignal.setVisibility(View.GONE);
                waveLinkpk.setVisibility(VISIBLE);
                waveLinkpk.start();
                imvLinkpkStateSign.setVisibility(VISIBLE);
                imvLinkpkStateSign.setImageResource(R.drawable.ic_linkpk_fail_sign);
                tvLinkpkStatus.setVisibility(View.VISIBLE);
                tvLinkpkStatus.setText("连麦失败");
                setVisibility(View.VISIBLE);
                break;
            case STATUS_LINKPK_ING:
                remoteVideoView.setZOrderMediaOverlay(true);
                remoteVideoView.setVisibility(View.VISIBLE);
                rlBody.setVisibility(View.GONE);
                ivHangup.setVisibility(View.GONE);
                rlLinkpk.setVisibility(View.VISIBLE);
                rlLinkpk.setBackgroundResource(0);
                // The invite entry is hidden while the host recorder activity reports its PK bar
                // as visible. Any context that is not an AbstractCameraRecorderActivity always
                // gets the entry shown.
                if (context instanceof AbstractCameraRecorderActivity && ((AbstractCameraRecorderActivity) context).isLinkPkBarVisible()) {
                    setInvitePkVisiblility(View.GONE);
                } else {
                    setInvitePkVisiblility(View.VISIBLE);
                }
                imvLinkpkSignal.setVisibility(View.VISIBLE);
                waveLinkpk.setVisibility(View.GONE);
                waveLinkpk.end();
                imvLinkpkStateSign.setVisibility(View.GONE);
                tvLinkpkStatus.setVisibility(View.GONE);
                setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * Applies the same visibility to the in-frame invite button and to the page overlay. Only when
     * the overlay goes from not visible to VISIBLE is it moved onto this frame. Example: frame at
     * window position (40, 300) with a 60 px status bar gives leftMargin 40 and topMargin 240. The
     * Activity cast holds because the overlay is only found when the context is a
     * RecorderCameraPortraitActivity.
     */
    private void setInvitePkVisiblility(int visible) {
        flInvitePk.setVisibility(visible);
        if (mViewFlowInvitePk != null) {
            if (visible == View.VISIBLE && mViewFlowInvitePk.getVisibility() != View.VISIBLE) {
                MasterLog.info("linkpk", " mViewFlowInvitePk location init on screen..");
                int[] loc = new int[2];
                getLocationInWindow(loc);
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mViewFlowInvitePk.getLayoutParams();
                lp.leftMargin = loc[0];
                lp.topMargin = loc[1] - DYWindowUtils.getStatusBarHeight((Activity) context);
                // When MasterLog.isDebug() returns true, the overlay gets a red background so its
                // placement can be seen.
                if (MasterLog.isDebug()) {
                    mViewFlowInvitePk.setBackgroundResource(R.drawable.shape_bg_red_debug);
                }
            }
            mViewFlowInvitePk.setVisibility(visible);

        }

    }

    /**
     * Casts to FrameLayout.LayoutParams, so it only works when the parent is a FrameLayout. It
     * sets a top-left position 180 dp down and 10 dp in, and clears the opposite margins so an
     * earlier bottom-right placement does not carry over.
     */
    private void setLeftSideLayout() {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        lp.topMargin = DYDensityUtils.dip2px(180);
        lp.bottomMargin = 0;
        lp.leftMargin = DYDensityUtils.dip2px(10);
        lp.rightMargin = 0;
        lp.gravity = Gravity.LEFT;
        setLayoutParams(lp);
    }

    /**
     * Mirror of setLeftSideLayout: 56 dp from the bottom and 12 dp from the right, with the top
     * and left margins cleared. It has the same FrameLayout parent requirement.
     */
    private void setBottomRightLayout() {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        lp.topMargin = 0;
        lp.bottomMargin = DYDensityUtils.dip2px(56);
        lp.leftMargin = 0;
        lp.rightMargin = DYDensityUtils.dip2px(12);
        lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        setLayoutParams(lp);
    }


    /**
     * 显示底部条
     */
    public void displayNameBar(boolean show) {
        // Uses INVISIBLE rather than GONE, so the name bar keeps its space and the layout around
        // it does not shift.
        findViewById(R.id.bottom1).setVisibility(show ? VISIBLE : View.INVISIBLE);
    }

    /**
     * 显示贵族离开遮罩
     */
    public void displayLevelMask(boolean isDisplay) {
        ivNobleLeaveMask.setVisibility(isDisplay ? View.VISIBLE : View.GONE);
    }

    public void displayAnchorLeave(boolean isDisplay) {
        ivAnchorLeaveMask.setVisibility(isDisplay ? View.VISIBLE : View.GONE);
    }

    /**
     * Only the value 1 shows the noble-leave mask; any other int, including 0 or negative values,
     * hides it.
     */
    public void setNobleLeaveMaskView(int show) {
        if (show == 1) {
            ivNobleLeaveMask.setVisibility(View.VISIBLE);
        } else {
            ivNobleLeaveMask.setVisibility(View.GONE);
        }
    }

    /**
     * 更新连麦网络状态图标
     */
    public void updateLinkNetworkIcon(boolean isGood) {
        // Both signal icons are always updated together, whatever the current status, so whichever
        // panel is shown next already has the latest network state.
        ivSignal.setImageResource(isGood ? R.drawable.ic_link_mic_signal_good : R.drawable
                .ic_link_mic_signal_bad);
        imvLinkpkSignal.setImageResource(isGood ? R.drawable.ic_link_mic_signal_good : R
                .drawable.ic_link_mic_signal_bad);
    }

    /**
     * A null or empty URL is skipped, which leaves the previous blurred image in place.
     */
    private void loadBlurAvatar(String url) {
        if (!TextUtils.isEmpty(url)) {
            DYImageLoader.getInstance().displayUrlWithBlur(context, ivBlurAvatar, 35, url);
        }
    }

    public RemoteVideoView getRemoteVideoView() {
        return remoteVideoView;
    }

    public FrameLayout getRemoteVideoParent() {
        return flRemoteVideo;
    }


    /**
     * Bound to the main looper, so the overlay lookup runs on the UI thread. It is created when
     * the instance is initialized, before onFinishInflate, so initViews can post to it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * True for all three PK states, including STATUS_LINKPK_FAIL; it is false for every guest-user
     * state and for STATUS_NONE.
     */
    public boolean isAnchorLinkPk() {
        return status == Status.STATUS_LINKPK_FAIL || status == Status.STATUS_LINKPK_ING || status == Status.STATUS_LINKPK_STARTING;

    }

    /**
     * Switches the PK name label between the remote caller's name (true) and the current user's
     * own nickname (false). It is a no-op until a caller has been set.
     */
    public void showAnchorLinkName(boolean show) {
        if (callerInfo != null) {
            tvOtherAnchorName.setText(show ? callerInfo.getNn() : UserInfoManger.getInstance().getNickname());
        }
    }

    /**
     * 隐藏邀请 PK 入口和关闭连麦按钮
     */
    public void hidePkAndlinkMicBtns() {
        // INVISIBLE is not VISIBLE, so the overlay is hidden without being moved, and both
        // controls keep their layout space.
        setInvitePkVisiblility(View.INVISIBLE);
        ivCloseLinkPk.setVisibility(View.INVISIBLE);
    }

    /**
     * 恢复 PK、连麦入口显示
     */
    public void showPkAndlinkMicBtns() {
        // Shows the invite entry and the close button whatever the current status. The overlay is
        // placed over the frame again only if it was not already visible.
        setInvitePkVisiblility(View.VISIBLE);
        ivCloseLinkPk.setVisibility(View.VISIBLE);
    }

    /**
     * Callbacks run on the UI thread from click handlers; onHangup is fired by both the
     * guest-panel and PK-panel close buttons, so the two cannot be told apart here.
     */
    public interface PhotoFrameListener {
        // 挂断
        void onHangup();

        /**
         * Fired when the bottom name bar is tapped.
         */
        void onNameBarClick();

        /**
         * Fired when the remote video container is tapped.
         */
        void onRemoteVideoClick();

        // 邀请 PK
        void onInvitePkClick();
    }


}
