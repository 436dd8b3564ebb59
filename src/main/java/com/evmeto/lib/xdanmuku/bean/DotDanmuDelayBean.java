/*
 * Represents a DOTDANMUDELAY message as five String fields, each with a getter and a setter. The
 * map constructor sets the type after super(data), then calls MessagePack.fillDotDanmuDelay with
 * this object and the map. The empty constructor gives the same type with every field null.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class DotDanmuDelayBean extends Response implements Serializable {

    public DotDanmuDelayBean() {
        mType = Type.DOTDANMUDELAY;
    }

    public DotDanmuDelayBean(HashMap<String, String> data) {
        super(data);
        mType = Type.DOTDANMUDELAY;
        MessagePack.fillDotDanmuDelay(this, data);
    }
    /**
     * Kept as text, so a caller that needs a number must parse it and handle null or non-numeric
     * values.
     */
    private String prf_msg_delay;
    /**
     * port_ser, port_msg, wgip and svrip have the same names as fields in DotDanmuTimeBean. The
     * two classes hold their own values with no link between them.
     */
    private String port_ser;
    private String port_msg;
    private String wgip;
    private String svrip;

    public String getPrf_msg_delay() {
        return prf_msg_delay;
    }

    public void setPrf_msg_delay(String prf_msg_delay) {
        this.prf_msg_delay = prf_msg_delay;
    }

    public String getPort_ser() {
        return port_ser;
    }

    public void setPort_ser(String port_ser) {
        this.port_ser = port_ser;
    }

    public String getPort_msg() {
        return port_msg;
    }

    public void setPort_msg(String port_msg) {
        this.port_msg = port_msg;
    }

    public String getWgip() {
        return wgip;
    }

    public void setWgip(String wgip) {
        this.wgip = wgip;
    }

    public String getSvrip() {
        return svrip;
    }

    public void setSvrip(String svrip) {
        this.svrip = svrip;
    }
}
