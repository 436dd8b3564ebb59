package tv.douyu.view.eventbus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class EventBusManagerTest {
    public static class Subscriber {
        final List<Integer> types = new ArrayList<>();

        public void onEvent(BaseEvent event) {
            types.add(event.getType());
        }
    }

    /** A danmu sent without a verified phone posts BaseEvent(1) (the bind-phone prompt) on the bus. */
    @Test
    public void postEventPostsBaseEventOfType() {
        Subscriber subscriber = new Subscriber();
        EventBus.getDefault().register(subscriber);
        try {
            EventBusManager.getInstance().postEvent(1);
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }
        assertEquals("[1]", subscriber.types.toString());
    }
}
