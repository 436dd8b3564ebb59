/*
 * Holds one parsed link: its numeric type, its content (a room id or link text), the URL returned
 * by the server, and an error message. The setters return this so calls can be chained.
 */
package tv.douyu.control.manager.linkingdanmu.model;

import air.tv.douyu.comics.R;

import android.text.TextUtils;

import tv.douyu.base.SoraApplication;

/**
 * 链接弹幕的数据类
 * 存储链接类型、内容、地址和错误信息
 */
public class LinkingDanmuBean {
    public static final int TYPE_ROOM = 1;
    public static final int TYPE_LINK = 2;
    public static final int TYPE_VIDEO = 3;
    public static final int TYPE_WEB_ONLY = 4;
    public static final int TYPE_ERROR = -1;

    private String content;
    private String url;
    /**
     * A new bean starts as an error with no message, so it counts as a link only after a type is
     * set on it.
     */
    private int type = TYPE_ERROR;
    private String error = null;

    public String getError() {
        return error;
    }

    public LinkingDanmuBean setError(String error) {
        // A null or empty message is replaced by the app's generic link error string, so getError
        // is never empty after this call.
        this.error = TextUtils.isEmpty(error) ? SoraApplication.getInstance().getString(R.string.link_danmu_error) : error;
        return this;
    }

    public LinkingDanmuBean setType(int type) {
        this.type = type;
        return this;
    }

    public int getType() {
        return type;
    }

    public LinkingDanmuBean setContent(String content) {
        this.content = content;
        return this;
    }

    public String getContent() {
        return content;
    }

    public LinkingDanmuBean setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getUrl() {
        return url;
    }
}
