/*
 * Shows a landscape side panel for choosing the playback line and bitrate, with an extra
 * audio-only row. A ShowPlayLinePanel event clears the layer, inflates the layout, then showPanel
 * builds the list adapter from the player's current RoomRtmpInfo and slides the container in.
 * Picking a line or rate, or the audio option, changes the player, notifies other layers and
 * slides the panel out. Final visibility is set by the animation listeners, while back press
 * cancels both animations and hides the layer at once.
 */
package tv.douyu.liveplayer.innerlayer.landscape.layer;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.liveagent.core.LPManagerPolymer;
import com.evmeto.live.liveuser.beans.LineBean;
import com.evmeto.live.liveuser.beans.LiveRateBean;
import com.evmeto.live.liveuser.beans.RoomRtmpInfo;
import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.evmeto.sdk.p2p.helper.P2pConfigHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.douyu.liveplayer.event.LPCodeLayerEvent;
import tv.douyu.liveplayer.event.LPOnlyAudioEvent;
import tv.douyu.liveplayer.event.RefreshLineEvent;
import tv.douyu.liveplayer.event.ShowPlayLinePanel;
import tv.douyu.liveplayer.innerlayer.landscape.adapter.LPLineAdapter;
import tv.douyu.liveplayer.innerlayer.portrait.layer.LPPortraitAudioLayer;
import tv.douyu.liveplayer.manager.LPLinkPkUserManager;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.player.rtmp.DYRtmpAbsLayer;

/**
 * Description: 选择线路和码率
 */
public class LPLandscapePlayLineLayer extends DYRtmpAbsLayer implements View.OnClickListener {

    private View audioLineView;
    private RecyclerView lineList;
    private LinearLayout lineContainer;
    /**
     * Lines from the last RoomRtmpInfo that was not audio only; audio-only info leaves the
     * previous list in place.
     */
    private List<LineBean> lineBeans;
    private List<LiveRateBean> rateBeans;
    private LPLineAdapter lineAdapter;
    private Animation showAnimation; // 滑出效果
    private Animation hideAnimation; // 滑入效果
    /**
     * True once the layout is attached; removeAllViews clears it so the next inflateLayout adds
     * the layout again.
     */
    private boolean inflated;
    private Context context;

    public LPLandscapePlayLineLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onRoomChange() {
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        // Keeping the flag in step with the children matters: without the reset, inflateLayout
        // would skip inflation after a clear and the findViewById lookups would find nothing.
        inflated = false;
    }

    private void initViews() {
        findViewById(R.id.dy_player_playline_root_view).setOnClickListener(this);
        lineContainer = (LinearLayout) findViewById(R.id.line_ll);
    }

    @Override
    public void onRoomRtmpConnect(RoomRtmpInfo cdnsInfo) {
        super.onRoomRtmpConnect(cdnsInfo);
        // Audio-only info does not replace the cached lines.
        if (cdnsInfo != null && !cdnsInfo.isOnlyAudio()) {
            lineBeans = cdnsInfo.getLineBeans();
        }
    }

