/*
 * Builds the title, link, thumbnail and share text for a web page, starting from fixed defaults
 * for title, share title and share content. Each typed newInstance overload pulls a url, a title
 * and an icon from its source object and passes them to the four-argument newInstance, which alone
 * decides what replaces the defaults. Every call returns a new instance that callers may still
 * change through the setters.
 */
package tv.douyu.model.bean;

import android.text.TextUtils;

import com.evmeto.module.base.model.AdvertiseBean;
import com.evmeto.module.base.model.H5GameBean;
import com.evmeto.module.search.model.bean.SearchPromoteBean;

import java.io.Serializable;

import tv.douyu.nf.core.bean.PromoteInfo;

public class AdWebBean implements Serializable {

    /**
     * Defaults kept whenever the factory gets an empty or null title or share content; thumbUrl
     * and url have no default and stay null.
     */
    private String title = "斗鱼";
    private String thumbUrl;
    private String url;
    private String shareTitle = "斗鱼直播";
    private String shareContent = "每个人的直播平台";

    /**
     * 启动类
     */
    public static AdWebBean newInstance(AdvertiseBean bean) {
        // Argument order matters here: the source's link becomes the page url, and its url field
        // becomes the thumbnail.
        return newInstance(bean.link, bean.adtitle, bean.url);
    }

    /**
     * 游戏类
     */
    public static AdWebBean newInstance(GamePromoteBean bean) {
        return newInstance(bean.getUrl(), bean.getGameName(), bean.getIcon());
    }

    /**
     * 游戏类
     */
    public static AdWebBean newInstance(SearchPromoteBean bean) {
        return newInstance(bean.link, bean.title, bean.icon);
    }

    /**
     * 互动游戏类
     */
    public static AdWebBean newInstance(PromoteInfo info) {
        return newInstance(info.getUrl(), info.getApp_name(), info.getIcon());
    }

    public static AdWebBean newInstance(H5GameBean.H5GameInfo info, boolean isDetail) {
        // isDetail picks the detail page over the game page; the small icon is the thumbnail
        // either way.
        return newInstance(isDetail ? info.getDetailUrl() : info.getGameUrl(), info.getTitle(), info.getIconSmall());
    }

    /**
     * 纯url
     */
    public static AdWebBean newInstance(String url) {
        return newInstance(url, null, null, null);
    }

    /**
     * url 标题
     */
    public static AdWebBean newInstance(String url, String title) {
        return newInstance(url, title, null, null);
    }


    public static AdWebBean newInstance(String url, String title, String thumbUrl) {
        return newInstance(url, title, thumbUrl, null);
    }

    /**
     * Only non-empty arguments replace fields, so null and "" both leave the defaults in place. A
     * non-empty title sets both the title and the share title, while share content is set on its
     * own. Example: ("u", "T", null, "") gives url "u", title and share title "T", thumbUrl null
     * and the default share content.
     */
    public static AdWebBean newInstance(String url, String title, String thumbUrl, String shareContent) {
        AdWebBean bean = new AdWebBean();
        if (!TextUtils.isEmpty(title)) {
            bean.setTitle(title);
            bean.setShareTitle(title);
        }
        if (!TextUtils.isEmpty(url)) {
            bean.setUrl(url);
        }
        if (!TextUtils.isEmpty(thumbUrl)) {
            bean.setThumbUrl(thumbUrl);
        }
        if (!TextUtils.isEmpty(shareContent)) {
            bean.setShareContent(shareContent);
        }
        return bean;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }
}
