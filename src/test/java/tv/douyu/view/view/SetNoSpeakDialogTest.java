/*
 * Checks that picking a duration in SetNoSpeakDialog posts one NoSpeakEvent on the default
 * EventBus. The test class subscribes itself through its onEvent method and records each event it
 * gets. It then taps the second duration row and checks the event's target uid, duration and type.
 */
package tv.douyu.view.view;

import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;

import com.evmeto.live.common.beans.UserInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import tv.douyu.model.bean.NoSpeakTimeBean;
import tv.douyu.view.eventbus.NoSpeakEvent;

@RunWith(RobolectricTestRunner.class)
public class SetNoSpeakDialogTest {
    /**
     * Filled by onEvent as events arrive, and read after the click; a new list is made for each
     * test instance.
     */
    private final List<NoSpeakEvent> events = new ArrayList<>();

    /**
     * The EventBus library in use finds this handler by its onEvent name once the test object is
     * registered.
     */
    public void onEvent(NoSpeakEvent event) {
        events.add(event);
    }

    /** Picking a duration posts the mute for the user with the duration's seconds, site-wide when set so. */
    @Test
    public void pickedDurationPostsMute() {
        UserInfoBean user = new UserInfoBean();
        user.setUid("42");
        user.setName("bob");
        List<NoSpeakTimeBean> times = new ArrayList<>();
        // Each entry uses the same string as its label and its seconds, so the event's duration
        // can be matched to the entry that was tapped.
        for (String s : new String[]{"3600", "86400"}) {
            NoSpeakTimeBean t = new NoSpeakTimeBean();
            t.setTimeText(s);
            t.setSeconds(s);
            times.add(t);
        }
        SetNoSpeakDialog dialog = new SetNoSpeakDialog(RuntimeEnvironment.application, 0);
        // All-site set to true should make the posted event's type TYPE_ALL.
        dialog.setAllSite(true);
        dialog.setData(user, times);
        // Registering only around the click, and unregistering in finally, keeps this test object
        // from staying on the shared default bus if the lookup or the click throws.
        EventBus.getDefault().register(this);
        try {
            android.view.ViewGroup content = (android.view.ViewGroup) dialog.getWindow().getDecorView().findViewById(android.R.id.content);
            ((LinearLayout) content.getChildAt(0)).getChildAt(1).performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(1, events.size());
        assertEquals("42", events.get(0).getTargetUid());
        // The seconds string "86400" comes back as the int 86400, which shows the row tapped at
        // index 1 is the second entry.
        assertEquals(86400, events.get(0).getDuration());
        assertEquals(SetNoSpeakDialog.TYPE_ALL, events.get(0).getType());
    }
}
