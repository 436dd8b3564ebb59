/*
 * Holds a QRADSRES response. The map constructor hands the raw data to Response and passes this
 * bean to MessagePack.fillAdBlock, which fills it through the setters. The getters turn the stored
 * corner strings into a pixel-free box, with missing or non-numeric values read as 0.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class AdBlockBean extends Response implements Serializable {

    public AdBlockBean() {
        mType = Type.QRADSRES;
    }

    public AdBlockBean(HashMap<String, String> data) {
        super(data);
        mType = Type.QRADSRES;
        MessagePack.fillAdBlock(this, data);
    }
    private String rid;
    private String p2y;
    private String width;
    private String p2x;
    private String marginY;
    private String flg;
    private String p1y;
    private String height;
    private String p1x;
    private String marginX;

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setP2y(String p2y) {
        this.p2y = p2y;
    }

    /**
     * Width is p2x minus p1x: corners "10" and "60" give 50, and reversed corners give a negative
     * width.
     */
    public int getWidth() {
        return toInt(p2x) - toInt(p1x);
    }

    public void setP2x(String p2x) {
        this.p2x = p2x;
    }

    /**
     * The top margin is the first corner's y, so p1y "15" gives 15.
     */
    public int getMarginY() {
        return toInt(p1y);
    }

    public void setFlg(String flg) {
        this.flg = flg;
    }

    public void setP1y(String p1y) {
        this.p1y = p1y;
    }

    public int getHeight() {
        return toInt(p2y) - toInt(p1y);
    }

    public void setP1x(String p1x) {
        this.p1x = p1x;
    }

    public int getMarginX() {
        return toInt(p1x);
    }

    /** flg "1": the room has an ad block, between the corners (p1x, p1y) and (p2x, p2y), in percent of the screen */
    public boolean hasAd() {
        return "1".equals(flg);
    }

    /**
     * Surrounding blanks are allowed (" 12 " gives 12); null, "" or "12.5" give 0.
     */
    private static int toInt(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
