/*
 * Drives the portrait control overlay of a live-room player. It shows the room number and heat
 * value, and wires the back, share, pause, full-screen, report-menu, screen-cast and record
 * buttons. It also reacts to layer events such as keep-live heat updates, player status, link-mic
 * and PK changes, ad widgets, music lyrics and share-task tips. The constructor only inflates the
 * layout, and onCreate looks up every view, so it must run before any other callback touches those
 * fields. Visibility is timed through the layer handler: the panel hides 5 seconds after it is
 * shown or clicked, and the recycle tip hides after 15 seconds. roomInfo is filled in
 * onRoomConnect and read by the click and event handlers.
 */
package tv.douyu.liveplayer.innerlayer.portrait.layer;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmeto.dot.PointManager;
import com.evmeto.dputils.NetUtils.NetUtil;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYKeyboardUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYViewUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.xdanmuku.bean.KeepLiveBean;
import com.evmeto.live.common.beans.RoomInfoBean;
import com.evmeto.live.common.events.LPJumpRoomEvent;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.common.utils.ShardPreUtils;
import com.evmeto.live.liveagent.core.LPManagerPolymer;
import com.evmeto.live.liveuser.beans.RoomRtmpInfo;
import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.evmeto.message.utils.ToastUtil;
import com.evmeto.module.base.SoraActivity;
import com.evmeto.module.screencast.fragment.ProjectionListFragment;
import com.evmeto.module.screencast.manager.SCDataManager;
import com.evmeto.module.screencast.manager.SCDlnaManager;
import com.orhanobut.logger.MasterLog;

import douyu.dlna.dmc.DeviceItem;

import java.util.HashMap;
import java.util.Map;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.liveplayer.event.ControlPanelShowingEvent;
import tv.douyu.liveplayer.event.DYRtmpBaseEvent;
import tv.douyu.liveplayer.event.DYRtmpLoginEvent;
import tv.douyu.liveplayer.event.LPCapturePlayerCacheEvent;
import tv.douyu.liveplayer.event.LPDoubleClickEvent;
import tv.douyu.liveplayer.event.LPGoogleDfpStatusEvent;
import tv.douyu.liveplayer.event.LPKeepLiveEvent;
import tv.douyu.liveplayer.event.LPMomentPrevShowPop;
import tv.douyu.liveplayer.event.LPOnlyAudioEvent;
import tv.douyu.liveplayer.event.LPRoomTaskTipEvent;
import tv.douyu.liveplayer.event.LPShowControlEvent;
import tv.douyu.liveplayer.event.LpRecordEntraShowState;
import tv.douyu.liveplayer.event.linkpk.LPLinkMicEvent;
import tv.douyu.liveplayer.event.linkpk.LPPkEvent;
import tv.douyu.liveplayer.manager.LPLinkPkUserManager;
import tv.douyu.liveplayer.manager.LPMomentPrevManager;
import tv.douyu.liveplayer.widget.LPMomentPrevBtn;
import tv.douyu.liveplayer.widget.LPUIGoogleDfpWidget;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.SCBeanConvert;
import tv.douyu.player.core.event.DYPlayerStatusEvent;
import tv.douyu.player.rtmp.DYRtmpAbsLayer;
import tv.douyu.qqmusic.bean.QQmusicSongDetailBean;
import tv.douyu.qqmusic.event.LPQQmusicOpenEvent;
import tv.douyu.qqmusic.fragment.QQmusicLyricFragment;
import tv.douyu.qqmusic.util.QQmusicUtil;
import tv.douyu.view.activity.ReportActivity;
import tv.douyu.view.view.guideview.GuideHelper;
import tv.douyu.view.view.linkpk.PKGoOpponentRoomWidget;
import tv.douyu.vod.event.ScreenCastEntryClickEvent;

public class LPPortraitControlLayer extends DYRtmpAbsLayer implements View.OnClickListener {
    /**
     * Message codes for the layer handler. The first toggles the panel when its 5 second timer
     * fires, and the second hides the recycle tip 15 seconds after it appears.
     */
    private static final int msgTogglePanel = 0;
    private static final int msgHideRecycleTips = 1;

    private TextView onlineText;
    /**
     * Set only in onRoomConnect, so it stays null before the first room connection; every use
     * checks for null first.
     */
    private RoomInfoBean roomInfo;

    private TextView reportText;

    //全屏按钮
    private TextView fullButton;
    private View shareTipView;

    //投屏按钮
    private View screenCastEntry;
    private ImageView screenCastButton;
    private TextView screenCastTips;

    //时刻准备按钮
    private LPMomentPrevBtn momentPrevBtn;
    private ViewStub momentPrevStub;

    //控制层面板父控件
    private RelativeLayout windowInfoLayout;

    private RelativeLayout googleDfpLayout;
    private PKGoOpponentRoomWidget opponentRoomWidget;
    private TextView linkPkHomeText;
    private PopupWindow onlyAudioGuidePopup;

    private RelativeLayout lyricLayout;

    /**
     * Fetched again from LPManagerPolymer in onResume and on each link-mic or PK event, so it
     * reflects the manager current at the last such call rather than one bound once.
     */
    private LPLinkPkUserManager linkPkUserManager;

    /**
     * Music overlay state taken from the room's music-open status on connect, or from an
     * LPQQmusicOpenEvent. updateLyricEntry shows the lyric entry only when musicState equals "1".
     */
    private String musicState;
    private String musicMode;
    private String musicPosition;
    /**
     * Time of the last screen-cast attempt that passed every precondition check, used to ignore a
     * second attempt within 1000 ms.
     */
    private long lastScreenCastTime;
    /**
     * Created once and reused for later casts; its isAdded check keeps a second show from stacking
     * a duplicate.
     */
    private ProjectionListFragment projectionFragment;

    private View recycleTips;

