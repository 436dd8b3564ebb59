/*
 * A plain serializable record of six String fields, nested in CustomerServiceQueueResBean.
 * queueSize is text like the rest, so a caller that needs a number must parse it and handle null
 * or non-numeric values itself.
 */
package com.evmeto.lib.xdanmuku.bean;

import java.util.*;

import java.io.Serializable;

public class CustomerServiceQueueBean implements Serializable {
    private String result;
    private String uid;
    private String queryId;
    private String kefuId;
    private String kefuNickname;
    private String queueSize;

    public void setResult(String result) {
        this.result = result;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setQueryId(String queryId) {
        this.queryId = queryId;
    }

    public void setKefuId(String kefuId) {
        this.kefuId = kefuId;
    }

    public void setKefuNickname(String kefuNickname) {
        this.kefuNickname = kefuNickname;
    }

    public void setQueueSize(String queueSize) {
        this.queueSize = queueSize;
    }
}
