/*
 * Marks a BSCD message. It declares no fields of its own and passes the decoded map to
 * MessagePack.fillFields after setting the type.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class RushTopCBean extends Response implements Serializable {

    public RushTopCBean() {
        mType = Type.BSCD;
    }

    public RushTopCBean(HashMap<String, String> data) {
        super(data);
        // Set after super(data) so BSCD holds before the map is handed on.
        mType = Type.BSCD;
        MessagePack.fillFields(this, data);
    }
}
