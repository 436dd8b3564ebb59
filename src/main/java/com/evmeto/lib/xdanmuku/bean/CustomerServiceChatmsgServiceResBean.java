/*
 * Wraps a KFCHATMSG response around one CustomerServiceChatmsgServiceBean. Unlike the other
 * customer-service responses, its map constructor calls the generic MessagePack.fillFields instead
 * of a parser of its own. Either way the type is set first, and the nested bean is null until its
 * setter runs.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class CustomerServiceChatmsgServiceResBean extends Response implements Serializable {

    public CustomerServiceChatmsgServiceResBean() {
        mType = Type.KFCHATMSG;
    }

    public CustomerServiceChatmsgServiceResBean(HashMap<String, String> data) {
        super(data);
        mType = Type.KFCHATMSG;
        MessagePack.fillFields(this, data);
    }
    private CustomerServiceChatmsgServiceBean customerServiceChatmsgServiceBean;

    public void setCustomerServiceChatmsgServiceBean(CustomerServiceChatmsgServiceBean customerServiceChatmsgServiceBean) {
        this.customerServiceChatmsgServiceBean = customerServiceChatmsgServiceBean;
    }
}
