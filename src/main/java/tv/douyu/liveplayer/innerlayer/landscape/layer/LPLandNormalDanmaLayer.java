/*
 * Draws live chat comments as danmaku over the landscape player, on a DanmakuTextureView that is
 * built the first time the danmaku is shown. Layer events drive everything: player status and RTMP
 * events show or hide the view, and setting events change position, size, transparency and the
 * on/off switch. Received-comment events are filtered and added as live danmaku, timed just after
 * the playback clock that the draw callback reports. The handlers share danmaEnabled,
 * revDanmuEnabled and currentTime, and received comments are dropped until the view exists.
 */
package tv.douyu.liveplayer.innerlayer.landscape.layer;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYStrUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.xdanmuku.bean.DanmukuBean;
import com.evmeto.live.common.beans.RoomInfoBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.orhanobut.logger.MasterLog;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuGlobalConfig;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.DanmakuFactory;
import master.flame.danmaku.ui.widget.DanmakuTextureView;

import tv.douyu.control.api.Config;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.liveplayer.event.DYRtmpBaseEvent;
import tv.douyu.liveplayer.event.LPDanmuEnableStateEvent;
import tv.douyu.liveplayer.event.LPFansDayStateEvent;
import tv.douyu.liveplayer.event.LPLandDanmaPositionChangeEvent;
import tv.douyu.liveplayer.event.LPLandDanmaSizeChangeEvent;
import tv.douyu.liveplayer.event.LPLandDanmaTransChangeEvent;
import tv.douyu.liveplayer.event.LPLandRcvDanmaEvent;
import tv.douyu.player.core.event.DYPlayerStatusEvent;
import tv.douyu.player.rtmp.DYRtmpAbsLayer;

public class LPLandNormalDanmaLayer extends DYRtmpAbsLayer {

    /**
     * Master on/off switch, reset to true on room change and checked before showing, starting and
     * adding danmaku.
     */
    private boolean danmaEnabled = true;
    private DanmakuTextureView danmakuView;
    /**
     * Latest engine time in ms, written by the draw callback; new danmaku are stamped relative to
     * it.
     */
    private long currentTime = 0;
    /**
     * Font size in dp, read from Config on init and replaced by positive values from size events;
     * it is converted to px for each danmaku.
     */
    private int danmaSize;
    private FrameLayout danmakuLayout;
    /**
     * Whether comments with rev "1" get the special danmaku type; reset on room change and
     * refreshed on every show.
     */
    private boolean revDanmuEnabled = false;
    private boolean initialized = false;//弹幕控件是否已经初始化了
    private Context context;

    public LPLandNormalDanmaLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void onRoomChange() {
        // Restores defaults for the new room and clears on-screen danmaku, but keeps the view and
        // its prepared state.
        danmaEnabled = true;
        revDanmuEnabled = false;
        if (danmakuView != null) {
            danmakuView.removeAllDanmakus();
        }
    }

    @Override
    public void onCreate() {

    }


    @Override
    public void onActivityFinish() {
        super.onActivityFinish();
        releaseDanmaku();
    }

    @Override
    public void onEvent(DYAbsLayerEvent dyAbsLayerEvent) {
        super.onEvent(dyAbsLayerEvent);

        if (dyAbsLayerEvent instanceof LPLandRcvDanmaEvent) {
            handleReceivedDanma((LPLandRcvDanmaEvent) dyAbsLayerEvent);
        } else if (dyAbsLayerEvent instanceof DYRtmpBaseEvent) {
            int event = ((DYRtmpBaseEvent) dyAbsLayerEvent).getType();
            // Only event code 3 shows danmaku, and only when DYWindowUtils.isLandscape() is true.
            if (3 == event) {
                if (DYWindowUtils.isLandscape()) {
                    showDanmaku();
                }
            }
        } else if (dyAbsLayerEvent instanceof LPLandDanmaPositionChangeEvent) { //位置改变
            setDanmaPosition(((LPLandDanmaPositionChangeEvent) dyAbsLayerEvent).getPosition());
        } else if (dyAbsLayerEvent instanceof LPLandDanmaTransChangeEvent) {
            handleTransChange((LPLandDanmaTransChangeEvent) dyAbsLayerEvent);
        } else if (dyAbsLayerEvent instanceof LPLandDanmaSizeChangeEvent) {
            handleSizeChange((LPLandDanmaSizeChangeEvent) dyAbsLayerEvent);
        } else if (dyAbsLayerEvent instanceof LPDanmuEnableStateEvent) { // 弹幕开关
            handleEnableState((LPDanmuEnableStateEvent) dyAbsLayerEvent);
        } else if (dyAbsLayerEvent instanceof LPFansDayStateEvent) {
            // Only updates the flag; the next showDanmaku overwrites it from RoomInfoManager.
            revDanmuEnabled = ((LPFansDayStateEvent) dyAbsLayerEvent).getRoomInfo().isRevDanmuEnable();
        } else if (dyAbsLayerEvent instanceof DYPlayerStatusEvent) {
            handlePlayerStatus((DYPlayerStatusEvent) dyAbsLayerEvent);
        }
    }

