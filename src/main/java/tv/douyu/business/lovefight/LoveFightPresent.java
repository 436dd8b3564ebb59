/*
 * Presenter for the love-fight activity. It receives live-room events in onEvent and passes bar
 * updates into a LoveFightDataSource together with a callback that forwards progress, love value
 * and ratio to whichever view is attached. It registers itself as a gift handler, so sent gifts
 * add love points and show a toast. A view is attached through attachView and dropped in
 * setLoading, and every forward checks for a null view. The barFrozen flag is set by stop and
 * cleared by attachView and onRoomChange; while it is set, updates still reach the data source but
 * do not re-show the bar.
 */
package tv.douyu.business.lovefight;

import android.content.Context;

import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.xdanmuku.bean.CateRankUpBean;
import com.evmeto.lib.xdanmuku.bean.DynamicBroadcastBean;
import com.evmeto.lib.xdanmuku.utils.Response;
import com.evmeto.live.common.beans.GiftBean;
import com.evmeto.live.common.events.base.BaseEvent;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.liveagent.controller.LiveMvpPresenter;
import com.orhanobut.logger.MasterLog;

import tv.douyu.business.businessframework.activeeffect.ActiveEffectEvent;
import tv.douyu.business.businessframework.gifthandle.GiftHandleManager;
import tv.douyu.business.businessframework.gifthandle.GiftParamBean;
import tv.douyu.business.businessframework.gifthandle.IGiftHandler;
import tv.douyu.business.businessframework.h5jumper.H5JumperManager;
import tv.douyu.business.lovefight.bean.LoveFightBarUpdateBean;
import tv.douyu.business.lovefight.bean.LoveFightGetPropBean;
import tv.douyu.business.lovefight.bean.LoveFightOverBean;
import tv.douyu.control.api.APIHelper;
import tv.douyu.model.bean.PropBean;

/**
 * 爱的力量-Present
 */
public class LoveFightPresent extends LiveMvpPresenter<LoveFightView> implements IGiftHandler, ILoveFightContract.IPresenter {

    /**
     * Set in attachView and cleared in setLoading. buildH5Url reads it without a check, so that
     * method is only called from start after start has checked it.
     */
    private ILoveFightContract.IView view;
    private H5JumperManager h5JumperManager;
    private LoveFightDataSource dataSource = new LoveFightDataSource();
    /**
     * One instance is passed to both dataSource.update and dataSource.addLovePoint, so all data
     * changes reach the view through the same three methods.
     */
    private LoveDataChangedCallback dataChangedCallback = new LoveDataChangedCallback();
    /**
     * True once the user has closed the bar, which stops updateBar from showing it again;
     * attachView and onRoomChange set it back to false.
     */
    private boolean barFrozen = false;

    /**
     * An inner (non-static) class, so each callback reads the presenter's current view field when
     * it runs; after attachView swaps views, later updates go to the new one.
     */
    class LoveDataChangedCallback {

        void onProgressUpdated(int per, int value, int leftTime) {
            if (view != null) {
                view.setMissionState(per, value, leftTime);
            }
        }

        void onLoveValueChanged(int value) {
            if (view != null) {
                view.setLovePoint(value);
            }
        }

        void onStageChanged(int ratio) {
            if (view != null) {
                view.setRatio(ratio);
            }
        }

    }

    public LoveFightPresent(Context context) {
        super(context);
        // Registering in the constructor makes the presenter receive gift callbacks (acceptGift,
        // onSendGift) from the manager for this context for as long as it is registered.
        GiftHandleManager.getInstance(context).addHandler(this);
    }

    @Override
    public void onRoomChange() {
        // The data, the view and the freeze flag are all reset, so the new room starts with an
        // empty, showable bar. Any H5 pages opened by start are also closed.
        dataSource.reset();
        if (view != null)
            view.reset();
        barFrozen = false;
        if (h5JumperManager != null) {
            h5JumperManager.closeAll();
        }
    }

    @Override
    public void attachView(LoveFightView v) {
        view = v;
        view.bindPresenter(this);
        // A newly attached view is unfrozen, so the next updateBar shows it even if the previous
        // view had been closed.
        barFrozen = false;
    }

    @Override
    public void setLoading(boolean pullingDown) {
        // This runs whatever the value of pullingDown. The view's back-reference is unbound before
        // the field is cleared, so its click handlers no longer reach this presenter.
        if (view != null) {
            view.bindPresenter(null);
            view = null;
        }
    }

    @Override
    public void onEvent(DYAbsLayerEvent msg) {
        if (msg instanceof BaseEvent) {

            // Dispatch is by the bean's concrete type. Any other Response subtype is only logged.
            Response response = (Response) ((BaseEvent) msg).getBean();

            MasterLog.verbose("LoveFight", "msg:" + response.toString());

            if (response instanceof LoveFightBarUpdateBean) {
                updateBar((LoveFightBarUpdateBean) response);
            } else if (response instanceof LoveFightGetPropBean) {
                showGetProp((LoveFightGetPropBean) response);
            } else if (response instanceof LoveFightOverBean) {
                // The end-of-activity message only hides the banner and closes the view. It does
                // not reset the data source or change barFrozen.
                destroy();
            }
        } else if (msg instanceof ActiveEffectEvent) {
            onCateRankUp(((ActiveEffectEvent) msg).getBean());
        }
    }

