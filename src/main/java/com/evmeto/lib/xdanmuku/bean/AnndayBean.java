/*
 * Holds an ANNDAY message with one field, daynkn. The map constructor tags the type and hands the
 * raw map to MessagePack.fillFields.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class AnndayBean extends Response implements Serializable {

    public AnndayBean() {
        mType = Type.ANNDAY;
    }

    public AnndayBean(HashMap<String, String> data) {
        super(data);
        mType = Type.ANNDAY;
        MessagePack.fillFields(this, data);
    }
    /**
     * Read-only from outside: the class has a getter for it but no setter.
     */
    private String daynkn;

    public String getDaynkn() {
        return daynkn;
    }
}
