package com.evmeto.sdk.share.model;

/**
 * Where content can be shared to. shareMedia is the target's number, used as its key (e.g. for
 * the item counts of the share dialog).
 */
public enum DYShareType {
    DY_WEIXIN(1),
    DY_WEIXIN_CIRCLE(2),
    DY_QQ(3),
    DY_QZONE(4),
    DY_SINA(5),
    DY_YUBA(6),
    DY_FRIENDS(7),
    DY_SCREEN_SHOT(8),
    DY_COPY_URL(9),
    DY_DOUYU_TV(10),
    DY_VIDEO_PUBLISH(11);

    public final int shareMedia;

    DYShareType(int shareMedia) {
        this.shareMedia = shareMedia;
    }
}
