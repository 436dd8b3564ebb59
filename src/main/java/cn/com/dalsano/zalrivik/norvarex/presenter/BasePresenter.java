/*
 * Abstract presenter for ad widgets driven by a MsgBean. The constructor captures the manager's
 * close and click listeners. bindData casts its argument and passes it to bindMsgBean, which
 * copies channel and ad fields into SideBarParams and calls showAd only when an ad bean is
 * present. removeView notifies the close listener after the view is gone, and showAd is empty here
 * for subclasses to override.
 */
package cn.com.dalsano.zalrivik.norvarex.presenter;

import cn.com.dalsano.zalrivik.norvarex.domain.AdsOrBallBean;
import cn.com.dalsano.zalrivik.norvarex.domain.MsgBean;
import cn.com.dalsano.zalrivik.norvarex.domain.manguo.SideBarParams;
import cn.com.dalsano.zalrivik.norvarex.util.WidgetInfoFactory;
import cn.com.norvarex.common.bean.WidgetInfo;
import cn.com.norvarex.common.interf.IWidgetClickListener;
import cn.com.norvarex.common.interf.IWidgetCloseListener;
import cn.com.norvarex.keep.LiveOsManager;

public abstract class BasePresenter extends NorvarexAdsBasePresenter {

    protected String channelId;
    protected AdsOrBallBean adsBean;
    MsgBean msgBean;
    SideBarParams sideBarParams;
    protected String adId;
    /**
     * Stays 0 and timestamp stays empty until a message with an ad bean is bound.
     */
    int adType = 0;
    String timestamp = "";
    IWidgetCloseListener<WidgetInfo> closeListener;
    IWidgetClickListener<WidgetInfo> clickListener;

    BasePresenter(LiveOsManager manager) {
        super(manager);
        closeListener = manager.getWidgetCloseListener();
        clickListener = manager.getWidgetClickListener();
    }

    @Override
    public void bindData(Object mlmsg) {
        bindMsgBean((MsgBean) mlmsg);
    }

    /**
     * With a null adsBean only msgBean, channelId and adsBean change; adId, adType, timestamp and
     * sideBarParams keep earlier values, and showAd is not called.
     */
    public void bindMsgBean(MsgBean mlmsg) {
        this.msgBean = mlmsg;
        channelId = mlmsg.extra;
        adsBean = msgBean.adsBean;
        if (adsBean != null) {
            adId = adsBean.name;
            // The message's delay, e.g. 30, becomes the string "30" and is stored as the side
            // bar's extraInfo.
            timestamp = String.valueOf(msgBean.delay);
            adType = msgBean.adsBean.position;
            sideBarParams = new SideBarParams();
            sideBarParams.tagId = this.channelId;
            sideBarParams.dgId = this.adId;
            if (adsBean != null) {
                sideBarParams.manguoBean = adsBean.manguoInfo;
            }
            sideBarParams.extraInfo = this.timestamp;
            showAd();
        }
    }

    protected int getDirection() {
        return manager.getDirection();
    }

    protected boolean isVerticalMode() {
        return manager.isVerticalNonFullScreen();
    }


    @Override
    void removeView(String viewKey) {
        super.removeView(viewKey);
        if (closeListener != null) {
            // The widget info is built from the most recently bound msgBean, not from the message
            // that created the removed view.
            closeListener.onClose(WidgetInfoFactory.createAdsWidget(msgBean));
        }
    }

    @Override
    void showAd() {

    }


}
