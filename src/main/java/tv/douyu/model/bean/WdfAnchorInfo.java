/*
 * Wraps two string flags read from JSON, isWdf and is_local. Each has a boolean accessor that is
 * true only for exactly "1"; null or any other value gives false.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class WdfAnchorInfo implements Serializable {
    @JSONField(name = "isWdf")
    private String isWdf;

    /**是否为预播房*/
    @JSONField(name = "is_local")
    private String isLocal;

    public String getIsWdf() {
        return isWdf;
    }

    public void setIsWdf(String isWdf) {
        this.isWdf = isWdf;
    }

    /**
     * Reads only isWdf; isLocal has no effect on the result.
     */
    public boolean needShow() {
        return "1".equals(isWdf);
    }

    public String getIsLocal() {
        return isLocal;
    }

    public void setIsLocal(String isLocal) {
        this.isLocal = isLocal;
    }

    public boolean isLocalPreview() {
        return "1".equals(isLocal);
    }
}
