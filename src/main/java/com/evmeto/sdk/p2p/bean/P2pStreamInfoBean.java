package com.evmeto.sdk.p2p.bean;

/**
 * Bytes of the current stream fetched over http (cdn) and from peers.
 */
public class P2pStreamInfoBean {
    private long httpSize;
    private long p2pSize;

    public long getHttpSize() {
        return httpSize;
    }

    public void setHttpSize(long httpSize) {
        this.httpSize = httpSize;
    }

    public long getP2pSize() {
        return p2pSize;
    }

    public void setP2pSize(long p2pSize) {
        this.p2pSize = p2pSize;
    }
}
