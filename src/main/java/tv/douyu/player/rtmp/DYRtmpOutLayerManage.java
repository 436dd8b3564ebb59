/*
 * Does the same fan-out as the inner manager, for the layers held by the group's outer manager.
 * Each package-private notify method passes forEachLayer an anonymous LayerDo that calls the
 * matching DYRtmpAbsLayer hook on every layer. DTRtmpLayerManagerGroup calls these after notifying
 * its inner managers, so outer layers see each event last.
 */
package tv.douyu.player.rtmp;

import com.evmeto.live.liveuser.beans.RoomRtmpInfo;

import tv.douyu.player.core.manager.DYAbsLayerManage;
import tv.douyu.player.core.manager.DYOutLayerManage;

public class DYRtmpOutLayerManage extends DYOutLayerManage<DYRtmpAbsLayer> {

    void notifyRoomConnect() {
        forEachLayer(new DYAbsLayerManage.LayerDo<DYRtmpAbsLayer>() {
            @Override
            public void perform(DYRtmpAbsLayer layer) {
                layer.onRoomConnect();
            }
        });
    }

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
     * The group forwards RTMP errors here whenever an outer manager exists. On the inner side they
     * reach only the current manager.
     */
    void notifyRtmpError(final String errCode, final String message) {
        forEachLayer(new DYAbsLayerManage.LayerDo<DYRtmpAbsLayer>() {
            @Override
            public void perform(DYRtmpAbsLayer layer) {
                layer.onRtmpError(errCode,message);
            }
        });
    }

    /**
     * freeTime reaches each layer's onTicketRoom unchanged.
     */
    void notifyTicketRoom(final long freeTime) {
        forEachLayer(new DYAbsLayerManage.LayerDo<DYRtmpAbsLayer>() {
            @Override
            public void perform(DYRtmpAbsLayer layer) {
                layer.onTicketRoom(freeTime);
            }
        });
    }

}
