/*
 * Holds one gift as plain string fields with getters and setters; being Serializable, it can be
 * put into a Bundle or an Intent.
 */
package com.evmeto.module.lottery.model;

import java.io.Serializable;

/** A gift offered as lottery join condition. */
public class GiftBean implements Serializable {
    private String giftid;
    private String giftname;
    private String gifticon;
    /**
     * Stored as text, not as a number, so any arithmetic on it needs a parse, and that parse can
     * fail on bad input.
     */
    private String giftvalue;
    private String type;

    public String getGiftid() { return giftid; }
    public void setGiftid(String giftid) { this.giftid = giftid; }
    public String getGiftname() { return giftname; }
    public void setGiftname(String giftname) { this.giftname = giftname; }
    public String getGifticon() { return gifticon; }
    public void setGifticon(String gifticon) { this.gifticon = gifticon; }
    public String getGiftvalue() { return giftvalue; }
    public void setGiftvalue(String giftvalue) { this.giftvalue = giftvalue; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
}
