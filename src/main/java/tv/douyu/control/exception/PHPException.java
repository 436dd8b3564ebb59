/*
 * Checked exception carrying a message about an API error response.
 */
package tv.douyu.control.exception;

/**
 * 接口(PHP)返回出错, 用于上报
 */
public class PHPException extends Exception {

    public PHPException(String message) {
        super(message);
    }
}
