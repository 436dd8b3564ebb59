/*
 * Holds a message tagged Type.REDIRECT with content, rid and nickName strings; the map constructor
 * gives the raw map to Response, sets the tag, then passes the bean and the map to
 * MessagePack.fillEmperorPush, and the empty constructor only sets the tag.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class EmperorPushBean extends Response implements Serializable {

    public EmperorPushBean() {
        mType = Type.REDIRECT;
    }

    public EmperorPushBean(HashMap<String, String> data) {
        super(data);
        mType = Type.REDIRECT;
        MessagePack.fillEmperorPush(this, data);
    }
    private String content;
    private String rid;
    private String nickName;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
