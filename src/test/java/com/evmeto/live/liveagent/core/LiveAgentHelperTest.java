/*
 * Checks, under Robolectric, the per-activity registries for UI parts and for managers. Events are
 * routed by class: sendMsgEvent reaches only parts of exactly that class, sendMsgChildrenEvent
 * also reaches subclasses, and a global event reaches every part. Back press stops at the first
 * part, in registration order, that returns true. After destroy, a later global event is no longer
 * delivered. Managers are looked up per activity by their own class or by an interface they
 * implement, until release clears them.
 */
package com.evmeto.live.liveagent.core;

import android.app.Activity;
import android.content.res.Configuration;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.common.events.base.DYAbsMsgEvent;
import com.evmeto.live.common.events.base.DYGlobalMsgEvent;
import com.evmeto.live.liveagent.interfaces.LiveAgentDispatchDelegate;
import com.evmeto.live.liveagent.interfaces.base.LAActivityLifecycleCommonDelegate;
import com.evmeto.live.liveagent.interfaces.base.LAEventDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LiveAgentHelperTest {

    /**
     * Records each event, back press and destroy it receives in got; consumeBack sets what
     * onBackPressed returns, so a test chooses whether this part consumes the press.
     */
    static class Part implements LAEventDelegate, LAActivityLifecycleCommonDelegate {
        final List<Object> got = new ArrayList<>();
        boolean consumeBack;

        @Override public void onEvent(DYAbsLayerEvent e) { got.add(e); }
        @Override public void onGlobalEvent(DYGlobalMsgEvent e) { got.add(e); }
        @Override public void onActivityFinish() { }
        @Override public boolean onBackPressed() { got.add("back"); return consumeBack; }
        @Override public void onConfigurationChanged(Configuration c) { }
        @Override public void onActivityDestroy() { got.add("destroy"); }
    }

    /**
     * Adds nothing to Part; it lets the tests tell exact-class routing from routing that includes
     * subclasses.
     */
    static class SubPart extends Part {
    }

    @Test
    public void eventsReachThePartsTheyAreSentTo() {
        Activity room = Robolectric.buildActivity(Activity.class).get();
        Part part = new Part();
        SubPart sub = new SubPart();
        LiveAgentHelper.registerDelegate(room, part);
        LiveAgentHelper.registerDelegate(room, sub);
        // sub is registered twice, and the counts below expect one delivery per event, so the
        // duplicate must not double deliveries.
        LiveAgentHelper.registerDelegate(room, sub);

        DYAbsMsgEvent exact = new DYAbsMsgEvent();
        LiveAgentHelper.dispatcher(room).sendMsgEvent(Part.class, exact);
        assertEquals(1, part.got.size());
        // SubPart is a Part, yet the exact-class send skips it.
        assertEquals(0, sub.got.size());

        DYAbsMsgEvent children = new DYAbsMsgEvent();
        LiveAgentHelper.dispatcher(room).sendMsgChildrenEvent(Part.class, children);
        assertSame(children, part.got.get(1));
        // The children send reaches both: part's second entry and sub's first.
        assertEquals(1, sub.got.size());

        DYGlobalMsgEvent global = new DYGlobalMsgEvent();
        LiveAgentHelper.dispatcher(room).sendAllMsgEventOnMain(global);
        assertSame(global, part.got.get(2));
        assertSame(global, sub.got.get(1));

        LiveAgentHelper.dispatchEvent(room, SubPart.class, exact);
        // Targeting SubPart.class reaches sub; it is sub's third entry, after the children and
        // global events.
        assertSame(exact, sub.got.get(2));
    }

    @Test
    public void backPressStopsAtTheFirstConsumerAndDestroyForgetsParts() {
        Activity room = Robolectric.buildActivity(Activity.class).get();
        Part first = new Part();
        Part second = new Part();
        first.consumeBack = true;
        LiveAgentHelper.registerDelegate(room, first);
        LiveAgentHelper.registerDelegate(room, second);
        LiveAgentDispatchDelegate host = LiveAgentHelper.dispatcher(room);
        assertTrue(host.onBackPressed());
        // first returned true, so second was never asked.
        assertTrue(second.got.isEmpty());

        host.onActivityDestroy();
        assertEquals("destroy", second.got.get(0));
        host.onGlobalEvent(new DYGlobalMsgEvent());
        // Size stays 1, the destroy entry, so the global event sent after destroy did not arrive.
        assertEquals(1, second.got.size());
        first.consumeBack = false;
        // No part consumes now, so the press is reported as unhandled.
        assertFalse(host.onBackPressed());
    }

    interface Api {
    }

    static class Mgr implements Api {
    }

    @Test
    public void managersAreKeptPerRoomUntilReleased() {
        Activity room = Robolectric.buildActivity(Activity.class).get();
        Activity other = Robolectric.buildActivity(Activity.class).get();
        Mgr mgr = new Mgr();
        LPManagerPolymer.init(room);
        LPManagerPolymer.register(room, mgr);
        assertSame(mgr, LPManagerPolymer.getManager(room, Mgr.class));
        // A single register call makes the manager reachable by its own class and by the interface
        // it implements.
        assertSame(mgr, LPManagerPolymer.getManager(room, Api.class));
        // Lookups are per activity; other was never given a manager, so it gets null.
        assertNull(LPManagerPolymer.getManager(other, Mgr.class));

        Mgr asApi = new Mgr();
        // Registering under Api.class replaces only the Api lookup; the Mgr.class key still gives
        // the first manager.
        LPManagerPolymer.register(room, Api.class, asApi);
        assertSame(asApi, LPManagerPolymer.getManager(room, Api.class));
        assertSame(mgr, LPManagerPolymer.getManager(room, Mgr.class));

        LPManagerPolymer.release(room);
        // After release, the room's lookups give null.
        assertNull(LPManagerPolymer.getManager(room, Mgr.class));
    }
}
