/*
 * Carries one string that fastjson reads from the JSON key omn_tag; the setter stores whatever it
 * is given, null included.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class CollectFeatureBean implements Serializable {
    @JSONField(name = "omn_tag")
    private String omnTag;

    public CollectFeatureBean() {
    }

    public String getOmnTag() {
        return omnTag;
    }

    public void setOmnTag(String omnTag) {
        this.omnTag = omnTag;
    }
}
