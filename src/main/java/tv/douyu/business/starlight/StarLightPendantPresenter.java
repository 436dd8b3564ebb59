/*
 * Adapts the star-light pendant to BasePendantPresenter: it owns a StarLightModel, builds a
 * StarLightPendant as its view, and pushes the model to that view in requestPendantData. Whether
 * the pendant is enabled and whether it is shown both come from StarLightUtils.isActive, so the
 * configured period controls it.
 */
package tv.douyu.business.starlight;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evmeto.lib.xdanmuku.bean.BusinessBaseTypeBean;
import com.evmeto.lib.xdanmuku.utils.Response;
import com.evmeto.live.common.events.base.BaseEvent;

import tv.douyu.business.businessframework.pendant.base.BasePendantPresenter;
import tv.douyu.business.starlight.model.StarLightModel;
import tv.douyu.business.starlight.view.IStarLightPendant;
import tv.douyu.business.starlight.view.StarLightPendant;

/**
 * The star-light pendant of a room: its PENDANT messages of the star-wand activity (acttype
 * ACT_TYPE) carry the charge, shown by StarLightPendant while the activity runs.
 */
public class StarLightPendantPresenter extends BasePendantPresenter<IStarLightPendant, StarLightModel> {

    public static final String ACT_TYPE = "star_wand";

    /**
     * Generated once when the class loads, so every presenter instance shares the same view id.
     */
    private static final int VIEW_ID = View.generateViewId();

    public StarLightPendantPresenter(Context context) {
        super(context);
        model = new StarLightModel();
    }

    public static boolean isSupported(BusinessBaseTypeBean bean) {
        return bean != null && bean.mType == Response.Type.PENDANT && bean.mData != null
                && ACT_TYPE.equals(bean.mData.get("acttype"));
    }

    public static BaseEvent createEvent(BusinessBaseTypeBean bean, String roomId) {
        return new BaseEvent(roomId, bean);
    }

    @Override
    protected IStarLightPendant createView(Context context, ViewGroup parent) {
        StarLightPendant pendant = new StarLightPendant(context);
        attachView(pendant);
        return pendant;
    }

    @Override
    protected boolean isPendantEnabled() {
        // isPendantEnabled and shouldShowPendant use the same check.
        return StarLightUtils.isActive();
    }

    @Override
    protected int getViewId() {
        return VIEW_ID;
    }

    @Override
    public boolean shouldShowPendant() {
        return StarLightUtils.isActive();
    }

    @Override
    protected boolean isBeforeCompete() {
        return false;
    }

    @Override
    protected void requestPendantData() {
        // Nothing is pushed until a message has filled the model, because StarLightModel sets its
        // value only in handleEvent.
        if (view != null && model.getValue() != null) {
            view.showStarLightCharge(model);
        }
    }
}
