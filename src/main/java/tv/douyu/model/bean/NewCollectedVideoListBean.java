/*
 * Holds collected videos as parsed by fastjson: "count" as a string and "list" as VodDetailBean
 * entries, each null when its key is missing.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class NewCollectedVideoListBean implements Serializable {
    @JSONField(name = "count")
    String count;

    @JSONField(name = "list")
    List<VodDetailBean> list;


    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<VodDetailBean> getList() {
        return list;
    }

    public void setList(List<VodDetailBean> list) {
        this.list = list;
    }
}
