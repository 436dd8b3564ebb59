/*
 * Wraps video-on-demand gift broadcast records: fastjson fills the JSON "list" array with
 * VodGiftRecordBean entries, exposed through one getter/setter pair.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 视频点播礼物广播记录实体类
 */
public class VodGiftRecordListBean implements Serializable {

    @JSONField(name = "list")
    private List<VodGiftRecordBean> list ;

    public List<VodGiftRecordBean> getList() {
        return list;
    }

    public void setList(List<VodGiftRecordBean> list) {
        this.list = list;
    }

}
