/*
 * Holds an SVSNRES notice of five strings, filled by MessagePack.fillShareVideoSuccess from the
 * decoded map. The no-arg form sets only the type.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class ShareVideoSuccessNotify extends Response implements Serializable {

    public ShareVideoSuccessNotify() {
        mType = Type.SVSNRES;
    }

    public ShareVideoSuccessNotify(HashMap<String, String> data) {
        super(data);
        // Set after super(data) so SVSNRES holds whatever the superclass constructor assigned.
        mType = Type.SVSNRES;
        MessagePack.fillShareVideoSuccess(this, data);
    }
    private String uid;
    private String nick;
    /**
     * A plain string separate from the inherited mType; setType changes only this field, never the
     * SVSNRES value set in the constructors.
     */
    private String type;
    private String exp;
    private String rid;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getExp() {
        return exp;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }
}
