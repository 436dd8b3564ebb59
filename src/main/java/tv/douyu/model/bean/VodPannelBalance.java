/*
 * Holds two currency balances that fastjson parses from "yw" and "yc". Both are kept as strings,
 * so callers must convert them before any comparison or arithmetic.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class VodPannelBalance implements Serializable {
    /**
     * 鱼丸
     */
    @JSONField(name = "yw")
    private String ywBalance;

    /**
     * 鱼翅
     */
    @JSONField(name = "yc")
    private String ycBalance;

    public String getYcBalance() {
        return ycBalance;
    }

    public void setYcBalance(String ycBalance) {
        this.ycBalance = ycBalance;
    }

    public String getYwBalance() {
        return ywBalance;
    }

    public void setYwBalance(String ywBalance) {
        this.ywBalance = ywBalance;
    }
}
