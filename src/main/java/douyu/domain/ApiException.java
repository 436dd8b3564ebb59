package douyu.domain;

/** A failed API call: the server's code and the message to show the user. */
public class ApiException extends RuntimeException {
    private final int code;
    private String displayMessage;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
        this.displayMessage = message;
    }

    private retrofit2.Response<?> response;

    public ApiException(Throwable cause, int code, retrofit2.Response<?> response) {
        super(cause);
        this.code = code;
        this.response = response;
    }

    /** The HTTP reply that failed, or null when the call failed before one came. */
    public retrofit2.Response<?> getResponse() {
        return response;
    }

    public int getCode() {
        return code;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

    public void setDisplayMessage(String displayMessage) {
        this.displayMessage = displayMessage;
    }
}
