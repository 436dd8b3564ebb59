/*
 * Holds one page of the video feed, made of a count and a list of VideoMainBean entries, both read
 * from JSON.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class VideoMainListBean implements Serializable {
    /**
     * Read as an int exactly as received; nothing here ties it to the size of the list.
     */
    @JSONField(name = "count") private int count;
    @JSONField(name = "list") private List<VideoMainBean> list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<VideoMainBean> getList() {
        return list;
    }

    public void setList(List<VideoMainBean> list) {
        this.list = list;
    }
}
