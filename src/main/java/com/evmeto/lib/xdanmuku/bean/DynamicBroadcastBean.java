/*
 * Represents a dynamic broadcast message built from a JSON object rather than a key-value map. The
 * base class gets an empty map, and the JSON is kept and handed to
 * MessagePack.fillDynamicBroadcast. Raw entries stay readable through getValue and
 * getStringFromJson. A link or link type set on the bean takes priority over the attached config
 * item, while background, channel and text styling come only from the config.
 */
package com.evmeto.lib.xdanmuku.bean;

import android.text.TextUtils;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态广播消息
 */

public class DynamicBroadcastBean extends Response implements Serializable {
    private int mVersion = -1;
    private JSONObject mJsonObject;

    //模板id
    private String mTemplateId;

    //模板开放数据
    private int mLinkType = -1;
    private String mLink;
    private DynamicBroadcastConfigItem mConfig;
    private String mHtml;

    /**
     * Declares JSONException, so callers must handle a failure raised while the bean is filled.
     */
    public DynamicBroadcastBean(JSONObject jsonObject) throws JSONException {
        super(new HashMap<String, String>());
        mType = Type.DYNAMICBC;
        mJsonObject = jsonObject;
        MessagePack.fillDynamicBroadcast(this, mJsonObject);
    }

    public String getTemplateId() {
        return mTemplateId;
    }

    public void setTemplateId(String templateId) {
        this.mTemplateId = templateId;
    }

    public int getLinkType() {
        // A negative own value means unset. With mLinkType -1 and a config whose linkType is 2,
        // the result is 2; without a config it stays -1.
        if (mLinkType < 0) {
            return mConfig != null ? mConfig.getLinkType() : mLinkType;
        }
        return mLinkType;
    }

    public void setLinkType(int linkType) {
        this.mLinkType = linkType;
    }

    public String getLink() {
        // A null or empty mLink falls back to the config's link, or returns mLink itself when no
        // config is attached.
        if (TextUtils.isEmpty(mLink)) {
            return mConfig != null ? mConfig.getLink() : mLink;
        }
        return mLink;
    }

    public void setLink(String link) {
        this.mLink = link;
    }

    public String getBackground() {
        return mConfig != null ? mConfig.getBackground() : null;
    }

    public void setConfig(DynamicBroadcastConfigItem config) {
        mConfig = config;
    }

    public String getHtml() {
        return mHtml;
    }

    public void setHtml(String html) {
        this.mHtml = html;
    }

    /**
     * Without a config, channel and text size read as 0, and background and text colour as null.
     */
    public int getChannel() {
        return mConfig != null ? mConfig.getChannel() : 0;
    }

    public int getTextSize() {
        return mConfig != null ? mConfig.getTextSize() : 0;
    }

    public String getTextColor() {
        return mConfig != null ? mConfig.getTextColor() : null;
    }

    public int getVersion() {
        return mVersion;
    }

    public void setVersion(int version) {
        mVersion = version;
    }

    public String getValue(String key) throws JSONException {
        // key must name a nested JSON object holding a "value" string; otherwise org.json throws
        // JSONException.
        JSONObject object = mJsonObject.getJSONObject(key);
        return object.getString("value");
    }

    public String getStringFromJson(String key) {
        // optString returns an empty string for a missing key instead of throwing.
        return mJsonObject.optString(key);
    }

    @Override
    public String toString() {
        return "DynamicBroadcastBean{" +
                "mVersion=" + mVersion +
                ", mJsonObject=" + mJsonObject +
                ", mTemplateId='" + mTemplateId + '\'' +
                ", mLinkType=" + mLinkType +
                ", mLink='" + mLink + '\'' +
                ", mConfig=" + mConfig +
                ", mHtml='" + mHtml + '\'' +
                '}';
    }
}
