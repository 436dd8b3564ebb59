/*
 * Represents a SETMSGGROUP message whose one own field, rid, is set by
 * MessagePack.parseSetMsgGroup from the decoded map.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class SetMsgGroupBean extends Response implements Serializable {

    public SetMsgGroupBean() {
        mType = Type.SETMSGGROUP;
    }

    public SetMsgGroupBean(HashMap<String, String> data) {
        super(data);
        // Set after super(data) so SETMSGGROUP holds before the map is parsed.
        mType = Type.SETMSGGROUP;
        MessagePack.parseSetMsgGroup(this, data);
    }
    private String rid;

    public void setRid(String rid) {
        this.rid = rid;
    }
}
