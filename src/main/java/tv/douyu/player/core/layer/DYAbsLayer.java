/*
 * Base for player overlay views that a layer manage registers under LAYER_ID and hands the player
 * view to through holdHandler. The manage then calls the lifecycle and playback hooks, most of
 * them no-ops here apart from the abstract onCreate, and routes events to onEvent. A layer sends
 * its own events out through the held player view: to layers by class, to all layers, to the
 * player, or to message delegates. A lazily created main-thread handler delivers messages to
 * layerHandleMessage until onActivityFinish clears its queue.
 */
package tv.douyu.player.core.layer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.common.events.base.DYAbsMsgEvent;
import com.evmeto.live.common.events.base.DYGlobalMsgEvent;
import com.evmeto.live.liveagent.interfaces.base.LAEventDelegate;
import com.evmeto.live.liveuser.layer.DYAbsLayerDelegate;

import java.lang.ref.WeakReference;

import tv.douyu.player.core.DYPlayerView;

/**
 * 播放器界面浮层，每个浮层专注负责一项功能
 */
public abstract class DYAbsLayer<T extends DYPlayerLayerControl> extends RelativeLayout implements DYAbsLayerDelegate {

    /**
     * Set by holdHandler when a manage registers this layer and null until then, so the send
     * methods and getPlayer need the layer to have been added first; isInLayerManager reports
     * whether it has.
     */
    private DYPlayerView playerView;

    /**
     * Both constructors overwrite this with the concrete class's fully qualified name, and the
     * manage files layers under that key, which is why sendLayerEvent can target a layer by its
     * class.
     */
    public String LAYER_ID = "";
    private LayerHandler layerHandler;


    /**
     * The handler is created on first use only, so onActivityFinish has queued messages to clear
     * only if this was called.
     */
    public LayerHandler getLayerHandler() {
        if (layerHandler == null) {
            layerHandler = new LayerHandler(this);
        }
        return layerHandler;
    }

    /**
     * Runs on the main looper and holds the layer only through a weak reference, so a queued
     * message does not keep a discarded layer reachable; once the layer is collected, its messages
     * are dropped.
     */
    public static class LayerHandler extends Handler {
        WeakReference<DYAbsLayer> layerRef;

        public LayerHandler(DYAbsLayer layer) {
            super(Looper.getMainLooper());
            this.layerRef = new WeakReference<>(layer);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (layerRef != null) {
                DYAbsLayer layer = layerRef.get();
                if (layer != null) {
                    layer.layerHandleMessage(msg);
                }
            }
        }
    }

    /**
     * Override to handle messages posted through getLayerHandler; it is called on the main thread.
     */
    public void layerHandleMessage(Message msg) {

    }

    public DYAbsLayer(@NonNull Context context) {
        super(context);
        LAYER_ID = this.getClass().getName();
    }

    public DYAbsLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LAYER_ID = this.getClass().getName();
    }

    @Override
    public abstract void onCreate();

    /**
     * do something when layer resume
     */
    @Deprecated
    @Override
    public void onResume() {
    }

    /**
     * do something when layer pause
     */
    @Deprecated
    @Override
    public void onLeave() {

    }

    @Override
    public void onOrientationChange(boolean isFull) {

    }

    @Override
    public void onStartPlay() {

    }

    @Override
    public void onStopPlay() {
    }

    @Override
    public void onVideoPrepared() {

    }

    @Override
    public void onBufferingStart() {

    }

    @Override
    public void onBufferingEnd() {

    }

    @Override
    public void onCompletion() {

    }

    @Override
    public void onLoadFailed() {

    }

    @Override
    public void onSeamlessSwitch() {

    }

    /**
     * Removes every pending callback and message so none is delivered after the activity finishes;
     * an override that skips the super call leaves them queued.
     */
    @Override
    public void onActivityFinish() {
         if(null != layerHandler){
            layerHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {

    }

    /**
     * Return true to consume the back press; a manage with a layout stops asking other layers at
     * the first true.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * 伪事件分发
     *
     * @param dClass 需要传递的目标Layer
     * @param event  事件
     */
    public void sendLayerEvent(Class<? extends DYAbsLayer> dClass, DYAbsLayerEvent event) {
        // Targets layers filed under dClass.getName(), which equals their LAYER_ID; the manage
        // group passes the call to each inner manage and to the out manage.
        playerView.getLayerManageGroup().dispatchEvent(dClass.getName(), event);
    }

    /**
     * send event to player，不是LayerEvent，只是伪事件
     */
    public void sendPlayerEvent(DYAbsLayerEvent event) {
        playerView.onEvent(event);
    }

    /**
     * 伪事件分发,已废弃，改用sendAllLayerGlobalEvent
     *
     * @param event 事件
     */
    @Deprecated
    public void sendAllLayerEvent(DYAbsLayerEvent event) {
        playerView.getLayerManageGroup().dispatchEvent(null, event);
    }

    /**
     * 全局事件发送，所有Layer都能接收到
     *
     * @param event
     */
    public void sendAllLayerGlobalEvent(DYAbsLayerGlobalEvent event) {
        // Only a null event fails this check, since instanceof is false for null; a non-null event
        // reaches the classes from its getLayerClasses, or all layers if it is a player status
        // event.
        if (event instanceof DYAbsLayerGlobalEvent) {
            playerView.getLayerManageGroup().dispatchEvent(null, event);
        }
    }

    /**
     * 向具体某个MsgDelegate发送Msg事件
     *
     * @param dClass
     * @param msgEvent
     */
    public void sendMsgEvent(Class<? extends LAEventDelegate> dClass, DYAbsMsgEvent msgEvent) {
        playerView.sendMsgEvent(dClass, msgEvent);
    }

    /**
     * 像dClass的子类或者子类的子类发送MsgEvent
     *
     * @param dClass
     * @param msgEvent
     */
    public void sendMsgChildrenEvent(Class<? extends LAEventDelegate> dClass, DYAbsMsgEvent msgEvent) {
        playerView.sendMsgChildrenEvent(dClass, msgEvent);
    }

    /**
     * 向具体某个MsgDelegate在主线程发送Msg事件
     *
     * @param dClass
     * @param msgEvent
     */
    public void sendMsgEventOnMain(Class<? extends LAEventDelegate> dClass, DYAbsMsgEvent msgEvent) {
        playerView.sendMsgEventOnMain(dClass, msgEvent);
    }

    /**
     * 向所有的MsgDelegate发送Msg事件，非主线程
     *
     * @param msgEvent
     */
    public void sendAllMsgEvent(DYGlobalMsgEvent msgEvent) {
        playerView.sendAllMsgEvent(msgEvent);
    }

    /**
     * 向所有的MsgDelegate在主线程发送Msg事件
     *
     * @param msgEvent
     */
    public void sendAllMsgEventOnMain(DYGlobalMsgEvent msgEvent) {
        playerView.sendAllMsgEventOnMain(msgEvent);
    }

    public void holdHandler(DYPlayerView playerView) {
        this.playerView = playerView;
    }

    public T getPlayer() {
        // Unchecked cast, so the caller's T must match the control object the player view holds.
        return (T) playerView.mPlayerLayerControl;
    }

    public boolean isInLayerManager() {
        return playerView != null;
    }

}
