package tv.douyu.view.eventbus;

import de.greenrobot.event.EventBus;

/**
 * Posts the general events (BaseEvent of a type) on the default EventBus.
 */
public class EventBusManager {
    private static final EventBusManager INSTANCE = new EventBusManager();

    public static EventBusManager getInstance() {
        return INSTANCE;
    }

    public void postEvent(int type) {
        EventBus.getDefault().post(new BaseEvent(type));
    }
}
