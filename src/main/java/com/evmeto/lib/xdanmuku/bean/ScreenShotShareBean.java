/*
 * Represents an SSSRRES reply of five strings, such as share and userLevel.
 * MessagePack.fillScreenShotShare fills them once the type is set.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class ScreenShotShareBean extends Response implements Serializable {

    public ScreenShotShareBean() {
        mType = Type.SSSRRES;
    }

    public ScreenShotShareBean(HashMap<String, String> data) {
        super(data);
        // Placed after super(data) so SSSRRES is the type whatever the superclass constructor
        // assigned.
        mType = Type.SSSRRES;
        MessagePack.fillScreenShotShare(this, data);
    }
    private String share;
    private String rid;
    private String ftype;
    private String tuid;
    /**
     * Kept as text, so comparing levels needs a parse first, and null stays possible when the
     * value was never set.
     */
    private String userLevel;

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setFtype(String ftype) {
        this.ftype = ftype;
    }

    public void setTuid(String tuid) {
        this.tuid = tuid;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }
}
