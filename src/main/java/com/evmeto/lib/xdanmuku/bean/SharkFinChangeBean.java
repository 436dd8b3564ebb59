/*
 * Holds a GB message with one field, sharkFinCount, set by MessagePack.fillSharkFinChange. The
 * count is stored as a string and not parsed.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class SharkFinChangeBean extends Response implements Serializable {

    public SharkFinChangeBean() {
        mType = Type.GB;
    }

    public SharkFinChangeBean(HashMap<String, String> data) {
        super(data);
        // Reassigned after super(data) so GB is the type before the map is read.
        mType = Type.GB;
        MessagePack.fillSharkFinChange(this, data);
    }
    private String sharkFinCount;

    public void setSharkFinCount(String sharkFinCount) {
        this.sharkFinCount = sharkFinCount;
    }
}
