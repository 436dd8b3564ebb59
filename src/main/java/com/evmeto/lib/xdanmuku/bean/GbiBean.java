/*
 * Holds one GBI message as seven string fields, kept exactly as the strings given to the setters
 * with no conversion. The map constructor runs Response's constructor, sets the type, and only
 * then calls MessagePack.fillGbi, so the type is already in place during that call. Only bl and
 * bnn have getters.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class GbiBean extends Response implements Serializable {

    /**
     * Leaves every field null; only the type tag is set.
     */
    public GbiBean() {
        mType = Type.GBI;
    }

    public GbiBean(HashMap<String, String> data) {
        super(data);
        mType = Type.GBI;
        MessagePack.fillGbi(this, data);
    }
    private String fim;
    private String bl;
    private String mafim;
    private String bnn;
    private String afim;
    private String nfim;
    private String hc;

    public void setFim(String fim) {
        this.fim = fim;
    }

    public String getBl() {
        return bl;
    }

    public void setBl(String bl) {
        this.bl = bl;
    }

    public void setMafim(String mafim) {
        this.mafim = mafim;
    }

    public String getBnn() {
        return bnn;
    }

    public void setBnn(String bnn) {
        this.bnn = bnn;
    }

    public void setAfim(String afim) {
        this.afim = afim;
    }

    public void setNfim(String nfim) {
        this.nfim = nfim;
    }

    public void setHc(String hc) {
        this.hc = hc;
    }
}
