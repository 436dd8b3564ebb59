package com.evmeto.module.base.model;

/**
 * The signing data for a room's stream request: the server time it was built for, cptl, csign and
 * the full encrypted data.
 */
public class RtmpEncryptBean {
    private long time;
    private String cptl;
    private String csign;
    private String allData;

    public RtmpEncryptBean(long time, String cptl, String csign, String allData) {
        this.time = time;
        this.cptl = cptl;
        this.csign = csign;
        this.allData = allData;
    }

    public long getTime() {
        return time;
    }

    public String getCptl() {
        return cptl;
    }

    public String getCsign() {
        return csign;
    }

    public String getAllData() {
        return allData;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setCptl(String cptl) {
        this.cptl = cptl;
    }

    public void setCsign(String csign) {
        this.csign = csign;
    }

    public void setAllData(String allData) {
        this.allData = allData;
    }
}
