/*
 * Holds a CDEN message as a Response with five String fields and a list of ColorBean entries. The
 * map constructor runs super(data), then sets the type, then passes this object and the map to
 * MessagePack.parseCdenSerial. The no-argument constructor gives the same type with every field
 * null.
 */
package com.evmeto.lib.xdanmuku.bean;

import java.util.*;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class CdenSerialBean extends Response implements Serializable {

    public CdenSerialBean() {
        mType = Type.CDEN;
    }

    /**
     * mType is assigned after super(data), so CDEN replaces whatever Response's constructor may
     * have stored there before the map is parsed.
     */
    public CdenSerialBean(HashMap<String, String> data) {
        super(data);
        mType = Type.CDEN;
        MessagePack.parseCdenSerial(this, data);
    }
    private String uid;
    private String type;
    private String nn;
    /**
     * The list starts null and is stored by reference. Later changes the caller makes to that list
     * show through this object.
     */
    private ArrayList<ColorBean> coll;
    private String enter;
    private String eid;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setNn(String nn) {
        this.nn = nn;
    }

    public void setColl(ArrayList<ColorBean> coll) {
        this.coll = coll;
    }

    public void setEnter(String enter) {
        this.enter = enter;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }
}
