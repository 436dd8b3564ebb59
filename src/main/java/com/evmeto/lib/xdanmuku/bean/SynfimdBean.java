/*
 * Holds one SYNFIMD message with the same five strings as SynfimBean plus brid. The map
 * constructor hands the data to Response, tags it SYNFIMD and calls MessagePack.parseSynfimd to
 * fill the fields.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class SynfimdBean extends Response implements Serializable {

    public SynfimdBean() {
        mType = Type.SYNFIMD;
    }

    public SynfimdBean(HashMap<String, String> data) {
        super(data);
        mType = Type.SYNFIMD;
        MessagePack.parseSynfimd(this, data);
    }
    /**
     * Only brid and bl have getters. A bean from the no-arg constructor returns null from both
     * until their setters run.
     */
    private String mafim;
    private String fim;
    private String bl;
    private String nfim;
    private String brid;
    private String afim;

    public void setMafim(String mafim) {
        this.mafim = mafim;
    }

    public void setFim(String fim) {
        this.fim = fim;
    }

    public void setBl(String bl) {
        this.bl = bl;
    }

    public void setNfim(String nfim) {
        this.nfim = nfim;
    }

    public void setBrid(String brid) {
        this.brid = brid;
    }

    public void setAfim(String afim) {
        this.afim = afim;
    }

    public String getBrid() {
        return brid;
    }

    public String getBl() {
        return bl;
    }
}
