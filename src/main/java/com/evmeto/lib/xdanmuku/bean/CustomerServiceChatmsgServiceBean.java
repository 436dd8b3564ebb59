/*
 * A plain serializable record of a chat message as thirteen String fields, each set through its
 * own setter and held inside CustomerServiceChatmsgServiceResBean. It has only the default
 * constructor, so every field starts null and stays null unless its setter runs.
 */
package com.evmeto.lib.xdanmuku.bean;

import java.util.*;

import java.io.Serializable;

public class CustomerServiceChatmsgServiceBean implements Serializable {
    /**
     * srcHigh and srcWide are strings like the rest, so any numeric use must parse them, and null
     * means the value was never set.
     */
    private String srcHigh;
    /**
     * Sender and receiver each have a name, a uid and a did field, and only the field names keep
     * the two sides apart.
     */
    private String receiverName;
    private String senderName;
    private String contextType;
    private String receiverUid;
    private String senderUid;
    private String srcThumbUrl;
    private String srcWide;
    private String receiverDid;
    private String srcUrl;
    private String timestamp;
    private String context;
    private String senderDid;

    public void setSrcHigh(String srcHigh) {
        this.srcHigh = srcHigh;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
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

    public void setSrcThumbUrl(String srcThumbUrl) {
        this.srcThumbUrl = srcThumbUrl;
    }

    public void setSrcWide(String srcWide) {
        this.srcWide = srcWide;
    }

    public void setReceiverDid(String receiverDid) {
        this.receiverDid = receiverDid;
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

    public void setSenderDid(String senderDid) {
        this.senderDid = senderDid;
    }
}
