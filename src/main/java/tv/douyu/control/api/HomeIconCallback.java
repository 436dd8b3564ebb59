package tv.douyu.control.api;

import tv.douyu.model.bean.HomeIconBean;

/**
 * 首页图标请求回调: data 解析为 HomeIconBean.
 */
public class HomeIconCallback extends DataCallback {

    public HomeIconCallback() {
        super(HomeIconBean.class, false);
    }

    /** Overridden by the caller; the parsed HomeIconBean arrives through onSuccess. */
    public void onResult(HomeIconBean resp) {
    }
}
