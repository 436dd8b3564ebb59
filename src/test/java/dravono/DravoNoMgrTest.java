/*
 * Drives the PK bar of a live room under Robolectric. Each test decodes a gpkinfo broadcast into a
 * DravoNoBroadcastBean and dispatches it through LiveAgentHelper to the activity's
 * DravoNoBarWidget. It then advances the main looper so the per-second countdown runs. DravoNoMgr,
 * got for the same activity, reports whether a PK is running and the latest bean with its counts
 * updated. The widget is built on the activity before any event is sent.
 */
package dravono;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.evmeto.lib.xdanmuku.bean.DravoNoBroadcastBean;
import com.evmeto.lib.xdanmuku.utils.MessageDecode;
import com.evmeto.live.liveagent.core.LiveAgentHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DravoNoMgrTest {

    /**
     * Packets are key@=value pairs separated by slashes; MessageDecode turns one into the bean,
     * which is wrapped in a DravoNoEvent addressed to DravoNoBarWidget.
     */
    private static void send(Activity room, String packet) throws Exception {
        DravoNoBroadcastBean bean = (DravoNoBroadcastBean) MessageDecode.decodeString(packet);
        LiveAgentHelper.dispatchEvent(room, DravoNoBarWidget.class, new DravoNoEvent(bean));
    }

    /**
     * Advances the main looper by n seconds and runs the tasks due in that span, which is what
     * fires the countdown ticks.
     */
    private static void seconds(int n) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(n));
    }

    /**
     * A gpkinfo broadcast shows the PK bar and the manager ticks its countdown once a second; the
     * state it reports back carries the count left. The result state (3) hides the bar at its end.
     */
    @Test
    public void pkBroadcastDrivesBarAndCountdown() throws Exception {
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        DravoNoBarWidget bar = new DravoNoBarWidget(room);
        DravoNoMgr mgr = DravoNoMgr.getInstance(room);
        assertFalse(mgr.isAnyPking());
        assertNull(mgr.getBroadcastBean());

        // State 2 with endcd 3 starts a PK with 3 seconds left and shows the bar at once.
        send(room, "type@=gpkinfo/st@=2/endcd@=3/rid@=1/grid@=2/he@=10/ge@=12/hnick@=A/gnick@=B/");
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertTrue(mgr.isAnyPking());
        // After one second endcd has dropped from 3 to 2 while the state stays 2.
        seconds(1);
        assertEquals("2", mgr.getBroadcastBean().getEndcd());
        assertEquals("2", mgr.getBroadcastBean().getSt());
        // the PK countdown ends at 0 and the bar waits for the next broadcast
        seconds(5);
        // Five more seconds would take the count below zero, but endcd stops at 0 and the PK still
        // counts as running.
        assertEquals("0", mgr.getBroadcastBean().getEndcd());
        assertTrue(mgr.isAnyPking());

        // State 3 carries showcd 2: after one tick the show count is 1, and after the second the
        // bar hides and the manager drops its bean.
        send(room, "type@=gpkinfo/st@=3/showcd@=2/rid@=1/grid@=2/he@=10/ge@=12/");
        seconds(1);
        assertEquals("1", mgr.getBroadcastBean().getShowEndCd());
        seconds(1);
        assertEquals(View.GONE, bar.getVisibility());
        assertFalse(mgr.isAnyPking());
        assertNull(mgr.getBroadcastBean());
    }

    /** Any other state, and a room change, hide the bar and stop the ticks. */
    @Test
    public void otherStateAndRoomChangeEndThePk() throws Exception {
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        DravoNoBarWidget bar = new DravoNoBarWidget(room);
        DravoNoMgr mgr = DravoNoMgr.getInstance(room);
        // State 1 with a start countdown also counts as a PK.
        send(room, "type@=gpkinfo/st@=1/sttcd@=30/");
        assertTrue(mgr.isAnyPking());
        // State 4 hides the bar and ends the PK on arrival, with no looper time needed.
        send(room, "type@=gpkinfo/st@=4/");
        assertEquals(View.GONE, bar.getVisibility());
        assertFalse(mgr.isAnyPking());

        send(room, "type@=gpkinfo/st@=1/sttcd@=20/");
        // onRoomChange ends the PK started by state 1 and hides the bar.
        mgr.onRoomChange();
        assertFalse(mgr.isAnyPking());
        assertEquals(View.GONE, bar.getVisibility());
    }
}