    public LPPortraitControlLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Only inflates the layout here; the view references are resolved later in onCreate.
        inflate(context, R.layout.lp_layer_portrait_control, this);
    }

    @Override
    public void onResume() {
        // Each resume shows the panel again, restarts its 5 second auto-hide and refreshes the
        // room number and heat from RoomInfoManager.
        super.onResume();
        showControlPanel();
        showRoomInfo(RoomInfoManager.getInstance().getRoomInfoBean());
        linkPkUserManager = LPManagerPolymer.getManager(getContext(), LPLinkPkUserManager.class);
        // Uses the roomInfo field, which stays null until onRoomConnect has run. Until then the
        // opponent-room avatar is hidden even if link PK is enabled.
        if (
                roomInfo != null && linkPkUserManager != null && (linkPkUserManager.isLinkPkEnabled())) {
            showOpponentRoom(linkPkUserManager.getIconByRoomId(roomInfo.getRoomId())
                    , linkPkUserManager.getOpponentRoomId(roomInfo.getRoomId()));
            setGoOpponentRoomVisible(true);
        } else {
            setGoOpponentRoomVisible(false);
        }
    }

    @Override
    public void onRoomConnect() {
        // Caches the room bean so later clicks and events can read the room id and category
        // without going back to RoomInfoManager.
        roomInfo = RoomInfoManager.getInstance().getRoomInfoBean();
        showRoomInfo(roomInfo);
        if (roomInfo != null) {
            // Clears the music fields when the room has no music status, so values from a previous
            // room cannot keep the lyric entry visible.
            if (roomInfo.getMusicOpenStatus() != null) {
                musicState = roomInfo.getMusicOpenStatus().getMusicState();
                musicMode = roomInfo.getMusicOpenStatus().getMusicMode();
                musicPosition = roomInfo.getMusicOpenStatus().getMusicPosition();
            } else {
                musicState = null;
                musicMode = null;
                musicPosition = null;
            }

            updateLyricEntry();
        }
        if (AppConfig.getInstance().isScreenCastSwitchOn()) {
            screenCastEntry.setVisibility(VISIBLE);
            // The screen-cast tip appears only on the first connection with casting enabled,
            // because the preference flag is written right after the tip is shown.
            if (!spHelper.getBoolean("key_screen_cast_portrait_tip")) {
                screenCastTips.setVisibility(VISIBLE);
                spHelper.putBoolean("key_screen_cast_portrait_tip", true);
            }
        }
        // 竖屏 直播回收  回收提示
        if (roomInfo != null && TextUtils.equals(roomInfo.getShowType(), "3")) {
            recycleTips.setVisibility(View.VISIBLE);
            getLayerHandler().sendEmptyMessageDelayed(msgHideRecycleTips, 15000);
        }
    }

    @Override
    public void onRoomChange() {
        // Clears everything room-specific before the next room connects: heat text, record button
        // and its animation, opponent-room layout, share tip, moment pop and recycle tip.
        onlineText.setVisibility(GONE);
        if (momentPrevBtn != null) {
            momentPrevBtn.setVisibility(GONE);
            momentPrevBtn.clearAnim(false);
        }
        resetOpponentRoomLayout();
        if (shareTipView != null) {
            shareTipView.setVisibility(GONE);
        }
        dismissMomentPrev();

        recycleTips.setVisibility(GONE);
        // Drops a pending hide timer from the previous room. Otherwise it could fire after the
        // next room's onRoomConnect and hide that room's recycle tip too early.
        getLayerHandler().removeMessages(msgHideRecycleTips);
    }

    /**
     * 时刻准备pop销毁
     */
    private void dismissMomentPrev() {
        // The manager is looked up by its simple class name through the player's proxy registry,
        // and nothing is dismissed when no proxy is registered.
        LPMomentPrevManager momentPrevManager = (LPMomentPrevManager)
                getPlayer().getProxy(LPMomentPrevManager.class.getSimpleName());
        if (momentPrevManager != null) {
            momentPrevManager.dismissPop(true);
        }
    }

    @Override
    public void onActivityFinish() {
        super.onActivityFinish();
    }

    private void showRoomInfo(RoomInfoBean bean) {
        // A null bean leaves the room number and heat views unchanged. An empty room id skips only
        // the room-number text, and the heat is still updated.
        if (bean != null) {
            if (!TextUtils.isEmpty(bean.getRoomId())) {
                ((TextView) findViewById(R.id.lp_layer_portrait_control_txt_roomnum)).setText("房号:" + bean.getRoomId());
            }
            showHotValue(bean.getOnline());
        }
    }

    private void showHotValue(String online) {
        // An empty heat string hides the heat view. Any other value is formatted by DYNumberUtils
        // and shown with the heat prefix.
        if (TextUtils.isEmpty(online)) {
            onlineText.setVisibility(GONE);
        } else {
            onlineText.setVisibility(VISIBLE);
            onlineText.setText(String.format("热度:%s", DYNumberUtils.formatHotNumber(online)));
        }
    }

    @Override
    public void onLeave() {
        // Hides the panel before the base class handles leaving, which also cancels the pending
        // toggle and dismisses the audio-only guide popup.
        hideControlPanel();
        super.onLeave();
    }

    private SpHelper spHelper;

    @Override
    public void onCreate() {
        // Binds every view reference and click listener used elsewhere. The record button is
        // missing here because it lives inside a ViewStub and is attached only when it is first
        // inflated.
        spHelper = new SpHelper();
        findViewById(R.id.lp_layer_portrait_control_btn_back).setOnClickListener(this);
        findViewById(R.id.lp_layer_portrait_control_btn_share).setOnClickListener(this);
        shareTipView = findViewById(R.id.lp_layer_portrait_control_share_tip);
        findViewById(R.id.lp_layer_portrait_control_share_tip_close).setOnClickListener(this);
        findViewById(R.id.lp_layer_portrait_control_pause_btn).setOnClickListener(this);

        //投屏入口
        screenCastEntry = findViewById(R.id.lp_layer_portrait_tvCast_entry);
        screenCastButton = (ImageView) findViewById(R.id.lp_layer_portrait_tvCast_entry_button);
        screenCastButton.setOnClickListener(this);
        screenCastTips = (TextView) findViewById(R.id.lp_layer_portrait_tvCast_tips);
        screenCastTips.setOnClickListener(this);

        fullButton = (TextView) findViewById(R.id.lp_layer_portrait_control_btn_full);
        fullButton.setOnClickListener(this);
        // Once the full-screen button has been clicked, the stored flag is false, so later
        // creations show the button with no padding and no label.
        boolean isShowFullTip = ShardPreUtils.getInstance().getBoolean("key_full_tip", true);
        if (!isShowFullTip) {
            fullButton.setPadding(0, 0, 0, 0);
            String aa = "";
            fullButton.setText(aa);
        }

        //时刻准备按钮
        momentPrevStub = (ViewStub) findViewById(R.id.lp_layer_portrait_moment_prev_vs);

        windowInfoLayout = (RelativeLayout) findViewById(R.id.lp_layer_portrait_control_window_info_layout);

        googleDfpLayout = (RelativeLayout) findViewById(R.id.lp_layer_portrait_control_rl_googledfp_small);
        onlineText = (TextView) findViewById(R.id.lp_layer_portrait_control_txt_online);

        reportText = (TextView) findViewById(R.id.lp_layer_portrait_control_btn_report);
        reportText.setOnClickListener(this);

        opponentRoomWidget = (PKGoOpponentRoomWidget) findViewById(R.id.fl_pk_go_opponent_room);

        lyricLayout = (RelativeLayout) findViewById(R.id.rl_lyric);

        recycleTips = findViewById(R.id.video_recycle_tips);
    }

    @Override
    public void layerHandleMessage(Message msg) {
        // The base class sees every message first, and this layer then acts on its own two codes.
        // Any other code is ignored here.
        super.layerHandleMessage(msg);
        switch (msg.what) {
            case msgTogglePanel:
                toggleControlPanel();
                break;
            case msgHideRecycleTips:
                recycleTips.setVisibility(GONE);
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes both pending messages so neither fires against this view after it has left the
        // window.
        getLayerHandler().removeMessages(msgTogglePanel);
        getLayerHandler().removeMessages(msgHideRecycleTips);
    }

    private void showControlPanel() {
        // Clears any pending toggle before scheduling a new one, so only one 5 second auto-hide
        // timer is ever queued.
        getLayerHandler().removeMessages(msgTogglePanel);
        windowInfoLayout.setVisibility(VISIBLE);
        // Tells every layer the panel is now showing. hideControlPanel sends the same event with
        // the first flag false.
        sendAllLayerGlobalEvent(new ControlPanelShowingEvent(true, false, false));
        getLayerHandler().sendEmptyMessageDelayed(msgTogglePanel, 5000);
        if (momentPrevBtn != null && momentPrevBtn.getVisibility() == VISIBLE) {
            momentPrevBtn.showAnim(false);
        }
        // Posted so that it runs after layout. showOnlyAudioGuide reads the report button's screen
        // position and height, which are only valid once the view has been laid out.
        reportText.post(new Runnable() {
            @Override
            public void run() {
                showOnlyAudioGuide();
            }
        });
    }

    private void hideControlPanel() {
        // Cancelling the timer here stops a hidden panel from reappearing when a leftover toggle
        // message fires.
        getLayerHandler().removeMessages(msgTogglePanel);
        windowInfoLayout.setVisibility(GONE);
        sendAllLayerGlobalEvent(new ControlPanelShowingEvent(false, false, false));

        if (momentPrevBtn != null) {
            momentPrevBtn.clearAnim(false);
        }

        dismissOnlyAudioGuide();
    }

    private void toggleControlPanel() {
        getLayerHandler().removeMessages(msgTogglePanel);
        // The current visibility of the panel container decides the direction. An open report menu
        // is dismissed before hiding, so it does not float over a hidden panel.
        if (windowInfoLayout.getVisibility() == VISIBLE) {
            if (reportMorePopup != null && reportMorePopup.isShowing()) {
                reportMorePopup.dismiss();
            }
            hideControlPanel();
        } else {
            showControlPanel();
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch matches one view id set up in onCreate or in handleRecordEntranceState.
        // Clicks with any other id only reset the timer.
        int id = v.getId();
        if (id == R.id.lp_layer_portrait_control_btn_back) {
            getPlayer().callActivityBackPressed();
        } else if (id == R.id.lp_layer_portrait_control_btn_report) {
            // The report menu opens only once roomInfo is set, because its dot payload needs the
            // room id and category id.
            if (roomInfo != null) {
                Map<String, Object> map = new HashMap<>(3);
                map.put("s_type", "3");
                map.put("rid", roomInfo.getRoomId());
                map.put("tid", roomInfo.getCid2());
                PointManager.getInstance().dotWithExtra("click_hsharereport_more|page_studio_l", DotUtil.mapToJson(map));
                showReportMorePopup(v);
            }
        } else if (id == R.id.lp_layer_portrait_control_pause_btn) {
            togglePause();
        } else if (id == R.id.lp_layer_portrait_control_btn_full) {
            toggleFullScreen();

            // Persists that the full-screen label has been used and strips the label right away.
            // onCreate applies the same change on later launches.
            ShardPreUtils.getInstance().putBoolean("key_full_tip", false);
            fullButton.setPadding(0, 0, 0, 0);
            fullButton.setText("");
        } else if (id == R.id.lp_layer_portrait_control_btn_share) {
            PointManager.getInstance().dot("click_hshare|page_studio_l");
            requestShare();
        } else if (id == R.id.lp_layer_portrait_control_btn_record_portrait) {
            onRecordClick();
        } else if (id == R.id.lp_layer_portrait_control_share_tip_close) {
            shareTipView.setVisibility(GONE);
            // Closing the share tip stores a flag that the LPRoomTaskTipEvent branch checks, so
            // the tip stays hidden in later rooms.
            spHelper.putBoolean("room_tasknew_share_tip", true);
        } else if (id == R.id.lp_layer_portrait_tvCast_entry_button) {
            PointManager.getInstance().dotWithExtra("click_castscn|page_studio_l", DotUtil.toJsonPairs("s_type", "3"));
            startScreenCast();
            screenCastTips.setVisibility(GONE);
        } else if (id == R.id.lp_layer_portrait_tvCast_tips) {
            screenCastTips.setVisibility(GONE);
        }
        // Any click, including back and share, restarts the 5 second auto-hide, so the panel stays
        // up while the user is interacting.
        getLayerHandler().removeMessages(msgTogglePanel);
        getLayerHandler().sendEmptyMessageDelayed(msgTogglePanel, 5000);
    }

    private PopupWindow reportMorePopup;
    private PopupWindow reportBottomPopup;

    /**
     * Builds a fresh menu popup on every call, closing the previous one first. Each item closes
     * the menu before it acts.
     */
    private void showReportMorePopup(View v) {
        if (reportMorePopup != null && reportMorePopup.isShowing()) {
            reportMorePopup.dismiss();
        }
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.popup_report_more, null);
        if (contentView != null) {
            // Measuring with MeasureSpec value 0 means UNSPECIFIED, so the content gets its
            // natural size, which then becomes the popup's width and height.
            contentView.measure(0, 0);
            reportMorePopup = new PopupWindow(contentView, contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
            reportMorePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            reportMorePopup.setOutsideTouchable(true);
            reportMorePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
            TextView onlySoundItem = (TextView) contentView.findViewById(R.id.item_only_sound);
            // The first item's label reflects the current mode: it offers video when audio-only is
            // on, and audio-only otherwise.
            if (getPlayer().isAudioOnly()) {
                onlySoundItem.setText(R.string.play_video);
            } else {
                onlySoundItem.setText(R.string.only_play_sound);
            }
            onlySoundItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (reportMorePopup != null && reportMorePopup.isShowing()) {
                        reportMorePopup.dismiss();
                    }
                    if (roomInfo != null) {
                    }
                    // Switching back to video is always allowed. Switching to audio-only is
                    // refused with a toast while link PK is enabled, and the label changes only
                    // when the event is actually sent.
                    if (getPlayer().isAudioOnly()) {
                        sendPlayerEvent(new LPOnlyAudioEvent(false));
                        onlySoundItem.setText(R.string.only_play_sound);
                    } else {
                        Map<String, Object> map = new HashMap<>();
                        map.put("rid", RoomInfoManager.getInstance().getRoomId());
                        PointManager.getInstance().dotWithExtra("click_hsharereport_onlyvoice|page_studio_l", DotUtil.mapToJson(map));

                        LPLinkPkUserManager linkPkUserManager = LPManagerPolymer.getManager(LPPortraitControlLayer.this.getContext(), LPLinkPkUserManager.class);
                        if (linkPkUserManager != null && linkPkUserManager.isLinkPkEnabled()) {
                            ToastUtils.showRes(R.string.can_not_play_audio_when_linking_mic);
                        } else {
                            sendPlayerEvent(new LPOnlyAudioEvent(true));
                            onlySoundItem.setText(R.string.play_video);
                        }
                    }
                }
            });
            contentView.findViewById(R.id.item_dislike).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View itemView) {
                    if (reportMorePopup != null && reportMorePopup.isShowing()) {
                        reportMorePopup.dismiss();
                    }
                    if (roomInfo != null) {
                        Map<String, Object> map = new HashMap<>(3);
                        map.put("s_type", "3");
                        map.put("rid", roomInfo.getRoomId());
                        map.put("tid", roomInfo.getCid2());
                        PointManager.getInstance().dotWithExtra("click_hsharereport_dis|page_studio_l", DotUtil.mapToJson(map));
                    }
                    // The v used here is the outer report button, not the tapped menu item, so the
                    // bottom sheet is anchored to the report button's window.
                    showReportBottomPopup(v);
                }
            });
            contentView.findViewById(R.id.item_report).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (reportMorePopup != null && reportMorePopup.isShowing()) {
                        reportMorePopup.dismiss();
                    }
                    reportRoom();
                }
            });
            // Showing a popup on a finishing activity is skipped; a context that is not an
            // Activity counts as still alive.
            boolean win_destroy;
            if (getContext() instanceof Activity) {
                win_destroy = ((Activity) getContext()).isFinishing();
            } else {
                win_destroy = false;
            }
            if (!win_destroy) {
                // A negative x offset of width plus 10 dp puts the menu left of the button, and
                // subtracting the button height lifts it to the button's top. For example, width
                // 300, height 90 and 10 dp = 30 px give an offset of (-330, -90).
                reportMorePopup.showAsDropDown(v, 0 - contentView.getMeasuredWidth() - DYDensityUtils.dip2px(10),
                        0 - v.getMeasuredHeight());
            }

        }
    }

    /**
     * Full-screen transparent sheet with dislike and report choices. The previous sheet is closed
     * first, so only one is open at a time.
     */
    private void showReportBottomPopup(View v) {
        if (reportBottomPopup != null && reportBottomPopup.isShowing()) {
            reportBottomPopup.dismiss();
        }
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.popup_report_bottom, null);
        reportBottomPopup = new PopupWindow(contentView);
        reportBottomPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        reportBottomPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        reportBottomPopup.setOutsideTouchable(true);
        reportBottomPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        reportBottomPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        TextView tv = (TextView) contentView.findViewById(R.id.view_report_type);
        // Without room info the listeners are not attached and the sheet is never shown, although
        // the PopupWindow object is still created.
        if (roomInfo != null) {
            // Fills the category name into the first choice's text, using an empty string when the
            // room has no secondary category name.
            tv.setText(getContext().getString(R.string.report_dislike_type, TextUtils.isEmpty(roomInfo.getCate2Name()) ? "" : roomInfo.getCate2Name()));
            tv.setOnClickListener(reportClickListener);
            contentView.findViewById(R.id.rl_close).setOnClickListener(reportClickListener);
            contentView.findViewById(R.id.view_report_anchor).setOnClickListener(reportClickListener);
            contentView.findViewById(R.id.view_report_dislike).setOnClickListener(reportClickListener);
            contentView.findViewById(R.id.view_cancel).setOnClickListener(reportClickListener);
            reportBottomPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Shared by every control on the bottom sheet. The sheet is always dismissed first, then the
     * tapped id decides the b_name value for the dot.
     */
    private View.OnClickListener reportClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (reportBottomPopup != null && reportBottomPopup.isShowing()) {
                reportBottomPopup.dismiss();
            }
            String bname = "0";
            switch (view.getId()) {
                case R.id.rl_close:
                case R.id.view_cancel:
                    // Close and cancel return before the dot and the toast, so they only dismiss
                    // the sheet.
                    return;
                case R.id.view_report_anchor:
                    // Anchor maps to "1", category type to "2" and dislike to "3". Any other id
                    // keeps the initial "0".
                    bname = "1";
                    break;
                case R.id.view_report_dislike:
                    bname = "3";
                    break;
                case R.id.view_report_type:
                    bname = "2";
                    break;
                default:
                    break;
            }
            if (roomInfo != null) {
                Map<String, Object> map = new HashMap<>(3);
                map.put("b_name", bname);
                map.put("rid", roomInfo.getRoomId());
                map.put("tid", roomInfo.getCid2());
                PointManager.getInstance().dotWithExtra("click_hsharereport_distype|page_studio_l", DotUtil.mapToJson(map));
            }
            // The confirmation toast is shown for every choice that reaches this point, whether or
            // not roomInfo was available for the dot.
            ToastUtils.showRes(R.string.report_dislike_toast);
        }
    };

    /**
     * Sends a DYRtmpBaseEvent with code 2 to the player; this layer does nothing else for a share.
     */
    private void requestShare() {
        sendPlayerEvent(new DYRtmpBaseEvent(2));
    }

    private void onRecordClick() {
        // Checks run in a fixed order: first a nickname, which sends a login event with this
        // source, then a bound phone, which sends a DYRtmpBaseEvent with code 5, and finally
        // audio-only mode, which blocks recording with a toast.
        if (!UserInfoManger.getInstance().hasNickname()) {
            sendPlayerEvent(new DYRtmpLoginEvent("click_hrecord"));
        } else if (!UserInfoManger.getInstance().isPhoneBound()) {
            sendPlayerEvent(new DYRtmpBaseEvent(5));
        } else {
            if (getPlayer().isAudioOnly()) {
                ToastUtils.showRes(R.string.can_not_record_when_play_audio);
            } else {
                // 关闭键盘
                DYKeyboardUtils.hideKeyboard(getContext());
                PointManager.getInstance().dot("click_hrecord|page_studio_l");
                // Capture starts only after every check has passed and the soft keyboard is
                // closed.
                sendPlayerEvent(new LPCapturePlayerCacheEvent());
            }
        }
    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        // The base class handles every event first. Each event type then takes exactly one branch
        // of the chain below.
        super.onEvent(event);
        if (event instanceof LPGoogleDfpStatusEvent) {
            LPGoogleDfpStatusEvent dfpStatusEvent = (LPGoogleDfpStatusEvent) event;
            LPUIGoogleDfpWidget dfpWidget = dfpStatusEvent.widget;
            if (dfpStatusEvent.show) {
                googleDfpLayout.setVisibility(View.VISIBLE);
                // The container is emptied before the new widget is added, so it holds at most one
                // ad widget. A show event with a null widget leaves it visible but empty.
                googleDfpLayout.removeAllViews();
                if (dfpWidget != null) {
                    googleDfpLayout.addView(dfpWidget);
                }
            } else {
                googleDfpLayout.setVisibility(View.GONE);
                googleDfpLayout.removeAllViews();
            }
        } else if (event instanceof LPKeepLiveEvent) {
            KeepLiveBean bean = ((LPKeepLiveEvent) event).getKeepLive();
            if (roomInfo != null) {
                // Writes the new heat back into the cached room bean so it matches the value now
                // on screen.
                roomInfo.setOnline(bean.getHot());
            }
            showHotValue(bean.getHot());
        } else if (event instanceof DYPlayerStatusEvent) {
            DYPlayerStatusEvent statusEvent = (DYPlayerStatusEvent) event;
            // Status 6101 switches the pause button to the play image and 6102 switches it back.
            // 6401 and 6402 reset the moment manager.
            if (statusEvent.status == 6101) {
                ((ImageView) findViewById(R.id.lp_layer_portrait_control_pause_btn)).setImageResource(R.drawable.video_player_play_small);
            } else if (statusEvent.status == 6102) {
                ((ImageView) findViewById(R.id.lp_layer_portrait_control_pause_btn)).setImageResource(R.drawable.video_player_pause_small);
            } else if (statusEvent.status == 6401 || statusEvent.status == 6402) {
                LPMomentPrevManager momentPrevManager = (LPMomentPrevManager)
                        getPlayer().getProxy(LPMomentPrevManager.class.getSimpleName());
                momentPrevManager.reset();
            }
        } else if (event instanceof LpRecordEntraShowState) {
            handleRecordEntranceState(((LpRecordEntraShowState) event));
        } else if (event instanceof LPLinkMicEvent) {
            // A null roomId is passed to the manager when no room has connected yet.
            String roomId = null;
            if (roomInfo != null) {
                roomId = roomInfo.getRoomId();
            }
            linkPkUserManager = LPManagerPolymer.getManager(getContext(), LPLinkPkUserManager.class);
            if (
                    linkPkUserManager != null && linkPkUserManager.isLinkPkEnabled()) {
                showOpponentRoom(linkPkUserManager.getIconByRoomId(roomId)
                        , linkPkUserManager.getOpponentRoomId(roomId));
                setGoOpponentRoomVisible(true);
            } else {
                setGoOpponentRoomVisible(false);
            }
        } else if (event instanceof LPPkEvent) {
            if (opponentRoomWidget != null) {
                linkPkUserManager = LPManagerPolymer.getManager(getContext(), LPLinkPkUserManager.class);
                if (linkPkUserManager != null) {
                    ((RelativeLayout.LayoutParams) opponentRoomWidget.getLayoutParams()).bottomMargin = DYDensityUtils.dip2px(
                            linkPkUserManager.isLinkPkRunning() ? 50f : 10f);
                    opponentRoomWidget.requestLayout();
                }
            }
        } else if (event instanceof LPMomentPrevShowPop) {
            showMomentPrevPop((LPMomentPrevShowPop) event);
        } else if (event instanceof LPQQmusicOpenEvent) {
            handleQQmusicOpen((LPQQmusicOpenEvent) event);
        } else if (event instanceof ScreenCastEntryClickEvent) {
            startScreenCast();
        } else if (event instanceof LPShowControlEvent) {
            toggleControlPanel();
        } else if (event instanceof LPDoubleClickEvent) {
            toggleFullScreen();
        } else if (event instanceof LPRoomTaskTipEvent) {
            LPRoomTaskTipEvent taskTipEvent = (LPRoomTaskTipEvent) event;
            if (shareTipView != null) {
                // The share tip shows only when the task status and share fields are both "1" and
                // the user has not closed the tip before. A null task hides it.
                boolean bShareTipVisible = taskTipEvent.taskInfo != null
                        && "1".equals(taskTipEvent.taskInfo.getStatus())
                        && "1".equals(taskTipEvent.taskInfo.getShare())
                        && !spHelper.getBoolean("room_tasknew_share_tip");
                shareTipView.setVisibility(
                        bShareTipVisible ? VISIBLE : GONE);
            }
        }
    }

    /**
     * 处理时刻准备显示状态
     */
    private void handleRecordEntranceState(LpRecordEntraShowState event) {
        try {
            if (event.getShowing()) {
                // A ViewStub can inflate only once, so the button is created on the first show
                // event and reused afterwards. After that, only visibility and animation change.
                if (momentPrevBtn == null && momentPrevStub != null) {
                    momentPrevBtn = (LPMomentPrevBtn) momentPrevStub.inflate().findViewById(R.id.lp_layer_portrait_control_btn_record_portrait);
                    momentPrevBtn.setOnClickListener(this);
                }
                // Called before the button is made visible. The guide anchors its tip image to
                // momentPrevBtn.
                showMomentPrevGuide();

                momentPrevBtn.setVisibility(VISIBLE);
                momentPrevBtn.showAnim(false);

            } else {
                if (momentPrevBtn != null) {
                    momentPrevBtn.setVisibility(GONE);
                    momentPrevBtn.clearAnim(false);
                }
            }
        } catch (Exception e) {
            MasterLog.debug(LPPortraitControlLayer.class.getSimpleName(), "dealMomentPrevEntraEvent error:", e.getMessage());
        }
    }

    private static final String momentPrevGuideKey = "sp_key_moment_prev_guide_port";

    /**
     * 时刻准备新手指导
     */
    private void showMomentPrevGuide() {
        // Creates the preference helper if onCreate has not set it yet.
        if (spHelper == null) {
            spHelper = new SpHelper();
        }
        boolean show = spHelper.getBoolean(momentPrevGuideKey, true);

        // The guide shows at most once: only in portrait, only while no other guide is showing
        // app-wide, and only while the stored flag still holds its default of true.
        if (DYWindowUtils.isPortrait() && show && getContext() instanceof Activity
                && !SoraApplication.getInstance().getGlobalVaries().isGuideShowing()) {
            Activity activity = (Activity) getContext();
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                GuideHelper guideHelper = new GuideHelper(activity);
                GuideHelper.TipData data = new GuideHelper.TipData(R.drawable.icon_moment_prev_guide,
                        momentPrevBtn);
                // Places the tip at the bottom-left of the button, shifted 45 dp on the x axis and
                // 0 dp on the y axis.
                data.setLocation(Gravity.BOTTOM | Gravity.LEFT, DYDensityUtils.dip2px(45f), -DYDensityUtils.dip2px(0f));
                guideHelper.addTips(data);
                guideHelper.show(false);
                // Marks a guide as showing app-wide so that other guide code checking this flag
                // holds back, then stores false so this guide never returns.
                SoraApplication.getInstance().getGlobalVaries().setGuideShowing(true);

                spHelper.putBoolean(momentPrevGuideKey, false);
            }
        }

    }

    /**
     * 显示时刻准备pop的调用
     */
    private void showMomentPrevPop(LPMomentPrevShowPop event) {
        //防止onEvent丢失 or 未初始化
        if (!DYWindowUtils.isPortrait() || getPlayer() == null || momentPrevBtn == null || momentPrevBtn.getVisibility() != VISIBLE) {
            return;
        }
        // The pop is anchored to the visible moment button and is shown only in a SoraActivity
        // that is not destroyed.
        LPMomentPrevManager momentPrevManager = (LPMomentPrevManager)
                getPlayer().getProxy(LPMomentPrevManager.class.getSimpleName());
        Context context = getContext();
        if (context != null && context instanceof SoraActivity && !((SoraActivity) context).isDestroyed()) {
            momentPrevManager.showPop((Activity) context, momentPrevBtn, event.getData());
        }
    }

    private void toggleFullScreen() {
        RoomRtmpInfo info = getPlayer().getRoomRtmpInfo();
        // Without RTMP room info nothing happens, so the full-screen button and double-tap do
        // nothing until the stream info has loaded.
        if (info != null) {
            PointManager.getInstance().dot("click_hfullscreen|page_studio_l");
            getPlayer().setScreenLandscape();
        }
    }

    private void togglePause() {
        // The dot's stat value is "1" when pausing and "0" when resuming, and then the player's
        // state is flipped.
        if (getPlayer().isPlaying()) {
            PointManager.getInstance().dotWithExtra("click_hpause|page_studio_l", DotUtil.toJsonPairs("stat", "1"));
            getPlayer().pause();
        } else {
            PointManager.getInstance().dotWithExtra("click_hpause|page_studio_l", DotUtil.toJsonPairs("stat", "0"));
            getPlayer().start();
        }
    }

    private void reportRoom() {
        PointManager.getInstance().dot("click_hsharereport_r|page_studio_l");
        // Reporting needs a nickname; without one a login event tagged with this source is sent
        // instead.
        if (UserInfoManger.getInstance().hasNickname()) {
            String rid;
            // The room id comes from RoomInfoManager's current bean, or from the player's RTMP
            // info if there is none. With neither, the method returns without opening the report
            // screen.
            RoomInfoBean roomInfo = RoomInfoManager.getInstance().getRoomInfoBean();
            RoomRtmpInfo rtmpInfo = getPlayer().getRoomRtmpInfo();
            if (roomInfo != null) {
                rid = roomInfo.getRoomId();
            } else if (rtmpInfo != null) {
                rid = rtmpInfo.getRoomId();
            } else {
                return;
            }
            Intent intent = new Intent(getPlayer().getActivity(), ReportActivity.class);
            intent.putExtra("room_id", rid);
            getPlayer().getActivity().startActivity(intent);
        } else {
            sendPlayerEvent(new DYRtmpLoginEvent("click_hsharereport_r"));
        }
    }

    @Override
    public boolean onBackPressed() {
        // Only records the back click and returns false; the actual navigation goes through
        // callActivityBackPressed in onClick.
        PointManager.getInstance().dot("click_hback|page_studio_l");
        return false;
    }

    /**
     * Gives the opponent avatar its image and a click that jumps to receiveRoomId, and fetches the
     * home-field label on first use while link PK is enabled.
     */
    private void showOpponentRoom(String avatar, final String receiveRoomId) {
        // 竖屏聊天室右下角出现去对方直播间头像。
        if (opponentRoomWidget == null) {
            // Looks the widget up again in case onCreate has not yet assigned it.
            opponentRoomWidget = (PKGoOpponentRoomWidget) findViewById(R.id.fl_pk_go_opponent_room);
        }
        opponentRoomWidget.setAvatar(avatar);
        opponentRoomWidget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PointManager.getInstance().dotWithExtra("click_pmicchat_reanchor_roomin|page_studio_l",
                        DotUtil.toJsonPairs("s_type", "2", "receive_rid", receiveRoomId, "tid",
                                roomInfo == null ? "" : roomInfo.getCid2()));
                sendPlayerEvent(new LPJumpRoomEvent(receiveRoomId));
            }
        });
        if (linkPkUserManager != null && linkPkUserManager.isLinkPkEnabled() && linkPkHomeText == null) {
            linkPkHomeText = (TextView) findViewById(R.id.linkpk_home_field);
        }
    }

    /**
     * Without a link-PK manager nothing changes. isHome is true when the current room is anchor
     * A's room, and that flag sets which side the widget and label use.
     */
    private void setGoOpponentRoomVisible(boolean needShow) {
        if (linkPkUserManager == null) {
            return;
        }
        boolean isHome = TextUtils.equals(RoomInfoManager.getInstance().getRoomId(), linkPkUserManager.getAnchorARoomId());
        if (opponentRoomWidget != null) {
            opponentRoomWidget.setVisibility(needShow ? VISIBLE : GONE);
            // When hiding, the avatar and click listener are cleared, so a stale jump target
            // cannot be tapped later.
            if (!needShow) {
                opponentRoomWidget.setAvatar(null);
                opponentRoomWidget.setOnClickListener(null);
            }
            if (linkPkUserManager.isLinkPkEnabled() && opponentRoomWidget.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                // 设置位置到顶部
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) opponentRoomWidget.getLayoutParams();
                // In RelativeLayout, adding a rule with subject 0 removes it. These calls move the
                // widget from bottom to top: right-aligned in the home room and left-aligned in
                // the guest room.
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, isHome ? 0 : 1);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, isHome ? 1 : 0);
                params.addRule(RelativeLayout.LEFT_OF, 0);
                params.topMargin = DYDensityUtils.dip2px(10f);
                params.leftMargin = DYDensityUtils.dip2px(40f);
                params.rightMargin = DYDensityUtils.dip2px(50f);
                opponentRoomWidget.setHomeGuestUI(isHome);
                opponentRoomWidget.setLayoutParams(params);
            }
        }
        if (linkPkHomeText != null) {
            linkPkHomeText.setVisibility(needShow ? VISIBLE : View.GONE);
            if (linkPkHomeText.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) linkPkHomeText.getLayoutParams();
                // The home-field label goes to the opposite side of the opponent widget: left in
                // the home room and right in the guest room.
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, isHome ? 1 : 0);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, isHome ? 0 : 1);
                linkPkHomeText.setLayoutParams(params);
            }
        }

    }

    /**
     * Undoes the top placement done by setGoOpponentRoomVisible. The widget goes back to
     * bottom-right, left of the control column with a 10 dp right margin, set to home style and
     * hidden.
     */
    private void resetOpponentRoomLayout() {
        if (linkPkHomeText != null) {
            linkPkHomeText.setVisibility(View.GONE);
        }
        if (opponentRoomWidget != null) {
            if (opponentRoomWidget.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                // 恢复原始位置
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) opponentRoomWidget.getLayoutParams();
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                params.addRule(RelativeLayout.LEFT_OF, R.id.ll_portrait_control_parent);
                params.topMargin = 0;
                params.rightMargin = DYDensityUtils.dip2px(10f);
                opponentRoomWidget.setLayoutParams(params);
            }
            opponentRoomWidget.setHomeGuestUI(true);
            opponentRoomWidget.setVisibility(View.GONE);
        }
    }

    /**
     * 开启投屏
     */
    private void startScreenCast() {
        // Only a FragmentActivity can host the device list, so any other context makes this a
        // no-op.
        if (getContext() instanceof FragmentActivity) {
            // Checks run in order: stream info loaded, not audio-only, on Wi-Fi, and at least 1000
            // ms since the last attempt that passed. For example, attempts at 5000 ms and 5600 ms
            // give a gap of 600, so the second returns.
            if (getPlayer().getRoomRtmpInfo() == null) {
                Toast.makeText(getContext(), "非常抱歉，未获取到房间信息", Toast.LENGTH_SHORT).show();
                return;
            }
            if (getPlayer().isAudioOnly()) {
                ToastUtil.showMessage("音频模式下不支持投屏~");
                return;
            }
            if (!NetUtil.isWifi(getContext())) {
                ToastUtil.showMessage("抱歉，非wifi网络不支持投屏哦~");
                return;
            }
            if (System.currentTimeMillis() - lastScreenCastTime < 1000) {
                return;
            }
            // The timestamp is updated only after the earlier checks pass, so attempts rejected
            // for Wi-Fi or audio-only do not start the debounce window.
            lastScreenCastTime = System.currentTimeMillis();
            int paymentMode = getPlayer().getRoomRtmpInfo().getPaymentMode();
            // Only payment mode -1 opens the device list; any other value shows a toast and casts
            // nothing.
            if (paymentMode == -1) {
                if (projectionFragment == null) {
                    projectionFragment = new ProjectionListFragment();
                }
                MasterLog.debug(LPPortraitControlLayer.class.getSimpleName(), "needDelay----" + !SCDlnaManager.getInstance().isServiceReady());
                // Asks the fragment to delay when the DLNA service is not ready yet.
                projectionFragment.setNeedDelay(!SCDlnaManager.getInstance().isServiceReady());
                projectionFragment.setScreenCastActionListener(new ProjectionListFragment.ScreenCastActionListener() {
                    @Override
                    public void onDeviceSelected(DeviceItem device) {
                        // When a device is picked, it is stored together with the converted room
                        // info and CDN line list in SCDataManager, under the keys the casting flow
                        // reads.
                        SCDataManager.getInstance().put("key_device_info", device);
                        SCDataManager.getInstance().put("key_room_info", SCBeanConvert.convertRoomInfo(RoomInfoManager.getInstance().getRoomInfoBean()));
                        SCDataManager.getInstance().put("key_cdn_list", SCBeanConvert.convertLineList(getPlayer().getRoomRtmpInfo().getLineBeans()));
                    }
                });
                if (!projectionFragment.isAdded()) {
                    projectionFragment.show(((FragmentActivity) getContext()));
                }
            } else {
                Toast.makeText(getContext(), "非常抱歉，付费房间暂时不支持投屏功能", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * qqmusic
     */
    private void updateLyricEntry() {
        // Shows the lyric entry only when a room is cached, its show status is not "2" and
        // musicState equals "1"; every other case hides it.
        if (lyricLayout == null) {
            return;
        }
        if (roomInfo == null || TextUtils.equals("2", roomInfo.getShowStatus())) {
            lyricLayout.setVisibility(View.GONE);
            return;
        }
        if (TextUtils.equals(musicState, "1")) {
            lyricLayout.setVisibility(View.VISIBLE);
            // QQmusicUtil derives the layout params from the music mode and position strings, so a
            // new position moves the entry.
            lyricLayout.setLayoutParams(QQmusicUtil.getLyricLayoutParams(getContext(), musicMode, musicPosition, false));
            lyricLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The fast-click guard drops rapid repeat taps so a single burst triggers only
                    // one song-detail request.
                    if (!DYViewUtils.isFastClick()) {
                        showSongLyric(roomInfo.getRoomId());
                    }
                }
            });
        } else {
            lyricLayout.setVisibility(View.GONE);
        }
    }

    private void showSongLyric(String roomId) {
        // Requests the current song for the room asynchronously; the lyric dialog opens only if
        // the reply has a non-empty song name.
        APIHelper.getInstance().getQQmusicSongDetail(roomId, new DefaultCallback<QQmusicSongDetailBean>() {
            @Override
            public void onSuccess(QQmusicSongDetailBean o) {
                onSongDetail(o);
            }

            public void onSongDetail(QQmusicSongDetailBean bean) {
                // Passes the bean to the base callback's onSuccess before building the dialog.
                super.onSuccess(bean);
                if (bean != null && !TextUtils.isEmpty(bean.getSongName())) {
                    QQmusicLyricFragment qQmusicLyricDialogFragment = QQmusicLyricFragment.newInstance(bean, 455);
                    // The dialog is hosted by the player activity's support fragment manager, so
                    // it assumes that activity is a FragmentActivity.
                    qQmusicLyricDialogFragment.show(((FragmentActivity) getPlayer().getActivity()).getSupportFragmentManager(),
                            "QQmusicLyric");
                }
            }
        });
    }

    private void handleQQmusicOpen(LPQQmusicOpenEvent event) {
        if (event == null || event.getMusicInfo() == null) {
            return;
        }
        // Replaces the music state, mode and position with the event's values and refreshes the
        // entry in one step, so the overlay tracks live changes after connection.
        musicState = event.getMusicInfo().getDm_st();
        musicMode = event.getMusicInfo().getDm_um();
        musicPosition = event.getMusicInfo().getDm_sp();

        updateLyricEntry();
    }

    /**
     * 展示纯音频模式新手引导
     * 1.弹窗，显示在”举报“按钮左边
     * 2.点击任意位置弹窗消失
     */
    private void showOnlyAudioGuide() {
        // Shows the audio-only guide at most once: it returns when the flag is already set or the
        // activity is gone, and it sets the flag before showing.
        Activity activity = getPlayer().getActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()
                || AppConfig.getInstance().isFlagSet("live_only_audio_port")) {
            return;
        }
        AppConfig.getInstance().setFlagTrue("live_only_audio_port");

        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.guide_only_audio_port);
        // The popup is kept until dismissOnlyAudioGuide clears it; a retained popup shows a new
        // image view is built but not used.
        if (onlyAudioGuidePopup == null) {
            onlyAudioGuidePopup = new PopupWindow(imageView);
            onlyAudioGuidePopup.setWidth(DYDensityUtils.dip2px(104f));
            onlyAudioGuidePopup.setHeight(DYDensityUtils.dip2px(27f));
            onlyAudioGuidePopup.setBackgroundDrawable(new BitmapDrawable());
            onlyAudioGuidePopup.setOutsideTouchable(true);
            onlyAudioGuidePopup.setFocusable(true);
        }

        int[] point = new int[2];
        reportText.getLocationOnScreen(point);
        // x is the report button's left minus the popup width minus 5 dp, and y centers the popup
        // vertically on the button. For example, if 27 dp is 81 px and the button is 60 px tall, y
        // is the top minus 10.
        onlyAudioGuidePopup.showAtLocation(reportText, Gravity.NO_GRAVITY
                , point[0] - onlyAudioGuidePopup.getWidth() - DYDensityUtils.dip2px(5f)
                , point[1] - (onlyAudioGuidePopup.getHeight() - reportText.getHeight()) / 2);
    }

    private void dismissOnlyAudioGuide() {
        // Dismisses and drops the popup so the next show creates a fresh one. Nothing is done when
        // the activity is already gone or no popup exists.
        Activity activity = getPlayer().getActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()
                || onlyAudioGuidePopup == null) {
            return;
        }
        onlyAudioGuidePopup.dismiss();
        onlyAudioGuidePopup = null;
    }
}
