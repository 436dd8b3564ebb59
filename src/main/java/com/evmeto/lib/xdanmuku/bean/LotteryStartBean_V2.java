/*
 * Mirrors the nine fields of LotteryStartBean but is tagged Type.LDS_V2 and filled through
 * MessagePack.fillLotteryStartV2, so the two message types stay distinct by mType and by class.
 * Unlike that class, now_time and expire_time here have setters but no getters.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class LotteryStartBean_V2 extends Response implements Serializable {

    /**
     * Leaves all nine fields null; only mType is set.
     */
    public LotteryStartBean_V2() {
        mType = Type.LDS_V2;
    }

    public LotteryStartBean_V2(HashMap<String, String> data) {
        // mType is written after the Response constructor returns, so LDS_V2 wins over anything
        // that constructor set. It is also in place before fillLotteryStartV2 receives this
        // object.
        super(data);
        mType = Type.LDS_V2;
        MessagePack.fillLotteryStartV2(this, data);
    }
    private LotteryJointBean joint_condition;
    private String now_time;
    private String prize_num;
    private String expire_time;
    private String activity_type;
    private String join_type;
    private String prize_name;
    private String type;
    private String prize_img;

    public LotteryJointBean getJoint_condition() {
        return joint_condition;
    }

    public void setJoint_condition(LotteryJointBean joint_condition) {
        this.joint_condition = joint_condition;
    }

    public void setNow_time(String now_time) {
        this.now_time = now_time;
    }

    public void setPrize_num(String prize_num) {
        this.prize_num = prize_num;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public void setActivity_type(String activity_type) {
        this.activity_type = activity_type;
    }

    public String getJoin_type() {
        return join_type;
    }

    public void setJoin_type(String join_type) {
        this.join_type = join_type;
    }

    public void setPrize_name(String prize_name) {
        this.prize_name = prize_name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPrize_img() {
        return prize_img;
    }

    public void setPrize_img(String prize_img) {
        this.prize_img = prize_img;
    }
}
