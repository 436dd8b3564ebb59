/*
 * Carries the room's box list as given. The field and the getter return the same list object that
 * the constructor received.
 */
package tv.douyu.view.eventbus;

/**
 * All treasure boxes now showing in the room.
 */
public class AllRadioAppearEvent {
    public java.util.ArrayList<com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean> boxList;

    public AllRadioAppearEvent(java.util.ArrayList<com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean> boxList) {
        this.boxList = boxList;
    }

    public java.util.ArrayList<com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean> getBoxList() {
        return boxList;
    }
}
