/*
 * Holds a DONATERES message made of two strings and a nested UserInfoBean.
 * MessagePack.fillRcvGiveYuWanMsg fills them in when the bean is built from a decoded map.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class RcvGiveYuWanMsgBean extends Response implements Serializable {

    public RcvGiveYuWanMsgBean() {
        mType = Type.DONATERES;
    }

    public RcvGiveYuWanMsgBean(HashMap<String, String> data) {
        super(data);
        mType = Type.DONATERES;
        // Runs after mType is set to DONATERES, so the fill sees a fully typed instance.
        MessagePack.fillRcvGiveYuWanMsg(this, data);
    }
    private String hitsCount;
    private UserInfoBean userInfo;
    private String amount;

    public void setHitsCount(String hitsCount) {
        this.hitsCount = hitsCount;
    }

    /**
     * Keeps the given UserInfoBean reference without copying, so later changes to that object are
     * seen through this bean.
     */
    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
