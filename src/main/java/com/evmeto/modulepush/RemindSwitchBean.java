package com.evmeto.modulepush;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The user's remind switches: whether an anchor's start of live is pushed ("1" on).
 */
public class RemindSwitchBean {
    @JSONField(name = "launch_remind")
    private String launchRemind;

    public String getLaunchRemind() {
        return launchRemind;
    }

    public void setLaunchRemind(String launchRemind) {
        this.launchRemind = launchRemind;
    }
}
