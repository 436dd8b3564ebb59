package tv.douyu.view.eventbus;

/**
 * The fans danmu colour configuration.
 */
public class FansDanmuConfigEvent {
    public java.util.List<com.evmeto.lib.xdanmuku.bean.FansDanmuColorBean> config;

    public FansDanmuConfigEvent(java.util.List<com.evmeto.lib.xdanmuku.bean.FansDanmuColorBean> config) {
        this.config = config;
    }

    public java.util.List<com.evmeto.lib.xdanmuku.bean.FansDanmuColorBean> getConfig() {
        return config;
    }
}
