/*
 * Response to a PK command, message type APKS, filled by MessagePack.fillLinkPkCmmResp from the
 * decoded map. It keeps prid, cmd, lt and res as strings. prid, cmd and res have getters, while lt
 * can only be set.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class LinkPkCmmResp extends Response implements Serializable {

    public LinkPkCmmResp() {
        mType = Type.APKS;
    }

    /**
     * mType is set after super(data) returns and before the fill call, so the bean already carries
     * APKS when it is handed to the filler.
     */
    public LinkPkCmmResp(HashMap<String, String> data) {
        super(data);
        mType = Type.APKS;
        MessagePack.fillLinkPkCmmResp(this, data);
    }
    private String prid;
    private String cmd;
    private String lt;
    private String res;

    public String getPrid() {
        return prid;
    }

    public void setPrid(String prid) {
        this.prid = prid;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setLt(String lt) {
        this.lt = lt;
    }

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }
}
