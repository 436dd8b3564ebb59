/*
 * A plain serializable value of nine String fields that describes one chat message entry, with no
 * message type of its own. CustomerServiceChatmsgResBean holds one of these, so it reaches callers
 * through that response rather than being parsed from a map here.
 */
package com.evmeto.lib.xdanmuku.bean;

import java.util.*;

import java.io.Serializable;

public class CustomerServiceChatmsgBean implements Serializable {
    private String result;
    /**
     * clientTimestamp and timestamp are separate fields, both kept as raw strings, and nothing
     * here parses or compares them.
     */
    private String clientTimestamp;
    private String deviceid;
    private String contextType;
    private String receiverUid;
    private String senderUid;
    private String srcUrl;
    private String timestamp;
    private String context;

    public void setResult(String result) {
        this.result = result;
    }

    public void setClientTimestamp(String clientTimestamp) {
        this.clientTimestamp = clientTimestamp;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public void setContextType(String contextType) {
        this.contextType = contextType;
    }

    public void setReceiverUid(String receiverUid) {
        this.receiverUid = receiverUid;
    }

    public void setSenderUid(String senderUid) {
        this.senderUid = senderUid;
    }

    public void setSrcUrl(String srcUrl) {
        this.srcUrl = srcUrl;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setContext(String context) {
        this.context = context;
    }
}
