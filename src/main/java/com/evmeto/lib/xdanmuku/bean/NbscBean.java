package com.evmeto.lib.xdanmuku.bean;

import java.io.Serializable;

/**
 * One entry of the "bais" light list in MemberInfoRes: an anchor name (an) and the anchor's
 * light count (bsc).
 */
public class NbscBean implements Serializable {
    private String an;
    private String bsc;

    public NbscBean() {
    }

    public NbscBean(String an, String bsc) {
        this.an = an;
        this.bsc = bsc;
    }

    public String getAn() {
        return an;
    }

    public String getBsc() {
        return bsc;
    }

    /** The light count (bsc). */
    public String getCount() {
        return bsc;
    }
}
