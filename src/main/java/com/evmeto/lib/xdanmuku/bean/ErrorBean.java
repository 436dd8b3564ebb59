/*
 * Holds a message tagged Type.ERROR with message, port, ip and code strings plus an int type; the
 * map constructor passes the raw map to Response, sets the tag, then calls MessagePack.fillError,
 * while the empty constructor only sets the tag.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class ErrorBean extends Response implements Serializable {

    public ErrorBean() {
        mType = Type.ERROR;
    }

    public ErrorBean(HashMap<String, String> data) {
        super(data);
        mType = Type.ERROR;
        MessagePack.fillError(this, data);
    }
    private String message;
    private String port;
    /**
     * This int is separate from the mType tag set in the constructors; it defaults to 0 until
     * setType is called.
     */
    private int type;
    private String ip;
    private String code;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
