package com.evmeto.sdk.freeflow.bean;

/**
 * Free-flow traffic: the package size and the traffic used (bytes; -1 when unknown) and the flow
 * status ("0" enough, "1" warn, "2" used up).
 */
public class FreeFlowContentBean {
    private long totalSize = -1L;
    private long flowSize;
    private String flowStatus;

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getFlowSize() {
        return flowSize;
    }

    public void setFlowSize(long flowSize) {
        this.flowSize = flowSize;
    }

    public String getFlowStatus() {
        return flowStatus;
    }

    public void setFlowStatus(String flowStatus) {
        this.flowStatus = flowStatus;
    }
}
