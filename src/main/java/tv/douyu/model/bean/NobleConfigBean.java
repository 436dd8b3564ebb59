/*
 * Describes one noble level as read from JSON with fastjson, whose JSONField annotations map the
 * snake_case keys onto the camel-case fields. Prices and flags are stored as strings: the getters
 * return the raw text, while hasIntoRoomHide and hasNobleBarrage turn the two flags into booleans.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 一个贵族等级的配置: 名称, 开通和续费价格, 特权开关, 标识图.
 */
public class NobleConfigBean implements Serializable {

    /**
     * This is a primitive int, so a document without a level key leaves 0 here rather than null.
     */
    @JSONField(name = "level")
    private int level;
    /**
     * Only the name given in JSONField binds to this field. A renamed JSON key leaves the field
     * null without raising an error.
     */
    @JSONField(name = "noble_name")
    private String nobleName;
    /** Price of opening the level (same scale as a gift's price). */
    @JSONField(name = "first_open_price")
    private String firstOpenPrice;
    /** Gold handed back when opening the level. */
    @JSONField(name = "first_remand_gold")
    private String firstRemandGold;
    /**
     * Like the other prices, this is kept as text, so callers must parse it before any arithmetic
     * and handle null.
     */
    @JSONField(name = "renew_price")
    private String renewPrice;
    /** "1" when the level may enter rooms hidden. */
    @JSONField(name = "into_room_hide")
    private String intoRoomHide;
    /** "1" when the level has the noble barrage. */
    @JSONField(name = "noble_barrage")
    private String nobleBarrage;
    @JSONField(name = "symbol_pic2")
    private String symbolPic2;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getNobleName() {
        return nobleName;
    }

    public void setNobleName(String nobleName) {
        this.nobleName = nobleName;
    }

    public String getFirstOpenPrice() {
        return firstOpenPrice;
    }

    public void setFirstOpenPrice(String firstOpenPrice) {
        this.firstOpenPrice = firstOpenPrice;
    }

    public String getFirstRemandGold() {
        return firstRemandGold;
    }

    public void setFirstRemandGold(String firstRemandGold) {
        this.firstRemandGold = firstRemandGold;
    }

    public String getRenewPrice() {
        return renewPrice;
    }

    public void setRenewPrice(String renewPrice) {
        this.renewPrice = renewPrice;
    }

    public String getIntoRoomHide() {
        return intoRoomHide;
    }

    public void setIntoRoomHide(String intoRoomHide) {
        this.intoRoomHide = intoRoomHide;
    }

    /**
     * This check is null-safe: a flag that is null or was never set gives false. Only the exact
     * string "1" counts, so "01", " 1" or "true" also give false.
     */
    public boolean hasIntoRoomHide() {
        return "1".equals(intoRoomHide);
    }

    public String getNobleBarrage() {
        return nobleBarrage;
    }

    public void setNobleBarrage(String nobleBarrage) {
        this.nobleBarrage = nobleBarrage;
    }

    /**
     * Follows the same rule as hasIntoRoomHide: exactly "1" returns true, and anything else, null
     * included, returns false.
     */
    public boolean hasNobleBarrage() {
        return "1".equals(nobleBarrage);
    }

    public String getSymbolPic2() {
        return symbolPic2;
    }

    public void setSymbolPic2(String symbolPic2) {
        this.symbolPic2 = symbolPic2;
    }
}
