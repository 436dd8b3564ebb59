/*
 * Represents a SHOW message with two strings, msgtype and loginfo, set by MessagePack.parseShow
 * from the decoded map after the type is fixed.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class ShowBean extends Response implements Serializable {

    public ShowBean() {
        mType = Type.SHOW;
    }

    public ShowBean(HashMap<String, String> data) {
        super(data);
        // Set after super(data) so SHOW holds whatever the superclass constructor assigned.
        mType = Type.SHOW;
        MessagePack.parseShow(this, data);
    }
    private String msgtype;
    private String loginfo;

    public void setMsgtype(String msgtype) {
        this.msgtype = msgtype;
    }

    public void setLoginfo(String loginfo) {
        this.loginfo = loginfo;
    }
}
