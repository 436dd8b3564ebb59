/*
 * Type.ONLINE_NOBLE_LIST message pairing a num string with a list of NobleBean entries.
 * MessagePack.fillNobleListBean fills this object after Response takes the map and mType is set.
 */
package com.evmeto.lib.xdanmuku.bean;

import java.util.*;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class NobleListBean extends Response implements Serializable {

    public NobleListBean() {
        mType = Type.ONLINE_NOBLE_LIST;
    }

    public NobleListBean(HashMap<String, String> data) {
        super(data);
        mType = Type.ONLINE_NOBLE_LIST;
        MessagePack.fillNobleListBean(this, data);
    }
    private String num;
    private ArrayList<NobleBean> nl;

    public void setNum(String num) {
        this.num = num;
    }

    public ArrayList<NobleBean> getNl() {
        return nl;
    }

    public void setNl(ArrayList<NobleBean> nl) {
        this.nl = nl;
    }

    public String getNum() {
        // num is stored apart from nl; nothing here keeps it equal to nl.size().
        return num;
    }
}
