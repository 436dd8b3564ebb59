/*
 * Plain fastjson holder for a title and desc string, with public fields.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class OpenLiveMsgBean {
    @JSONField(name = "title")
    public String title;
    @JSONField(name = "desc")
    public String desc;
}
