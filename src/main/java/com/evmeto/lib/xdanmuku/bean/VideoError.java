/*
 * Holds one VERR message whose single field ec is set by MessagePack.fillVideoError after Response
 * takes the raw map. getEc returns it, or null on a bean built with the no-arg constructor.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class VideoError extends Response implements Serializable {

    public VideoError() {
        mType = Type.VERR;
    }

    public VideoError(HashMap<String, String> data) {
        super(data);
        mType = Type.VERR;
        MessagePack.fillVideoError(this, data);
    }
    private String ec;

    public String getEc() {
        return ec;
    }

    public void setEc(String ec) {
        this.ec = ec;
    }
}
