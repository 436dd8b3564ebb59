/*
 * Carries the chat cooldowns and the maximum message length under type INITCL. The values are
 * filled from a map by MessagePack.fillDanmuSendResponse or through setters.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 发送弹幕的冷却时间和长度限制
 */

public class DanmuSendResponseBean extends Response implements Serializable {
    /**
     * Written by both setCdtime and setCdTimeSec, so whichever is called later wins.
     */
    private String cd = "";//普通冷却时间
    private String maxl = "";//弹幕最大长度
    private String fcd = "";//辅助冷却时间

    public DanmuSendResponseBean() {
        mType = Type.INITCL;
    }
    public DanmuSendResponseBean(HashMap<String, String> data) {
        super(data);
        mType = Type.INITCL;
        MessagePack.fillDanmuSendResponse(this, data);
    }

    // 毫秒转为秒，向上取整
    public void setCdtime(String cdtime) {
        int time = DYNumberUtils.parseInt(cdtime, 0);
        // Rounds milliseconds up to whole seconds: 1500 gives "2", 2000 gives "2" and 0 gives "0".
        this.cd = String.valueOf(time % 1000 == 0 ? time / 1000 : time / 1000 + 1);
    }
    public void setCdTimeSec(String time){
        // Takes a value already in seconds and stores it unchanged.
        this.cd = time;
    }
    public void setMaxlength(String maxlength) {
        this.maxl = maxlength;
    }

    public String getCdtime() {
        return cd;
    }


    public String getMaxlength() {
        return maxl;
    }

    @Override
    public String toString() {
        return "DanmuSendResponseBean{" +
                "cdtime='" + cd + '\'' +
                ", maxlength='" + maxl + '\'' +
                '}';
    }

    public String getFcd() {
        return fcd;
    }

    public void setFcd(String fcd) {
        int time = DYNumberUtils.parseInt(fcd, 0);
        // Same round-up as setCdtime, e.g. 2001 ms becomes "3"; getFcd returns the converted text.
        this.fcd = String.valueOf(time % 1000 == 0 ? (time / 1000) : time / 1000+1);
    }
}
