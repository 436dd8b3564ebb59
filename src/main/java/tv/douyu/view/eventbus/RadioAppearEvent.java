/*
 * Wraps one GiftBroadcastBean as a distinct event type that subscribers can listen for.
 */
package tv.douyu.view.eventbus;

/**
 * A treasure box appeared.
 */
public class RadioAppearEvent {
    public com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean box;

    public RadioAppearEvent(com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean box) {
        this.box = box;
    }

    public com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean getBox() {
        return box;
    }
}
