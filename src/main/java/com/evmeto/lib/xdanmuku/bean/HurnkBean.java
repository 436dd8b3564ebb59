/*
 * Adds no fields; its constructors only set the HURNK type tag, and the map one also hands the map
 * to Response and MessagePack.fillFields.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class HurnkBean extends Response implements Serializable {

    public HurnkBean() {
        mType = Type.HURNK;
    }

    public HurnkBean(HashMap<String, String> data) {
        super(data);
        mType = Type.HURNK;
        MessagePack.fillFields(this, data);
    }
}
