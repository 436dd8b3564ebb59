/*
 * Plugs the love-headline feature into the shared gift-and-pendant manager. It accepts the three
 * love-headline response types and builds the presenter before initialisation and the gift handler
 * after it. The handler is given the presenter, so the presenter must already exist when afterInit
 * runs.
 */
package tv.douyu.business.loveheadline;

import android.content.Context;

import com.evmeto.lib.xdanmuku.utils.Response;

import tv.douyu.business.businessframework.WithGiftAndPendantMgr;
import tv.douyu.business.loveheadline.model.HhldBean;
import tv.douyu.business.loveheadline.model.HhldhvestBean;
import tv.douyu.business.loveheadline.model.HhlrankBean;

public class LoveHeadlineMgr extends WithGiftAndPendantMgr<LoveHeadlinePendantPresenter> {
    public static final String LOG_TAG = "LoveHeadline";

    public LoveHeadlineMgr(Context context) {
        super(context);
    }

    @Override
    protected String getPendantType() {
        return "BIG";
    }

    @Override
    protected boolean acceptsResponse(Response response) {
        // Only these three response types reach this manager. All other responses are left for
        // other handlers.
        return (response instanceof HhldhvestBean) || (response instanceof HhlrankBean) || (response instanceof HhldBean);
    }

    @Override
    protected String createLogTag() {
        return LOG_TAG;
    }

    @Override
    protected void onRelease() {

    }

    @Override
    protected void beforeInit() {
        // Must run before afterInit, which passes this presenter to the gift handler.
        pendantPresenter = new LoveHeadlinePendantPresenter(getLiveContext());
    }

    @Override
    protected void afterInit() {
        giftHandler = new LoveHeadlineGiftHandler(pendantPresenter);
    }
}
