package tv.douyu.business.lolactive.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Map;

/**
 * The LoL activity config: the category (cid2) the activity runs in, and the rank entry of each
 * room by its key.
 */
public class LolConfBean implements Serializable {

    @JSONField(name = "cid")
    private String cid;

    @JSONField(name = "list")
    private Map<String, LolItemBean> list;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public Map<String, LolItemBean> getList() {
        return list;
    }

    public void setList(Map<String, LolItemBean> list) {
        this.list = list;
    }
}
