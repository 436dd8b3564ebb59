package tv.douyu.control.manager.danmuku;

import com.evmeto.lib.xdanmuku.danmuku.DanmuListener;
import com.evmeto.lib.xdanmuku.danmuku.DanmukuClient;
import com.evmeto.live.common.beans.DanmuServerInfo;

import java.util.List;

import tv.douyu.base.SoraApplication;

/**
 * 弹幕管理的公共部分: 子类(直播/点播/竖屏列表...)给出连接类型, 这里保存房间号和弹幕服务器列表,
 * 通过 DanmuConnectManager 连接, 并把消息交给子类绑定的监听.
 */
public abstract class AbsertDanmuManager {

    protected DanmuConnectManager connectManager;
    protected DanmukuClient danmuClient = DanmukuClient.getInstance(SoraApplication.getInstance());
    protected String currentRoomId;
    protected List<DanmuServerInfo> danmuServers;
    private DanmuListener boundListener;

    /** The connection type of this manager (live, video...). */
    public abstract DanmuConnectManager.Type getType();

    public DanmuConnectManager.Type getConnectType() {
        return getType();
    }

    /** Keeps the room and its danmu servers for the following connect. */
    public void init(String roomId, List<DanmuServerInfo> servers) {
        this.currentRoomId = roomId;
        this.danmuServers = servers;
    }

    /** Messages of the connection go to this listener (null stops them). */
    public void bindListener(DanmuListener listener) {
        boundListener = listener;
        if (connectManager != null) {
            connectManager.setDanmuListener(listener);
        }
    }

    public void setDanmuCallBack(DanmuCallBack callBack) {
        bindListener(callBack);
    }

    /** Connects the room given to init with the kept servers; the listener gets its messages. */
    public void connect(String roomId, DanmuListener listener) {
        connectServers(roomId, danmuServers, false, listener);
    }

    /** Connects the room's danmu servers; the bound listener gets its messages. */
    public void connect(String roomId, List<DanmuServerInfo> servers) {
        connectServers(roomId, servers, false);
    }

    /** The same connect, under the name the video danmu manager uses. */
    public void connectServers(String roomId, List<DanmuServerInfo> servers) {
        connectServers(roomId, servers, false);
    }

    public void connectRoom(String roomId, DanmuCallBack callBack) {
        connect(roomId, callBack);
    }

    public void connectServers(String roomId, List<DanmuServerInfo> servers, boolean noShield) {
        connectServers(roomId, servers, noShield, boundListener);
    }

    private void connectServers(String roomId, List<DanmuServerInfo> servers, boolean noShield, DanmuListener listener) {
        currentRoomId = roomId;
        danmuServers = servers;
        connectManager = DanmuConnectManager.getInstance();
        bindListener(listener);
        connectManager.connectWithShieldFlag(roomId, servers, getType(), noShield);
    }

    /** Sends a dot report (see DotManager.buildDotData) through the connection. */
    public void reportData(String[] data) {
        sendDotData(data);
    }

    public void sendDotData(String[] data) {
        if (connectManager != null && data != null) {
            connectManager.sendArray(data);
        }
    }

    public String getRoomId() {
        return currentRoomId;
    }

    /** True when roomId is not the connected room (an open connection to another room is closed). */
    public boolean isRoomChanged(String roomId) {
        return connectManager == null || connectManager.isRoomChanged(roomId, getType());
    }

    /**
     * Leaves the room's connection. With detach the bound listener gets no more messages and the
     * room is forgotten; without it both are kept, so reconnect can join the room again.
     */
    public void close(String roomId, boolean detach) {
        if (connectManager != null) {
            connectManager.disconnectRoom(roomId, getType(), detach ? boundListener : null);
        }
        if (detach) {
            reset(roomId);
        }
    }

    /** Logs in to the current room's danmu server again. */
    public void reconnect() {
        if (connectManager != null) {
            connectManager.relogin();
        }
    }

    /** Forgets the room when it is the given one. */
    public void reset(String roomId) {
        if (roomId == null || roomId.equals(currentRoomId)) {
            currentRoomId = null;
            danmuServers = null;
        }
    }
}
