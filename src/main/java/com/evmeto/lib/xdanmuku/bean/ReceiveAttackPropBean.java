/*
 * Represents a JTG message with three string fields. MessagePack.parseReceiveAttackProp populates
 * them from the decoded map after the type is set.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class ReceiveAttackPropBean extends Response implements Serializable {

    public ReceiveAttackPropBean() {
        mType = Type.JTG;
    }

    public ReceiveAttackPropBean(HashMap<String, String> data) {
        super(data);
        // Set again after super(data) so JTG holds regardless of what the superclass constructor
        // assigned.
        mType = Type.JTG;
        MessagePack.parseReceiveAttackProp(this, data);
    }
    private String uid;
    private String suid;
    private String nn;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setSuid(String suid) {
        this.suid = suid;
    }

    public void setNn(String nn) {
        this.nn = nn;
    }
}
