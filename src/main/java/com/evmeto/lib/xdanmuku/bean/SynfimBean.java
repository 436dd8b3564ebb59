/*
 * Holds one SYNFIM message as five strings, which MessagePack.fillSynfim sets after Response takes
 * the raw map. Getters exist only for mafim, bl and afim.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class SynfimBean extends Response implements Serializable {

    public SynfimBean() {
        mType = Type.SYNFIM;
    }

    public SynfimBean(HashMap<String, String> data) {
        super(data);
        mType = Type.SYNFIM;
        MessagePack.fillSynfim(this, data);
    }
    /**
     * The fields match SynfimdBean except that there is no brid; the two are separate classes with
     * no shared code.
     */
    private String mafim;
    private String fim;
    private String bl;
    private String nfim;
    private String afim;

    public String getMafim() {
        return mafim;
    }

    public void setMafim(String mafim) {
        this.mafim = mafim;
    }

    public void setFim(String fim) {
        this.fim = fim;
    }

    public String getBl() {
        return bl;
    }

    public void setBl(String bl) {
        this.bl = bl;
    }

    public void setNfim(String nfim) {
        this.nfim = nfim;
    }

    public String getAfim() {
        return afim;
    }

    public void setAfim(String afim) {
        this.afim = afim;
    }
}
