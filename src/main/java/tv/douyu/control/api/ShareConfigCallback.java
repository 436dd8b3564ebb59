package tv.douyu.control.api;

import tv.douyu.model.bean.ShareConfig;

/**
 * 分享配置请求回调: data 解析为 ShareConfig.
 */
public class ShareConfigCallback extends DataCallback {

    public ShareConfigCallback() {
        super(ShareConfig.class, false);
    }

    /** Overridden by the caller; the parsed ShareConfig arrives through onSuccess. */
    public void onConfigLoaded(ShareConfig shareConfig) {
    }
}
