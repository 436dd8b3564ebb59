package tv.douyu.dyjsbridge.model;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;

/** The server reply the bridge passes on: its error and data. */
public class PhpModel implements Serializable {
    @JSONField(name = "error")
    private String error;
    @JSONField(name = "data")
    private Object data;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

}
