package cn.com.norvarex.common.exception;

/**
 * Exception raised by the SDK for a failed request or bad data.
 */
public class IException extends Exception {
    public IException(String message) {
        super(message);
    }

    public IException(String message, Throwable cause) {
        super(message, cause);
    }
}
