/*
 * Shows the anchor tab of the live player. The layer is inflated lazily, and its separately
 * inflated header (avatar, level, room name, category, weight, description, fan count, video
 * entry, LOL rank tag and game promo) is handed to a LivingRoomDynamicFragment. Room data is read
 * from RoomInfoManager, while member, rank, identity, experience and follow data arrive through
 * onEvent and are cached in fields, so onFirstUserVisible can replay them once the views exist.
 * Room lifecycle callbacks switch between loading, error and content views, and onRoomChange
 * clears the cached state. Header clicks send player or layer events, start activities, or open an
 * anchor info dialog that is built once and then refreshed.
 */
package tv.douyu.liveplayer.outlayer;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYDateUtils;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYViewUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.xdanmuku.bean.MemberInfoResBean;
import com.evmeto.lib.xdanmuku.bean.MemberRankInfoBean;
import com.evmeto.lib.xdanmuku.bean.SynexpUpdateBean;
import com.evmeto.live.common.beans.RoomInfoBean;
import com.evmeto.live.common.beans.UserInfoBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.evmeto.module.user.DYUserProvider;
import com.evmeto.sdk.download.manager.HalleyDownloadManager;
import com.evmeto.sdk.net.DYHostAPI;
import com.evmeto.sdk.net.DYNetTime;
import com.evmeto.sdk.net.ServiceGenerator;
import com.evmeto.yuba.views.fragments.LivingRoomDynamicFragment;
import com.facebook.drawee.view.SimpleDraweeView;
import com.orhanobut.logger.MasterLog;

import douyu.domain.extension.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Action1;

import tv.douyu.business.businessframework.h5jumper.H5JumperManager;
import tv.douyu.business.lolactive.manager.LolActiveHelper;
import tv.douyu.business.lolactive.model.LolItemBean;
import tv.douyu.control.api.APIDouyu;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.manager.AnthorLevelManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.enjoyplay.girl.bean.AnchorDataItem;
import tv.douyu.enjoyplay.girl.utils.GirlApi;
import tv.douyu.lib.ui.dialog.MyAlertDialog;
import tv.douyu.liveplayer.dialog.LPAnchorInfoDialog;
import tv.douyu.liveplayer.event.DYRtmpBaseEvent;
import tv.douyu.liveplayer.event.DYRtmpFollowStateEvent;
import tv.douyu.liveplayer.event.DYRtmpLoginEvent;
import tv.douyu.liveplayer.event.LPMemberInfoUpdateEvent;
import tv.douyu.liveplayer.event.LPShowFansGroupTipsEvent;
import tv.douyu.liveplayer.event.LPVipDialogEvent;
import tv.douyu.liveplayer.event.LpSyncExpUpdateEvent;
import tv.douyu.liveplayer.event.MemberRankInfoEvent;
import tv.douyu.liveplayer.event.UserIdentityUpdateEvent;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.misc.util.DYSDKBridgeUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.AvatarAuditBean;
import tv.douyu.model.bean.GameBean;
import tv.douyu.model.bean.GameGetPushBean;
import tv.douyu.model.bean.RoomExtraInfoBean;
import tv.douyu.model.bean.UserIdentity;
import tv.douyu.player.core.layer.DYAbsLayer;
import tv.douyu.player.rtmp.DYRtmpAbsLayer;
import tv.douyu.view.activity.MainRankActivity;
import tv.douyu.view.activity.ReportActivity;
import tv.douyu.view.helper.LiveDotHelper;
import tv.douyu.view.view.CustomImageView;

/**
 * The layer can receive room callbacks and events before the user ever opens the tab. Because of
 * that, most callbacks that touch views first check the inited flag, and everything they store is
 * replayed later.
 */
public class LPAnchorTabLayer extends DYRtmpAbsLayer implements View.OnClickListener {

    private static final String LOG_TAG = "AnchorTabLayer";

    /**
     * Passes null attributes to the parent, the same as the two-argument form with no XML.
     */
    public LPAnchorTabLayer(@NonNull Context context) {
        super(context, null);
    }

    public LPAnchorTabLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Nothing is built here; inflation waits until onFirstUserVisible.
     */
    @Override
    public void onCreate() {
    }

    /**
     * Releases what the layer may have opened over the activity: the video entry popup, and any H5
     * pages started from the LOL rank tag. The H5 manager is also unregistered from events. That
     * manager exists only if openLolRankPage ran for a logged-in user.
     */
    @Override
    public void onActivityFinish() {
        super.onActivityFinish();
        dismissVideoEntraPop();
        if (h5JumperManager != null) {
            h5JumperManager.closeAll();
            h5JumperManager.unregisterEvents();
        }
    }

    /**
     * inited is set before inflating so that other methods see the layer as built. initView then
     * binds the body views and creates the separate header tree.
     */
    private void inflateLayout() {
        inited = true;
        inflate(getContext(), R.layout.lp_layer_anchor_tab, this);
        initView();
    }

    /**
     * Inflates on the first call only, then pushes all state gathered so far into the views.
     * Member info is applied before level, so when both are cached the level icon from syncExpBean
     * is the one left showing. The follow button always gets the cached flag and count, which
     * default to false and 0.
     */
    public void onFirstUserVisible() {
        if (!inited) {
            inflateLayout();
        }
        updateRoomInfo();
        if (memberInfo != null) {
            updateMemberInfo();
        }
        if (syncExpBean != null) {
            updateLevel();
        }
        updateFollowButton(followed, fansCount);
        showVideoEntraTipIfNeeded();
        setLolRankLable();
    }

