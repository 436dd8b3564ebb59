/*
 * Keeps one Dispatcher per room context in a static WeakHashMap. Any static method creates it on
 * first use, and release drops it; LPManagerPolymer.release also calls release. The Dispatcher
 * serves both as the host's entry point (LiveAgentDispatchDelegate) and as the parts' sender
 * (LiveAgentSendMsgDelegate), over one ordered list of registered parts and one optional player
 * view. Each fan-out walks a copy of that list in registration order, so the order of
 * registerDelegate calls decides who sees an event first. The static forms that take a class
 * deliver inline by exact class; the forms without a class go to the player view.
 */
package com.evmeto.live.liveagent.core;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.common.events.base.DYAbsMsgEvent;
import com.evmeto.live.common.events.base.DYGlobalMsgEvent;
import com.evmeto.live.liveagent.interfaces.LiveAgentDispatchDelegate;
import com.evmeto.live.liveagent.interfaces.LiveAgentReceiveCommonDelegate;
import com.evmeto.live.liveagent.interfaces.LiveAgentSendMsgDelegate;
import com.evmeto.live.liveagent.interfaces.base.LAActivityLifecycleCommonDelegate;
import com.evmeto.live.liveagent.interfaces.base.LAActivityLifecycleDelegate;
import com.evmeto.live.liveagent.interfaces.base.LAEventDelegate;
import com.evmeto.live.liveagent.interfaces.base.LARtmpCommonDelegate;
import com.evmeto.live.liveagent.interfaces.base.LARtmpDelegate;
import com.evmeto.live.liveuser.beans.RoomRtmpInfo;
import com.evmeto.live.liveuser.layer.DYAbsLayerDelegate;
import com.evmeto.live.liveuser.layer.DYPlayerViewDelegate;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The live agent of each room context: the parts of the room (controllers, widgets, layers)
 * register with it, the host activity hands it its lifecycle and room callbacks through the
 * dispatch delegate, and the parts send events to each other through the send delegate.
 * <p>
 * Routing: an event sent to a class reaches the registered parts of exactly that class
 * (sendMsgEvent), or every part that is an instance of it (sendMsgChildrenEvent); a global event
 * reaches every part; layer and player events go to the bound player view. The OnMain forms run on
 * the main thread, at once when already there.
 */
public class LiveAgentHelper {
    /**
     * Weak keys let the entry of a collected context disappear; all access synchronizes on the map
     * itself.
     */
    private static final Map<Context, Dispatcher> DISPATCHERS = new WeakHashMap<>();
    /**
     * Created once, under the class lock, the first time runOnMain is called off the main thread.
     */
    private static Handler mainHandler;

    private LiveAgentHelper() {
    }

    /**
     * Get-or-create: a context never seen, or one already released, gets a fresh empty dispatcher,
     * so parts registered before a release are not carried over. Returns null only for a null
     * context.
     */
    public static Dispatcher dispatcher(Context context) {
        if (context == null) {
            return null;
        }
        synchronized (DISPATCHERS) {
            Dispatcher d = DISPATCHERS.get(context);
            if (d == null) {
                d = new Dispatcher();
                DISPATCHERS.put(context, d);
            }
            return d;
        }
    }

    /** Forgets the room context's parts and player view. */
    public static void release(Context context) {
        synchronized (DISPATCHERS) {
            // Only the map entry goes. The removed dispatcher keeps its list, and a part that
            // still holds it as its send delegate can still send through it.
            DISPATCHERS.remove(context);
        }
    }

    /** Registers a part of the room (once) and returns the room's send delegate. */
    public static LiveAgentSendMsgDelegate registerDelegate(Context context, Object delegate) {
        // A null part is skipped, but the dispatcher is still returned; adding the same part twice
        // keeps one entry.
        Dispatcher d = dispatcher(context);
        if (d != null && delegate != null) {
            d.add(delegate);
        }
        return d;
    }

    public static void unregisterDelegate(Context context, Object delegate) {
        // On an unknown context this first creates an empty dispatcher and then removes nothing.
        Dispatcher d = dispatcher(context);
        if (d != null) {
            d.remove(delegate);
        }
    }

