/*
 * Holds an IEG_FQHB_GET message as nine string fields that MessagePack.fillRedRainGrant fills from
 * a decoded map. Flag-like and count-like fields such as iskpi, isbig, ntotal and ttotal stay
 * strings here. Callers therefore parse them and handle null for any field that was never set.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class RedRainGrantBean extends Response implements Serializable {

    public RedRainGrantBean() {
        mType = Type.IEG_FQHB_GET;
    }

    public RedRainGrantBean(HashMap<String, String> data) {
        super(data);
        // Assigned after super(data), so the type is IEG_FQHB_GET before the fill call below and
        // any superclass value is replaced.
        mType = Type.IEG_FQHB_GET;
        // The only place the map is read; an instance built with the no-arg constructor keeps all
        // nine fields null until setters are called.
        MessagePack.fillRedRainGrant(this, data);
    }
    private String nh;
    private String iskpi;
    private String ntotal;
    private String rid;
    private String isbig;
    private String ttotal;
    private String jaurl;
    private String ftype;
    private String fin;

    public String getNh() {
        return nh;
    }

    public void setNh(String nh) {
        this.nh = nh;
    }

    public String getIskpi() {
        return iskpi;
    }

    public void setIskpi(String iskpi) {
        this.iskpi = iskpi;
    }

    public String getNtotal() {
        return ntotal;
    }

    public void setNtotal(String ntotal) {
        this.ntotal = ntotal;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setIsbig(String isbig) {
        this.isbig = isbig;
    }

    public String getTtotal() {
        return ttotal;
    }

    public void setTtotal(String ttotal) {
        this.ttotal = ttotal;
    }

    public String getJaurl() {
        return jaurl;
    }

    /**
     * Stored as given; no format check is made on the link text.
     */
    public void setJaurl(String jaurl) {
        this.jaurl = jaurl;
    }

    public void setFtype(String ftype) {
        this.ftype = ftype;
    }

    public String getFin() {
        return fin;
    }

    public void setFin(String fin) {
        this.fin = fin;
    }
}