    /**
     * Created lazily by whichever video tip method runs first.
     */
    private SpHelper spHelper;
    /**
     * Stored in milliseconds: the server time in seconds, multiplied by 1000, at the moment the
     * tip was last shown.
     */
    private static final String KEY_VIDEO_LAST = "key_show_anchor_video_last";
    /**
     * Number of times the tip has been shown; a stored value above 2 stops it for good.
     */
    private static final String KEY_VIDEO_TIMES = "key_show_anchor_video_times";
    /**
     * Only the latest popup is kept; showVideoEntraPop dismisses the old one before creating a new
     * one.
     */
    private PopupWindow videoEntraPopup;

    // The video entry tip is shown at most 3 times, once per day
    private void showVideoEntraTipIfNeeded() {
        if (spHelper == null) {
            spHelper = new SpHelper();
        }
        // Worked example: stored counts 0, 1 and 2 pass this check. After the tip has appeared on
        // three different days the count is 3, and the tip never appears again.
        int times = spHelper.getInt(KEY_VIDEO_TIMES);
        if (times > 2) {
            MasterLog.debug(LOG_TAG, "arrive limits 3 ; do not show Tip");
        } else {
            long lastTime = spHelper.getLong(KEY_VIDEO_LAST);
            // Server time is used instead of the device clock. It is in seconds, so it is scaled
            // to milliseconds to match the stored value in the same-day comparison.
            final long now = DYNetTime.getServerTimeSeconds();
            if (DYDateUtils.isSameDay(now * 1000, lastTime)) {
                MasterLog.debug(LOG_TAG, "same day; do not show Tip");
            } else {
                // The tip needs the header's video entry view as its anchor. The work is posted to
                // that view's queue so it runs after the current layout pass, when the view's
                // height and screen position are known.
                if (videoEntraView != null) {
                    final int timesFinal = times;
                    videoEntraView.post(new Runnable() {
                        @Override
                        public void run() {
                            showVideoEntraPop(now, timesFinal);
                        }
                    });
                }
            }
        }

    }

