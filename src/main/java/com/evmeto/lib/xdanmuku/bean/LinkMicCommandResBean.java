/*
 * Result of a mic-link command, message type CPCS, with this bean and the decoded map passed to
 * MessagePack.fillLinkMicCommandResBean. Its four string fields have setters only, so no method in
 * this class reads them back.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class LinkMicCommandResBean extends Response implements Serializable {

    public LinkMicCommandResBean() {
        mType = Type.CPCS;
    }

    public LinkMicCommandResBean(HashMap<String, String> data) {
        super(data);
        mType = Type.CPCS;
        MessagePack.fillLinkMicCommandResBean(this, data);
    }
    private String result;
    private String stime;
    private String type;
    private String cmd;

    public void setResult(String result) {
        this.result = result;
    }

    public void setStime(String stime) {
        this.stime = stime;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }
}
