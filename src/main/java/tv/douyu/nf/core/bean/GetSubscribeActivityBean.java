/*
 * Wraps one response's activity list. The fastjson annotation binds the JSON key "list" to the
 * field, and the field stays null when that key is absent.
 */
package tv.douyu.nf.core.bean;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;
import java.util.List;

/**
 * Answer of the subscribable-activity list request.
 */
public class GetSubscribeActivityBean implements Serializable {

    @JSONField(name = "list")
    private List<SubscribeActivity> list;

    public List<SubscribeActivity> getList() {
        return list;
    }

    public void setList(List<SubscribeActivity> list) {
        this.list = list;
    }

}
