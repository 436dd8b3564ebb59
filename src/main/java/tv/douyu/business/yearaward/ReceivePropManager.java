/*
 * Manager looked up per context that fans received prop events out to registered gift handlers and
 * shows a prop tip when a CustomGetPropBean arrives. handleRcvPropEvent(CustomGetPropBean) stores
 * the bean and, unless a tip was shown within the bean's interval, shows a toast or sends
 * CustomGetPropEvent to the gift panel matching the room type. Tip bubbles are drawn by showTips
 * next to a view supplied by IView or by an EventChatRoomTipsView arriving through onEvent. The
 * stored bean and the last display time are shared between these calls.
 */
package tv.douyu.business.yearaward;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.liveagent.core.LPManagerPolymer;
import com.evmeto.module.base.manager.DYActivityManager;

import java.util.ArrayList;

import tv.douyu.business.businessframework.LiveAgentRelationCenter;
import tv.douyu.business.businessframework.SubBusinessMgr;
import tv.douyu.control.manager.GuideTipManager;
import tv.douyu.liveplayer.innerlayer.landscape.layer.LPGiftPanelLandLayer;
import tv.douyu.liveplayer.inputpanel.actionprovider.LPGiftPanelActionProvider;
import tv.douyu.liveplayer.outlayer.LPGiftPanelPortraitLayer;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.model.bean.CustomGetPropBean;
import tv.douyu.model.event.CustomGetPropEvent;
import tv.douyu.model.event.EventChatRoomTipsView;
import tv.douyu.view.mediaplay.UIPresentWidget;

public class ReceivePropManager extends SubBusinessMgr {
    private Context mContext;
    private ArrayList<OnNewGiftHandler> handlerList = new ArrayList<>();
    private long showPropChrsTipsTime = 0;
    private CustomGetPropBean mCustomGetPropBean;
    private GuideTipManager mTipManager;
    private SpHelper mSpHelper;

    public interface OnNewGiftHandler {
        void onReceiveNewGift(RcvNpwarnEvent event);
    }

    /**
     * Adds the handler to the manager of the current top activity; it is dropped when there is no
     * top activity, and that activity must already have a ReceivePropManager.
     */
    public static void addHandler(OnNewGiftHandler handler) {
        Activity act = DYActivityManager.getInstance().getTopActivity();
        if (act != null) {
            ReceivePropManager prop = LPManagerPolymer.getManager(act, ReceivePropManager.class);
            prop.handlerList.add(handler);
        }
    }

    public ReceivePropManager(Context context) {
        super(context);
        mContext = context;
        mSpHelper = new SpHelper();
    }

    @Override
    protected void onMgrInit(Context context) {
        super.onMgrInit(context);
    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        super.onEvent(event);
        if (event instanceof RcvNpwarnEvent) {
            handleRcvPropEvent((RcvNpwarnEvent) event);
        } else if (event instanceof EventChatRoomTipsView) {
            // showTips reads the stored CustomGetPropBean, so
            // handleRcvPropEvent(CustomGetPropBean) has to run before this event arrives.
            showTips(((EventChatRoomTipsView) event).getTipsView());
        }
    }

    public interface IView {
        View getTipsOnTopView();

        boolean isChatTab();
    }


    private IView mIView;

    public void setIView(IView mIView) {
        this.mIView = mIView;
    }

    /**
     * Creates a manager for the context only when none is found, then refreshes the relation
     * center if one exists.
     */
    public static void checkReceivePropManager(Context context) {
        ReceivePropManager manager = LPManagerPolymer.getManager(context, ReceivePropManager.class);
        if (manager == null) {
            new ReceivePropManager(context);
        }
        LiveAgentRelationCenter center = LPManagerPolymer.getManager(context, LiveAgentRelationCenter.class);
        if (center != null) {
            center.refresh();
        }
    }


    private void handleRcvPropEvent(RcvNpwarnEvent event) {
        if (event.npwarnBean != null) {
            for (OnNewGiftHandler handler : handlerList) {
                handler.onReceiveNewGift(event);
            }
        }
    }

    public void handleRcvPropEvent(CustomGetPropBean propEvent) {
        mCustomGetPropBean = propEvent;
        showPropStarTips();
    }


    private void showPropStarTips() {
        // On the first call the last time is 0, so the elapsed time equals the device uptime and
        // the throttle blocks only if the device booted within the interval.
        if (mCustomGetPropBean != null && !checkTipsIsInNS()) {
            showPropChrsTipsTime = SystemClock.elapsedRealtime();
            // Room types 4 and 5 get a toast with the anchor text, types 1, 2 and 3 notify their
            // gift panel, and any other type shows nothing.
            if (isFromAnchor(mRoomType)) {
                if (!TextUtils.isEmpty(mCustomGetPropBean.getContentAnchor()))
                    ToastUtils.show((CharSequence) mCustomGetPropBean.getContentAnchor());
            } else if (mRoomType == 1) {
                sendMsgEventOnMain(LPGiftPanelPortraitLayer.class, new CustomGetPropEvent(null, null));
                // In room type 1 the chat tip event is sent only while the chat tab is shown.
                if (mIView != null && mIView.isChatTab()) {
                    sendMsgEventOnMain(LPGiftPanelActionProvider.class, new EventChatRoomTipsView(null));
                }
            } else if (mRoomType == 2) {
                sendMsgEventOnMain(LPGiftPanelLandLayer.class, new CustomGetPropEvent(null, null));
            } else if (mRoomType == 3) {
                sendMsgEventOnMain(UIPresentWidget.class, new CustomGetPropEvent(null, null));
                if (mIView != null && mIView.getTipsOnTopView() != null) {
                    showTips(mIView.getTipsOnTopView());
                }
            }
        }
    }

    private void showTips(View view) {
        if (view != null && !TextUtils.isEmpty(mCustomGetPropBean.getContent())) {
            // The tip manager is created once with the content present at that time and reused for
            // later beans.
            if (mTipManager == null) {
                mTipManager = new GuideTipManager(mContext, mCustomGetPropBean.getContent()
                        , true, true);
            }
            mTipManager.dismissTip();
            int tipLayoutId = 0;
            // Room type 1 uses the right-hand layout and type 3 the centre layout; other types
            // leave the id at 0, so no tip is shown.
            if (mRoomType == 1) {
                tipLayoutId = mCustomGetPropBean.getRightLayout();
            } else if (mRoomType == 3) {
                tipLayoutId = mCustomGetPropBean.getCenterLayout();
            }
            if (tipLayoutId != 0) {
                mTipManager.showTip(tipLayoutId, view, 3);
            }
        }
    }

    private boolean checkTipsIsInNS() {
        // The time is in seconds, with 5 when empty: for time "10", a tip shown 4000 ms ago gives
        // 4000 <= 10000, so the new tip is suppressed.
        long min = Math.abs(SystemClock.elapsedRealtime() - showPropChrsTipsTime);
        long interval = TextUtils.isEmpty(mCustomGetPropBean.getTime()) ? 5
                : DYNumberUtils.parseInt(mCustomGetPropBean.getTime());
        return min <= interval * 1000;
    }

    private boolean isFromAnchor(int mRoomType) {
        return 4 == mRoomType || 5 == mRoomType;
    }


}
