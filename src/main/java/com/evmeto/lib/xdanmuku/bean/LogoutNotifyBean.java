/*
 * Logout notification of type LONOTIFY, with this bean and the map passed to
 * MessagePack.fillLogoutNotifyBean. The single nn field can be set but not read here.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class LogoutNotifyBean extends Response implements Serializable {

    public LogoutNotifyBean() {
        mType = Type.LONOTIFY;
    }

    public LogoutNotifyBean(HashMap<String, String> data) {
        super(data);
        mType = Type.LONOTIFY;
        MessagePack.fillLogoutNotifyBean(this, data);
    }
    private String nn;

    public void setNn(String nn) {
        this.nn = nn;
    }
}
