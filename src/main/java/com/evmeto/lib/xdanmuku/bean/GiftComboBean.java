/*
 * Wraps one GST message whose content is a list of GiftComboInfoBean entries. The map constructor
 * passes the map to Response, sets the type, then calls MessagePack.parseGiftCombo with the bean.
 */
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
    private ArrayList<GiftComboInfoBean> giftComboInfoList;

    /** The combo entries (lst), or null when the message had none. */
    public ArrayList<GiftComboInfoBean> getComboList() {
        return giftComboInfoList;
    }

    /**
     * Same field as getComboList: both return the stored list reference, not a copy.
     */
    public ArrayList<GiftComboInfoBean> getComboInfoList() {
        return giftComboInfoList;
    }

    public void setGiftComboInfoList(ArrayList<GiftComboInfoBean> giftComboInfoList) {
        this.giftComboInfoList = giftComboInfoList;
    }
}
