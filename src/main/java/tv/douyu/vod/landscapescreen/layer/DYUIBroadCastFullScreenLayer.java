/*
 * Shows queued broadcast entries one at a time as scrolling text views across the landscape
 * screen. addBroadcast accepts only entries whose code is "1137", queues them by priority in the
 * inherited list, and posts to the layer handler to make the layer visible and start the chain.
 * nextRunView takes one entry, builds a VideoUIScrollText with this layer as its callback, adds
 * it, and starts it scrolling. The stopScroll callback either runs the next entry or hides the
 * layer. The shared isStartScroll flag marks a running chain so new entries join the queue instead
 * of starting a second one.
 */
package tv.douyu.vod.landscapescreen.layer;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.live.broadcast.beans.LPBroadcastInfo;
import com.evmeto.live.common.events.LPJumpRoomEvent;
import com.evmeto.live.common.events.LPJumpWebRoomEvent;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

import tv.douyu.vod.halfscreen.layer.DYVideoUIBroadcastLayer;
import tv.douyu.vod.widget.VideoUIScrollText;

/**
 * 横屏下的UI专属广播层
 */
public class DYUIBroadCastFullScreenLayer extends DYVideoUIBroadcastLayer implements VideoUIScrollText.OnCallBackListener {
    public DYUIBroadCastFullScreenLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        if (!DYWindowUtils.isLandscape()) {
            return;
        }
    }

    @Override
    public boolean nextRunView() {
        // The emptiness check happens now, but the poll runs later on the handler thread, so it
        // can still return null; the null check below covers that.
        boolean b = !isBroadcastEmpty();
        if (b) {
            getLayerHandler().post(new Runnable() {
                @Override
                public void run() {
                    LPBroadcastInfo broadcastInfo = broadcastInfoList.poll();
                    if (broadcastInfo != null) {
                        VideoUIScrollText scrollTextView = new VideoUIScrollText(mContext);
                        // Adds twelve times dip2px(5) of extra width, the pixel size of 60dp, to
                        // the view's width.
                        scrollTextView.setNeedAddWidth(DYDensityUtils.dip2px(5.0F) * 12);
                        scrollTextView.setOnCallBackListener(DYUIBroadCastFullScreenLayer.this);
                        scrollTextView.setSpeed(150);
                        scrollTextView.initView(broadcastInfo);
                        DYUIBroadCastFullScreenLayer.this.addView(scrollTextView);
                        // Scrolling starts from the screen width, so the text enters from the
                        // right edge.
                        scrollTextView.startScroll(screenWidth);
                    }
                }
            });
        }
        return b;
    }

    @Override
    public void addBroadcast(LPBroadcastInfo broadcastInfo) {
        // Null entries and entries with any code other than "1137" are dropped without queueing.
        if (broadcastInfo == null || !TextUtils.equals("1137", broadcastInfo.getCode())) {
            return;
        }
        LPBroadcastInfo.queueByPriority(getBroadcastInfoList(), broadcastInfo);
        getLayerHandler().post(new Runnable() {
            @Override
            public void run() {
                setVisibility(VISIBLE);
                // Starts a chain only when none is running; otherwise the running chain picks the
                // entry up through stopScroll.
                if (!isStartScroll) {
                    isStartScroll = true;
                    nextRunView();
                }
            }
        });
    }

    @Override
    public void OnClickRoomIdView(String rid) {
        sendPlayerEvent(new LPJumpRoomEvent(rid));
    }

    @Override
    public void OnClickUrlView(String weburl) {
        sendPlayerEvent(new LPJumpWebRoomEvent(weburl));
    }

    @Override
    public void removeCurrentView(VideoUIScrollText uiScrollText) {
        removeView(uiScrollText);
    }

    @Override
    public void stopScroll() {
        // With an empty queue the flag is cleared so the next addBroadcast starts a new chain;
        // otherwise the next entry runs at once.
        boolean noNextRunView = isBroadcastEmpty();
        if (noNextRunView) {
            isStartScroll = false;
            setVisibility(GONE);
        } else {
            nextRunView();
        }
    }
}
