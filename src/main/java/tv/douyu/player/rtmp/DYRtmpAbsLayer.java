/*
 * Base for player layers that react to room and RTMP events. Every hook has an empty default
 * except onRoomChange, which each concrete layer must implement.
 */
package tv.douyu.player.rtmp;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.evmeto.live.liveuser.beans.RoomRtmpInfo;

import tv.douyu.player.core.layer.DYAbsLayer;

public abstract class DYRtmpAbsLayer extends DYAbsLayer<DYRtmpPlayerLayerControl> {

    public DYRtmpAbsLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void onRoomConnect() {

    }

    public void onRoomConnectFailed(final String errCode, final String message) {

    }

    public void onRoomRtmpConnect(final RoomRtmpInfo roomRtmpInfo) {

    }

    /**
     * Being abstract, this hook cannot be skipped the way the empty default hooks can.
     */
    public abstract void onRoomChange();

    public void onRtmpError(String errCode, String message) {

    }

    public void onTicketRoom(long freeTime) {

    }


}
