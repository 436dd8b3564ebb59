/*
 * Full-screen broadcast banner layer: addBroadcast accepts only infos whose code equals "1137" and
 * queues them by priority in the inherited list. It then shows the layer and, if no chain is
 * running, starts one through nextRunView. Each nextRunView call takes one info from the queue,
 * builds a VideoUIScrollText for it and scrolls it in from the screen width. stopScroll either
 * runs the next one or, once the queue is empty, clears isStartScroll and hides the layer. Taps on
 * a banner's room id or link become jump events sent to the player.
 */
package tv.douyu.vod.fullscreen.layer;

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

public class DYUIBroadCastFaceFullScreenLayer extends DYVideoUIBroadcastLayer implements VideoUIScrollText.OnCallBackListener {

    public DYUIBroadCastFaceFullScreenLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        if (DYWindowUtils.isLandscape()) {
        }
    }

    @Override
    public boolean nextRunView() {
        // The return value reflects the queue at call time; if another poll empties it first, the
        // posted runnable gets null and adds nothing.
        boolean flag = !isBroadcastEmpty();
        if (flag) {
            getLayerHandler().post(new Runnable() {
                @Override
                public void run() {
                    VideoUIScrollText view = null;
                    LPBroadcastInfo info = broadcastInfoList.poll();
                    if (info != null) {
                        view = new VideoUIScrollText(mContext);
                        // Extra width of 12 times the pixel size of 5 dp, that is 60 dp.
                        view.setNeedAddWidth(DYDensityUtils.dip2px(5.0F) * 12);
                        view.setOnCallBackListener(DYUIBroadCastFaceFullScreenLayer.this);
                        view.setSpeed(150);
                        view.initView(info);
                        addView(view);
                        view.startScroll(screenWidth);
                    }
                }
            });
        }
        return flag;
    }

    @Override
    public void addBroadcast(LPBroadcastInfo info) {
        if (info != null && TextUtils.equals("1137", info.getCode())) {
            LPBroadcastInfo.queueByPriority(getBroadcastInfoList(), info);
            getLayerHandler().post(new Runnable() {
                @Override
                public void run() {
                    setVisibility(VISIBLE);
                    // isStartScroll keeps a second broadcast from starting a parallel chain; it is
                    // cleared only in stopScroll when the queue is empty.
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
    public void OnClickUrlView(String url) {
        sendPlayerEvent(new LPJumpWebRoomEvent(url));
    }

    @Override
    public void removeCurrentView(VideoUIScrollText view) {
        removeView(view);
    }

    @Override
    public void stopScroll() {
        boolean flag = !isBroadcastEmpty();
        // An empty queue ends the chain and hides the layer, so the next addBroadcast will start
        // scrolling again.
        if (!flag) {
            isStartScroll = false;
            setVisibility(GONE);
        } else {
            nextRunView();
        }
    }
}
