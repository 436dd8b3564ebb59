/*
 * Holds two string values read by fastjson, balance from JSON key yc and sliver from key yw; both
 * are kept and returned exactly as received.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class VodSendGiftResult implements Serializable {

    @JSONField(name = "yc")
    private String balance;

    @JSONField(name = "yw")
    private String sliver;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getSliver() {
        return sliver;
    }

    public void setSliver(String sliver) {
        this.sliver = sliver;
    }
}
