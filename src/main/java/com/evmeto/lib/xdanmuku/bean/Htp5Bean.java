/*
 * Declares no fields of its own: it only tags a message as HTP5, giving the map to Response and
 * then to MessagePack.fillFields.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class Htp5Bean extends Response implements Serializable {

    public Htp5Bean() {
        mType = Type.HTP5;
    }

    public Htp5Bean(HashMap<String, String> data) {
        super(data);
        mType = Type.HTP5;
        MessagePack.fillFields(this, data);
    }
}
