/*
 * Holds an ADMINNOTIFY message with a single rg string, which MessagePack.parseAdminNotify parses
 * out of the raw map.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class AdminNotifyBean extends Response implements Serializable {

    public AdminNotifyBean() {
        mType = Type.ADMINNOTIFY;
    }

    /**
     * The ADMINNOTIFY tag is set once super(data) has returned and before parsing starts.
     */
    public AdminNotifyBean(HashMap<String, String> data) {
        super(data);
        mType = Type.ADMINNOTIFY;
        MessagePack.parseAdminNotify(this, data);
    }
    private String rg;

    public String getRg() {
        return rg;
    }

    public void setRg(String rg) {
        this.rg = rg;
    }
}
