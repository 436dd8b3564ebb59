/*
 * Wraps a KFCHATMSGRES response around one nested CustomerServiceChatmsgBean. The map constructor
 * sets the type, then hands this object and the map to MessagePack.parseCustomerServiceChatmsgRes.
 * The nested bean stays null until setCustomerServiceChatmsgBean is called, which is also the case
 * after the empty constructor.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class CustomerServiceChatmsgResBean extends Response implements Serializable {

    public CustomerServiceChatmsgResBean() {
        mType = Type.KFCHATMSGRES;
    }

    public CustomerServiceChatmsgResBean(HashMap<String, String> data) {
        super(data);
        mType = Type.KFCHATMSGRES;
        MessagePack.parseCustomerServiceChatmsgRes(this, data);
    }
    private CustomerServiceChatmsgBean customerServiceChatmsgBean;

    public void setCustomerServiceChatmsgBean(CustomerServiceChatmsgBean customerServiceChatmsgBean) {
        this.customerServiceChatmsgBean = customerServiceChatmsgBean;
    }
}
