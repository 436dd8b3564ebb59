/*
 * Holds a message tagged Type.ERR with errorCode and expiredTime strings; the map constructor
 * forwards the raw map to Response and then to MessagePack.fillErrorBean2, and the empty
 * constructor only sets the tag.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class ErrorBean2 extends Response implements Serializable {

    public ErrorBean2() {
        mType = Type.ERR;
    }

    public ErrorBean2(HashMap<String, String> data) {
        super(data);
        mType = Type.ERR;
        MessagePack.fillErrorBean2(this, data);
    }
    private String errorCode;
    /**
     * Kept as the received String; it is not parsed into a time value here.
     */
    private String expiredTime;

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setExpiredTime(String expiredTime) {
        this.expiredTime = expiredTime;
    }
}