    /**
     * 显示和隐藏弹幕容器
     */
    private void handlePlayerStatus(DYPlayerStatusEvent dyPlayerStatusEvent) {
        // Status 6401 shows and 6402 hides; any other status is ignored.
        switch (dyPlayerStatusEvent.status) {
            case 6401:
                showDanmaku();

                break;
            case 6402:
                hideDanmaku();
                break;
        }
    }




    private void hideDanmaku() {
        if (danmakuView != null) {
            // Pauses drawing, clears the canvas and drops the view from layout; queued danmaku
            // stay until showDanmaku removes them on resume.
            danmakuView.hideAndPauseDrawTask();
            danmakuView.clear();
            danmakuView.setVisibility(View.GONE);
        }
    }

    private void showDanmaku() {
        // Builds the view on the first call, so the first show is also what lets received comments
        // through.
        ensureInitialized();
        if (danmakuView != null && danmaEnabled) {
            // prepare runs once; the parser yields an empty list, so only live additions ever
            // appear.
            if (!danmakuView.isPrepared()) {
                danmakuView.prepare(getDanmakuJsonParser());
            }
            // Drops anything queued while hidden before drawing resumes from time 0.
            danmakuView.removeAllDanmakus();
            danmakuView.showAndResumeDrawTask(0);
            danmakuView.setVisibility(View.VISIBLE);
        }
        // Runs even when disabled or when the view is missing; a null room turns the flag off.
        RoomInfoBean roomInfoBean = RoomInfoManager.getInstance().getRoomInfoBean();

        revDanmuEnabled = (roomInfoBean != null && roomInfoBean.isRevDanmuEnable());
    }

    private void handleSizeChange(LPLandDanmaSizeChangeEvent mSizeChangeEvent) {
        int danma_size = mSizeChangeEvent.getSize();
        // Zero or negative sizes are ignored, and a new size only affects danmaku added
        // afterwards, since it is applied in addDanmaku.
        if (danma_size > 0) {
            danmaSize = danma_size;
        }
    }

    private void handleTransChange(LPLandDanmaTransChangeEvent mTransChangeEvent) {
        int danma_opa = mTransChangeEvent.getTransparency();
        // Arrives as a percentage: 80 becomes 0.8 on the global config; 0 or less is ignored.
        if (danma_opa > 0) {
            DanmakuGlobalConfig.DEFAULT.setDanmakuTransparency(danma_opa / 100.0F);
        }
    }


    private void ensureInitialized() {
        if (!initialized) {
            initView();
            initialized = true;
        }
    }

    /**
     * 处理 弹幕开关
     */
    private void handleEnableState(LPDanmuEnableStateEvent mEnableStateEvent) {
        // Before the first show there is no view, so the switch is ignored and danmaEnabled keeps
        // its previous value.
        if (danmakuView == null) {
            return;
        }
        danmaEnabled = mEnableStateEvent.getEnabled();
        if (!danmaEnabled) {
            // 如果关闭弹幕，取消已经出现的弹幕
            danmakuView.removeAllDanmakus();
        } else {
            // Re-enabling only resumes drawing; it does not make a view hidden by hideDanmaku
            // visible again.
            danmakuView.showAndResumeDrawTask(0);
        }
    }

    private void handleReceivedDanma(LPLandRcvDanmaEvent rcvDanmaEvent) {
        // Comments arriving before the view is built are dropped, not queued.
        if (!initialized) {
            return;
        }
        DanmukuBean danmuBean = rcvDanmaEvent.getDanmaku();
        if (danmuBean.isChaoGuanZQ()) {
            return;
        }
        if (danmuBean.isNobleDanma())//贵族弹幕
        {
            return;
        }
        //只显示默认颜色的弹幕
        if (danmuBean.getColor(-1) == -1) {
            addDanmaku(danmuBean);
        }
    }

    private void initView() {
        MasterLog.debug("danma-", "init danmaLayer...");
        // Inflates into this layer itself; attachDanmakuView then replaces any existing child of
        // danmakuLayout with the fresh DanmakuTextureView.
        LayoutInflater.from(context).inflate(R.layout.lp_land_normal_danma_layout, this);
        ButterKnife.inject(this);
        danmakuLayout = (FrameLayout) findViewById(R.id.danmakuLayout);
        danmakuView = new DanmakuTextureView(context);
        attachDanmakuView();
        loadConfig();
    }

