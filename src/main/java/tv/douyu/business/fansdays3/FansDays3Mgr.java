/*
 * Filters a room's messages and merges them into one shared model. It also owns the pendant view
 * and a self-reposting one-second tick. onEvent drops the message when the manager is disabled or
 * the message is not a supported BaseEvent. Otherwise it merges the message, refreshes the
 * existing pendant or asks the framework to build one, and restarts the tick. A room change clears
 * the model and stops the tick, and activity destroy drops every pending post.
 */
package tv.douyu.business.fansdays3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evmeto.lib.utils.DYHandler;
import com.evmeto.lib.xdanmuku.bean.BusinessBaseTypeBean;
import com.evmeto.lib.xdanmuku.utils.Response;
import com.evmeto.live.common.events.base.BaseEvent;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

import tv.douyu.business.businessframework.BaseViewType;
import tv.douyu.business.businessframework.InitParam;
import tv.douyu.business.businessframework.SubBusinessMgr;
import tv.douyu.business.fansdays3.model.FansDays3Model;
import tv.douyu.business.fansdays3.model.beans.FanspdtEvent;
import tv.douyu.business.fansdays3.views.Fans3MainPannelView;

/**
 * The fans-march (fans day 3) activity of a live room. Its messages (FANSPDT and the rank, poison
 * and PK updates) feed FansDays3Model; the small pendant (Fans3MainPannelView) shows the state and
 * counts the PK down once a second.
 */
public class FansDays3Mgr extends SubBusinessMgr {

    /**
     * Key under which the model keeps this countdown; each tick passes it to tickCountDown.
     */
    private static final String COUNTDOWN_TAG = "11";

    private final FansDays3Model model = new FansDays3Model();

    /**
     * Starts true, so messages are handled until setFansDaysEnabled(false) is called.
     */
    private boolean fansDaysEnabled = true;

    /**
     * Null until setupCustomView builds it; the tick and onEvent both check it before use.
     */
    private Fans3MainPannelView pannelView;

    private final DYHandler tickHandler = new DYHandler();

    /**
     * Reposts itself only while the count stays above 0. For returns of 2, 1 and 0, it shows 2 and
     * reposts, shows 1 and reposts, then shows 0 and stops.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            int countDown = model.tickCountDown(COUNTDOWN_TAG);
            if (pannelView != null) {
                pannelView.updateCountDownView(countDown);
            }
            if (countDown > 0) {
                tickHandler.postDelayed(this, 1000);
            }
        }
    };

    public FansDays3Mgr(Context context) {
        super(context);
    }

    /**
     * A null bean or type is false; only the ten listed types count.
     */
    public static boolean isSupported(BusinessBaseTypeBean bean) {
        if (bean == null || bean.mType == null) {
            return false;
        }
        switch (bean.mType) {
            case FANSPDT:
            case TRANKIF:
            case POISONS:
            case HRANKIF:
            case HRANKS:
            case PKIF:
            case URANKS:
            case TRANKL:
            case HRANKL:
            case TNB:
                return true;
            default:
                return false;
        }
    }

    /** FANSPDT becomes the room's state event; the other messages update it. */
    public static BaseEvent createEvent(BusinessBaseTypeBean bean, String roomId) {
        // The bean must not be null, since its type is read directly.
        if (bean.mType == Response.Type.FANSPDT) {
            return new FanspdtEvent(roomId, bean);
        }
        return new BaseEvent(roomId, bean);
    }

    /** A disabled manager ignores the activity's messages. */
    public void setFansDaysEnabled(boolean enabled) {
        fansDaysEnabled = enabled;
    }

    public FanspdtEvent getFanspdtEvent() {
        return model.getValue();
    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        super.onEvent(event);
        if (!fansDaysEnabled || !(event instanceof BaseEvent) || !(((BaseEvent) event).getBean() instanceof BusinessBaseTypeBean)
                || !isSupported((BusinessBaseTypeBean) ((BaseEvent) event).getBean())) {
            return;
        }
        model.handleEvent((BaseEvent) event);
        // If the pendant exists but the model has no state yet, neither branch runs. Without a
        // pendant, the view is requested even before any state exists.
        if (pannelView != null && model.getValue() != null) {
            pannelView.updateView(model);
        } else if (pannelView == null) {
            requestViewInit(BaseViewType.VIEW_TYPE_SMALL);
        }
        // Removing first keeps a single tick chain; each message restarts the one-second wait.
        tickHandler.removeCallbacks(tick);
        tickHandler.postDelayed(tick, 1000);
        checkForVisible();
    }

    @Override
    protected View setupCustomView(Context context, ViewGroup father, InitParam param) {
        // Builds only the small view, and only once the model holds state; otherwise the framework
        // gets null.
        if (!BaseViewType.VIEW_TYPE_SMALL.equals(param.getViewType()) || model.getValue() == null) {
            return null;
        }
        // A new view replaces any earlier reference, so later updates go only to this one.
        pannelView = new Fans3MainPannelView(context);
        pannelView.updateView(model);
        father.addView(pannelView);
        return pannelView;
    }

    @Override
    public boolean isValid() {
        return fansDaysEnabled && model.getValue() != null;
    }

    @Override
    public void onRoomChange() {
        // Clearing the model makes isValid false; pannelView is kept.
        model.clear();
        tickHandler.removeCallbacks(tick);
        checkForVisible();
    }

    @Override
    public void onActivityDestroy() {
        // A null token removes every pending callback and message on this handler, the tick
        // included.
        tickHandler.removeCallbacksAndMessages(null);
        super.onActivityDestroy();
    }
}
