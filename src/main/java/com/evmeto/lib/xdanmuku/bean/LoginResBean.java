/*
 * Login reply of type ALOGINRES whose only payload is a PlayerBean reference stored by
 * setPlayerBean. The data constructor passes the map to MessagePack.fillLoginResBean.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class LoginResBean extends Response implements Serializable {

    public LoginResBean() {
        mType = Type.ALOGINRES;
    }

    public LoginResBean(HashMap<String, String> data) {
        super(data);
        mType = Type.ALOGINRES;
        MessagePack.fillLoginResBean(this, data);
    }
    private PlayerBean playerBean;

    public void setPlayerBean(PlayerBean playerBean) {
        this.playerBean = playerBean;
    }
}
