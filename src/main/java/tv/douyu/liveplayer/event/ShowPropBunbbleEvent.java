/*
 * Layer event for a prop bubble, holding a view URL, a gift id and an int array location. All
 * three come from the constructor, and each can be overwritten through its setter.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

import java.util.Arrays;

public class ShowPropBunbbleEvent extends DYAbsLayerEvent {

    private String showViewUrl;
    private String giftId;
    private int[] location;

    public ShowPropBunbbleEvent(String showViewUrl, String giftId, int[] location) {
        this.showViewUrl = showViewUrl;
        this.giftId = giftId;
        this.location = location;
    }

    public String getShowViewUrl() {
        return showViewUrl;
    }

    public void setShowViewUrl(String showViewUrl) {
        this.showViewUrl = showViewUrl;
    }

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    /**
     * Returns the stored array directly, so any change a caller makes to its elements shows up in
     * this event too.
     */
    public int[] getLocation() {
        return location;
    }

    public void setLocation(int[] location) {
        this.location = location;
    }

    /**
     * Arrays.toString lists the location elements, for example [10, 20], rather than an object
     * hash, and writes null if no array is set.
     */
    @Override
    public String toString() {
        return "ShowPropBunbbleEvent{" +
                "showViewUrl='" + showViewUrl + '\'' +
                ", giftId='" + giftId + '\'' +
                ", location=" + Arrays.toString(location) +
                '}';
    }
}
