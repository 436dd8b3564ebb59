package tv.douyu.view.eventbus;

/**
 * A message about the danmu connection, shown in the chat (code: the error code or the text colour).
 */
public class DanmuConnectEvent {
    public String msg;
    public int code;

    public DanmuConnectEvent(String msg) {
        this.msg = msg;
    }

    public DanmuConnectEvent(String msg, int code) {
        this.msg = msg;
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public int getCode() {
        return code;
    }
}
