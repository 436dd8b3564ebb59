/*
 * Holds the current MayLove pendant event. An FT520 message replaces the held event when the room
 * id differs. Every message, FT520 or not, is then passed to the held event's updateMsg, so
 * non-FT520 messages only update the current event.
 */
package tv.douyu.business.maylove.model;

import android.text.TextUtils;

import com.evmeto.lib.xdanmuku.bean.BusinessBaseTypeBean;
import com.evmeto.lib.xdanmuku.utils.Response;
import com.evmeto.live.common.events.base.BaseEvent;
import com.orhanobut.logger.MasterLog;

import java.util.HashMap;

import tv.douyu.business.businessframework.pendant.base.BaseModel;

public class MayLoveModel extends BaseModel<MayLovePdtEvent> {
    /**
     * Shared empty placeholder. isEmpty() compares by identity, so only this exact instance counts
     * as empty.
     */
    public static final MayLovePdtEvent EMPTY_EVENT = new MayLovePdtEvent("", new BusinessBaseTypeBean(new HashMap<String, String>()));

    public MayLoveModel() {
        value = EMPTY_EVENT;
    }

    @Override
    public void handleEvent(BaseEvent event) {
        if (MasterLog.isDebug()) {
            MasterLog.debug(((Response) event.getBean()).mType + ": " + event.getC_MsgOri());
        }
        if (event.getBean() == null || ((Response) event.getBean()).mType != Response.Type.FT520) {
            if (getValue() != null) {
                getValue().updateMsg(event);
            }
            return;
        }
        // Replacement needs both a changed room id (or no value) and an event of type
        // MayLovePdtEvent. For example, with held rid "100" and incoming rid "100", the held
        // object stays and the message is only merged through updateMsg.
        if (value == null || !TextUtils.equals(value.getValue(MayLovePdtEvent.Key.RID), event.getValue(MayLovePdtEvent.Key.RID))) {
            if (event instanceof MayLovePdtEvent) {
                value = (MayLovePdtEvent) event;
            }
        }
        if (getValue() != null) {
            getValue().updateMsg(event);
        }
    }

    @Override
    public boolean isEmpty() {
        return value == null || value == EMPTY_EVENT;
    }
}
