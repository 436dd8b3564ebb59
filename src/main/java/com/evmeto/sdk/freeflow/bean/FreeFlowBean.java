package com.evmeto.sdk.freeflow.bean;

/**
 * The real-time traffic reply of the free-flow (carrier data) service.
 */
public class FreeFlowBean {
    private FreeFlowContentBean content;

    public FreeFlowContentBean getContent() {
        return content;
    }

    public void setContent(FreeFlowContentBean content) {
        this.content = content;
    }
}
