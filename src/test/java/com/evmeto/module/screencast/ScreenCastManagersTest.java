/*
 * Exercises the screen-cast managers under Robolectric. It checks that the cast panel reports
 * expand and collapse to its listeners, and that the DLNA manager starts a cast only once
 * initialised and given a device address and a room. It also checks that the data manager holds
 * the room being cast. All three are reached through getInstance, so the tests share their state.
 */
package com.evmeto.module.screencast;

import com.evmeto.module.screencast.bean.SCRoomInfoBean;
import com.evmeto.module.screencast.manager.SCCastManager;
import com.evmeto.module.screencast.manager.SCDataManager;
import com.evmeto.module.screencast.manager.SCDlnaManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ScreenCastManagersTest {

    @Test
    public void castPanelTellsListenersOncePerChange() {
        final List<String> heard = new ArrayList<>();
        SCCastManager.ICastAnimListener listener = new SCCastManager.ICastAnimListener() {
            @Override
            public void onExpand() {
                heard.add("expand");
            }

            @Override
            public void onCollapse() {
                heard.add("collapse");
            }
        };
        // The same listener is both set and added, and a second expand comes while already
        // expanded; hearing each change once shows neither the double registration nor the
        // repeated expand produces a second call.
        SCCastManager manager = SCCastManager.getInstance();
        manager.setCastAnimListener(listener);
        manager.addCastAnimListener(listener);
        manager.expand();
        manager.expand();
        manager.collapse();
        // After removal the later expand and collapse reach nothing, so the list still holds only
        // the first two entries.
        manager.removeCastAnimListener(listener);
        manager.expand();
        manager.collapse();
        assertEquals(2, heard.size());
        assertEquals("expand", heard.get(0));
        assertEquals("collapse", heard.get(1));
    }

    @Test
    public void castStartsOnlyWhenReadyWithADeviceAndARoom() {
        SCDlnaManager dlna = SCDlnaManager.getInstance();
        SCRoomInfoBean room = new SCRoomInfoBean();
        room.setRoomId("288016");
        // The check before init runs only when earlier use has not already readied the shared
        // instance.
        if (!dlna.isReady()) {
            assertFalse(dlna.startCast("TV", "192.168.1.5", room, null));
        }
        // init takes the Robolectric application as its context and leaves the manager both
        // initialised and ready.
        dlna.init(RuntimeEnvironment.getApplication());
        assertTrue(dlna.isInitialized() && dlna.isReady());
        // An empty device address or a null room each refuse the cast, while the null last
        // argument is accepted in every call.
        assertFalse(dlna.startCast("TV", "", room, null));
        assertFalse(dlna.startCast("TV", "192.168.1.5", null, null));
        // A successful start marks the manager as casting and stores the very same room object in
        // the data manager under KEY_ROOM_INFO.
        assertTrue(dlna.startCast("TV", "192.168.1.5", room, null));
        assertTrue(dlna.isCasting());
        assertSame(room, SCDataManager.getInstance().get(SCDataManager.KEY_ROOM_INFO));
        // Stopping clears both the casting flag and the device address.
        dlna.stopCast();
        assertFalse(dlna.isCasting());
        assertNull(dlna.getDeviceIp());

        SCDataManager.getInstance().put("k", "v");
        // Putting null over an existing key leaves get returning null for it.
        SCDataManager.getInstance().put("k", null);
        assertNull(SCDataManager.getInstance().get("k"));
    }
}
