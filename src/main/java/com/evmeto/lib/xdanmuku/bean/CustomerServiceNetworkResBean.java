/*
 * Represents a SOCKETERR response, the type both constructors assign instead of a
 * customer-service-specific one. The map constructor then calls
 * MessagePack.parseCustomerServiceNetworkRes. The nested CustomerServiceNetworkBean, which has no
 * fields, stays null until it is set.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class CustomerServiceNetworkResBean extends Response implements Serializable {

    public CustomerServiceNetworkResBean() {
        mType = Type.SOCKETERR;
    }

    public CustomerServiceNetworkResBean(HashMap<String, String> data) {
        super(data);
        mType = Type.SOCKETERR;
        MessagePack.parseCustomerServiceNetworkRes(this, data);
    }
    private CustomerServiceNetworkBean customerServiceNetworkBean;

    public void setCustomerServiceNetworkBean(CustomerServiceNetworkBean customerServiceNetworkBean) {
        this.customerServiceNetworkBean = customerServiceNetworkBean;
    }
}
