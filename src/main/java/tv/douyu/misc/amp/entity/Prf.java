package tv.douyu.misc.amp.entity;

/**
 * One measure of an action: start marks its beginning (the first start counts), end stores the
 * milliseconds since then as its value, with the end's message.
 */
public class Prf {
    private final String code;
    private long startTime;
    private long value;
    private String message;

    public Prf(String code) {
        this.code = code;
    }

    public void start() {
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }
    }

    public void end(String message) {
        if (startTime > 0) {
            value = System.currentTimeMillis() - startTime;
        }
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public long getValue() {
        return value;
    }

    public String getMessage() {
        return message;
    }

    public void setValue(long value) {
        this.value = value;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
