/*
 * A player layer that lays a DanmakuTextureView over the video and feeds it comments one at a time
 * from events, since its parser yields an empty Danmakus and addDanmu is the only path that adds
 * items. onCreate reads Config and sets the view up hidden; start() or refreshDanmuState() then
 * shows it, resumes drawing and calls prepare, and the DrawHandler callback's prepared() starts
 * the view only if danmuEnabled still holds. danmuEnabled and textSize are copies of Config
 * values, re-read at start and on each VodUpdateDanmuStateEvent. Other events move the view's
 * margins or clear what is on screen.
 */
package tv.douyu.vod.outlayer;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYStrUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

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
import tv.douyu.model.bean.HistoryDanmuBean;
import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.player.vod.DYVodAbsLayer;
import tv.douyu.vod.event.VodDanmuClearEvent;
import tv.douyu.vod.event.VodDanmuEvent;
import tv.douyu.vod.event.VodDanmuPositionEvent;
import tv.douyu.vod.event.VodUpdateDanmuStateEvent;

public class DYMiniVodDanmuOutLayer extends DYVodAbsLayer {


    /**
     * Set in onVideoInfoConnect and read only on configuration changes; while null, rotation
     * leaves the margins alone.
     */
    private VodDetailBean videoDetail;


    /**
     * Null until onCreate, so start() and refreshDanmuState() must not run before it.
     */
    private Config config;
    private DanmakuTextureView danmakuView;
    /**
     * Also read by the prepared() callback, so its value at callback time decides whether prepare
     * leads to drawing.
     */
    private boolean danmuEnabled;
    /**
     * In dp; 16 until Config is read, then turned into pixels per item in addDanmu.
     */
    private int textSize = 16;


    public DYMiniVodDanmuOutLayer(@NonNull Context context) {
        this(context, null);
    }

    public DYMiniVodDanmuOutLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        danmakuView = new DanmakuTextureView(getContext());
        // The danmaku view is created and added here, before onCreate, so it exists for every
        // later call.
        addView(danmakuView);
    }


    @Override
    public void onCreate() {
        config = Config.getInstance(getContext());
        // Config has to be assigned first, because initDanmaku reads the switch, size and
        // transparency from it.
        initDanmaku();
    }

    @Override
    public void onVideoInfoConnect(VodDetailBean vodDetailBean) {
        super.onVideoInfoConnect(vodDetailBean);
        this.videoDetail = vodDetailBean;
    }


    @Override
    public void onStartPlay() {
        // Removes comments still on screen from earlier playback; the draw task's state is not
        // changed.
        danmakuView.clearDanmakusOnScreen();
    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        super.onEvent(event);

        // Events of any other type are handled only by super.onEvent.
        if (event instanceof VodDanmuEvent) {
            HistoryDanmuBean danmuBean = ((VodDanmuEvent) event).getDanmu();
            addDanmu(danmuBean);
        } else if (event instanceof VodUpdateDanmuStateEvent) {
            refreshDanmuState();
        } else if (event instanceof VodDanmuPositionEvent) {
            updateLayoutPosition((VodDanmuPositionEvent) event);
        } else if (event instanceof VodDanmuClearEvent) {
            danmakuView.clearDanmakusOnScreen();
        }
    }

    /**
     * Hides the view, pauses drawing and clears the screen before stopping it, mirroring the
     * disabled branch of start() plus the final stop().
     */
    public void stop() {
        if (null != danmakuView) {
            danmakuView.setVisibility(View.GONE);
            danmakuView.hideAndPauseDrawTask();
            danmakuView.clearDanmakusOnScreen();
            danmakuView.stop();
        }

    }

    public void clearDanmakusOnScreen() {
        if (null != danmakuView) {
            danmakuView.clearDanmakusOnScreen();
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // TextUtils.equals("1", null) is false, so a null orientation value counts as not vertical
        // and still gets its margins redone. Position 1 is passed so the landscape or portrait
        // margins match the new orientation.
        if (null != videoDetail && !TextUtils.equals("1", videoDetail.getIsVideoVertical())) {
            updateLayoutPosition(new VodDanmuPositionEvent(1));
        }
    }

    private void initDanmaku() {
        danmuEnabled = config.isVideoDanmuSwitch();
        textSize = config.getDanmakuSize();

        // DEFAULT is a static instance, so this transparency is set on the shared config object,
        // not on a per-view copy.
        DanmakuGlobalConfig danmakuConfig = DanmakuGlobalConfig.DEFAULT;
        danmakuConfig.setDanmakuTransparency(config.getDanmakuTransparency());

        applyDensityConfig();

        danmakuView.enableDanmakuDrawingCache(true);
        danmakuView.setCallback(getDrawHandlerCallback());
        // The layer starts hidden and GONE; only start() or refreshDanmuState() makes it visible.
        danmakuView.hide();
        danmakuView.setVisibility(View.GONE);
    }

    public void start() {
        // Settings are re-read here, so a switch or size change made since onCreate takes effect.
        danmuEnabled = config.isVideoDanmuSwitch();
        textSize = config.getDanmakuSize();

        if (danmuEnabled) {
            danmakuView.setVisibility(View.VISIBLE);
            // Queued items are dropped before drawing resumes from time 0, so nothing scheduled
            // earlier reappears.
            danmakuView.removeAllDanmakus();

            danmakuView.showAndResumeDrawTask(0);

            BaseDanmakuParser parser = getDanmakuJsonParser();
            // prepare finishes in the prepared() callback, which is what calls
            // danmakuView.start().
            danmakuView.prepare(parser);
        } else {
            danmakuView.setVisibility(View.GONE);
            danmakuView.hideAndPauseDrawTask();
            danmakuView.clearDanmakusOnScreen();
        }
    }

    @Override
    public void onActivityFinish() {
        super.onActivityFinish();
    }

    /**
     * 弹幕设置 变化
     */
    private void refreshDanmuState() {
        // Size and transparency are always refreshed; textSize only affects comments added after
        // this point, because each item copies it when created.
        textSize = config.getDanmakuSize();
        danmuEnabled = config.isVideoDanmuSwitch();
        DanmakuGlobalConfig danmakuConfig = DanmakuGlobalConfig.DEFAULT;
        danmakuConfig.setDanmakuTransparency(config.getDanmakuTransparency());

        // The view's visibility serves as the current on/off state, so a repeated event with an
        // unchanged switch neither toasts nor restarts drawing.
        if (danmuEnabled && danmakuView.getVisibility() == View.GONE) {
            ToastUtils.show((CharSequence) "已打开弹幕");
            danmakuView.setVisibility(View.VISIBLE);
            danmakuView.removeAllDanmakus();

            danmakuView.showAndResumeDrawTask(0);
            BaseDanmakuParser parser = getDanmakuJsonParser();
            danmakuView.prepare(parser);
        } else if (!danmuEnabled && danmakuView.getVisibility() == View.VISIBLE) {
            ToastUtils.show((CharSequence) "已关闭弹幕");
            danmakuView.setVisibility(View.GONE);
            danmakuView.hideAndPauseDrawTask();
            danmakuView.clearDanmakusOnScreen();
        }
    }

    private void updateLayoutPosition(VodDanmuPositionEvent event) {
        // Margins come from the layer's current height, by integer division. With height 600:
        // position 1 in landscape gives a bottom margin of 100; position 1 in portrait gives 100
        // top and bottom; position 0 gives 150 top and bottom; any other position gives no
        // margins. Before layout the height is 0, so every margin is 0.
        int parentHeight = getHeight();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (event.getPosition() == 1) {
            if (DYWindowUtils.isLandscape()) {
                layoutParams.setMargins(0, 0, 0, parentHeight / 6);
            } else {
                layoutParams.setMargins(0, parentHeight / 6, 0, parentHeight / 6);
            }
        } else if (event.getPosition() == 0) {
            layoutParams.setMargins(0, parentHeight / 4, 0, parentHeight / 4);
        }
        danmakuView.setLayoutParams(layoutParams);
    }

    public static BaseDanmakuParser getDanmakuJsonParser() {
        // A new LiveParser on each call; because it yields an empty Danmakus, prepare loads no
        // comments up front.
        return new LiveParser();
    }

    private static class LiveParser extends BaseDanmakuParser {

        @Override
        protected IDanmakus parse() {
            return new Danmakus();
        }
    }

    private DrawHandler.Callback getDrawHandlerCallback() {
        return new DrawHandler.Callback() {
            @Override
            public void prepared() {
                // Checked again here, so turning comments off between prepare and this callback
                // keeps the view from starting.
                if (danmuEnabled) {
                    danmakuView.start();
                }
            }

            @Override
            public void updateTimer(DanmakuTimer danmakuTimer) {

            }
        };
    }

    /**
     * 密度配置
     */
    private void applyDensityConfig() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        if (config.isVideoWhiteList() || !(metrics.density > 2.5)) {
        }
    }

    private void addDanmu(final HistoryDanmuBean danmuBean) {
        // Comments are dropped unless the player is playing, the bean is non-null and its content
        // is non-empty.
        if (getPlayer().isPlaying() && danmuBean != null) {
            String text = danmuBean.getContent();
            if (!TextUtils.isEmpty(text)) {
                if (text.contains("[room=")) {
                    // Removes the literal token "[room=]" from the text.
                    text = DYStrUtils.removePattern(text, "\\[room=\\]");
                }

                // A right-to-left scrolling item; the factory may return null, in which case the
                // comment is skipped.
                BaseDanmaku item = DanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
                if (null != item) {
                    // Emote tokens are removed, e.g. "hi[emot:ab1]!" becomes "hi!".
                    item.text = text.replaceAll("\\[emot:\\w+\\]", "");
                    // Scheduled 800 ms past the view's current time, so it enters shortly after
                    // arriving instead of at a time already passed.
                    item.time = danmakuView.getCurrentTime() + 800;

                    item.textShadowColor = Color.BLACK;
                    item.textColor = Color.WHITE;
                    // A comment whose uid equals the logged-in user's uid gets a fixed opaque
                    // border colour.
                    if (TextUtils.equals(UserInfoManger.getInstance().getUid(), danmuBean.getUid())) {
                        item.borderColor = Color.argb(255, 0x98, 0xf5, 0xff);
                    }

                    // Converted from dp per item, so each comment keeps the size in force when it
                    // was added.
                    item.textSize = DYDensityUtils.dip2px(textSize);
                    danmakuView.addDanmaku(item);
                }
            }
        }
    }
}
