/*
 * Fastjson bean with one field, filled from the JSON key "id"; it stays null when the key is
 * missing.
 */
package tv.douyu.business.maylove.model.bean;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;

/**
 * A prop of the May-love activity.
 */
public class MayLovePropBean implements Serializable {

    @JSONField(name = "id")
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
