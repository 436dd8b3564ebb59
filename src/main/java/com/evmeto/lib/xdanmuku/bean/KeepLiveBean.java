/*
 * Holds the periodic keep-alive message as four string fields taken from the received map, tagged
 * Type.KEEPLIVE. Only tick starts as the empty string; uc, rap and hot stay null unless they are
 * filled or set.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class KeepLiveBean extends Response implements Serializable {

    /**
     * 协议中tick 每分钟传递
     */
    private String tick = "";

    /**
     * 协议中uc 每分钟传递
     */
    private String uc;

    /**
     * 协议中 rap rap 表示是否有红包 不为空有红包
     */
    private String rap;

    /**
     * 协议中 ol online
     */
    private String hot;

    public KeepLiveBean() {
        mType = Type.KEEPLIVE;
    }

    /**
     * Unlike the other beans here, this constructor writes the map straight into the inherited
     * mData instead of calling super(data). The superclass no-arg constructor therefore runs
     * first, and fillFields then reads the same map.
     */
    public KeepLiveBean(HashMap<String, String> data) {
        this.mData = data;
        mType = Type.KEEPLIVE;
        MessagePack.fillFields(this, data);
    }


    public String getTick() {
        return tick;
    }

    public void setTick(String tick) {
        this.tick = tick;
    }

    public String getUc() {
        return uc;
    }

    public void setUc(String uc) {
        this.uc = uc;
    }

    public String getRap() {
        return rap;
    }

    public void setRap(String rap) {
        this.rap = rap;
    }

    public String getHot() {
        return hot;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    @Override
    public String toString() {
        return "KeepLiveBean{" +
                "tick='" + tick + '\'' +
                ", uc='" + uc + '\'' +
                ", rap='" + rap + '\'' +
                ", hot='" + hot + '\'' +
                '}';
    }
}
