/*
 * Holds an ANULTP message with three strings: nkn, hrid and hrct. The map constructor tags the
 * type and hands the raw map to MessagePack.fillFields.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class AnultpBean extends Response implements Serializable {

    public AnultpBean() {
        mType = Type.ANULTP;
    }

    public AnultpBean(HashMap<String, String> data) {
        super(data);
        mType = Type.ANULTP;
        MessagePack.fillFields(this, data);
    }
    /**
     * None of these three has a setter, so code outside the class can only read them.
     */
    private String nkn;
    private String hrid;
    private String hrct;

    public String getNkn() {
        return nkn;
    }

    public String getHrid() {
        return hrid;
    }

    public String getHrct() {
        return hrct;
    }
}
