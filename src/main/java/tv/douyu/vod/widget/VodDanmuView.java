/*
 * Wraps a DanmakuFlameMaster texture view for video danmaku: the constructor reads the user's
 * switch, onVideoInfoConnect keeps the video detail and clears what is on screen, onStartPlay
 * empties the queue and prepares with the shared JSON parser, and addDanmu queues single
 * right-to-left lines while the switch is on.
 */
package tv.douyu.vod.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.parser.DanmakuFactory;
import master.flame.danmaku.ui.widget.DanmakuTextureView;

import tv.douyu.control.api.Config;
import tv.douyu.model.bean.HistoryDanmuBean;
import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.vod.outlayer.DYVodDanmuOutLayer;

/**
 * The danmaku layer of the small video player: history danmaku added as the video plays, shown
 * only while the user's video-danmaku switch is on.
 */
public class VodDanmuView extends DanmakuTextureView {
    /**
     * Cached switch state; updateDanmuSettings must run again after the setting changes, or
     * addDanmu keeps following the old value.
     */
    private boolean danmuEnabled;
    private VodDetailBean vodDetail;

    public VodDanmuView(Context context) {
        this(context, null);
    }

    public VodDanmuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        enableDanmakuDrawingCache(true);
        updateDanmuSettings();
    }

    public void onVideoInfoConnect(VodDetailBean detail) {
        this.vodDetail = detail;
        clearDanmakusOnScreen();
    }

    public void onStartPlay() {
        removeAllDanmakus();
        prepare(DYVodDanmuOutLayer.getDanmakuJsonParser());
    }

    /** Re-reads the danmaku switch, showing or hiding the layer. */
    public void updateDanmuSettings() {
        danmuEnabled = Config.getInstance(getContext()).isVideoDanmuSwitch();
        setVisibility(danmuEnabled ? View.VISIBLE : View.GONE);
        if (!danmuEnabled) {
            clearDanmakusOnScreen();
        }
    }

    /** Adds one history danmaku (emoticon tags removed) 800 ms from now. */
    public void addDanmu(HistoryDanmuBean bean) {
        // Lines with no content, or arriving while the switch is off, are dropped rather than kept
        // for later.
        if (!danmuEnabled || bean == null || bean.getContent() == null) {
            return;
        }
        BaseDanmaku danmu = DanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        if (danmu == null) {
            return;
        }
        // Strips emoticon tags such as [emot:abc_1], so "hi[emot:abc]!" shows as "hi!".
        danmu.text = bean.getContent().replaceAll("\\[emot:\\w+\\]", "");
        // Times are on the view's own danmaku clock, so the line appears 800 ms after the current
        // playback point.
        danmu.time = getCurrentTime() + 800;
        danmu.textSize = getResources().getDisplayMetrics().density * 14;
        danmu.textColor = Color.WHITE;
        danmu.textShadowColor = Color.BLACK;
        addDanmaku(danmu);
    }

    public VodDetailBean getVodDetail() {
        return vodDetail;
    }
}
