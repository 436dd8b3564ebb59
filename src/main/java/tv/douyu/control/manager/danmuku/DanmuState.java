package tv.douyu.control.manager.danmuku;

/**
 * 弹幕连接的状态, 由 DanmuConnectManager 设置:
 * 11 连接中, 12 已连接(登录成功), 13 已关闭, 16 连接出错, 17 在别处登录(错误码 59), 18 登录返回码 100.
 */
public class DanmuState {

    public static final int CONNECTING = 11;
    public static final int CONNECTED = 12;
    public static final int CLOSED = 13;
    public static final int ERROR = 16;
    public static final int LOGIN_ELSEWHERE = 17;
    public static final int LOGIN_CODE_100 = 18;

    private static volatile int state = CLOSED;

    public static void setState(int newState) {
        state = newState;
    }

    public static int getState() {
        return state;
    }

    public static boolean isConnected() {
        return state == CONNECTED;
    }

    /** Danmu and gifts go out only over a logged-in connection. */
    public static boolean canSend() {
        return state == CONNECTED;
    }

    public static boolean isClosed() {
        return state == CLOSED;
    }

    public static boolean isDisconnected() {
        return state == ERROR;
    }

    public static boolean isLoginElsewhere() {
        return state == LOGIN_ELSEWHERE;
    }

    /** A room connection is under way or up (not closed, failed or taken over). */
    public static boolean isActive() {
        return state == CONNECTING || state == CONNECTED || state == LOGIN_CODE_100;
    }
}
