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

    public String getWidth() {
        return width;
    }

    public void setP2x(String p2x) {
        this.p2x = p2x;
    }

    public String getMarginY() {
        return marginY;
    }

    public void setFlg(String flg) {
        this.flg = flg;
    }

    public void setP1y(String p1y) {
        this.p1y = p1y;
    }

    public String getHeight() {
        return height;
    }

    public void setP1x(String p1x) {
        this.p1x = p1x;
    }

    public String getMarginX() {
        return marginX;
    }
}
