/*
 * Carries a message tagged Type.DOTSTAT: the map constructor gives the raw map to Response and
 * then to MessagePack.parseDotStat, while the empty constructor only sets the tag.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class DotStatBean extends Response implements Serializable {

    public DotStatBean() {
        mType = Type.DOTSTAT;
    }

    public DotStatBean(HashMap<String, String> data) {
        super(data);
        // Assigned after super(data), so the tag is this class's value by the time parseDotStat
        // runs.
        mType = Type.DOTSTAT;
        MessagePack.parseDotStat(this, data);
    }
    private String port;
    private String code;
    private int type;
    private String ip;

    public void setPort(String port) {
        this.port = port;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
}
