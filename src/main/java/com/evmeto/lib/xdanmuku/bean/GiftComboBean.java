package com.evmeto.lib.xdanmuku.bean;

import java.util.*;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class GiftComboBean extends Response implements Serializable {

    public GiftComboBean() {
        mType = Type.GST;
    }

    public GiftComboBean(HashMap<String, String> data) {
        super(data);
        mType = Type.GST;
        MessagePack.parseGiftCombo(this, data);
    }
    private boolean comboList;
    private boolean comboInfoList;
    private ArrayList<GiftComboInfoBean> giftComboInfoList;

    public boolean getComboList() {
        return comboList;
    }

    public boolean getComboInfoList() {
        return comboInfoList;
    }

    public void setGiftComboInfoList(ArrayList<GiftComboInfoBean> giftComboInfoList) {
        this.giftComboInfoList = giftComboInfoList;
    }
}
