/*
 * Per-activity registry of gift handlers that fans gift events out to them. getInstance looks the
 * manager up in LPManagerPolymer for the context and registers a new one on first use, so handlers
 * added in one activity are not seen in another. Each dispatch logs the parameters in debug
 * builds, then walks the handler set and skips handlers whose acceptGift rejects the parameters.
 * It calls the matching callback and reports its duration to DYDebugException.anrCheck.
 * dispatchGiftCheck ORs the handlers' answers, and dispatchGiftExtend can skip the accept check.
 */
package tv.douyu.business.businessframework.gifthandle;

import android.app.Activity;
import android.content.Context;

import com.evmeto.live.liveagent.core.LPManagerPolymer;
import com.orhanobut.logger.MasterLog;

import java.util.HashSet;

import tv.douyu.control.exception.DYDebugException;

/**
 * 礼物处理管理，每个直播间activity一个实例，通过getInstance获得
 * 收到礼物相关的调用时，分发给已注册的IGiftHandler
 */
public class GiftHandleManager {

    // 屏幕类型

    public static final int TYPE_NORMAL = 0;

    public static final int TYPE_NORMAL_LAND = 1;

    public static final int TYPE_MOBILE_FACE = 2;

    public static final int TYPE_ANCHOR_NORMAL = 3;

    public static final int TYPE_ANCHOR_MOBILE_FACE = 4;

    public static final int TYPE_UNDEF = -1;


    // 定义礼物类型
    public static final int GIFT_TYPE_YUCHI = 7;//鱼翅

    public static final int GIFT_TYPE_YUWAN = 8;//鱼丸

    public static final int GIFT_TYPE_PROP = 9;//道具

    /**
     * Default giftType of a new GiftParamBean. Only 7, 8 and 9 have printable names, so this and
     * 10, 11, 12 and -10 all print as GIFT_TYPE_UNKNOWN.
     */
    public static final int GIFT_TYPE_UNKNOWN = -2;

    public static final int GIFT_TYPE_DEFAULT = 10;

    public static final int GIFT_TYPE_11 = 11;

    public static final int GIFT_TYPE_12 = 12;

    public static final int GIFT_TYPE_NEGATIVE_10 = -10;



    /**
     * A HashSet gives no fixed call order among handlers, and adding the same handler twice keeps
     * one entry. A handler must not add or remove handlers from inside a callback, because
     * changing the set during the for-each loop throws ConcurrentModificationException.
     */
    private HashSet<IGiftHandler> handlers = new HashSet<>();

    public static GiftHandleManager getInstance(Context context) {
        // The instance is stored through LPManagerPolymer against this context, so a context that
        // is not an Activity is reported through DYDebugException.
        if (context == null || !(context instanceof Activity)) {
            DYDebugException.throwException(new RuntimeException("context 必须是直播间的activity 否则不能及时回收对象"));
        }
        GiftHandleManager manager = LPManagerPolymer.getManager(context, GiftHandleManager.class);
        if (manager == null) {
            manager = new GiftHandleManager();
            LPManagerPolymer.register(context, manager);
        }
        return manager;
    }

    public void dispatchGiftSend(GiftParamBean param) {
        if (MasterLog.isDebug()) {
            MasterLog.debug("czx", param.toString());
        }
        for (IGiftHandler handler : handlers) {
            if (handler != null) {
                if (handler.acceptGift(param)) {
                    long startTime = System.currentTimeMillis();
                    handler.onSendGift(param);
                    DYDebugException.anrCheck(handler, "onSendGift", System.currentTimeMillis() - startTime);
                }
            }
        }
    }

    public void dispatchGiftShow(GiftParamBean param) {
        if (MasterLog.isDebug()) {
            MasterLog.debug("czx", param.toString());
        }
        for (IGiftHandler handler : handlers) {
            if (handler != null) {
                if (handler.acceptGift(param)) {
                    long startTime = System.currentTimeMillis();
                    handler.onShowGift(param);
                    DYDebugException.anrCheck(handler, "onSendGift", System.currentTimeMillis() - startTime);
                }
            }
        }
    }

    public boolean dispatchGiftCheck(GiftParamBean param) {
        if (MasterLog.isDebug()) {
            MasterLog.debug("czx", param.toString());
        }
        // Example: if three accepting handlers answer false, true, false, the result is true; with
        // no accepting handler it stays false. Every accepting handler is still asked, even after
        // one has said yes.
        boolean canGetGift = false;
        for (IGiftHandler handler : handlers) {
            if (handler != null) {
                if (handler.acceptGift(param)) {
                    long startTime = System.currentTimeMillis();
                    boolean thisCanGetGift = handler.canGetGift(param);
                    DYDebugException.anrCheck(handler, "onSendGift", System.currentTimeMillis() - startTime);
                    //只要有一个礼物条件满足就可以显示出来
                    if (thisCanGetGift) {
                        canGetGift = true;
                    }
                }
            }
        }
        return canGetGift;
    }

    public void addHandler(IGiftHandler handler) {
        handlers.add(handler);
    }

    public void removeHandler(IGiftHandler handler) {
        // Removing a handler that is not registered, or null, changes nothing.
        if (handlers != null && !handlers.isEmpty()) {
            handlers.remove(handler);
        }
    }

    public void dispatchGiftExtend(GiftParamBean param, boolean checkAccept) {
        if (MasterLog.isDebug()) {
            MasterLog.debug("czx", param.toString());
        }
        for (IGiftHandler handler : handlers) {
            if (handler != null) {
                // With checkAccept false, every non-null handler receives onExtendGift whatever
                // acceptGift would say.
                if (!checkAccept || handler.acceptGift(param)) {
                    long startTime = System.currentTimeMillis();
                    handler.onExtendGift(param);
                    DYDebugException.anrCheck(handler, "onExtendGift", System.currentTimeMillis() - startTime);
                }
            }
        }
    }

}
