/*
 * Carries one share action's numeric code, text and DYShareType channel. The fields are public and
 * also have plain getters and setters, so callers can change them either way.
 */
package tv.douyu.model.bean;

import com.evmeto.sdk.share.model.DYShareType;

public class ShareBean {

    //分享code
    public int shareCode;
    //分享文案
    public String shareText;
    //分享渠道
    public DYShareType shareType;

    /**
     * Stores all three values as given with no null or range checks, so a null text or channel
     * stays null until a caller reads it.
     */
    public ShareBean(int shareCode, String shareText, DYShareType shareType) {
        this.shareCode = shareCode;
        this.shareText = shareText;
        this.shareType = shareType;
    }

    public int getShareCode() {
        return shareCode;
    }

    public void setShareCode(int shareCode) {
        this.shareCode = shareCode;
    }

    public String getShareText() {
        return shareText;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public DYShareType getShareType() {
        return shareType;
    }

    public void setShareType(DYShareType shareType) {
        this.shareType = shareType;
    }
}
