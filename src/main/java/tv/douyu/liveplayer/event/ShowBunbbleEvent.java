/*
 * Layer event describing a bubble to show, built from a view URL, a gift id and an int array
 * location. The constructor sets all three together, and each has its own setter.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

import java.util.Arrays;

public class ShowBunbbleEvent extends DYAbsLayerEvent {

    private String showViewUrl;
    private String giftId;
    private int[] location;

    public ShowBunbbleEvent(String showViewUrl, String giftId, int[] location) {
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
     * Returns the stored array itself, not a copy, so a caller that writes into it changes the
     * location every other holder of this event sees.
     */
    public int[] getLocation() {
        return location;
    }

    public void setLocation(int[] location) {
        this.location = location;
    }

    /**
     * Arrays.toString prints the elements, for example [120, 340], instead of the array's identity
     * hash. It prints null when no array was given.
     */
    @Override
    public String toString() {
        return "ShowBunbbleEvent{" +
                "showViewUrl='" + showViewUrl + '\'' +
                ", giftId='" + giftId + '\'' +
                ", location=" + Arrays.toString(location) +
                '}';
    }
}
