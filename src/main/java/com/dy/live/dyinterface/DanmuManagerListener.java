package com.dy.live.dyinterface;

/** Events of the anchor's danmaku connection, delivered on the manager's thread. */
public interface DanmuManagerListener {
    /** Connection state changed. */
    void onStatus(int status, int errorCode, Object msg);

    /** The room was closed by the platform (tip type, ban duration, rate). */
    void notifyRoomClose(int tip, int duration, double rate, Object msg);

    /** The platform asks the anchor to keep the show going. */
    void notifyKeepLive(int tip, Object msg);

    /** A room-illegal notice. */
    void notifyRii(int tip, Object msg);

    /** A room message of the given type. */
    void onRcvRoomDanmuMsg(int type, Object t);
}
