/*
 * Holds one TLTA message as exp and st strings. It has the same shape as SltaBean but is tagged
 * TLTA, and MessagePack.fillTlta fills it after Response takes the raw map.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class TltaBean extends Response implements Serializable {

    public TltaBean() {
        mType = Type.TLTA;
    }

    public TltaBean(HashMap<String, String> data) {
        super(data);
        mType = Type.TLTA;
        MessagePack.fillTlta(this, data);
    }
    /**
     * Both read null until they are set.
     */
    private String exp;
    private String st;

    public String getExp() {
        return exp;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public String getSt() {
        return st;
    }

    public void setSt(String st) {
        this.st = st;
    }
}
