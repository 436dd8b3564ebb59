/*
 * Turns each room or RTMP event into a per-layer callback. Each notify method hands forEachLayer
 * an anonymous LayerDo that calls the matching DYRtmpAbsLayer hook on each layer this manager
 * holds. The methods are package-private, so code outside this package reaches them through
 * DTRtmpLayerManagerGroup.
 */
package tv.douyu.player.rtmp;

import com.evmeto.live.liveuser.beans.RoomRtmpInfo;

import tv.douyu.player.core.manager.DYAbsInnerLayerManage;
import tv.douyu.player.core.manager.DYAbsLayerManage;

public abstract class DYRtmpAbsInnerLayerManage extends DYAbsInnerLayerManage<DYRtmpAbsLayer> {

    void notifyRoomConnect() {
        forEachLayer(new DYAbsLayerManage.LayerDo<DYRtmpAbsLayer>() {
            @Override
            public void perform(DYRtmpAbsLayer layer) {
                layer.onRoomConnect();
            }
        });
    }

    /**
     * The parameters are final because the anonymous LayerDo captures them, so every layer gets
     * the same error code and message.
     */
    void notifyRoomConnectFailed(final String errCode, final String message) {
        forEachLayer(new DYAbsLayerManage.LayerDo<DYRtmpAbsLayer>() {
            @Override
            public void perform(DYRtmpAbsLayer layer) {
                layer.onRoomConnectFailed(errCode,message);
            }
        });
    }

    void notifyRoomRtmpConnect(final RoomRtmpInfo roomRtmpInfo) {
        forEachLayer(new DYAbsLayerManage.LayerDo<DYRtmpAbsLayer>() {
            @Override
            public void perform(DYRtmpAbsLayer layer) {
                layer.onRoomRtmpConnect(roomRtmpInfo);
            }
        });
    }

    void notifyRoomChange() {
        forEachLayer(new DYAbsLayerManage.LayerDo<DYRtmpAbsLayer>() {
            @Override
            public void perform(DYRtmpAbsLayer layer) {
                layer.onRoomChange();
            }
        });
    }

    /**
     * The group's notifyRtmpError calls this on the current inner manager alone, not on every
     * registered one.
     */
    void notifyRtmpError(final String errCode, final String message) {
        forEachLayer(new DYAbsLayerManage.LayerDo<DYRtmpAbsLayer>() {
            @Override
            public void perform(DYRtmpAbsLayer layer) {
                layer.onRtmpError(errCode,message);
            }
        });
    }

    void notifyTicketRoom(final long freeTime) {
        forEachLayer(new DYAbsLayerManage.LayerDo<DYRtmpAbsLayer>() {
            @Override
            public void perform(DYRtmpAbsLayer layer) {
                layer.onTicketRoom(freeTime);
            }
        });
    }


}
