/*
 * Checked exception for response JSON that cannot be parsed.
 */
package tv.douyu.control.exception;

/**
 * 返回数据的 json 解析失败
 */
public class JsonException extends Exception {

    public JsonException(String message) {
        super(message);
    }
}