    /**
     * Returns without recording anything when the context is not an Activity, or when that
     * Activity is finishing or destroyed. In those cases the counters stay unchanged and the tip
     * can be tried again later.
     */
    private void showVideoEntraPop(long nt, int times) {
        dismissVideoEntraPop();
        Context context = getContext();
        if (context != null && context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        } else {
            return;
        }

        if (spHelper == null) {
            spHelper = new SpHelper();
        }
        // The counters are written before the popup is created. A show that throws below still
        // counts toward the three-time limit and blocks the tip for the rest of that day.
        spHelper.putLong(KEY_VIDEO_LAST, nt * 1000);
        spHelper.putInt(KEY_VIDEO_TIMES, times+1);

        videoEntraPopup = new PopupWindow(LayoutInflater.from(getContext()).inflate(R.layout.layout_tips_video_entra, null));
        videoEntraPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        videoEntraPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        videoEntraPopup.setOutsideTouchable(true);
        // An empty BitmapDrawable gives the window a non-null background. Together with the
        // outside-touchable and focusable settings, this lets a touch outside the popup close it.
        videoEntraPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        videoEntraPopup.setFocusable(true);
        videoEntraPopup.setTouchable(true);
        try {
            // On Android N and later the popup is placed with absolute coordinates: x is 25dp from
            // the window's left, and y is the view's screen top plus its height plus 5dp, just
            // below the view. Older versions anchor it as a drop-down with the same 25dp and 5dp
            // offsets relative to the view.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                int[] offsets = new int[2];
                videoEntraView.getLocationOnScreen(offsets);
                videoEntraPopup.showAtLocation(videoEntraView, Gravity.NO_GRAVITY, DYDensityUtils.dip2px(25), offsets[1] + DYDensityUtils.dip2px(5) + videoEntraView.getHeight());
            } else {
                videoEntraPopup.showAsDropDown(videoEntraView, DYDensityUtils.dip2px(25), DYDensityUtils.dip2px(5));
            }

            // The popup closes itself after 3000 ms through the layer handler. Without a handler
            // it stays until touched outside, replaced, or dismissed when the activity finishes.
            DYAbsLayer.LayerHandler layerHandler = getLayerHandler();
            if (layerHandler != null) {
                layerHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissVideoEntraPop();
                    }
                }, 3000);
            }
        } catch (Exception msg) {
            MasterLog.error(LOG_TAG, "show videoEntraPop exception:", msg.getMessage());
        }
    }

    /**
     * Does nothing when no popup was ever created or it is already closed.
     */
    private void dismissVideoEntraPop() {
        if (videoEntraPopup != null && videoEntraPopup.isShowing()) {
            videoEntraPopup.dismiss();
        }
    }

    /**
     * Created once by addDynamicFragment and kept for the layer's lifetime. updateRoomInfo pushes
     * the anchor's uid, nickname and avatar into it on each room update.
     */
    private LivingRoomDynamicFragment dynamicFragment;

    /**
     * Adds the fragment into R.id.main_layout on the first call only; later calls do nothing.
     * commitAllowingStateLoss lets the transaction go through even after the host has saved its
     * state. The header passed in is built by initHeaderView, so the layer should be inflated
     * before this runs.
     */
    public void addDynamicFragment(FragmentManager fragmentManager) {
        if (dynamicFragment == null) {
            dynamicFragment = new LivingRoomDynamicFragment();
            fragmentManager.beginTransaction().add(R.id.main_layout, dynamicFragment).commitAllowingStateLoss();
            dynamicFragment.setHeader(headerView);
            RoomInfoBean info = RoomInfoManager.getInstance().getRoomInfoBean();
            // Room details may not be loaded yet; in that case updateRoomInfo supplies them later.
            if (info != null) {
                dynamicFragment.setInfo(info.getOwnerUid(), info.getNickname(), info.getOwnerAvatar());
            }
            dynamicFragment.setOnUserCardListener(new LivingRoomDynamicFragment.OnUserCardListener() {
                @Override
                public void onUserClick(String uid, String nickName, String icon, int level, int vipId) {
                    // A uid of "-1" is treated as the anchor and opens the anchor dialog. Any
                    // other uid is packed into a UserInfoBean (vip id as nl, level as a string,
                    // fromType 10) and sent to the player as an LPVipDialogEvent.
                    if ("-1".equals(uid)) {
                        showAnchorDialog();
                    } else {
                        UserInfoBean bean = new UserInfoBean();
                        bean.setNl(String.valueOf(vipId));
                        bean.setName(nickName);
                        bean.setLevel(String.valueOf(level));
                        bean.setFromType(10);
                        bean.setUid(uid);
                        bean.setUserUrl(icon);
                        LPVipDialogEvent event = new LPVipDialogEvent(bean, null);
                        sendPlayerEvent(event);
                    }
                }
            });
        }
    }

    /**
     * Binds the body views of the inflated layout. The header is a separate tree inflated without
     * a parent; it is not attached to this layer but given to the fragment.
     */
    protected void initView() {
        mainLayout = (FrameLayout) ButterKnife.findById(LPAnchorTabLayer.this, R.id.main_layout);
        errorLayout = (LinearLayout) ButterKnife.findById(LPAnchorTabLayer.this, R.id.layout_error);
        loadLayout = (RelativeLayout) ButterKnife.findById(LPAnchorTabLayer.this, R.id.load_layout);
        loadingImage = (ImageView) ButterKnife.findById(LPAnchorTabLayer.this, R.id.imageViewLoading);
        loadingText = (TextView) ButterKnife.findById(LPAnchorTabLayer.this, R.id.textViewMessage_loading);
        initHeaderView();
    }

    /**
     * Looks up the header views and sends clicks on the avatar, rank, yuba, more, category,
     * description, follow and video entry views to this layer's onClick. The LOL rank tag and the
     * game promo get their own listeners later. The weight line is visible only while
     * isYuwanSwitchConfigOn is on.
     */
    private void initHeaderView() {
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.lp_header_anchor_tab, null);
        levelView = ((SimpleDraweeView) ButterKnife.findById(headerView, R.id.iv_level));
        avatarView = ((SimpleDraweeView) ButterKnife.findById(headerView, R.id.iv_avatar));
        statusText = (TextView) ButterKnife.findById(headerView, R.id.tv_status);
        avatarRoundView = ButterKnife.findById(headerView, R.id.avatar_round_img);
        roomNameText = ((TextView) ButterKnife.findById(headerView, R.id.tv_room_name));
        nicknameText = ((TextView) ButterKnife.findById(headerView, R.id.tv_nickname));
        cateText = ((TextView) ButterKnife.findById(headerView, R.id.tv_cate));
        weightText = ((TextView) ButterKnife.findById(headerView, R.id.tv_weight));
        detailText = ((TextView) ButterKnife.findById(headerView, R.id.detail_tv));
        moreButton = ((TextView) ButterKnife.findById(headerView, R.id.more_btn));
        followButton = ((TextView) ButterKnife.findById(headerView, R.id.btn_follow));
        videoEntraView = (FrameLayout) ButterKnife.findById(headerView, R.id.btn_anchor_video);

        // The view with id line2 is made visible unconditionally further down.
        View view = ButterKnife.findById(headerView, R.id.line2);
        lolRankText = (TextView) headerView.findViewById(R.id.tv_star);

        ButterKnife.findById(headerView, R.id.avatar_layout).setOnClickListener(this);
        ButterKnife.findById(headerView, R.id.btn_rank).setOnClickListener(this);
        ButterKnife.findById(headerView, R.id.btn_yuba).setOnClickListener(this);
        moreButton.setOnClickListener(this);
        cateText.setOnClickListener(this);
        detailText.setOnClickListener(this);
        followButton.setOnClickListener(this);
        videoEntraView.setOnClickListener(this);
        view.setVisibility(View.VISIBLE);
        if (AppConfig.getInstance().isYuwanSwitchConfigOn()) {
            weightText.setVisibility(View.VISIBLE);
        } else {
            weightText.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the error view while RoomInfoManager has no room. Otherwise it switches to the content
     * view, fills the header from the room bean, then refreshes the avatar, the LOL tag and the
     * game promo for that room.
     */
    private void updateRoomInfo() {
        RoomInfoBean room = RoomInfoManager.getInstance().getRoomInfoBean();
        if (room == null) {
            showErrorView();
        } else {

            errorLayout.setVisibility(View.GONE);
            loadLayout.setVisibility(View.GONE);
            mainLayout.setVisibility(View.VISIBLE);
            if (dynamicFragment != null) {
                dynamicFragment.setInfo(room.getOwnerUid(), room.getNickname(), room.getOwnerAvatar());
            }
            MasterLog.verbose("cici100","updateRoomInfo");
            roomNameText.setText(room.getRoomName());
            nicknameText.setText(room.getNickname());
            cateText.setText(room.getCate2Name());
            // Uses the weight stored on the room bean. updateMemberInfo overwrites that weight
            // with the formatted member weight, so a later call keeps the newer value.
            weightText.setText(String.format(getResources().getString(R.string.txt_anchor_weight), room.getOwerWeight()));
            // The text is made multi-line and detailCollapsed is cleared before updateDetailText
            // runs. This way the new description is judged fresh rather than treated as already
            // collapsed.
            detailText.setSingleLine(false);
            detailCollapsed = false;
            // An empty description shows the fallback string and hides the more button;
            // updateDetailText is skipped in that case.
            if (TextUtils.isEmpty(room.getShowDetails())) {
                detailText.setText(getResources().getString(R.string.txt_anchor_left_no_info));
                moreButton.setVisibility(View.GONE);
            } else {
                detailText.setText(room.getShowDetails());
                updateDetailText(detailExpanded);
            }

            // When the current user owns the room, the avatar comes from the audit status request,
            // which can overlay a status label. Other viewers get the room's avatar directly. In
            // both cases the "&size=big" suffix is stripped from the avatar URL.
            if (room.isOwnerRoom(UserInfoManger.getInstance().getUid())) {
                loadAvatarAudit(room.getOwnerAvatar().replace("&size=big", ""));
            } else {
                avatarRoundView.setVisibility(View.GONE);
                statusText.setVisibility(View.GONE);
                avatarView.setImageURI(room.getOwnerAvatar().replace("&size=big", ""));
            }
            setLolRankLable();
            loadGamePromo(room.getRoomId());
        }
    }


    /**
     * Requests the promotion for the room and shows the promo block only when the response's show
     * field equals GameGetPushBean.SHOW_GAME. A null response, any other value, or an error hides
     * it. Both callbacks return early when getContext() is null.
     */
    private void loadGamePromo(String room_id) {
        ServiceGenerator.create(APIDouyu.class).getGamePush(DYHostAPI.GAME_PUSH_HOST, room_id).subscribe(new Action1<GameGetPushBean>() {
            @Override
            public void call(GameGetPushBean game) {
                if (getContext() == null) {
                    return;
                }
                if (game == null) {
                    hideGamePromo();
                } else if (GameGetPushBean.SHOW_GAME.equals(game.show)) {
                    showGamePromo(game);
                } else {
                    hideGamePromo();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (getContext() == null) {
                    return;
                }
                hideGamePromo();
            }
        });
    }

    //显示热门游戏联动view
    private void showGamePromo(final GameGetPushBean game) {
        // The promo views are looked up from headerView on each call instead of being cached.
        // Showing the block also records the show dot with the game id.
        ConstraintLayout promoLayout = (ConstraintLayout) headerView.findViewById(R.id.game_promo_layout);
        promoLayout.setVisibility(View.VISIBLE);
        headerView.findViewById(R.id.game_rec_divider_view).setVisibility(View.VISIBLE);
        CustomImageView gameIcon = (CustomImageView) headerView.findViewById(R.id.iv_game_icon);
        ImageLoader.getInstance().loadImage(gameIcon, game.icon);

        TextView gameName = (TextView) headerView.findViewById(R.id.rec_game_name_tv);
        gameName.setText(game.appName);

        TextView gameInfo = (TextView) headerView.findViewById(R.id.rec_game_info_tv);
        gameInfo.setText(game.memo);

        promoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click uses the game object captured from this response and records its own
                // click dot inside downloadPromoGame.
                downloadPromoGame(game);
            }
        });

        PointManager.getInstance().dot("show_encom_game_todl|page_studio_l", DotUtil.toJsonPairs("game_id", game.app_id));
    }

    /**
     * Hands the game's id, Android URL, package name, name and icon to HalleyDownloadManager, with
     * an empty string as the last argument.
     */
    private void downloadPromoGame(GameGetPushBean game) {
        HalleyDownloadManager.getInstance().startDownloadGame(getContext(), game.app_id, game.androidUrl, game.app_package_name, game.appName, game.icon, "");
        PointManager.getInstance().dot("click_encom_game_todl|page_studio_l", DotUtil.toJsonPairs("game_id", game.app_id));

    }

    /**
     * Hides the divider together with the promo block, the reverse of showGamePromo.
     */
    private void hideGamePromo() {
        headerView.findViewById(R.id.game_promo_layout).setVisibility(View.GONE);
        headerView.findViewById(R.id.game_rec_divider_view).setVisibility(View.GONE);
    }

    /**
     * Chooses the owner's avatar by audit status. Status "0" shows the audited avatar URL with the
     * R.string.reviewing label in white at 12sp. Status "2" shows it with the R.string.not_pass
     * label at 14sp in #ff3600. Any other status, a null bean or a failed request falls back to
     * the room avatar URL with the label and round overlay hidden.
     */
    private void loadAvatarAudit(final String url) {
        APIHelper.getInstance().getAvatarAuditStatus(getContext(), new DefaultCallback<AvatarAuditBean>() {
            @Override
            public void onSuccess(AvatarAuditBean bean) {
                super.onSuccess(bean);
                if (bean != null) {
                    switch (bean.getStatus()) {
                        case "0":
                            avatarView.setImageURI(bean.getAvatarUrl());
                            statusText.setText(getResources().getString(R.string.reviewing));
                            statusText.setTextSize(12);
                            statusText.setTextColor(getResources().getColor(R.color.white));
                            avatarRoundView.setVisibility(View.VISIBLE);
                            statusText.setVisibility(View.VISIBLE);
                            break;
                        case "2":
                            avatarView.setImageURI(bean.getAvatarUrl());
                            statusText.setText(getResources().getString(R.string.not_pass));
                            statusText.setTextSize(14);
                            statusText.setTextColor(Color.parseColor("#ff3600"));

                            avatarRoundView.setVisibility(View.VISIBLE);
                            statusText.setVisibility(View.VISIBLE);
                            break;
                        default:
                            avatarView.setImageURI(url);
                            avatarRoundView.setVisibility(View.GONE);
                            statusText.setVisibility(View.GONE);
                            break;
                    }
                } else {
                    avatarView.setImageURI(url);
                    avatarRoundView.setVisibility(View.GONE);
                    statusText.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                avatarView.setImageURI(url);
                avatarRoundView.setVisibility(View.GONE);
                statusText.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Picks between the full and the one-line description. Expanded: multi-line, 10dp padding on
     * both sides, more button hidden. Fits on one line and not yet collapsed: left as is, more
     * button hidden. Otherwise: forced to one line with the right padding removed and the more
     * button shown. Example: a three-line description with showAll false reaches the last branch
     * and sets detailCollapsed. Later calls then return to that branch instead of the middle one.
     */
    private void updateDetailText(boolean showAll) {
        if (showAll) {
            detailText.setSingleLine(false);
            int hPadding = DYDensityUtils.dip2px(10);
            detailText.setPadding(hPadding, 0, hPadding, 0);
            moreButton.setVisibility(View.GONE);
            detailCollapsed = false;
        } else if (detailText.getLineCount() == 1 && !detailCollapsed) {
            int hPadding = DYDensityUtils.dip2px(10);
            detailText.setPadding(hPadding, 0, hPadding, 0);
            moreButton.setVisibility(View.GONE);
        } else {
            detailText.setLines(1);
            int leftPadding = DYDensityUtils.dip2px(10);
            detailText.setPadding(leftPadding, 0, 0, 0);
            moreButton.setVisibility(View.VISIBLE);
            detailCollapsed = true;
        }
    }

    /**
     * Does nothing before the header is built. The selected state marks that the user follows the
     * anchor, and the text is the formatted fan count.
     */
    private void updateFollowButton(boolean followed, int fansCount) {
        if (followButton != null) {
            followButton.setSelected(followed);
            followButton.setText(DYNumberUtils.formatCount(fansCount));
        }
    }

    /**
     * Needs memberInfo first. When getOnl() parses above 0, the dialog opens at once with the
     * receive option off. Otherwise it opens only if rank info and a room are present, after
     * GirlApi returns the owner's privilege status: is_receive equal to "1" turns the option on,
     * while a null item or a failed request leaves it off. With onl at 0 or below and no rank
     * info, nothing is shown.
     */
    public void showAnchorDialog() {
        if (memberInfo == null) {
            return;
        }

        if (DYNumberUtils.parseInt(memberInfo.getOnl()) > 0) {
            showAnchorInfoDialog(false);
        } else if (memberRankInfo != null) {
            RoomInfoBean room = RoomInfoManager.getInstance().getRoomInfoBean();
            if (room != null) {
                GirlApi.requestPrivilegeStatus(room.getOwnerUid(), new DefaultCallback<AnchorDataItem>() {
                    @Override
                    public void onFailure(String code, String msg) {
                        super.onFailure(code, msg);
                        showAnchorInfoDialog(false);
                    }

                    @Override
                    public void onSuccess(AnchorDataItem anchorDataItem) {
                        super.onSuccess(anchorDataItem);
                        if (anchorDataItem != null) {
                            showAnchorInfoDialog(TextUtils.equals(anchorDataItem.getIs_receive(), "1"));
                        } else {
                            showAnchorInfoDialog(false);
                        }
                    }
                });
            }
        }
    }

    /**
     * Does nothing unless the room, the user identity and the member info are all present. The
     * dialog is built once with the follow callback and then reused. Each call refreshes its extra
     * info, its anchor data with the admin flag from isRoomAdmin, its follow state and its level,
     * records the show dot, and shows it if hidden.
     */
    private void showAnchorInfoDialog(boolean showReceive) {
        RoomInfoBean room = RoomInfoManager.getInstance().getRoomInfoBean();
        if (room != null && userIdentity != null && memberInfo != null) {
            if (anchorInfoDialog == null) {
                anchorInfoDialog = new LPAnchorInfoDialog(getContext());
                anchorInfoDialog.setFollowBackcall(anchorFollowCallback);
            }
            anchorInfoDialog.setRoomExtraInfo(roomInfoExtraBean);
            if (userIdentity.isRoomAdmin()) {
                anchorInfoDialog.setAnchorInfo(room, memberInfo.getOnl(), memberRankInfo, true, showReceive);
                refreshAnchorInfoDialog();
            } else {
                anchorInfoDialog.setAnchorInfo(room, memberInfo.getOnl(), memberRankInfo, false, showReceive);
                refreshAnchorInfoDialog();
            }
            anchorInfoDialog.showLevel(syncExpBean);
            PointManager.getInstance().dot("show_pavatar|page_studio_p", room.getRoomId(), null);
            if (!anchorInfoDialog.isShowing()) {
                anchorInfoDialog.show();
            }
        }

    }

    /**
     * Report opens ReportActivity with room_id and dot_type 1 for a logged-in user, and otherwise
     * sends a login event; without a room nothing happens.
     */
    private LPAnchorInfoDialog.AnchorFollowBackcall anchorFollowCallback = new LPAnchorInfoDialog.AnchorFollowBackcall() {
        @Override
        public void onReportClick() {
            RoomInfoBean roomInfoBean = RoomInfoManager.getInstance().getRoomInfoBean();
            if (roomInfoBean != null) {
                if (UserInfoManger.getInstance().isLogin()) {
                    Intent intent = new Intent(getContext(), ReportActivity.class);
                    intent.putExtra("room_id", roomInfoBean.getRoomId());
                    intent.putExtra("dot_type", 1);
                    getContext().startActivity(intent);
                } else {
                    sendPlayerEvent(new DYRtmpLoginEvent("click_pavatar_report"));
                }
            }
        }

        @Override
        public void onFollowClick() {
            // Works like the header follow button but without the fans group tips event. A
            // followed anchor asks for confirmation, otherwise DYRtmpBaseEvent with code 0 is
            // sent. The dot's stat is "0" when already followed, "1" when not, and empty when
            // logged out, in which case a login event is sent instead.
            RoomInfoBean room = RoomInfoManager.getInstance().getRoomInfoBean();
            if (UserInfoManger.getInstance().isLogin()) {
                if (followed) {
                    showDelFollowDialog();
                } else {
                    sendPlayerEvent(new DYRtmpBaseEvent(0));
                }
                if (room != null) {
                    PointManager.getInstance()
                            .dot("click_pavatar_follow|page_studio_p", room.getRoomId(),
                                    DotUtil.toJsonPairs("stat", followed ? "0" : "1"));
                }
            } else {
                if (room != null) {
                    PointManager.getInstance()
                            .dot("click_pavatar_follow|page_studio_p", room.getRoomId(),
                                    DotUtil.toJsonPairs("stat", ""));
                }
                sendPlayerEvent(new DYRtmpLoginEvent("click_pavatar_follow"));
            }
        }
    };

    /**
     * detailExpanded holds the user's choice from the more button and description taps, and it
     * survives room updates. detailCollapsed only tracks whether the text is currently forced to
     * one line.
     */
    private boolean detailExpanded, detailCollapsed;
    /**
     * True once the layout is inflated; event handlers and room callbacks check it before touching
     * views.
     */
    private boolean inited;

    /**
     * Header tree for the dynamic fragment, inflated without a parent in initHeaderView.
     */
    private View headerView;

    private FrameLayout mainLayout;

    private LinearLayout errorLayout;

    private RelativeLayout loadLayout;

    private ImageView loadingImage;

    private TextView loadingText;

    private SimpleDraweeView avatarView;

    private TextView statusText;

    private SimpleDraweeView levelView;

    private TextView roomNameText;

    private TextView nicknameText;

    private TextView cateText;

    private TextView weightText;

    private TextView detailText;

    private View avatarRoundView;

    private TextView moreButton;

    private TextView followButton;

    private TextView lolRankText;

    private FrameLayout videoEntraView;

    /**
     * This and the fields below up to memberRankInfo are filled from onEvent, and onRoomChange
     * clears them.
     */
    private UserIdentity userIdentity;

    private MemberInfoResBean memberInfo;

    /**
     * Taken from DYRtmpFollowStateEvent.getState() and shown as the follow button's text.
     */
    private int fansCount;

    private boolean followed;

    private SynexpUpdateBean syncExpBean;

    /**
     * Built once in showAnchorInfoDialog. On a room change it is discarded only if it is showing
     * at the time.
     */
    private LPAnchorInfoDialog anchorInfoDialog;

    private MyAlertDialog delFollowDialog;

    private MemberRankInfoBean memberRankInfo;

    RoomExtraInfoBean roomInfoExtraBean = null;

    /**
     * The room is read once up front, and most branches skip their work when it is null.
     */
    @Override
    public void onClick(View v) {
        RoomInfoBean room = RoomInfoManager.getInstance().getRoomInfoBean();
        switch (v.getId()) {
            case R.id.avatar_layout:
                if (room != null) {
                    showAnchorDialog();
                }
                break;
            // Sends DYRtmpBaseEvent with code 7 even when no room is loaded. The dot with room id,
            // cid2 and upid is recorded only when a room exists.
            case R.id.btn_anchor_video:
                sendPlayerEvent(new DYRtmpBaseEvent(7));
                final RoomInfoBean roomInfoBean = RoomInfoManager.getInstance().getRoomInfoBean();
                if (roomInfoBean != null) {
                    PointManager.getInstance()
                            .dot("click_hanchor_video|page_studio_l", DotUtil.toJsonPairs("rid", roomInfoBean.getRoomId(), "tid",
                                    roomInfoBean.getCid2(), "aid", roomInfoBean.getUpid()));
                }
                break;
            case R.id.btn_yuba:
                if (room != null) {
                    PointManager.getInstance().dotEvent("click_hanchor_team|page_studio_l");
                    DYSDKBridgeUtil.openAnchorYuba(room.getOwnerUid());
                }
                break;
            // Skipped while DYViewUtils.isFastClick() returns true. The rank screen opens on tab
            // "2" with the room's cid1 and the room bean itself as extras.
            case R.id.btn_rank:
                if (!DYViewUtils.isFastClick() && room != null) {
                    PointManager.getInstance().dotEvent("click_hanchor_rank|page_studio_l");
                    String cate = room.getCid1();
                    Intent intent = new Intent(getContext(), MainRankActivity.class);
                    intent.putExtra("tab", "2");
                    intent.putExtra("cateId", cate);
                    intent.putExtra("mRoomBean", room);
                    getContext().startActivity(intent);
                }
                break;
            // Expanding is stored in detailExpanded, so updateRoomInfo keeps the text expanded on
            // later room updates; the dot records stat "1".
            case R.id.more_btn:
                HashMap hashMap = new HashMap<String, Object>();
                hashMap.put("stat", "1");
                PointManager.getInstance().dot("click_anchor_inform|page_studio_l", DotUtil.mapToJson(hashMap));
                detailExpanded = true;
                updateDetailText(true);
                break;
            // A tap on the text collapses it only when it was expanded, recording stat "0";
            // otherwise the tap has no effect.
            case R.id.detail_tv:
                if (detailExpanded) {
                    HashMap map = new HashMap<String, Object>();
                    map.put("stat", "0");
                    PointManager.getInstance().dot("click_anchor_inform|page_studio_l", DotUtil.mapToJson(map));
                    detailExpanded = false;
                    updateDetailText(false);
                    break;
                } else {
                    break;
                }
            // Opens the category page for cid2 and its name when the network is up, and otherwise
            // shows a toast. A cid2 of "201" forces the vertical-screen flag to "1"; other
            // categories use the room's isVertical value. The context is cast to Activity for the
            // launch.
            case R.id.tv_cate:
                if (!DYViewUtils.isFastClick() && room != null) {
                    if (DYNetUtils.isNetworkAvailable()) {
                        GameBean game = new GameBean();
                        game.setTagName(room.getCate2Name());
                        game.setTag_id(room.getCid2());
                        if (TextUtils.equals(room.getCid2(), "201")) {
                            game.setPush_vertical_screen("1");
                        } else {
                            game.setPush_vertical_screen(room.getIsVertical());
                        }
                        game.startActivityForGameBean((Activity) getContext());
                    } else {
                        ToastUtils.showRes(R.string.network_disconnect);
                    }
                }
                break;
            // A logged-in user who already follows gets the unfollow confirmation. Otherwise the
            // fans group tips layer is told to show and DYRtmpBaseEvent with code 0 is sent. The
            // dot's stat comes from followed, or is empty when logged out. Execution then
            // continues into default, which only returns.
            case R.id.btn_follow:
                if (UserInfoManger.getInstance().isLogin()) {
                    if (followed) {
                        showDelFollowDialog();

                    } else {
                        sendLayerEvent(LPFansGroupTipsLayer.class, new LPShowFansGroupTipsEvent());
                        sendPlayerEvent(new DYRtmpBaseEvent(0));
                    }
                    if (room != null) {
                        PointManager.getInstance()
                                .dot("click_hfollow|page_studio_l", room.getRoomId(),
                                        LiveDotHelper.buildParam("stat", followed ? "0" : "1"));
                    }
                } else {
                    sendPlayerEvent(new DYRtmpLoginEvent("click_pavatar_follow"));
                    if (room != null) {
                        PointManager.getInstance()
                                .dot("click_hfollow|page_studio_l", room.getRoomId(),
                                        LiveDotHelper.buildParam("stat", ""));
                    }
                }
            default:
                return;
        }
    }

    /**
     * Maps the experience level to an icon URL through AnthorLevelManager, replacing any icon set
     * from member info.
     */
    private void updateLevel() {
        if (syncExpBean != null) {
            String url = AnthorLevelManager.getInstance().getIconUrl(syncExpBean.getLev());
            levelView.setImageURI(url);
        }
    }

    /**
     * errorLayout is null before inflation, so nothing happens until the layout exists. The hint
     * colour is reapplied each time.
     */
    private void showErrorView() {
        if (errorLayout != null) {
            ((TextView) errorLayout.findViewById(R.id.tv_hint)).setTextColor(getResources().getColor(R.color.text_color_black_light));
            errorLayout.setVisibility(View.VISIBLE);
            loadLayout.setVisibility(View.GONE);
            mainLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Restarts the load_anim frame animation on each call. The drawable is cast to
     * AnimationDrawable, so that resource must be an animation list.
     */
    private void showLoadingView() {
        if (inited) {
            errorLayout.setVisibility(View.GONE);
            mainLayout.setVisibility(View.GONE);
            loadLayout.setVisibility(View.VISIBLE);
            loadingImage.setImageResource(R.drawable.load_anim);
            ((AnimationDrawable) loadingImage.getDrawable()).start();
            loadingText.setText("正在加载中");
        }
    }

    /**
     * Clears the member, rank, level, identity and follow values cached from the previous room so
     * they are not replayed for the new one. It then shows the loading view until onRoomConnect or
     * onRoomConnectFailed. A dialog that is showing is dismissed and discarded so the next one is
     * rebuilt; a hidden one is kept.
     */
    @Override
    public void onRoomChange() {
        if (anchorInfoDialog != null && anchorInfoDialog.isShowing()) {
            anchorInfoDialog.dismiss();
            anchorInfoDialog = null;
        }
        memberInfo = null;
        memberRankInfo = null;
        syncExpBean = null;
        userIdentity = null;
        followed = false;
        fansCount = 0;
        showLoadingView();
    }

    /**
     * Before inflation, onFirstUserVisible picks up the room data instead.
     */
    @Override
    public void onRoomConnect() {
        if (inited) {
            updateRoomInfo();
        }
    }

    /**
     * Before inflation, onFirstUserVisible's updateRoomInfo shows the error itself if the room is
     * still missing.
     */
    @Override
    public void onRoomConnectFailed(String error, String code) {
        if (inited) {
            showErrorView();
        }
    }

    /**
     * Requires memberInfo to be non-null; callers check this. The formatted weight goes into both
     * the room bean and the text, the level icon comes from memberInfo.getLevel(), and the follow
     * text is refreshed from the cached fansCount.
     */
    private void updateMemberInfo() {
        RoomInfoBean room = RoomInfoManager.getInstance().getRoomInfoBean();
        if (room != null) {
            room.setOwerWeight(DYNumberUtils.formatWeight(memberInfo.getWeight()));
        }
        weightText.setText(String.format(getResources().getString(R.string.txt_anchor_weight),
                DYNumberUtils.formatWeight(memberInfo.getWeight())));
        String url = AnthorLevelManager.getInstance().getIconUrl(memberInfo.getLevel());
        levelView.setImageURI(url);
        followButton.setText(DYNumberUtils.formatCount(fansCount));
    }

    /**
     * Each event's data is cached whether or not the layer is inflated, so it can be replayed
     * later; views are touched only when inited. Rank info and identity are only stored, for use
     * when the anchor dialog opens. Follow and member updates refresh an existing dialog's follow
     * state, and experience updates refresh its level only while it is showing.
     */
    @Override
    public void onEvent(DYAbsLayerEvent event) {
        boolean boo = event instanceof DYRtmpFollowStateEvent;
        if (boo) {
            DYRtmpFollowStateEvent followEvent = (DYRtmpFollowStateEvent) event;
            followed = followEvent.getFollowed();
            fansCount = followEvent.getState();
            if (inited) {
                updateFollowButton(followed, fansCount);
            }
            refreshAnchorInfoDialog();
        } else if (event instanceof LPMemberInfoUpdateEvent) {
            memberInfo = ((LPMemberInfoUpdateEvent) event).getMemberInfo();
            if (inited) {
                updateMemberInfo();
            }
            refreshAnchorInfoDialog();
        } else if (event instanceof MemberRankInfoEvent) {
            memberRankInfo = ((MemberRankInfoEvent) event).getRankInfo();
        } else if (event instanceof UserIdentityUpdateEvent) {
            userIdentity = ((UserIdentityUpdateEvent) event).getIdentity();
        } else if (event instanceof LpSyncExpUpdateEvent) {
            syncExpBean = ((LpSyncExpUpdateEvent) event).getExpUpdate();
            if (inited) {
                updateLevel();
            }
            if (inited && anchorInfoDialog != null && anchorInfoDialog.isShowing()) {
                anchorInfoDialog.showLevel(syncExpBean);
            }
        }
    }

    /**
     * Passes the cached fan count as a string together with the followed flag; does nothing until
     * the dialog exists.
     */
    private void refreshAnchorInfoDialog() {
        if (anchorInfoDialog != null) {
            anchorInfoDialog.updateFollowState(String.valueOf(fansCount), followed);
        }
    }


    /**
     * A new dialog is built unless one is already showing, so repeated taps do not stack them. It
     * uses the player's Activity rather than this view's context. Confirming sends DYRtmpBaseEvent
     * with code 0, and the negative button adds no action.
     */
    public void showDelFollowDialog() {
        if (delFollowDialog == null || !delFollowDialog.isShowing()) {
            delFollowDialog = new MyAlertDialog(getPlayer().getActivity());
            delFollowDialog.setMessage("确认取消对此主播关注?");
            delFollowDialog.showPositiveButton("确认");
            delFollowDialog.setEventCallBack(new MyAlertDialog.EventCallBack() {

                @Override
                public void positiveEvent() {
                    sendPlayerEvent(new DYRtmpBaseEvent(0));
                }

                @Override
                public void negativeEvent() {

                }
            });
            delFollowDialog.setCancelable(false);
            delFollowDialog.show();
        }
    }

    //设置lol房间英雄榜信息
    public void setLolRankLable() {
        // The current room id is the lookup key into LolActiveHelper. Nothing changes when the id
        // or the room's cid2 is empty, and outside the active category the tag is hidden.
        String rank = RoomInfoManager.getInstance().getRoomId();
        if (TextUtils.isEmpty(rank)) {
            return;
        }

        RoomInfoBean roomInfoBean = RoomInfoManager.getInstance().getRoomInfoBean();
        if (roomInfoBean != null) {
            String cateId2 = roomInfoBean.getCid2();
            if (!TextUtils.isEmpty(cateId2)) {
                if (!LolActiveHelper.isCurrentCid(cateId2)) {
                    lolRankText.setVisibility(View.GONE);
                } else {
                    lolRankText.setVisibility(View.VISIBLE);
                    // With no entry for this room, the tag still shows, using the newstar
                    // background and the no-rank text. An entry whose needShow() is false, or that
                    // is neither jouStar nor newStar, hides the tag and leaves before the listener
                    // is set.
                    final LolItemBean item = LolActiveHelper.getLolItem(rank);
                    Context context = getContext();
                    if (item != null) {
                        if (item.needShow()) {
                            if (item.isJouStar()) {
                                lolRankText.setBackgroundResource(R.drawable.icon_bg_joustar);
                            } else if (item.isNewStar()) {
                                lolRankText.setBackgroundResource(R.drawable.icon_bg_newstar);
                            } else {
                                lolRankText.setVisibility(View.GONE);
                                return;
                            }
                        } else {
                            lolRankText.setVisibility(View.GONE);
                            return;
                        }

                        // Ranks 1 to 1000 are shown as a number; anything else shows the no-rank
                        // text. Example: idx "57" shows rank 57, while "0" or "1500" shows no
                        // rank.
                        int idx = DYNumberUtils.parseInt(item.getIdx());
                        if (idx > 0 && idx <= 1000) {
                            lolRankText.setText(context.getString(R.string.lol_active_rank, String.valueOf(idx)));
                        } else {
                            lolRankText.setText(context.getString(R.string.lol_active_no_rank));
                        }
                    } else {
                        //没找到当前的房间榜单信息的时候
                        lolRankText.setBackgroundResource(R.drawable.icon_bg_newstar);
                        lolRankText.setText(context.getString(R.string.lol_active_no_rank));
                    }

                    // The listener is set again on each call; taps inside the isFastClick window
                    // are ignored.
                    lolRankText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!DYViewUtils.isFastClick()) {
                                openLolRankPage();
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Created on the first rank page open; onActivityFinish closes its pages and unregisters it.
     */
    private H5JumperManager h5JumperManager;

    /**
     * A logged-out user is sent to login, with the context cast to Activity and its class name
     * passed along. A logged-in user gets the H5 page at APIHelper.getLolRankUrl().
     */
    private void openLolRankPage() {
        Context context = getContext();
        if (!UserInfoManger.getInstance().isLogin()) {
            new DYUserProvider().startLoginActivity((Activity) context, context.getClass().getName(), "");
        } else {
            if (h5JumperManager == null) {
                h5JumperManager = new H5JumperManager();
            }
            h5JumperManager.startH5Activity(getContext(), APIHelper.getInstance().getLolRankUrl());
        }
    }
}
