/*
 * Wraps one CdenSerialBean as its own event type. The getter returns the same reference the
 * constructor received, including null.
 */
package tv.douyu.view.eventbus;

/**
 * The colourful danmu configuration of the room.
 */
public class ColorfulDanmaConfigEvent {
    public com.evmeto.lib.xdanmuku.bean.CdenSerialBean config;

    public ColorfulDanmaConfigEvent(com.evmeto.lib.xdanmuku.bean.CdenSerialBean config) {
        this.config = config;
    }

    public com.evmeto.lib.xdanmuku.bean.CdenSerialBean getConfig() {
        return config;
    }
}
