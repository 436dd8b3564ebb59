/*
 * Type.NOVDAY message built from a string map through the Response constructor and
 * MessagePack.fillFields; its one field, pkres, can be read but has no setter here.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class NovdayBean extends Response implements Serializable {

    public NovdayBean() {
        mType = Type.NOVDAY;
    }

    public NovdayBean(HashMap<String, String> data) {
        super(data);
        mType = Type.NOVDAY;
        MessagePack.fillFields(this, data);
    }
    private String pkres;

    public String getPkres() {
        return pkres;
    }
}
