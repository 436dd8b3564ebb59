/*
 * Models a MULTICLICKRES response with the strings gfid, cmc and res, which
 * MessagePack.fillComboGiftRes takes from the message map after the type is set. gainGift reads
 * only res to report the outcome.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class ComboGiftResBean extends Response implements Serializable {

    public ComboGiftResBean() {
        mType = Type.MULTICLICKRES;
    }

    public ComboGiftResBean(HashMap<String, String> data) {
        super(data);
        mType = Type.MULTICLICKRES;
        MessagePack.fillComboGiftRes(this, data);
    }
    private String gfid;
    private String cmc;
    private String res;

    public String getGfid() {
        return gfid;
    }

    public void setGfid(String gfid) {
        this.gfid = gfid;
    }

    public void setCmc(String cmc) {
        this.cmc = cmc;
    }

    public void setRes(String res) {
        this.res = res;
    }

    public String getCmc() {
        return cmc;
    }

    public String getRes() {
        return res;
    }

    /** res "1": the combo has won a gift */
    public boolean gainGift() {
        // Comparing from the literal makes a null res give false instead of throwing. The match is
        // exact, so " 1" or "01" also give false.
        return "1".equals(res);
    }
}
