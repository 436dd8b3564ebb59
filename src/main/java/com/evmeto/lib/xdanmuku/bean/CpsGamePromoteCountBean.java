/*
 * Carries a CPS_GET_PROMOTE_COUNT_RES response. Its map goes to the generic MessagePack.fillFields
 * rather than to a parser of its own.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class CpsGamePromoteCountBean extends Response implements Serializable {

    public CpsGamePromoteCountBean() {
        mType = Type.CPS_GET_PROMOTE_COUNT_RES;
    }

    public CpsGamePromoteCountBean(HashMap<String, String> data) {
        super(data);
        mType = Type.CPS_GET_PROMOTE_COUNT_RES;
        MessagePack.fillFields(this, data);
    }
    /**
     * This is an int, not a String, so it reads 0 both before any fill and when the count really
     * is zero.
     */
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
