/*
 * Public-field holder that fastjson fills from the whitelist, joinPlan, promoting and openLiveMsg
 * keys; it has no logic.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class CpsWhitelistBean {

    @JSONField(name = "whitelist")
    public String whitelist;
    @JSONField(name = "joinPlan")
    public String joinPlan;
    @JSONField(name = "promoting")
    public int promoting;
    @JSONField(name = "openLiveMsg")
    public OpenLiveMsgBean openLiveMsg;
}
