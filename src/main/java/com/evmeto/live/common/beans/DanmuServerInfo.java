/*
 * Holds one server address that fastjson fills from the keys ip and port. Both stay Strings, so
 * port needs parsing before any numeric use.
 */
package com.evmeto.live.common.beans;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;

/**
 * Address of one danmu server.
 */
public class DanmuServerInfo implements Serializable {
    @JSONField(name = "ip")
    private String ip;
    /**
     * A missing port key leaves this null rather than a default number.
     */
    @JSONField(name = "port")
    private String port;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

}