    /** Binds the room's player view, which gets the layer and player events. */
    public static void bindPlayerView(Context context, DYPlayerViewDelegate playerView) {
        Dispatcher d = dispatcher(context);
        if (d != null) {
            // Replaces any earlier view. Passing null unbinds it; after that, player and all-layer
            // events are dropped, and layer events fall back to the registered parts.
            d.playerView = playerView;
        }
    }

    /** Sends the event to the registered parts of exactly that class, on the caller's thread. */
    public static void dispatchEvent(Context context, Class<?> target, DYAbsLayerEvent event) {
        Dispatcher d = dispatcher(context);
        if (d != null) {
            // false selects exact class matching, not instance matching.
            d.deliver(target, event, false);
        }
    }

    public static void postEvent(Context context, Class<?> target, DYAbsLayerEvent event) {
        // Same inline, exact-class delivery as dispatchEvent; no posting or change of thread
        // happens.
        dispatchEvent(context, target, event);
    }

    public static void sendEvent(Context context, Class<?> target, DYAbsLayerEvent event) {
        dispatchEvent(context, target, event);
    }

    /** Sends the event to the room's player view. */
    public static void sendEvent(Context context, DYAbsLayerEvent event) {
        Dispatcher d = dispatcher(context);
        if (d != null) {
            // Dropped when no player view is bound.
            d.sendPlayerEvent(event);
        }
    }

    public static void dispatchEvent(Context context, DYAbsLayerEvent event) {
        sendEvent(context, event);
    }

    public static void postEvent(Context context, DYAbsLayerEvent event) {
        sendEvent(context, event);
    }

    static void runOnMain(Runnable r) {
        // On the main thread the runnable runs before this method returns, so OnMain sends made
        // from there are synchronous. From any other thread the runnable is queued and the caller
        // returns first.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
            return;
        }
        synchronized (LiveAgentHelper.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(r);
    }

    static class Dispatcher implements LiveAgentDispatchDelegate, LiveAgentSendMsgDelegate {
        /**
         * Delivery order is registration order; the list is guarded by its own monitor.
         */
        private final List<Object> delegates = new ArrayList<>();
        DYPlayerViewDelegate playerView;

        void add(Object delegate) {
            synchronized (delegates) {
                // contains uses equals, so a part equal to one already present is not added.
                if (!delegates.contains(delegate)) {
                    delegates.add(delegate);
                }
            }
        }

        void remove(Object delegate) {
            synchronized (delegates) {
                delegates.remove(delegate);
            }
        }

        private List<Object> snapshot() {
            synchronized (delegates) {
                // Fan-outs iterate this copy, so parts may register, unregister or trigger the
                // clear in onActivityDestroy during a callback without breaking the loop. No lock
                // is held while parts run.
                return new ArrayList<>(delegates);
            }
        }

        /** exact: only parts whose class is target; else parts that are instances of target. */
        void deliver(Class<?> target, DYAbsLayerEvent event, boolean children) {
            if (target == null) {
                // A null class reaches nobody, not even the player view.
                return;
            }
            boolean delivered = false;
            for (Object o : snapshot()) {
                // Exact matching compares classes with ==, so a part whose class is a subclass of
                // target matches only when children is true.
                boolean match = children ? target.isInstance(o) : o.getClass() == target;
                if (match) {
                    // Set before the type check, so a matching part that is neither an
                    // LAEventDelegate nor a DYAbsLayerDelegate receives nothing but still blocks
                    // the player-view fallback.
                    delivered = true;
                    if (o instanceof LAEventDelegate) {
                        ((LAEventDelegate) o).onEvent(event);
                    } else if (o instanceof DYAbsLayerDelegate) {
                        ((DYAbsLayerDelegate) o).onEvent(event);
                    }
                }
            }
            // The fallback runs only when no registered part matched; the isAssignableFrom check
            // makes the unchecked cast hold.
            if (!delivered && playerView != null && DYAbsLayerDelegate.class.isAssignableFrom(target)) {
                playerView.sendLayerEvent((Class<? extends DYAbsLayerDelegate>) target, event);
            }
        }

        // ---------------- send ----------------

