package tv.douyu.enjoyplay.girl.bean;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;

/** An anchor's data in the girl room: whether the user already received the anchor's gift ("1"). */
public class AnchorDataItem implements Serializable {
    @JSONField(name = "uid")
    private String uid;
    @JSONField(name = "is_receive")
    private String is_receive;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getIs_receive() {
        return is_receive;
    }

    public void setIs_receive(String is_receive) {
        this.is_receive = is_receive;
    }

}
