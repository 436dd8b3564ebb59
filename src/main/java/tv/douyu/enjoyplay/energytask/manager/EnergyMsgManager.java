package tv.douyu.enjoyplay.energytask.manager;

import de.greenrobot.event.EventBus;

import tv.douyu.enjoyplay.energytask.model.event.EnergyOtherMessageCloseEvent;

/** The energy message panel: closing it tells every panel through the event bus. */
public class EnergyMsgManager {
    private static final EnergyMsgManager INSTANCE = new EnergyMsgManager();

    public static EnergyMsgManager getInstance() {
        return INSTANCE;
    }

    /** Closes the energy message panels (an energy page opened over them). */
    public void closeMessages() {
        EventBus.getDefault().post(new EnergyOtherMessageCloseEvent());
    }
}
