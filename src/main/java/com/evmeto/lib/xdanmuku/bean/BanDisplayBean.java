/*
 * Builds a message whose kind comes from its "type" entry, upper-cased with Locale.US and looked
 * up as a Type constant.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;

/**
 * 消息类型取自数据中的 type 字段
 */
public class BanDisplayBean extends Response implements Serializable {

    public BanDisplayBean(HashMap<String, String> data) {
        super(data);
        mType = Type.valueOf(data.get("type").toUpperCase(Locale.US));
    }

}
