package com.evmeto.lib.hawkeye.network;

/**
 * One network call for the APM upload. Times are in ms, -1 when unknown.
 */
public class NetworkBean {
    /** rule version (vertime) the record was taken under */
    public long ver;
    /** CDN node from the configured response header */
    public String cdn;
    /** error detail */
    public String errdet;
    /** network type */
    public String net;
    public long prf_dns;
    public long prf_full;
    public long prf_tcp;
    public long prf_tls;
    /** request headers plus body */
    public long prf_get;
    /** response headers plus body */
    public long prf_http;
    /** HTTP status */
    public int stat;
    /** url */
    public String u;
    /** IP connected to */
    public String con_ip;
}
