/*
 * Layer event carrying a ready-made time text; the string is passed through as given, not
 * formatted here.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPSleepTimeProgressEvent extends DYAbsLayerEvent {
    private String timeText;

    public LPSleepTimeProgressEvent(String timeText) {
        this.timeText = timeText;
    }

    public String getTimeText() {
        return timeText;
    }

}
