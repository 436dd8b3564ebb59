/*
 * Checked exception carrying a message about a danmu service failure.
 */
package tv.douyu.control.exception;

/**
 * 弹幕服务出错, 用于上报
 */
public class DanmuException extends Exception {

    public DanmuException(String message) {
        super(message);
    }
}
