/*
 * Holds whether a video collection is collected, as fastjson reads it. The value is a String, so
 * compare it with COLLECTED using equals; a missing key leaves it null.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class FeatureVideoCheckCollectBean implements Serializable {
    public static final String COLLECTED   = "1";

    /**是否已收藏,1:已收藏*/
    @JSONField(name = "is_collect")
    private String isCollect;

    public String getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }
}
