/*
 * Holds one CLUBREWARD message with unick, num, cnick and a reward kind. There are no setters, so
 * the getters return what MessagePack.fillFields stores from the raw map, or null.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class TribeYwBean extends Response implements Serializable {

    public TribeYwBean() {
        mType = Type.CLUBREWARD;
    }

    public TribeYwBean(HashMap<String, String> data) {
        super(data);
        mType = Type.CLUBREWARD;
        MessagePack.fillFields(this, data);
    }
    private String unick;
    private String num;
    private String cnick;
    // Reward kind from the message's "type" key: "1" yuwan, "2" yuchi.
    private String type;

    /**
     * These checks are null-safe: a null or unknown type makes both isYuwan and isYuchi false,
     * while type "2" makes only isYuchi true.
     */
    public boolean isYuwan() {
        return "1".equals(type);
    }

    public boolean isYuchi() {
        return "2".equals(type);
    }

    public String getUnick() {
        return unick;
    }

    public String getNum() {
        return num;
    }

    public String getCnick() {
        return cnick;
    }
}
