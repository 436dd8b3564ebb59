/*
 * Shows scrolling broadcast banners in half screen. addBroadcast queues matching items by priority
 * and, if no scroll is running, starts one. Each item becomes a VideoUIScrollText, built on the
 * layer handler, that scrolls across screenWidth. When one finishes, stopScroll runs the next item
 * or hides the layer. Room and link clicks become jump events to the player.
 */
package tv.douyu.vod.halfscreen.layer;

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

import tv.douyu.vod.widget.VideoUIScrollText;

public class DYUIBroadCastHalfScreenLayer extends DYVideoUIBroadcastLayer implements VideoUIScrollText.OnCallBackListener {

    public DYUIBroadCastHalfScreenLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);


    }

    @Override
    public void onEvent(DYAbsLayerEvent layerEvent) {
        if (DYWindowUtils.isLandscape()) {

        }
    }

    @Override
    public boolean nextRunView() {
        // The result says whether the queue had items at call time. The poll runs later on the
        // handler, so it may find nothing if the queue was cleared in between.
        boolean ret = !isBroadcastEmpty();
        if (ret) {
            getLayerHandler().post(new Runnable() {
                @Override
                public void run() {
                    LPBroadcastInfo mroadcastInfo = broadcastInfoList.poll();
                    if (mroadcastInfo != null) {
                        VideoUIScrollText scrollText = new VideoUIScrollText(mContext);
                        // Extra width is 12 times 5 dp.
                        scrollText.setNeedAddWidth(DYDensityUtils.dip2px(5.0F) * 12);
                        scrollText.setOnCallBackListener(DYUIBroadCastHalfScreenLayer.this);
                        scrollText.setSpeed(150);
                        scrollText.initView(mroadcastInfo);
                        addView(scrollText);
                        scrollText.startScroll(screenWidth);
                    }
                }
            });
        }
        return ret;
    }


    @Override
    public void addBroadcast(LPBroadcastInfo broadcastInfo) {
        // Only broadcasts whose getCode() equals "1137" are queued. All others are ignored.
        if (broadcastInfo != null && TextUtils.equals("1137", broadcastInfo.getCode())) {
            // Items are inserted by priority, and the layer is made visible on the handler.
            LPBroadcastInfo.queueByPriority(getBroadcastInfoList(), broadcastInfo);

            getLayerHandler().post(new Runnable() {
                @Override
                public void run() {
                    setVisibility(VISIBLE);

                    // isStartScroll stops a second run from starting, so later broadcasts wait in
                    // the queue for stopScroll.
                    if (!isStartScroll) {
                        isStartScroll = true;
                        nextRunView();
                    }
                }
            });
        }
    }

    @Override
    public void OnClickRoomIdView(String roomId) {
        sendPlayerEvent(new LPJumpRoomEvent(roomId));

    }

    @Override
    public void OnClickUrlView(String linkUrl) {
        sendPlayerEvent(new LPJumpWebRoomEvent(linkUrl));
    }

    @Override
    public void removeCurrentView(VideoUIScrollText scrollText) {
        removeView(scrollText);
    }

    @Override
    public void stopScroll() {
        boolean ret = !isBroadcastEmpty();

        if (!ret) {
            isStartScroll = false;
            setVisibility(GONE);
        } else {
            nextRunView();
        }
    }
}
