/*
 * A plain holder that fastjson serializes. The JSONField annotations fix each JSON key, so
 * renaming a Java field does not change what the page reads.
 */
package tv.douyu.dyjsbridge.model;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;

/** What the bridge answers the page: error (0 for none), a message and the data. */
public class HybridDataModel implements Serializable {
    /**
     * An int here, while PhpModel keeps its error as a string.
     */
    @JSONField(name = "error")
    private int error;
    /**
     * Written under the key "msg", not "message".
     */
    @JSONField(name = "msg")
    private String message;
    @JSONField(name = "data")
    private Object data;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

}
