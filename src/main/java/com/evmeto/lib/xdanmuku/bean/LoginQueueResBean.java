/*
 * Login queue reply of type LOGINQUEUERES, filled by MessagePack.parseLoginQueueRes, which keeps
 * queueLevel and queueTime as strings.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class LoginQueueResBean extends Response implements Serializable {

    public LoginQueueResBean() {
        mType = Type.LOGINQUEUERES;
    }

    public LoginQueueResBean(HashMap<String, String> data) {
        super(data);
        mType = Type.LOGINQUEUERES;
        MessagePack.parseLoginQueueRes(this, data);
    }
    private String queueLevel;
    private String queueTime;

    public void setQueueLevel(String queueLevel) {
        this.queueLevel = queueLevel;
    }

    /**
     * Only queueTime is readable here; queueLevel has no getter. Returns null until a value is
     * set.
     */
    public String getQueueTime() {
        return queueTime;
    }

    public void setQueueTime(String queueTime) {
        this.queueTime = queueTime;
    }
}
