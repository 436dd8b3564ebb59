/*
 * Wraps a RAWP message whose only field of its own is pid. MessagePack.parseRawp fills it from the
 * decoded map, while the no-arg form sets just the type.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class RawpBean extends Response implements Serializable {

    public RawpBean() {
        mType = Type.RAWP;
    }

    public RawpBean(HashMap<String, String> data) {
        super(data);
        // Set after super(data) so the superclass constructor cannot leave a different type
        // behind.
        mType = Type.RAWP;
        MessagePack.parseRawp(this, data);
    }
    private String pid;

    public void setPid(String pid) {
        this.pid = pid;
    }
}
