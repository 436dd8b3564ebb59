/*
 * Layer event for a noble bubble, holding a view URL, a gift id and an int array location. The
 * constructor assigns all three at once, and setters can replace each one separately.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

import java.util.Arrays;

public class ShowNobleBunbbleEvent extends DYAbsLayerEvent {
    private String showViewUrl;
    private String giftId;
    private int[] location;

    public ShowNobleBunbbleEvent(String showViewUrl, String giftId, int[] location) {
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
     * Hands back the same array instance that was stored. Writes through it alter this event's
     * location for every holder.
     */
    public int[] getLocation() {
        return location;
    }

    public void setLocation(int[] location) {
        this.location = location;
    }

    /**
     * Location goes through Arrays.toString, so a two-element array such as {50, 80} prints as
     * [50, 80], and a null array prints as null.
     */
    @Override
    public String toString() {
        return "ShowNobleBunbbleEvent{" +
                "showViewUrl='" + showViewUrl + '\'' +
                ", giftId='" + giftId + '\'' +
                ", location=" + Arrays.toString(location) +
                '}';
    }
}
