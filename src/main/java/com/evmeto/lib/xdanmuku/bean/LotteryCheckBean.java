/*
 * Lottery check reply of type LDA, filled from the decoded map by MessagePack.fillLotteryCheck.
 * is_pass, activity_id, remark and type are stored as strings with setters only. Since no method
 * here reads them back, this class never interprets is_pass as a boolean.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class LotteryCheckBean extends Response implements Serializable {

    public LotteryCheckBean() {
        mType = Type.LDA;
    }

    public LotteryCheckBean(HashMap<String, String> data) {
        super(data);
        mType = Type.LDA;
        MessagePack.fillLotteryCheck(this, data);
    }
    private String is_pass;
    private String activity_id;
    private String remark;
    private String type;

    public void setIs_pass(String is_pass) {
        this.is_pass = is_pass;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setType(String type) {
        this.type = type;
    }
}
