/*
 * Manages the star-wand pendant through WithGiftAndPendantMgr: beforeInit builds the
 * StarLightPendantPresenter, and acceptsResponse decides which room messages reach it. Two kinds
 * pass that filter, both keyed on acttype star_wand: GPN messages matched by this class's
 * isSupported and PENDANT messages matched by the presenter's isSupported.
 */
package tv.douyu.business.starlight;

import android.content.Context;

import com.evmeto.lib.xdanmuku.bean.BusinessBaseTypeBean;
import com.evmeto.lib.xdanmuku.utils.Response;
import com.evmeto.live.common.events.base.BaseEvent;

import tv.douyu.business.businessframework.BaseViewType;
import tv.douyu.business.businessframework.WithGiftAndPendantMgr;

/**
 * The star-light (star-wand) activity of a live room: its small pendant (StarLightPendantPresenter)
 * and the props the activity gives (GPN messages of acttype star_wand).
 */
public class StarLightMgr extends WithGiftAndPendantMgr<StarLightPendantPresenter> {

    public static final String LOG_TAG = "starlight";

    public StarLightMgr(Context context) {
        super(context);
    }

    public static boolean isSupported(BusinessBaseTypeBean bean) {
        // The type and the data map are both checked before the lookup, so a GPN without data, or
        // with another acttype, is refused rather than failing.
        return bean != null && bean.mType == Response.Type.GPN && bean.mData != null
                && StarLightPendantPresenter.ACT_TYPE.equals(bean.mData.get("acttype"));
    }

    public static BaseEvent createEvent(BusinessBaseTypeBean bean, String roomId) {
        return new BaseEvent(roomId, bean);
    }

    @Override
    protected void beforeInit() {
        pendantPresenter = new StarLightPendantPresenter(getLiveContext());
    }

    @Override
    protected void onRelease() {
    }

    @Override
    protected String getPendantType() {
        return BaseViewType.VIEW_TYPE_SMALL;
    }

    @Override
    protected void afterInit() {
    }

    @Override
    protected String createLogTag() {
        return LOG_TAG;
    }

    @Override
    protected boolean acceptsResponse(Response response) {
        // The instanceof test guards the casts, so a Response that is not a BusinessBaseTypeBean
        // is never accepted.
        return response instanceof BusinessBaseTypeBean
                && (isSupported((BusinessBaseTypeBean) response) || StarLightPendantPresenter.isSupported((BusinessBaseTypeBean) response));
    }
}