    /**
     * Rebuilt on every show so the adapter reflects the player's current audio mode and CDN; the
     * layout must already be inflated for line_lv to be found.
     */
    private void setupLineList(@NonNull RoomRtmpInfo info) {
        if (!info.isOnlyAudio()) {
            lineBeans = info.getLineBeans();
            rateBeans = info.getRateBeanList();
        }

        int paymentMode = info.getPaymentMode();
        boolean isAudioMode = getPlayer().isAudioOnly();

        lineList = (RecyclerView) findViewById(R.id.line_lv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lineList.setLayoutManager(layoutManager);

        lineAdapter = new LPLineAdapter(lineBeans, rateBeans, paymentMode, isAudioMode, info.getRtmp_cdn());
        lineAdapter.setLineSelectedListener(getLineSelectedListener());

        lineList.setAdapter(lineAdapter);

        // Must run after lineAdapter is assigned, because the audio row is added as its footer.
        setupAudioLineView();
    }

    /**
     * The radio button starts checked when the player is already audio only.
     */
    private void setupAudioLineView() {
        audioLineView = View.inflate(getContext(), R.layout.lp_audio_line_view, null);
        RadioButton audioRb = (RadioButton) audioLineView.findViewById(R.id.line_sd_rb);
        audioRb.setChecked(getPlayer().isAudioOnly());
        audioRb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //打点
                    Map<String, String> properties = new HashMap<>();
                    properties.put("rid", RoomInfoManager.getInstance().getRoomId());
                    PointManager.getInstance().addDot("click_fclar_onlyvoice|page_studio_l", DotUtil.mapToJson(properties));
                    LPLinkPkUserManager linkPkUserManager = LPManagerPolymer.getManager(getContext(), LPLinkPkUserManager.class);
                    // While link PK is enabled, unchecking fires this listener again with
                    // isChecked false, which sends the refresh event and hides the panel; the
                    // return then keeps the audio-only event from being sent.
                    if (linkPkUserManager != null && linkPkUserManager.isLinkPkEnabled()) {
                        buttonView.setChecked(false);
                        ToastUtils.showRes(R.string.can_not_play_audio_when_linking_mic);
                        return;
                    }
                    sendPlayerEvent(new LPOnlyAudioEvent(true));
                }
                // Runs whether the row was checked or unchecked.
                sendRefreshLineEvent();
                hidePanel();
            }
        });
        lineAdapter.addFooterView(audioLineView);
    }

    private LPLineAdapter.LineSelectedListener getLineSelectedListener() {
        return new LPLineAdapter.LineSelectedListener() {
            @Override
            public void onLineSelected(LineBean oldLineBeans, LineBean newLineBeans, LiveRateBean oldLiveRateBean, LiveRateBean newLiveRateBean) {
                // Applies the choice when the player is audio only (to go back to video), when the
                // line object differs by reference, or when the rate strings differ; for example,
                // the same line with rate "2" changed to "4" calls setVideoLine with that line
                // name and 4.
                if (getPlayer().isAudioOnly() || oldLineBeans != newLineBeans || !TextUtils.equals(oldLiveRateBean.getRate(), newLiveRateBean.getRate())) {
                    getPlayer().setVideoLine(newLineBeans.lineName, DYNumberUtils.parseInt(newLiveRateBean.getRate()));
                    hidePanel();
                    sendRefreshLineEvent();
                    reportLineSelection(oldLineBeans, newLineBeans, oldLiveRateBean, newLiveRateBean);

                    sendPlayerEvent(new LPCodeLayerEvent(8));
                    // The audio and settings layers are told audio-only mode is off, since a video
                    // line was just chosen.
                    LPOnlyAudioEvent playerEvent = new LPOnlyAudioEvent(false);
                    //发送事件
                    sendLayerEvent(LPPortraitAudioLayer.class, playerEvent);
                    sendLayerEvent(LPLandscapeAudioLayer.class, playerEvent);
                    sendLayerEvent(LPLandsSettingsLayer.class, playerEvent);
                }
            }
        };
    }

    private void reportLineSelection(LineBean oldLineBeans, LineBean newLineBeans, LiveRateBean oldLiveRateBean, LiveRateBean newLiveRateBean) {
        // The report is dropped when any of the four arguments is null.
        if (oldLiveRateBean == null || newLiveRateBean == null || oldLineBeans == null || newLineBeans == null) {
            return;
        }

        PointManager.getInstance().dot("click_fclar_setting|page_studio_l",
                RoomInfoManager.getInstance().getRoomId(),
                DotUtil.toJsonPairs("tline", newLineBeans.lineName,
                        "tclar", newLiveRateBean.getName(),
                        "fclar", oldLiveRateBean.getName(),
                        "fline", oldLineBeans.lineName,
                        "is_p2p", P2pConfigHelper.getInstance().isP2pPlay() ? "1" : "0",
                        "pn", P2pConfigHelper.getInstance().getP2pName()));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The root view surrounds the line container, so a tap outside the list dismisses the
        // panel.
        if (id == R.id.dy_player_playline_root_view) {
            hidePanel();
        }
    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        super.onEvent(event);
        if (event instanceof ShowPlayLinePanel) {
            // Clearing first resets the inflated flag, so each show gets freshly inflated views
            // and a new adapter.
            removeAllViews();
            inflateLayout();
            showPanel();
        }
    }

    private void inflateLayout() {
        if (inflated) {
            return;
        }
        inflated = true;
        LayoutInflater.from(context).inflate(R.layout.lp_view_window_player_line_landscape, LPLandscapePlayLineLayer.this);
        initViews();
    }

    /**
     * The panel opens only when the player has a non-empty rate list; otherwise it stays hidden,
     * but the show dot is recorded either way. The slide-in animation is loaded once and reused.
     */
    private void showPanel() {
        if (getPlayer() != null && getPlayer().getRoomRtmpInfo() != null && getPlayer().getRoomRtmpInfo().getRateBeanList() != null && !getPlayer().getRoomRtmpInfo().getRateBeanList().isEmpty()) {
            setupLineList(getPlayer().getRoomRtmpInfo());
            setVisibility(VISIBLE);
            if (showAnimation == null) {
                showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.right_show);
                showAnimation.setAnimationListener(getShowAnimationListener());
            }
            lineContainer.startAnimation(showAnimation);
        }
        PointManager.getInstance().addSimpleDot("show_fclar|page_studio_l");
    }

    /**
     * Needs lineContainer from initViews; the layer becomes GONE only when the slide-out animation
     * ends.
     */
    private void hidePanel() {
        if (hideAnimation == null) {
            hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.right_dismiss);
            hideAnimation.setAnimationListener(getHideAnimationListener());
        }
        lineContainer.startAnimation(hideAnimation);
    }


    /**
     * Only the landscape control layer is told to refresh its line display.
     */
    private void sendRefreshLineEvent() {
        RefreshLineEvent event = new RefreshLineEvent();
        sendLayerEvent(LPLandscapeControlLayer.class, event);
    }

    private Animation.AnimationListener getShowAnimationListener() {
        return new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };
    }

    private Animation.AnimationListener getHideAnimationListener() {
        return new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };
    }

    /**
     * Consumes back only while the panel is visible. GONE is set after both cancels, so the panel
     * ends up hidden even if a cancelled animation's end callback sets visibility.
     */
    @Override
    public boolean onBackPressed() {
        if (getVisibility() == View.VISIBLE) {
            if (showAnimation != null) {
                showAnimation.cancel();
            }
            if (hideAnimation != null) {
                hideAnimation.cancel();
            }
            setVisibility(GONE);

            return true;
        }
        return super.onBackPressed();
    }


}
