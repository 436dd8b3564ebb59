/*
 * Keeps one FanspdtEvent as the stored value and counts down its timers. handleEvent stores a
 * FANSPDT event when nothing is stored or its rid differs from the stored one. It then passes each
 * incoming event to the stored value's updateMsg. tickCountDown lowers the active countdown string
 * and writes it back, so views that read the value see the smaller number.
 */
package tv.douyu.business.fansdays3.model;

import android.text.TextUtils;

import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.xdanmuku.utils.Response;
import com.evmeto.live.common.events.base.BaseEvent;
import com.orhanobut.logger.MasterLog;

import tv.douyu.business.businessframework.pendant.base.BaseModel;
import tv.douyu.business.fansdays3.model.beans.FanspdtEvent;

public class FansDays3Model extends BaseModel<FanspdtEvent> {

    @Override
    public void handleEvent(BaseEvent baseEvent) {
        if (MasterLog.isDebug()) {
            MasterLog.debug(((Response) baseEvent.getBean()).mType + ": " + baseEvent.getC_MsgOri());
        }
        if (baseEvent.getBean() != null && ((Response) baseEvent.getBean()).mType == Response.Type.FANSPDT) {
            // An event with the same rid as the stored one is not swapped in; the stored object
            // keeps getting updates through updateMsg below.
            if (value == null || !TextUtils.equals(value.getValue("rid"), baseEvent.getValue("rid"))) {
                if (baseEvent instanceof FanspdtEvent) {
                    value = (FanspdtEvent) baseEvent;
                }
            }
        }
        // This runs for any event type once a value exists, including the event that was just
        // stored.
        if (getValue() != null) {
            getValue().updateMsg(baseEvent);
        }
    }

    /**
     * Returns 0 when nothing is stored or tag is not "11". Example: pkecd "5" while isPking gives
     * 4 and stores "4". Results at or below 0 are returned without being written back.
     */
    public int tickCountDown(String tag) {
        int countDown = 0;
        if (value == null) {
            return 0;
        }
        if ("11".equals(tag)) {
            String tempCountDown = value.isPking() ? value.getPkecd() : value.getNpcd();
            countDown = DYNumberUtils.parseInt(tempCountDown, 0);
            if (countDown > 0) {
                --countDown;
                if (value.isPking()) {
                    value.setPkecd(String.valueOf(countDown));
                } else {
                    value.setNpcd(String.valueOf(countDown));
                }
            }
        }
        return countDown;
    }
}
