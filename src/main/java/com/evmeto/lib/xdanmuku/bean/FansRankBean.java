/*
 * Holds a message tagged Type.FRANK: a list of FansBean entries plus fc and bnn strings. The map
 * constructor passes the raw map to Response, sets the tag and calls MessagePack.fillFansRank,
 * while the empty constructor only sets the tag.
 */
package com.evmeto.lib.xdanmuku.bean;

import java.util.*;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class FansRankBean extends Response implements Serializable {

    public FansRankBean() {
        mType = Type.FRANK;
    }

    public FansRankBean(HashMap<String, String> data) {
        super(data);
        mType = Type.FRANK;
        MessagePack.fillFansRank(this, data);
    }
    private ArrayList<FansBean> fansList;
    private String fc;
    private String bnn;

    /**
     * Returns the stored list itself, so edits made through it change this bean.
     */
    public ArrayList<FansBean> getFansList() {
        return fansList;
    }

    public void setFansList(ArrayList<FansBean> fansList) {
        this.fansList = fansList;
    }

    public String getFc() {
        return fc;
    }

    public void setFc(String fc) {
        this.fc = fc;
    }

    public String getBnn() {
        return bnn;
    }

    public void setBnn(String bnn) {
        this.bnn = bnn;
    }
}