    /**
     * Shows the effect dialog only in portrait and only when the rank-up message names the current
     * room.
     */
    public void onCateRankUp(CateRankUpBean cateRankUp) {
        if (cateRankUp == null) {
            return;
        }

        if (isLiveLandscape()) {
            return;
        }

        String rid = getCurrRoomId();

        // getCurrRoomId is the receiver of equals, so it must not return null; a null rid in the
        // bean simply fails the match.
        if (!rid.equals(cateRankUp.getRid())) {
            return;
        }

        if (view != null) {
            view.initView();
        }
    }

    public void onDynamicBroadcast(DynamicBroadcastBean dynamicBroadcast) {
        if (dynamicBroadcast == null) {
            return;
        }

        if (isLiveLandscape()) {
            return;
        }

        // The room id is read from the broadcast JSON under the key name taken from
        // LoveFightConfig, then matched against the current room the same way as in onCateRankUp.
        String ack = dynamicBroadcast.getStringFromJson(LoveFightConfig.INSTANCE.getRidKey());
        String rid = getCurrRoomId();

        if (!rid.equals(ack)) {
            return;
        }

        if (view != null) {
            view.initView();
        }
    }

    @Override
    public void showGetProp(LoveFightGetPropBean propBean) {
        if (propBean != null && view != null) {
            view.showGetProp(propBean);
        }
    }

    @Override
    public void destroy() {
        MasterLog.info("LoveFight", "activity over");
        if (view != null) {
            view.hideRatioBanner();
            view.close();
        }
    }

    @Override
    public void updateBar(LoveFightBarUpdateBean data) {

        // The data must be non-null: toString is called on it before any check.
        MasterLog.verbose("LoveFight", "bean: " + data.toString());

        dataSource.update(data, dataChangedCallback);

        // Data is applied even while frozen, so once the flag is cleared the bar shows up-to-date
        // values on the next update.
        if (!barFrozen && view != null) {
            view.show();
        }
    }

    @Override
    public void start() {
        // The manager is created lazily on the first start; until then onRoomChange skips
        // closeAll.
        if (h5JumperManager == null) {
            h5JumperManager = new H5JumperManager();
        }
        if (view != null) {
            // The context comes from the charge bar through the view and is null when no bar is
            // bound.
            Context context = view.getContext();
            String url = buildH5Url();
            h5JumperManager.openH5Page(context, url, isUserSide(), isLiveLandscape());
        }
    }

    private String buildH5Url() {
        // The query values are passed in this order: room id, serial number, the bar's remaining
        // time (0 with no bar) and mission state, each turned into a string.
        return APIHelper.getInstance().getLoveFightH5Url(
                getCurrRoomId(),
                String.valueOf(dataSource.getSerialNumber()),
                String.valueOf(view.getCurrentLeftTime()),
                String.valueOf(dataSource.getMissionState()));
    }

    /**
     * The bar is not hidden here; LoveFightView.onCloseClicked calls this first and then closes
     * the bar itself.
     */
    @Override
    public void stop() {
        // 更新界面状态为阻塞
        barFrozen = true;
    }

    @Override
    public boolean acceptGift(GiftParamBean giftParamBean) {
        // Type 7 matches on the gift id and type 9 on the prop id, both against LoveFightConfig's
        // gift list. A null param, a null inner bean or any other type gives false.
        boolean isLoveFightGift = false;
        if (giftParamBean != null) {
            switch (giftParamBean.getGiftType()) {
                case 7: // 礼物
                    GiftBean giftBean = giftParamBean.getGiftBean();
                    if (giftBean != null) {
                        isLoveFightGift = LoveFightConfig.INSTANCE.isLoveFightGift(giftBean.getId());
                    }
                    break;
                case 9: // 道具
                    PropBean.PropInfoBean bean = giftParamBean.getPropInfoBean();
                    if (bean != null) {
                        isLoveFightGift = LoveFightConfig.INSTANCE.isLoveFightGift(bean.getPropId());
                    }
                    break;
            }
        }
        return isLoveFightGift;
    }

    @Override
    public void onShowGift(GiftParamBean paramBean) {

    }

    @Override
    public boolean canGetGift(GiftParamBean paramBean) {
        // Always false, whatever the param.
        return false;
    }

    @Override
    public void onSendGift(GiftParamBean giftParamBean) {
        if (giftParamBean != null) {
            // Points come from the gift's gx or the prop's exp. For example, a type 7 gift with gx
            // "100" adds 100. Other types keep 0 but still call addLovePoint and show a toast.
            int point = 0;
            switch (giftParamBean.getGiftType()) {
                case 7: // 礼物
                    GiftBean giftBean = giftParamBean.getGiftBean();
                    if (giftBean != null) {
                        int gx = DYNumberUtils.parseInt(giftBean.getGx());
                        point = gx;
                    }
                    break;
                case 9: // 道具
                    PropBean.PropInfoBean bean = giftParamBean.getPropInfoBean();
                    if (bean != null) {
                        int exp = DYNumberUtils.parseInt(bean.getExp());
                        point = exp;
                    }
                    break;
            }

            // acceptGift is not checked here; any non-null param adds its points.
            dataSource.addLovePoint(point, dataChangedCallback);
            if (view != null) {
                view.showToast(point, dataSource.getRatio());
            }
        }
    }

    @Override
    public void onExtendGift(GiftParamBean paramBean) {

    }

}
