/*
 * Bean for the all-category response, holding a total, a list of ComicsCategory entries and an
 * icon URL. The URL field is read from the JSON key all_icon through fastjson's JSONField, while
 * total and list use their own names as keys.
 */
package tv.douyu.nf.core.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * Being Serializable means held values must serialize too, and the list's elements,
 * ComicsCategory, also implement Serializable.
 */
public class ComicsAllCategory implements Serializable {
    /**
     * 总的分类
     */
    private String total;
    /**
     * 分类列表
     */
    private List<ComicsCategory> list;
    /**
     * 全部图标url
     */
    @JSONField(name = "all_icon")
    private String allIconUrl;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<ComicsCategory> getList() {
        return list;
    }

    public void setList(List<ComicsCategory> list) {
        this.list = list;
    }

    public String getAllIconUrl() {
        return allIconUrl;
    }

    public void setAllIconUrl(String allIconUrl) {
        this.allIconUrl = allIconUrl;
    }

    @Override
    public String toString() {
        return "ComicsAllCategory{" +
                "total='" + total + '\'' +
                ", list=" + list +
                ", allIconUrl='" + allIconUrl + '\'' +
                '}';
    }
}
