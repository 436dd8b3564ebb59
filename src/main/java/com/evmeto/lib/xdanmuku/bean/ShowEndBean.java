/*
 * Marks a SHOWEND message. It has no fields of its own and leaves reading the map to
 * MessagePack.fillShowEnd after setting the type.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class ShowEndBean extends Response implements Serializable {

    public ShowEndBean() {
        mType = Type.SHOWEND;
    }

    public ShowEndBean(HashMap<String, String> data) {
        super(data);
        // Reassigned after super(data) so SHOWEND is in place before the fill call.
        mType = Type.SHOWEND;
        MessagePack.fillShowEnd(this, data);
    }
}
