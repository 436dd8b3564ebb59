/*
 * Login notification of type LINOTIFY. MessagePack.fillLoginNotifyBean receives this bean and the
 * decoded map, and the single nn field has a setter but no getter.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class LoginNotifyBean extends Response implements Serializable {

    public LoginNotifyBean() {
        mType = Type.LINOTIFY;
    }

    public LoginNotifyBean(HashMap<String, String> data) {
        super(data);
        mType = Type.LINOTIFY;
        MessagePack.fillLoginNotifyBean(this, data);
    }
    private String nn;

    public void setNn(String nn) {
        this.nn = nn;
    }
}
