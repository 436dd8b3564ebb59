/*
 * Adds no fields beyond Response; it marks the message as HTP5LST, passing the map to Response's
 * constructor and then to MessagePack.fillFields.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class Htp5lstBean extends Response implements Serializable {

    public Htp5lstBean() {
        mType = Type.HTP5LST;
    }

    public Htp5lstBean(HashMap<String, String> data) {
        super(data);
        mType = Type.HTP5LST;
        MessagePack.fillFields(this, data);
    }
}
