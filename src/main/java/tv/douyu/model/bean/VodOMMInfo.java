/*
 * Maps an OMM block from JSON: its id from "oid", a count, and a list of related videos. The vid
 * field has no JSONField annotation, so fastjson matches it by its own name, and a setter can also
 * fill it.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class VodOMMInfo implements Serializable {

    @JSONField(name = "oid")
    private String ommId;

    /**
     * Stays the String received from JSON; nothing here checks it against the size of ommList.
     */
    @JSONField(name = "count")
    private String count;

    @JSONField(name = "list")
    private List<VodRelatedOmmVideoInfo> ommList;

    private String vid;// 视频的vid

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getOmmId() {
        return ommId;
    }

    public void setOmmId(String ommId) {
        this.ommId = ommId;
    }

    public List<VodRelatedOmmVideoInfo> getOmmList() {
        return ommList;
    }

    public void setOmmList(List<VodRelatedOmmVideoInfo> ommList) {
        this.ommList = ommList;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }
}
