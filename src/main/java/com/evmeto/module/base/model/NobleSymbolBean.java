/*
 * Every field is a string bound to a snake_case JSON key through @JSONField. The Java names can
 * change freely, but the annotation names must stay as the server sends them.
 */
package com.evmeto.module.base.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Pictures and name of one noble level.
 */
public class NobleSymbolBean implements Serializable {
    @JSONField(name = "symbol_name")
    private String symbolName;
    /**
     * The three symbol pictures follow the server's own numbering, 1 to 3, each in its own field.
     */
    @JSONField(name = "symbol_pic1")
    private String symbolPic1;
    @JSONField(name = "symbol_pic2")
    private String symbolPic2;
    @JSONField(name = "symbol_pic3")
    private String symbolPic3;
    /**
     * card_bg has no suffix while the other two card backgrounds are numbered 1 and 2, so all
     * three keys must be kept distinct.
     */
    @JSONField(name = "card_bg")
    private String cardBg;
    @JSONField(name = "card_bg1")
    private String cardBg1;
    @JSONField(name = "card_bg2")
    private String cardBg2;
    /**
     * The expire icon is a separate picture from the symbol and card images above.
     */
    @JSONField(name = "noble_expire_icon")
    private String nobleExpireIcon;

    public String getSymbolName() { return symbolName; }
    public void setSymbolName(String symbolName) { this.symbolName = symbolName; }
    public String getSymbolPic1() { return symbolPic1; }
    public void setSymbolPic1(String symbolPic1) { this.symbolPic1 = symbolPic1; }
    public String getSymbolPic2() { return symbolPic2; }
    public void setSymbolPic2(String symbolPic2) { this.symbolPic2 = symbolPic2; }
    public String getSymbolPic3() { return symbolPic3; }
    public void setSymbolPic3(String symbolPic3) { this.symbolPic3 = symbolPic3; }
    public String getCardBg() { return cardBg; }
    public void setCardBg(String cardBg) { this.cardBg = cardBg; }
    public String getCardBg1() { return cardBg1; }
    public void setCardBg1(String cardBg1) { this.cardBg1 = cardBg1; }
    public String getCardBg2() { return cardBg2; }
    public void setCardBg2(String cardBg2) { this.cardBg2 = cardBg2; }
    public String getNobleExpireIcon() { return nobleExpireIcon; }
    public void setNobleExpireIcon(String nobleExpireIcon) { this.nobleExpireIcon = nobleExpireIcon; }
}
