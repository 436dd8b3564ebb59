/*
 * Holds a PQS message as four strings with getters and setters. MessagePack.fillShowQuestion fills
 * them from the decoded map, and the no-arg constructor leaves them null.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class ShowQuestionBean extends Response implements Serializable {

    public ShowQuestionBean() {
        mType = Type.PQS;
    }

    public ShowQuestionBean(HashMap<String, String> data) {
        super(data);
        // Set after super(data) so PQS replaces whatever the superclass constructor put in mType.
        mType = Type.PQS;
        // Runs last; a field the fill does not set keeps null, so getters can return null.
        MessagePack.fillShowQuestion(this, data);
    }
    private String cd;
    private String acid;
    private String res;
    private String qid;

    public String getCd() {
        return cd;
    }

    public void setCd(String cd) {
        this.cd = cd;
    }

    public String getAcid() {
        return acid;
    }

    public void setAcid(String acid) {
        this.acid = acid;
    }

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }

    public String getQid() {
        return qid;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }
}
