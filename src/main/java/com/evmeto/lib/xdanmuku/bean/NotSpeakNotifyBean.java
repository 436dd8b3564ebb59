/*
 * Message object tagged Type.PNOTIFY that carries ptype, expire, ismute and a nested PlayerBean.
 * The map constructor passes the raw string map to the Response superclass, sets the type tag,
 * then hands itself and the same map to MessagePack.fillNotSpeakNotifyBean.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class NotSpeakNotifyBean extends Response implements Serializable {

    /**
     * The no-argument form sets only the type tag, so every field, including playerBean, starts
     * null.
     */
    public NotSpeakNotifyBean() {
        mType = Type.PNOTIFY;
    }

    public NotSpeakNotifyBean(HashMap<String, String> data) {
        super(data);
        // This runs after super(data) returns, so any value the superclass constructor left in
        // mType is replaced.
        mType = Type.PNOTIFY;
        MessagePack.fillNotSpeakNotifyBean(this, data);
    }
    private String ptype;
    private String expire;
    private String ismute;
    private PlayerBean playerBean;

    public void setPtype(String ptype) {
        this.ptype = ptype;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public void setIsmute(String ismute) {
        this.ismute = ismute;
    }

    public void setPlayerBean(PlayerBean playerBean) {
        this.playerBean = playerBean;
    }
}
