/*
 * Holds one NTBI message with a single rid string. The map constructor passes the data to
 * Response, tags the type and calls MessagePack.parseTicketInvalid.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class TicketInvalidBean extends Response implements Serializable {

    public TicketInvalidBean() {
        mType = Type.NTBI;
    }

    public TicketInvalidBean(HashMap<String, String> data) {
        super(data);
        mType = Type.NTBI;
        MessagePack.parseTicketInvalid(this, data);
    }
    private String rid;

    public void setRid(String rid) {
        this.rid = rid;
    }
}
