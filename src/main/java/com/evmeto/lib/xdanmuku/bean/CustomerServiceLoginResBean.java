/*
 * Wraps a KFLOGINRES response around one CustomerServiceLoginBean. The map constructor sets the
 * type after super(data) and then calls MessagePack.parseCustomerServiceLoginRes with this object
 * and the map. The nested bean is null until setCustomerServiceLoginBean runs.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class CustomerServiceLoginResBean extends Response implements Serializable {

    public CustomerServiceLoginResBean() {
        mType = Type.KFLOGINRES;
    }

    public CustomerServiceLoginResBean(HashMap<String, String> data) {
        super(data);
        mType = Type.KFLOGINRES;
        MessagePack.parseCustomerServiceLoginRes(this, data);
    }
    private CustomerServiceLoginBean customerServiceLoginBean;

    public void setCustomerServiceLoginBean(CustomerServiceLoginBean customerServiceLoginBean) {
        this.customerServiceLoginBean = customerServiceLoginBean;
    }
}
