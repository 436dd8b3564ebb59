/*
 * Generic message holder. The constructor sets the type from an optional "type" entry, and an
 * origin string can be attached. getC_Msg writes the type and then every mData entry as
 * slash-separated key@=value pairs.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;

/**
 * report通道具体业务类型基类
 */

public class BusinessBaseTypeBean extends Response implements Serializable {
    private String msgOrigin;
    /**
     * c++ 业务标示
     */
    private int type = -1;

    public BusinessBaseTypeBean(HashMap<String, String> data) {
        super(data);
        // A null map or a missing "type" entry skips the lookup and leaves mType as Response set
        // it.
        if (data != null && data.get("type") != null) {
            mType = Type.valueOf(data.get("type").toUpperCase(Locale.US));
        }
    }
    public BusinessBaseTypeBean(HashMap<String, String> data, String msgOrigin) {
        this(data);
        this.msgOrigin = msgOrigin;
    }

    /**
     * Returns this, so the origin can be set in a chain after construction.
     */
    public BusinessBaseTypeBean setMsgOrigin(String msgOrigin) {
        this.msgOrigin = msgOrigin;
        return this;
    }

    public String getMsgOrigin() {
        return msgOrigin;
    }

    @Override
    public String getC_Msg() {
        StringBuilder sb = new StringBuilder();
        sb.append("type@=").append(mType.toString()).append("/");
        for (String s : mData.keySet()) {
            String value = mData.get(s);
            // Null values are written as empty, e.g. entries uid=5 and nn=null append "uid@=5/"
            // and "nn@=/".
            sb.append(s).append("@=").append(value == null ? "" : value).append("/");
        }
        return sb.toString();
    }

    /**
     * 设置cpp具体的渠道类型，默认为-1
     */
    public void setCppChannelType(int type) {
        this.type = type;
    }

    public int getCppChannelType() {
        return type;
    }
}
