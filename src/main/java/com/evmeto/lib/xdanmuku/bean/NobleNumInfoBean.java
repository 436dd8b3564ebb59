/*
 * Type.NOBLE_NUM_INFO message pairing a list of NobleNumInfoItemBean entries with a sum string.
 * MessagePack.fillNobleNumInfo fills this object after Response takes the map and mType is set.
 */
package com.evmeto.lib.xdanmuku.bean;

import java.util.*;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class NobleNumInfoBean extends Response implements Serializable {

    public NobleNumInfoBean() {
        mType = Type.NOBLE_NUM_INFO;
    }

    public NobleNumInfoBean(HashMap<String, String> data) {
        super(data);
        mType = Type.NOBLE_NUM_INFO;
        MessagePack.fillNobleNumInfo(this, data);
    }
    private ArrayList<NobleNumInfoItemBean> list;
    private String sum;

    public ArrayList<NobleNumInfoItemBean> getList() {
        return list;
    }

    public void setList(ArrayList<NobleNumInfoItemBean> list) {
        this.list = list;
    }

    public String getSum() {
        // sum is kept as received; this class never computes it from list, so the two can
        // disagree.
        return sum;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }
}
