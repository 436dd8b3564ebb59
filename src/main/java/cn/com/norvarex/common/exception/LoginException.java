package cn.com.norvarex.common.exception;

/**
 * Why a platform login failed: a code and a message.
 */
public class LoginException extends IException {
    private final int code;

    public LoginException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