        @Override
        public void sendMsgEvent(Class<? extends LAEventDelegate> cls, DYAbsMsgEvent msgEvent) {
            // Exact class only: a part whose class is a subclass of cls is not reached here;
            // sendMsgChildrenEvent reaches it.
            deliver(cls, msgEvent, false);
        }

        @Override
        public void sendMsgEventOnMain(final Class<? extends LAEventDelegate> cls, final DYAbsMsgEvent msgEvent) {
            // The arguments are captured as finals, so the posted runnable later sends the same
            // class and event.
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    sendMsgEvent(cls, msgEvent);
                }
            });
        }

        @Override
        public void sendMsgChildrenEvent(Class<? extends LAEventDelegate> cls, DYAbsMsgEvent msgEvent) {
            deliver(cls, msgEvent, true);
        }

        @Override
        public void sendMsgChildrenEventOnMain(final Class<? extends LAEventDelegate> cls, final DYAbsMsgEvent msgEvent) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    sendMsgChildrenEvent(cls, msgEvent);
                }
            });
        }

        @Override
        public void sendAllMsgEvent(DYGlobalMsgEvent msgEvent) {
            // Only LAEventDelegate parts get global events; layer delegates registered here are
            // skipped.
            for (Object o : snapshot()) {
                if (o instanceof LAEventDelegate) {
                    ((LAEventDelegate) o).onGlobalEvent(msgEvent);
                }
            }
        }

        @Override
        public void sendAllMsgEventOnMain(final DYGlobalMsgEvent msgEvent) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    sendAllMsgEvent(msgEvent);
                }
            });
        }

        @Override
        public void sendLayerEvent(Class<? extends DYAbsLayerDelegate> clz, DYAbsLayerEvent msgEvent) {
            // The player view has priority here, the reverse of deliver, which tries registered
            // parts first. Registered parts get the event only while no view is bound.
            if (playerView != null) {
                playerView.sendLayerEvent(clz, msgEvent);
            } else {
                deliver(clz, msgEvent, false);
            }
        }

        @Override
        public void sendLayerEventOnMain(final Class<? extends DYAbsLayerDelegate> clz, final DYAbsLayerEvent msgEvent) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    sendLayerEvent(clz, msgEvent);
                }
            });
        }

        @Override
        public void sendAllLayerEvent(DYAbsLayerEvent msgEvent) {
            if (playerView != null) {
                // No fallback: with no view bound the event is dropped.
                playerView.sendAllLayerEvent(msgEvent);
            }
        }

        @Override
        public void sendAllLayerEventOnMain(final DYAbsLayerEvent msgEvent) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    sendAllLayerEvent(msgEvent);
                }
            });
        }

        @Override
        public void sendPlayerEvent(DYAbsLayerEvent msgEvent) {
            if (playerView != null) {
                playerView.sendPlayerEvent(msgEvent);
            }
        }

        @Override
        public void sendPlayerEventOnMain(final DYAbsLayerEvent msgEvent) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    sendPlayerEvent(msgEvent);
                }
            });
        }

        // ---------------- receive (from the host) ----------------

        @Override
        public void onEvent(DYAbsLayerEvent msgEvent) {
            // Unlike sendMsgEvent, a host event goes to every LAEventDelegate part, whatever its
            // class.
            for (Object o : snapshot()) {
                if (o instanceof LAEventDelegate) {
                    ((LAEventDelegate) o).onEvent(msgEvent);
                }
            }
        }

        @Override
        public void onGlobalEvent(DYGlobalMsgEvent globalMsgEvent) {
            // Global events from the host take the same path as global events sent by parts.
            sendAllMsgEvent(globalMsgEvent);
        }

        @Override
        public void onRoomInfoSuccess() {
            // Room-info and room-change callbacks go to LARtmpCommonDelegate parts; the stream and
            // danmu-connection callbacks below test for LARtmpDelegate instead.
            for (Object o : snapshot()) {
                if (o instanceof LARtmpCommonDelegate) {
                    ((LARtmpCommonDelegate) o).onRoomInfoSuccess();
                }
            }
        }

        @Override
        public void onRoomInfoFailed(String code, String msg) {
            for (Object o : snapshot()) {
                if (o instanceof LARtmpCommonDelegate) {
                    ((LARtmpCommonDelegate) o).onRoomInfoFailed(code, msg);
                }
            }
        }

        @Override
        public void onRoomChange() {
            for (Object o : snapshot()) {
                if (o instanceof LARtmpCommonDelegate) {
                    ((LARtmpCommonDelegate) o).onRoomChange();
                }
            }
        }

        @Override
        public void onRoomRtmpSuccess(RoomRtmpInfo rtmpInfo) {
            for (Object o : snapshot()) {
                if (o instanceof LARtmpDelegate) {
                    ((LARtmpDelegate) o).onRoomRtmpSuccess(rtmpInfo);
                }
            }
        }

        @Override
        public void onRoomRtmpFailed(String code, String msg) {
            for (Object o : snapshot()) {
                if (o instanceof LARtmpDelegate) {
                    ((LARtmpDelegate) o).onRoomRtmpFailed(code, msg);
                }
            }
        }

        @Override
        public void onDanmuConnectSuccess() {
            for (Object o : snapshot()) {
                if (o instanceof LARtmpDelegate) {
                    ((LARtmpDelegate) o).onDanmuConnectSuccess();
                }
            }
        }

        @Override
        public void onDanmuConnectFail() {
            for (Object o : snapshot()) {
                if (o instanceof LARtmpDelegate) {
                    ((LARtmpDelegate) o).onDanmuConnectFail();
                }
            }
        }

        @Override
        public void onActivityFinish() {
            for (Object o : snapshot()) {
                if (o instanceof LAActivityLifecycleCommonDelegate) {
                    ((LAActivityLifecycleCommonDelegate) o).onActivityFinish();
                }
            }
        }

        /** The first part that consumes the back press stops the others from seeing it. */
        @Override
        public boolean onBackPressed() {
            // Stops at the first part that returns true, so parts registered later are not asked.
            // Returns false when no part consumes the press.
            for (Object o : snapshot()) {
                if (o instanceof LAActivityLifecycleCommonDelegate
                        && ((LAActivityLifecycleCommonDelegate) o).onBackPressed()) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            for (Object o : snapshot()) {
                if (o instanceof LAActivityLifecycleCommonDelegate) {
                    ((LAActivityLifecycleCommonDelegate) o).onConfigurationChanged(newConfig);
                }
            }
        }

        /** Tells every part, then forgets them all. */
        @Override
        public void onActivityDestroy() {
            for (Object o : snapshot()) {
                if (o instanceof LAActivityLifecycleCommonDelegate) {
                    ((LAActivityLifecycleCommonDelegate) o).onActivityDestroy();
                }
            }
            // Cleared after the loop, so every part is told first. The dispatcher stays in the
            // map, empty, until release, and parts can still register on it.
            synchronized (delegates) {
                delegates.clear();
            }
        }

        @Override
        public void onActivityResume() {
            // Resume and stop go to LAActivityLifecycleDelegate parts, while finish, back,
            // configuration and destroy test for LAActivityLifecycleCommonDelegate.
            for (Object o : snapshot()) {
                if (o instanceof LAActivityLifecycleDelegate) {
                    ((LAActivityLifecycleDelegate) o).onActivityResume();
                }
            }
        }

        @Override
        public void onActivityStop() {
            for (Object o : snapshot()) {
                if (o instanceof LAActivityLifecycleDelegate) {
                    ((LAActivityLifecycleDelegate) o).onActivityStop();
                }
            }
        }

        @Override
        public void onAnchorStartLiveSuccess() {
            // Anchor start results reach only LiveAgentReceiveCommonDelegate parts.
            for (Object o : snapshot()) {
                if (o instanceof LiveAgentReceiveCommonDelegate) {
                    ((LiveAgentReceiveCommonDelegate) o).onAnchorStartLiveSuccess();
                }
            }
        }

        @Override
        public void onAnchorStartLiveFail() {
            for (Object o : snapshot()) {
                if (o instanceof LiveAgentReceiveCommonDelegate) {
                    ((LiveAgentReceiveCommonDelegate) o).onAnchorStartLiveFail();
                }
            }
        }
    }
}
