package com.evmeto.module.user.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

/**
 * The third-party account returned for a new user: nickname, avatar url and union id, used to
 * prefill registration.
 */
public class ThirdUserBean implements Serializable {
    public String nickname;
    public String img_url;
    public String union_id;

    /** The bean from a JSON object string, or null when the text is empty or not such JSON. */
    public static ThirdUserBean parseJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, ThirdUserBean.class);
        } catch (Exception e) {
            return null;
        }
    }
}
