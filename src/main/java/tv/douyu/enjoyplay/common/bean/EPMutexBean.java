package tv.douyu.enjoyplay.common.bean;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;

/** The state of one room play (type) that excludes the others while it shows. */
public class EPMutexBean implements Serializable {
    @JSONField(name = "type")
    private String type;
    @JSONField(name = "show")
    private boolean show;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

}
