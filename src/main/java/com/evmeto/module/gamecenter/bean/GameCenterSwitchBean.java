package com.evmeto.module.gamecenter.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/** Game centre switch of api/v1/getGameCenterSwitch: whether to show it and the count. */
public class GameCenterSwitchBean implements Serializable {
    @JSONField(name = "is_show")
    private String isShow;
    @JSONField(name = "count")
    private String count;

    /** "1" shows the game centre. */
    public boolean isShowGameCenter() {
        return "1".equals(isShow);
    }

    public String getIsShow() { return isShow; }
    public void setIsShow(String isShow) { this.isShow = isShow; }
    public String getCount() { return count; }
    public void setCount(String count) { this.count = count; }
}
