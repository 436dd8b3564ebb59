/*
 * Holds four string fields that describe a tracking point, each starting as an empty string, and
 * is Serializable. The fields are set through a Builder or through setters. fastjson converts the
 * object to and from JSON under keys that match the field names. Serializing returns an empty
 * string on error, and parsing returns null for empty or bad input.
 */
package com.evmeto.sdk.download.manager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 埋点模型
 *
 */
public class DotType implements Serializable {

    /**
     * Each unset builder field stays an empty string, and build copies all four fields into a new
     * DotType.
     */
    public static class Builder {
        String chan2_id = "";

        String game_type = "";

        String sec_type = "";

        String appscene = "";

        public Builder chan2_id(String chan2_id) {
            this.chan2_id = chan2_id;
            return this;
        }

        public Builder game_type(String game_type) {
            this.game_type = game_type;
            return this;
        }

        public Builder sec_type(String sec_type) {
            this.sec_type = sec_type;
            return this;
        }

        public Builder appscene(String appscene) {
            this.appscene = appscene;
            return this;
        }

        public DotType build() {
            return new DotType(this);
        }

    }

    public String getAppscene() {
        return appscene;
    }

    public void setAppscene(String appscene) {
        this.appscene = appscene;
    }

    /**
     * The JSON key names match the Java field names.
     */
    @JSONField(name = "chan2_id")
    private String chan2_id = "";
    @JSONField(name = "game_type")
    private String game_type = "";
    @JSONField(name = "sec_type")
    private String sec_type = "";
    @JSONField(name = "appscene")
    private String appscene = "";


    public void setChan2_id(String chan2_id) {
        this.chan2_id = chan2_id;
    }

    public void setGame_type(String game_type) {
        this.game_type = game_type;
    }

    public void setSec_type(String sec_type) {
        this.sec_type = sec_type;
    }

    public String getChan2_id() {
        return chan2_id;
    }

    public String getGame_type() {
        return game_type;
    }

    public String getSec_type() {
        return sec_type;
    }

    DotType() {
    }

    DotType(Builder builder) {
        this.chan2_id = builder.chan2_id;
        this.game_type = builder.game_type;
        this.sec_type = builder.sec_type;
        this.appscene = builder.appscene;
    }

    /**
     * fastjson exceptions are swallowed, so callers get an empty string on failure.
     */
    public String toJsonString() {
        String result = "";
        try {
            result = JSON.toJSONString(this);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Returns null for null, empty or unparseable input, so callers must check the result for
     * null.
     */
    public static DotType getBean(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }

        DotType type = null;
        try {
            type = JSON.parseObject(jsonStr, DotType.class);
        } catch (Exception e) {
        }
        return type;
    }
}
