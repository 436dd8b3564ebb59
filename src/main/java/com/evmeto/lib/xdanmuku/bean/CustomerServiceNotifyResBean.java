/*
 * Wraps a SESSIONNOTIFY response around one CustomerServiceNotifyBean. The map constructor sets
 * that type after super(data) and calls MessagePack.parseCustomerServiceNotifyRes, and the nested
 * bean is null until setCustomerServiceNotifyBean runs.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class CustomerServiceNotifyResBean extends Response implements Serializable {

    public CustomerServiceNotifyResBean() {
        mType = Type.SESSIONNOTIFY;
    }

    public CustomerServiceNotifyResBean(HashMap<String, String> data) {
        super(data);
        mType = Type.SESSIONNOTIFY;
        MessagePack.parseCustomerServiceNotifyRes(this, data);
    }
    private CustomerServiceNotifyBean customerServiceNotifyBean;

    public void setCustomerServiceNotifyBean(CustomerServiceNotifyBean customerServiceNotifyBean) {
        this.customerServiceNotifyBean = customerServiceNotifyBean;
    }
}
