/*
 * A plain serializable record of six String fields, nested in CustomerServiceNotifyResBean:
 * sessionType, questionId and the srcUid/srcDid and desUid/desDid pairs. All start null and change
 * only through their setters, with no parsing of their own.
 */
package com.evmeto.lib.xdanmuku.bean;

import java.util.*;

import java.io.Serializable;

public class CustomerServiceNotifyBean implements Serializable {
    private String sessionType;
    private String desUid;
    private String srcUid;
    private String questionId;
    private String srcDid;
    private String desDid;

    public void setSessionType(String sessionType) {
        this.sessionType = sessionType;
    }

    public void setDesUid(String desUid) {
        this.desUid = desUid;
    }

    public void setSrcUid(String srcUid) {
        this.srcUid = srcUid;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setSrcDid(String srcDid) {
        this.srcDid = srcDid;
    }

    public void setDesDid(String desDid) {
        this.desDid = desDid;
    }
}
