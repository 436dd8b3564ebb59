package tv.douyu.business.businessframework;

import android.content.Context;

import com.evmeto.live.liveagent.controller.LiveAgentAllController;

/**
 * Base of the room businesses that take every room message and layer event (gifts, pendants,
 * buffs, tribes); layers reach all of them at once with
 * sendMsgChildrenEvent(FFAllMsgEventController.class, event).
 */
public abstract class FFAllMsgEventController extends LiveAgentAllController {

    public FFAllMsgEventController(Context liveContext) {
        super(liveContext);
    }
}
