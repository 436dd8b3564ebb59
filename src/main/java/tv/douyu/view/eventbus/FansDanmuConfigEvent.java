/*
 * Wraps one FansDanmuConfigBean as a distinct event type. The getter returns the same reference
 * the constructor was given.
 */
package tv.douyu.view.eventbus;

import com.evmeto.lib.xdanmuku.bean.FansDanmuConfigBean;

/**
 * The fans danmu colour configuration.
 */
public class FansDanmuConfigEvent {
    public FansDanmuConfigBean config;

    public FansDanmuConfigEvent(FansDanmuConfigBean config) {
        this.config = config;
    }

    public FansDanmuConfigBean getConfig() {
        return config;
    }
}
