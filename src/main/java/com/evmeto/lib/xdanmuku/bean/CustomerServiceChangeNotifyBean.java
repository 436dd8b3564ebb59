/*
 * Holds a KFCHANGENOTIFY message as three strings: uid, kfuid and did. After super(data) the
 * constructor fixes the type and then calls MessagePack.parseCustomerServiceChangeNotify, so the
 * type is already set when that call gets this object.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class CustomerServiceChangeNotifyBean extends Response implements Serializable {

    public CustomerServiceChangeNotifyBean() {
        mType = Type.KFCHANGENOTIFY;
    }

    public CustomerServiceChangeNotifyBean(HashMap<String, String> data) {
        super(data);
        mType = Type.KFCHANGENOTIFY;
        MessagePack.parseCustomerServiceChangeNotify(this, data);
    }
    private String uid;
    private String kfuid;
    private String did;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setKfuid(String kfuid) {
        this.kfuid = kfuid;
    }

    public void setDid(String did) {
        this.did = did;
    }
}
