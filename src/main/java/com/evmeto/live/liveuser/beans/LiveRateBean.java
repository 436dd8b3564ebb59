package com.evmeto.live.liveuser.beans;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;

/**
 * One stream rate (definition) a room offers: its name and rate code.
 */
public class LiveRateBean implements Serializable {
    @JSONField(name = "name")
    private String name;
    @JSONField(name = "rate")
    private String rate;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

}
