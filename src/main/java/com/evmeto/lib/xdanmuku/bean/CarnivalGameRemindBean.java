/*
 * Holds a CGRM message with one flag string, which MessagePack.fillCarnivalGameRemind fills from
 * the raw map.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class CarnivalGameRemindBean extends Response implements Serializable {

    public CarnivalGameRemindBean() {
        mType = Type.CGRM;
    }

    /**
     * The CGRM tag is set after super(data) and before the fill.
     */
    public CarnivalGameRemindBean(HashMap<String, String> data) {
        super(data);
        mType = Type.CGRM;
        MessagePack.fillCarnivalGameRemind(this, data);
    }
    /**
     * Has a setter but no getter, so it cannot be read from outside this class.
     */
    private String flag;

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
