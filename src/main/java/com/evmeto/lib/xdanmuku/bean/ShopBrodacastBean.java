/*
 * Holds an SMRGYWRV2 broadcast of seven strings, among them un, rid and gn, all with getters.
 * MessagePack.fillShopBroadcast fills them from the decoded map after the type is set. An instance
 * made with the no-arg constructor starts with every field null.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class ShopBrodacastBean extends Response implements Serializable {

    public ShopBrodacastBean() {
        mType = Type.SMRGYWRV2;
    }

    public ShopBrodacastBean(HashMap<String, String> data) {
        super(data);
        // Set after super(data) so SMRGYWRV2 replaces any superclass value before the fill.
        mType = Type.SMRGYWRV2;
        MessagePack.fillShopBroadcast(this, data);
    }
    /**
     * The show flag stays a raw string; a reader decides what counts as shown.
     */
    private String is_show;
    private String tuid;
    private String un;
    private String rid;
    private String ywn;
    private String ftype;
    private String gn;

    public void setIs_show(String is_show) {
        this.is_show = is_show;
    }

    public void setTuid(String tuid) {
        this.tuid = tuid;
    }

    public String getUn() {
        return un;
    }

    public void setUn(String un) {
        this.un = un;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setYwn(String ywn) {
        this.ywn = ywn;
    }

    public void setFtype(String ftype) {
        this.ftype = ftype;
    }

    public String getGn() {
        return gn;
    }

    public void setGn(String gn) {
        this.gn = gn;
    }
}
