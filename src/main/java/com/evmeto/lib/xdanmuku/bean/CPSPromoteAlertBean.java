/*
 * Tags a message as CPS_PROMOTE and hands the raw map to MessagePack.parseCpsPromoteAlert. It
 * declares no fields of its own.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class CPSPromoteAlertBean extends Response implements Serializable {

    public CPSPromoteAlertBean() {
        mType = Type.CPS_PROMOTE;
    }

    /**
     * The tag is set after super(data) returns and before the parse runs.
     */
    public CPSPromoteAlertBean(HashMap<String, String> data) {
        super(data);
        mType = Type.CPS_PROMOTE;
        MessagePack.parseCpsPromoteAlert(this, data);
    }
}
