/*
 * Presents a picture ad and handles its clicks. showAd builds a view chosen by the message
 * priority, registers this presenter as the view's controller and reports exposure. The view's
 * callbacks then come back to onClick, onLongClick, onClose and onFinish. These notify listeners,
 * open the linked content, send monitors or remove the view by channel id.
 */
package cn.com.dalsano.zalrivik.norvarex.presenter;

import android.text.TextUtils;

import cn.com.dalsano.zalrivik.norvarex.util.monitorutil.CommonMonitorUtil;
import cn.com.dalsano.zalrivik.norvarex.view.pic.live.PicDefaultView;
import cn.com.dalsano.zalrivik.norvarex.view.pic.live.PicViewFactory;
import cn.com.norvarex.common.bean.WidgetInfo;
import cn.com.norvarex.common.interf.IWidgetLongClickListener;
import cn.com.norvarex.keep.LiveOsManager;

public class PicPresenter extends BasePresenter {

    PicPresenter(LiveOsManager liveOsManager) {
        super(liveOsManager);
    }

    @Override
    public void showAd() {
        createPicView();
        LiveOsManager.getStatUtil().trackExposure(channelId, adId, "", "1", "", "");
        CommonMonitorUtil.sendExposureMonitors(context, adsBean.monitors);
    }

    @Override
    public void onLongClick() {
        // The long-click listener is looked up on the manager at call time and is ignored when
        // none is set.
        IWidgetLongClickListener longClickListener = manager.getOnLongClickListener();
        if (longClickListener != null) {
            longClickListener.onWidgetLongClick();
        }
    }


    @Override
    public void onClose() {
        removeView(channelId);
    }

    @Override
    public void onClick(String url) {
        if (clickListener != null) {
            WidgetInfo widgetInfo = new WidgetInfo.Builder()
                    .setContent(url)
                    .setType(WidgetInfo.WidgetType.PIC)
                    .setWidgetId(channelId)
                    .setWidgetName(adId)
                    .build();
            clickListener.onClick(widgetInfo);
        }

        // The manager decides whether the ad stays: a true result removes it. Click monitors are
        // sent either way, but the link-click stat is recorded only when the click carried a URL.
        boolean removeSelf = manager.showInfoView(url, adType, sideBarParams);
        if (removeSelf) {
            removeView(channelId);
        }
        CommonMonitorUtil.sendClickMonitors(context, adsBean.monitors);
        if (!TextUtils.isEmpty(url)) {
            LiveOsManager.getStatUtil().trackLinkClick(channelId, adId, "ffffffffffffffffffffffff", "");
        }
    }

    @Override
    public void onFinish() {
        removeView(channelId);
    }

    private void createPicView() {
        // This local value comes from msgBean.priority and picks the view variant. It hides the
        // inherited adType, which onClick passes to showInfoView.
        int adType = msgBean.priority;
        PicViewFactory picViewFactory = new PicViewFactory(adType);
        PicDefaultView picDefaultView = picViewFactory.createView(context);
        picDefaultView.setLocationHelper(locationHelper);
        picDefaultView.bindData(msgBean);
        picDefaultView.setLocation(getLocationValue());
        picDefaultView.setAdsController(this);
        addView(channelId, picDefaultView);
    }
}
