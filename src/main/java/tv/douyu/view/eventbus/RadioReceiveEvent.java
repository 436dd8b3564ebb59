/*
 * Wraps one GiftBroadcastBean, sharing its bean type with RadioAppearEvent but posted as a
 * separate event class.
 */
package tv.douyu.view.eventbus;

/**
 * A treasure box was received.
 */
public class RadioReceiveEvent {
    public com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean box;

    public RadioReceiveEvent(com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean box) {
        this.box = box;
    }

    public com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean getBox() {
        return box;
    }
}
