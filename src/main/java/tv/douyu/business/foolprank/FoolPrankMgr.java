/*
 * Filters room events down to the two prank message types and merges each one into the model. It
 * then either refreshes the existing pendant or requests the big view, and checkForVisible
 * re-evaluates isValid. setupCustomView builds the pendant only for the big view type and only
 * once the model holds data. Visibility needs the manager enabled, data present, the config's
 * period active and a pendant the user has not closed. A room change clears the model.
 */
package tv.douyu.business.foolprank;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evmeto.lib.xdanmuku.utils.Response;
import com.evmeto.live.common.events.base.BaseEvent;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

import tv.douyu.business.businessframework.BaseViewType;
import tv.douyu.business.businessframework.InitParam;
import tv.douyu.business.businessframework.SubBusinessMgr;
import tv.douyu.business.foolprank.model.FoolPrankModel;
import tv.douyu.business.foolprank.view.FoolPrankPendant;

/**
 * The April-fools prank activity of a live room: its messages (AFOOLSPDT, REALATTACK) feed
 * FoolPrankModel, shown by the big pendant (FoolPrankPendant) while the activity runs.
 */
public class FoolPrankMgr extends SubBusinessMgr {

    private final FoolPrankModel model = new FoolPrankModel();

    private boolean foolPrankEnabled = true;

    private FoolPrankPendant pendant;

    public FoolPrankMgr(Context context) {
        super(context);
    }

    /** A disabled manager ignores the activity's messages. */
    public void setFoolPrankEnabled(boolean enabled) {
        foolPrankEnabled = enabled;
    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        super.onEvent(event);
        // Only a BaseEvent wrapping a Response of type AFOOLSPDT or REALATTACK passes, and the
        // base class still sees every event first.
        if (!foolPrankEnabled || !(event instanceof BaseEvent) || !(((BaseEvent) event).getBean() instanceof Response)
                || !FoolPrankModel.isFoolPrankType(((Response) ((BaseEvent) event).getBean()).mType)) {
            return;
        }
        model.handleEvent((BaseEvent) event);
        if (pendant != null) {
            pendant.showFoolPrankView(model);
        } else {
            // The first prank message finds no pendant, so this requests the big view;
            // setupCustomView then builds it from the model already updated above.
            requestViewInit(BaseViewType.VIEW_TYPE_BIG);
        }
        checkForVisible();
    }

    @Override
    protected View setupCustomView(Context context, ViewGroup father, InitParam param) {
        // An empty model yields no view, so the pendant is never built without data to show.
        if (!BaseViewType.VIEW_TYPE_BIG.equals(param.getViewType()) || model.isEmpty()) {
            return null;
        }
        pendant = new FoolPrankPendant(context, FoolPrankConfMgr.getInstance().isCloseConfirm());
        father.addView(pendant);
        pendant.showFoolPrankView(model);
        return pendant;
    }

    @Override
    public boolean isValid() {
        return foolPrankEnabled && !model.isEmpty() && FoolPrankConfMgr.getInstance().isActive()
                && (pendant == null || !pendant.isUserClickClose());
    }

    @Override
    public void onRoomChange() {
        // An empty model makes isValid false, so checkForVisible can hide the pendant.
        model.clear();
        checkForVisible();
    }
}
