/*
 * Holds the title, text, image link, page link and platform of a shareable activity, bound by
 * fastjson to the JSON keys name, content, url, link and platform. Public fields add the share
 * type, source, screenshot description, title and link, and yuba data. Every text getter except
 * getPlatform passes its value through DYStrUtils.decode on each read.
 */
package tv.douyu.model.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.evmeto.lib.utils.DYStrUtils;

import java.io.Serializable;

public class ShareActivityBean implements Serializable {
    /**
     * Bound to the JSON key name, so the wire name differs from the field name.
     */
    @JSONField(name = "name")
    private String title;

    @JSONField(name = "content")
    private String content;

    @JSONField(name = "url")
    private String img_url;

    @JSONField(name = "link")
    private String link_url;

    /**
     * Starts as "0" when the JSON has no platform, and getPlatform returns it without decoding.
     */
    @JSONField(name = "platform")
    private String platform = "0";

    public static final int SHARE_TYPE_LINK = 0;    //分享url链接
    public static final int SHARE_TYPE_PIC = 1;     //分享图纯图片
    /**
     * Holds SHARE_TYPE_LINK (0) or SHARE_TYPE_PIC (1), and starts as link sharing.
     */
    public int type = 0;

    public String from;

    public String scrsdesc;
    public String scrstitle;
    public String scrsurl;

    /**
     * yuba相关 => yuba的数据
     **/

    public String yubadata;

    public ShareActivityBean() {

    }

    /**
     * Text setters store values as given, and the getters pass them through DYStrUtils.decode on read.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return DYStrUtils.decode(title);
    }

    public String getContent() {
        return DYStrUtils.decode(content);
    }

    public String getImg_url() {
        return DYStrUtils.decode(img_url);
    }

    public String getLink_url() {
        return DYStrUtils.decode(link_url);
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getPlatform() {
        return platform;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }
}
