/*
 * Holds one SSD message as eight strings, among them content and url. The map constructor forwards
 * the data to Response, sets the type tag, and lets MessagePack.parseSuperDanmu fill the fields.
 * Getters exist for clitp, jmptp, trid, content and url.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class SuperDanmuBean extends Response implements Serializable {

    public SuperDanmuBean() {
        mType = Type.SSD;
    }

    public SuperDanmuBean(HashMap<String, String> data) {
        super(data);
        // super(data) must come first by Java rule, and the type tag is set before parsing, so the
        // parser sees a bean already tagged SSD.
        mType = Type.SSD;
        MessagePack.parseSuperDanmu(this, data);
    }
    /**
     * Every field is null until its setter is called.
     */
    private String rid;
    private String clitp;
    private String gid;
    private String sdid;
    private String jmptp;
    private String trid;
    private String content;
    private String url;

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getClitp() {
        return clitp;
    }

    public void setClitp(String clitp) {
        this.clitp = clitp;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setSdid(String sdid) {
        this.sdid = sdid;
    }

    public String getJmptp() {
        return jmptp;
    }

    public void setJmptp(String jmptp) {
        this.jmptp = jmptp;
    }

    public String getTrid() {
        return trid;
    }

    public void setTrid(String trid) {
        this.trid = trid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
