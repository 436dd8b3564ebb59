/*
 * Overlays a scrolling-comment (danmaku) TextureView and an optional watermark image on a VOD
 * player, and fills the view with comments that arrive as layer events. onCreate reads the shared
 * Config and prepares the view. After the first video, each video-info callback tears the view
 * down and builds a fresh one, then prepares it and positions it using the vertical flag that
 * onVideoChanged stored. Player events switch the view on or off from Config, move the comment
 * area, clear the screen, or add one history comment timed just ahead of the current playback
 * position. danmakuView is null after onActivityFinish, and after the first load it is also null
 * between onVideoChanged and the next onVideoInfoConnect.
 */
package tv.douyu.vod.outlayer;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public class DYVodDanmuOutLayer extends DYVodAbsLayer {

    /**
     * The comment view; after the first load it is replaced on each new video's info, and it is
     * null after release or after onVideoChanged.
     */
    private DanmakuTextureView danmakuView;
    private ImageView watermarkView;

    /**
     * Cached from Config by setupDanmaku and toggleDanmaku; the prepared callback starts drawing
     * only while this is true.
     */
    private boolean danmuEnabled;
    private boolean watermarkShown = false;
    /**
     * True until the first onVideoInfoConnect finishes; while it is true, neither
     * onVideoInfoConnect nor onVideoChanged removes or rebuilds the view, so the first video uses
     * the view made in the constructor and prepared in onCreate.
     */
    private boolean firstLoad = true;
    /**
     * Set by onVideoChanged and read on the next rebuild to choose position 0 for vertical video
     * and 1 otherwise.
     */
    private boolean videoVertical;

    /**
     * Text size in dp, refreshed from Config and converted to pixels for each comment in
     * addHistoryDanmu.
     */
    private int danmuTextSize = 16;

    private VodDetailBean videoDetail;

    private Config config;

    public DYVodDanmuOutLayer(@NonNull Context context) {
        this(context, null);
    }

    public DYVodDanmuOutLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Created at construction so the view exists before onCreate prepares it.
        danmakuView = new DanmakuTextureView(getContext());
        addView(danmakuView);
    }

    @Override
    public void onCreate() {
        // Config must be assigned before setupDanmaku, which reads every comment setting from it.
        config = Config.getInstance(getContext());
        setupDanmaku();
    }

    @Override
    public void onVideoInfoConnect(VodDetailBean vodDetailBean) {
        super.onVideoInfoConnect(vodDetailBean);
        videoDetail = vodDetailBean;
        // The detail reports orientation as the string "1" for vertical; any other value, null
        // included, counts as horizontal.
        boolean vertical = TextUtils.equals(vodDetailBean.getIsVideoVertical(), "1");
        updateWatermark(vertical);

        // From the second video on, the old view is stopped and removed and a new one is prepared
        // from scratch. Position 0 narrows the area to the middle half for vertical video, and
        // position 1 leaves more room for horizontal video.
        if (!firstLoad) {
            if (danmakuView != null) {
                danmakuView.stop();
                removeView(danmakuView);
                danmakuView = null;
            }
            danmakuView = new DanmakuTextureView(getContext());
            addView(danmakuView);
            setupDanmaku();
            if (videoVertical) {
                updateDanmakuPosition(new VodDanmuPositionEvent(0));
            } else {
                updateDanmakuPosition(new VodDanmuPositionEvent(1));
            }
        }
        if (firstLoad){
            firstLoad=false;
        }

    }

    @Override
    public void onVideoChanged(boolean vertical) {
        super.onVideoChanged(vertical);
        this.videoVertical = vertical;
        // After the first load, the view is discarded here and stays null until onVideoInfoConnect
        // builds its replacement.
        if (!firstLoad) {
            if (danmakuView != null) {
                danmakuView.stop();
                removeView(danmakuView);
                danmakuView = null;
            }
        }

    }

    @Override
    public void onActivityFinish() {
        super.onActivityFinish();
        releaseDanmaku();
    }

    @Override
    public void onEvent(DYAbsLayerEvent dyAbsLayerEvent) {
        super.onEvent(dyAbsLayerEvent);
        if (dyAbsLayerEvent instanceof VodDanmuEvent) {
            addHistoryDanmu(((VodDanmuEvent) dyAbsLayerEvent).getDanmu());
        } else if (dyAbsLayerEvent instanceof VodUpdateDanmuStateEvent) {
            toggleDanmaku();
        } else if (dyAbsLayerEvent instanceof VodDanmuPositionEvent) {
            updateDanmakuPosition(((VodDanmuPositionEvent) dyAbsLayerEvent));
        } else if (dyAbsLayerEvent instanceof VodDanmuClearEvent) {
            danmakuView.clearDanmakusOnScreen();
        }
    }

    public void clearDanmakusOnScreen() {
        danmakuView.clearDanmakusOnScreen();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // On rotation only horizontal videos are repositioned, so their bottom margin follows the
        // new landscape or portrait state; vertical videos keep their last margins.
        if (videoDetail != null && !TextUtils.equals("1", videoDetail.getIsVideoVertical())) {
            updateDanmakuPosition(new VodDanmuPositionEvent(1));
        }
    }

    /**
     * Loads the switch, size and transparency from Config, attaches the draw callback and prepares
     * the view with an empty parser. Drawing starts only from the prepared callback, and the view
     * is hidden while comments are switched off. Transparency is set on the library's global
     * default config, so it reaches beyond this one view.
     */
    private void setupDanmaku() {
        danmuEnabled = config.isVideoDanmuSwitch();
        danmuTextSize = config.getDanmakuSize();
        DanmakuGlobalConfig.DEFAULT.setDanmakuTransparency(config.getDanmakuTransparency());
        checkScreenDensity();
        danmakuView.enableDanmakuDrawingCache(true);
        danmakuView.setCallback(getDrawHandlerCallback());
        danmakuView.prepare(getDanmakuJsonParser());
        danmakuView.setVisibility(danmuEnabled ? View.VISIBLE : View.GONE);
    }
    public void prepare(){
        danmakuView.restart();

    }

    /**
     * Does nothing until showWaterMark(true) has been called; after that it creates the image once
     * and pins it to the right edge, adding the bottom edge for vertical video. The margins are
     * raw pixels.
     */
    private void updateWatermark(boolean vertical) {
        if (watermarkShown) {
            if (watermarkView == null) {
                watermarkView = new ImageView(getContext());
                watermarkView.setImageResource(R.drawable.vod_watermark);
                addView(watermarkView);
            }
            RelativeLayout.LayoutParams watermarkLp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            if (vertical) {
                watermarkLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            }
            watermarkLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            watermarkLp.setMargins(0, 30, 30, 48);
            watermarkView.setLayoutParams(watermarkLp);
        }
    }

    /**
     * Changes visibility only if the image already exists; otherwise the flag takes effect at the
     * next updateWatermark, which runs when video info arrives.
     */
    public void showWaterMark(boolean shown) {
        watermarkShown = shown;
        if (watermarkView != null) {
            watermarkView.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Clears both queues of comments before release, then detaches the view and nulls it.
     */
    private void releaseDanmaku() {
        if (danmakuView != null) {
            danmakuView.removeAllDanmakus();
            danmakuView.removeAllLiveDanmakus();
            danmakuView.release();
            danmakuView.setVisibility(View.GONE);
            removeView(danmakuView);
            danmakuView = null;
        }
    }

    /**
     * Rereads Config and acts only when the switch disagrees with the view's current visibility,
     * so repeated events with an unchanged setting show no toast. Turning on clears old comments,
     * resumes drawing at time 0 and prepares the view again, whose callback starts it. Turning off
     * hides the view and pauses drawing.
     */
    private void toggleDanmaku() {
        danmuTextSize = config.getDanmakuSize();
        danmuEnabled = config.isVideoDanmuSwitch();
        DanmakuGlobalConfig.DEFAULT.setDanmakuTransparency(config.getDanmakuTransparency());
        if (danmuEnabled && danmakuView != null && danmakuView.getVisibility() == View.GONE) {
            ToastUtils.show((CharSequence) "已打开弹幕");
            danmakuView.setVisibility(View.VISIBLE);
            danmakuView.removeAllDanmakus();
            danmakuView.showAndResumeDrawTask(0L);
            danmakuView.prepare(getDanmakuJsonParser());
        } else if (!danmuEnabled && danmakuView != null && danmakuView.getVisibility() == View.VISIBLE) {
            ToastUtils.show((CharSequence) "已关闭弹幕");
            danmakuView.setVisibility(View.GONE);
            danmakuView.hideAndPauseDrawTask();
        }
    }

    /**
     * Margins are fractions of this layer's current height. For a height of 1080: position 1 in
     * landscape gives a bottom margin of 180, position 1 in portrait gives 180 top and bottom, and
     * position 0 gives 270 top and bottom. Any other position, or a height of 0 before layout,
     * gives no margins.
     */
    private void updateDanmakuPosition(VodDanmuPositionEvent event) {
        int screenHeight = getHeight();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (event.getPosition() == 1) {
            if (DYWindowUtils.isLandscape()){
                lp.setMargins(0, 0, 0, screenHeight / 6);
            }else {
                lp.setMargins(0, screenHeight / 6, 0, screenHeight / 6);
            }
        } else if (event.getPosition() == 0) {
            lp.setMargins(0, screenHeight / 4, 0, screenHeight / 4);
        }
        if (danmakuView != null) {
            danmakuView.setLayoutParams(lp);
        }
    }

    /**
     * The parser yields an empty comment set, so the view starts blank and every comment it shows
     * comes from addHistoryDanmu.
     */
    public static BaseDanmakuParser getDanmakuJsonParser() {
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
                // Drawing starts only if comments are enabled at the moment preparation finishes.
                if (danmuEnabled && danmakuView != null) {
                    danmakuView.start();
                }
            }

            @Override
            public void updateTimer(DanmakuTimer timer) {

            }

        };
    }

    private void checkScreenDensity() {
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        float density = dm.density;
        // No adjustment is applied for high-density screens at present.
        if (!config.isVideoWhiteList() && (density > 2.5)) {
        }
    }


    /**
     * Drops the comment when the player is not playing, the bean or its content is empty, or the
     * view is missing. Room tags matching the pattern are stripped, and so are emoticon tags such
     * as [emot:abc]. The comment is scheduled 800 ms past the view's current time, drawn white
     * with a black shadow, and given a border when its uid equals the signed-in user's.
     */
    private void addHistoryDanmu(HistoryDanmuBean danmuBean) {
        if (!getPlayer().isPlaying() || danmuBean == null) {
            return;
        }
        String content = danmuBean.getContent();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (content.contains("[room=")) {
            content = DYStrUtils.removePattern(content, "\\[room=\\]");
        }
        BaseDanmaku danmu = DanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        if (danmu == null || danmakuView == null) {
            return;
        }

        danmu.text = content.replaceAll("\\[emot:\\w+\\]", "");
        danmu.time = danmakuView.getCurrentTime() + 800;
        danmu.textShadowColor = Color.BLACK;
        danmu.textColor = Color.WHITE;
        if (TextUtils.equals(UserInfoManger.getInstance().getUid(), danmuBean.getUid())) {
            danmu.borderColor = Color.argb(255, 152, 245, 255);
        }
        danmu.textSize = DYDensityUtils.dip2px(danmuTextSize);
        danmakuView.addDanmaku(danmu);
    }


}
