/*
 * Wraps a gift list response: fastjson maps the JSON "list" array into VodGiftBean items, held
 * behind a single getter/setter pair.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class VodGiftListBean implements Serializable {
    @JSONField(name = "list")
    private List<VodGiftBean> giftBeanList;

    public List<VodGiftBean> getGiftBeanList() {
        return giftBeanList;
    }

    public void setGiftBeanList(List<VodGiftBean> giftBeanList) {
        this.giftBeanList = giftBeanList;
    }
}
