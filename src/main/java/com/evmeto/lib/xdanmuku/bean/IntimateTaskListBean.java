/*
 * Wraps a list of IntimateTaskBean entries from one message of type ITTL. The data constructor
 * hands this bean and the decoded map to MessagePack.parseIntimateTaskList.
 */
package com.evmeto.lib.xdanmuku.bean;

import java.util.*;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class IntimateTaskListBean extends Response implements Serializable {

    public IntimateTaskListBean() {
        mType = Type.ITTL;
    }

    public IntimateTaskListBean(HashMap<String, String> data) {
        super(data);
        mType = Type.ITTL;
        MessagePack.parseIntimateTaskList(this, data);
    }
    private ArrayList<IntimateTaskBean> intimateTaskList;

    public void setIntimateTaskList(ArrayList<IntimateTaskBean> intimateTaskList) {
        this.intimateTaskList = intimateTaskList;
    }

    /**
     * Returns the stored list itself, not a copy, and null if no list has been set.
     */
    public ArrayList<IntimateTaskBean> getIntimateTaskList() {
        return intimateTaskList;
    }
}
