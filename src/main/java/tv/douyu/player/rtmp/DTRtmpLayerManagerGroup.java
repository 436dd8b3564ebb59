/*
 * Fans room and stream events out to every layer manager in the group. Each notify method walks
 * all inner managers in innerManages in the map's iteration order, then forwards the same call to
 * the outer manager if one exists. notifyRtmpError is the exception and reaches only the current
 * inner manager. The notify methods cast outLayerManage to DYRtmpOutLayerManage to reach its
 * package-private notify methods.
 */
package tv.douyu.player.rtmp;

import com.evmeto.live.liveuser.beans.RoomRtmpInfo;

import java.util.Map;

import tv.douyu.player.core.manager.DYLayerManageGroup;
import tv.douyu.player.core.manager.DYOutLayerManage;

public class DTRtmpLayerManagerGroup extends DYLayerManageGroup<DYRtmpAbsInnerLayerManage, DYOutLayerManage> {


    @Override
    public DYOutLayerManage createOutLayerManage() {
        // Delegating keeps creation in createRtmpOutLayerManage, whose declared return type makes
        // the later casts of an outer manager built here hold.
        return createRtmpOutLayerManage();
    }

    public DYRtmpOutLayerManage createRtmpOutLayerManage() {
        return new DYRtmpOutLayerManage();
    }

    public void notifyRoomConnect() {
        for (Map.Entry<String, DYRtmpAbsInnerLayerManage> manage : innerManages.entrySet()) {
            manage.getValue().notifyRoomConnect();
        }

        // With no outer manager, only the inner managers receive the event.
        if (null != outLayerManage) {
            ((DYRtmpOutLayerManage) outLayerManage).notifyRoomConnect();
        }
    }

    public void notifyRoomConnectFailed(final String errCode, final String message) {
        for (Map.Entry<String, DYRtmpAbsInnerLayerManage> manage : innerManages.entrySet()) {
            manage.getValue().notifyRoomConnectFailed(errCode,message);
        }

        if (null != outLayerManage) {
            ((DYRtmpOutLayerManage) outLayerManage).notifyRoomConnectFailed(errCode,message);
        }


    }

    public void notifyRoomRtmpConnect(final RoomRtmpInfo roomRtmpInfo) {
        for (Map.Entry<String, DYRtmpAbsInnerLayerManage> manage : innerManages.entrySet()) {
            manage.getValue().notifyRoomRtmpConnect(roomRtmpInfo);
        }

        if (null != outLayerManage) {
            ((DYRtmpOutLayerManage) outLayerManage).notifyRoomRtmpConnect(roomRtmpInfo);
        }
    }

    public void notifyRoomChange() {
        for (Map.Entry<String, DYRtmpAbsInnerLayerManage> manage : innerManages.entrySet()) {
            manage.getValue().notifyRoomChange();
        }

        if (null != outLayerManage) {
            ((DYRtmpOutLayerManage) outLayerManage).notifyRoomChange();
        }
    }

    /**
     * Unlike the other notifications, errors reach only the current innerLayerManage, not every
     * entry in innerManages.
     */
    public void notifyRtmpError(String errCode, String message) {
        if (null != innerLayerManage) {
            innerLayerManage.notifyRtmpError(errCode,message);
        }

        if (null != outLayerManage) {
            ((DYRtmpOutLayerManage) outLayerManage).notifyRtmpError(errCode,message);
        }
    }

    /**
     * freeTime is passed unchanged to every inner manager and to the outer one, and no range or
     * unit is checked here.
     */
    public void notifyTicketRoom(long freeTime) {
        for (Map.Entry<String, DYRtmpAbsInnerLayerManage> manage : innerManages.entrySet()) {
            manage.getValue().notifyTicketRoom(freeTime);
        }

        if (null != outLayerManage) {
            ((DYRtmpOutLayerManage) outLayerManage).notifyTicketRoom(freeTime);
        }
    }

}