    private void attachDanmakuView() {
        if (danmakuLayout != null) {
            if (danmakuLayout.getChildCount() > 0) {
                danmakuLayout.removeAllViews();
            }
            danmakuLayout.addView(danmakuView);
        }
    }

    private void loadConfig() {
        Config config = Config.getInstance(context);
        danmaSize = config.getDanmakuSize();
        // DanmakuGlobalConfig.DEFAULT is a static config, so the transparency is not held per
        // view.
        DanmakuGlobalConfig.DEFAULT.setDanmakuTransparency(config.getDanmakuTransparency());
        if (danmakuView != null) {
            danmakuView.setVisibility(View.VISIBLE);
            danmakuView.enableDanmakuDrawingCache(true);
            danmakuView.setCallback(getDrawHandlerCallback());
            danmakuView.removeAllDanmakus();
            // When disabled, the saved position is not applied and the view is not shown, but it
            // still gets the callback.
            if (danmaEnabled) {
                setDanmaPosition(config.getDanmakuPosition());
                danmakuView.show();
            }
        }
    }

    private master.flame.danmaku.controller.DrawHandler.Callback getDrawHandlerCallback() {
        // prepared fires after prepare() and starts drawing only if danmaku are still enabled;
        // updateTimer keeps currentTime in step with the engine clock.
        return new DrawHandler.Callback() {
            @Override
            public void prepared() {
                if (danmaEnabled) {
                    danmakuView.start();
                }
            }

            @Override
            public void updateTimer(DanmakuTimer timer) {
                currentTime = timer.currMillisecond;
            }
        };
    }

    private void setDanmaPosition(int p) {
        if (danmakuView != null) {
            // The band height comes from the smaller screen dimension: on 1920x1080 that is 1080,
            // so the top and bottom bands are 360 px tall. Other codes leave the params unchanged.
            int sh = DYWindowUtils.getScreenWidth();
            int sw = DYWindowUtils.getScreenHeight();
            if (sw >= sh) {
                sw = sh;
            }
            switch (p) {
                case 8://上
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, sw / 3, Gravity.TOP);
                    danmakuView.setLayoutParams(params);
                    break;
                case 9://下
                    params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, sw / 3, Gravity.BOTTOM);
                    danmakuView.setLayoutParams(params);
                    break;
                case 10://全屏
                    params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.NO_GRAVITY);
                    danmakuView.setLayoutParams(params);
                    break;
            }
        }
    }

    public BaseDanmakuParser getDanmakuJsonParser() {
        return new LiveParser();
    }

    /**
     * Supplies an empty Danmakus collection, so all content is added live.
     */
    private static class LiveParser extends BaseDanmakuParser {

        @Override
        protected IDanmakus parse() {
            return new Danmakus();
        }
    }

    private void releaseDanmaku() {
        if (danmakuView != null) {
            danmakuView.removeAllDanmakus();
            danmakuView.removeAllLiveDanmakus();
            danmakuView.release();
            danmakuView.setVisibility(View.GONE);
        }
    }

    private void addDanmaku(DanmukuBean mDanmuBean) {
        String content = mDanmuBean.getContent();
        boolean isSelf = UserInfoManger.getInstance().isNickname(mDanmuBean.getNickName());
        if (!danmaEnabled || danmakuView == null || TextUtils.isEmpty(content)) {
            return;
        }
        // Removes literal "[room=]" tags; the contains check avoids the regex for most comments.
        if (content.contains("[room=")) {
            content = DYStrUtils.removePattern(content, "\\[room=\\]");
        }
        BaseDanmaku danmu;
        // Rev "1" comments use type 6 only while revDanmuEnabled is set, and everything else
        // scrolls right to left; the null check covers a factory that returns nothing.
        if (TextUtils.equals("1", mDanmuBean.getRev()) && revDanmuEnabled) {
            danmu = DanmakuFactory.createDanmaku(6);
        } else {
            danmu = DanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        }
        if (danmu != null) {
            // Emote tokens are stripped: "hi[emot:abc]" becomes "hi".
            danmu.text = content.replaceAll("\\[emot:\\w+\\]", "");
            danmu.textShadowColor = Color.BLACK;
            danmu.textColor = Color.WHITE;
            // Scheduled 50 ms after the last reported engine time, so it appears almost at once.
            danmu.time = currentTime + 50;
            danmu.textSize = DYDensityUtils.dip2px(danmaSize);
            danmu.isLive = true;
            if (isSelf) {
                // The user's own comments, matched by nickname, get a light cyan border.
                danmu.borderColor = Color.argb(255, 152, 245, 255);
            }
            danmakuView.addDanmaku(danmu);
        }
    }

}
