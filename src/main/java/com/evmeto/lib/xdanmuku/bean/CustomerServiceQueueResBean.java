/*
 * Wraps a QUEUEKFRES response around one CustomerServiceQueueBean. The map constructor sets that
 * type after super(data) and passes this object and the map to
 * MessagePack.parseCustomerServiceQueueRes, and the nested bean stays null until its setter runs.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class CustomerServiceQueueResBean extends Response implements Serializable {

    public CustomerServiceQueueResBean() {
        mType = Type.QUEUEKFRES;
    }

    public CustomerServiceQueueResBean(HashMap<String, String> data) {
        super(data);
        mType = Type.QUEUEKFRES;
        MessagePack.parseCustomerServiceQueueRes(this, data);
    }
    private CustomerServiceQueueBean customerServiceQueueBean;

    public void setCustomerServiceQueueBean(CustomerServiceQueueBean customerServiceQueueBean) {
        this.customerServiceQueueBean = customerServiceQueueBean;
    }
}
