/*
 * Holds a message tagged Type.GPKINFO made of twelve String fields, each with a getter and a
 * setter. The map constructor passes the raw key/value map to Response, sets the tag, then calls
 * MessagePack.fillDravoNoBroadcast with the bean and the same map. The empty constructor sets only
 * the tag, so every field stays null until a setter runs.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class DravoNoBroadcastBean extends Response implements Serializable {

    public DravoNoBroadcastBean() {
        mType = Type.GPKINFO;
    }

    public DravoNoBroadcastBean(HashMap<String, String> data) {
        super(data);
        // Set after super(data), so this tag, not anything the Response constructor left in mType,
        // is in place when the fill call receives the bean.
        mType = Type.GPKINFO;
        MessagePack.fillDravoNoBroadcast(this, data);
    }
    /**
     * Fields are plain Strings with no conversion here; numeric-looking values stay text, and each
     * stays null until its setter assigns it.
     */
    private String showEndCd;
    private String ge;
    private String hnick;
    private String grid;
    private String gnick;
    private String st;
    private String he;
    private String hrid;
    private String sttcd;
    private String gicon;
    private String endcd;
    private String hicon;

    public void setShowEndCd(String showEndCd) {
        this.showEndCd = showEndCd;
    }

    public void setGe(String ge) {
        this.ge = ge;
    }

    public void setHnick(String hnick) {
        this.hnick = hnick;
    }

    public void setGrid(String grid) {
        this.grid = grid;
    }

    public void setGnick(String gnick) {
        this.gnick = gnick;
    }

    public void setSt(String st) {
        this.st = st;
    }

    public void setHe(String he) {
        this.he = he;
    }

    public void setHrid(String hrid) {
        this.hrid = hrid;
    }

    public void setSttcd(String sttcd) {
        this.sttcd = sttcd;
    }

    public void setGicon(String gicon) {
        this.gicon = gicon;
    }

    public void setEndcd(String endcd) {
        this.endcd = endcd;
    }

    public void setHicon(String hicon) {
        this.hicon = hicon;
    }

    /**
     * Getters return the stored value unchanged, including null.
     */
    public String getShowEndCd() {
        return showEndCd;
    }

    public String getGe() {
        return ge;
    }

    public String getHnick() {
        return hnick;
    }

    public String getGrid() {
        return grid;
    }

    public String getGnick() {
        return gnick;
    }

    public String getSt() {
        return st;
    }

    public String getHe() {
        return he;
    }

    public String getHrid() {
        return hrid;
    }

    public String getSttcd() {
        return sttcd;
    }

    public String getGicon() {
        return gicon;
    }

    public String getEndcd() {
        return endcd;
    }

    public String getHicon() {
        return hicon;
    }
}
