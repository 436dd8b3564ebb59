/*
 * Holds the four strings a share needs, each null until its setter runs; nothing is checked or
 * derived. Being Serializable, it can be put whole into an Intent or Bundle.
 */
package tv.douyu.vod.model.bean;

import java.io.Serializable;

/** What a shared video carries: its title, text, cover and link. */
public class VodShareBean implements Serializable {
    private String shareTitle;
    private String shareContent;
    private String shareImage;
    private String shareUrl;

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

    public String getShareImage() {
        return shareImage;
    }

    public void setShareImage(String shareImage) {
        this.shareImage = shareImage;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
