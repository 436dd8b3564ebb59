/*
 * Layer event wrapping a RoomQuizInfoStatusNotify. The final field keeps the reference passed to
 * the constructor, and getInfoStatus is the only access.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.lib.xdanmuku.bean.RoomQuizInfoStatusNotify;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class RoomQuizInfoStatusNotifyEvent extends DYAbsLayerEvent {

    private final RoomQuizInfoStatusNotify infoStatus;

    public RoomQuizInfoStatusNotifyEvent(RoomQuizInfoStatusNotify infoStatus) {
        this.infoStatus = infoStatus;
    }

    public RoomQuizInfoStatusNotify getInfoStatus() {
        return infoStatus;
    }


}
