/*
 * Presents a text ad as either a chained text layout or a tag view, chosen by the ads type. showAd
 * first takes the first text entry as the current bean and copies its manguo data into
 * sideBarParams, then builds the view. The view's anonymous controllers and listeners close it,
 * report click stats and open links through the manager. Exposure monitors for every text entry
 * are sent whichever view was built.
 */
package cn.com.dalsano.zalrivik.norvarex.presenter;

import cn.com.dalsano.zalrivik.norvarex.controller.LiveAdsControllerImpl;
import cn.com.dalsano.zalrivik.norvarex.domain.TextBean;
import cn.com.dalsano.zalrivik.norvarex.domain.manguo.SideBarParams;
import cn.com.dalsano.zalrivik.norvarex.listener.OnPinchListener;
import cn.com.dalsano.zalrivik.norvarex.util.monitorutil.CommonMonitorUtil;
import cn.com.dalsano.zalrivik.norvarex.view.pic.manguo.PicBaseTagView;
import cn.com.dalsano.zalrivik.norvarex.view.pic.manguo.PicTagViewFactory;
import cn.com.dalsano.zalrivik.norvarex.view.txt.MoreChainLayout;
import cn.com.norvarex.common.bean.WidgetInfo;
import cn.com.norvarex.keep.LiveOsManager;

public class TextPresenter extends BasePresenter {

    /**
     * First text entry of the bound ads, or null when there are none. The tag view's click reads
     * its font size.
     */
    private TextBean currentBean;

    public TextPresenter(LiveOsManager liveOsManager) {
        super(liveOsManager);
    }


    @Override
    public void showAd() {
        if (adsBean.hasTexts()) {
            currentBean = adsBean.getTexts().get(0);
            // Set before either view is built, so the sideBarParams that the tag view's click
            // hands to showInfoView already carries this entry's manguo data.
            sideBarParams.manguoBean = currentBean.manguo;
        }
        switch (adsBean.type) {
            case 0:
                createChainLayout();
                break;
            case 1:
                createTagView();
                break;
            // Any other type builds no view, yet the exposure monitors below are still sent.
            default:
                break;
        }
        if (adsBean.getTexts() != null) {
            for (TextBean bean : adsBean.getTexts()) {
                CommonMonitorUtil.sendExposureMonitors(context, bean.monitors);
            }
        }
    }

    private void createTagView() {
        PicTagViewFactory picDefaultView = new PicTagViewFactory(msgBean.priority);
        PicBaseTagView picTagView = picDefaultView.createTagView(context);
        picTagView.setLocationHelper(locationHelper);
        picTagView.bindData(msgBean);
        picTagView.setAdsController(new LiveAdsControllerImpl() {

            @Override
            public void onClick(String url) {
                // The tag view is removed before the link opens. The chain layout, by contrast,
                // keeps its view unless showInfoView returns true.
                removeView(channelId);
                // When there is no current bean, a font size of 0 is passed.
                manager.showInfoView(url, currentBean != null ? currentBean.fontSize : 0, sideBarParams);
                LiveOsManager.getStatUtil().trackClick(channelId, adId, "", timestamp);
                LiveOsManager.getStatUtil().trackClickDetail(channelId, adId, "ffffffffffffffffffffffff", "", timestamp);
                if (adsBean.getTexts() != null) {
                    for (TextBean bean : adsBean.getTexts()) {
                        CommonMonitorUtil.sendClickMonitors(context, bean.monitors);
                    }
                }
            }

            @Override
            public void onClose() {
                removeView(channelId);
            }
        });
        picTagView.setLocation(getLocationValue());
        addView(channelId, picTagView);
        // The tag view reports exposure here, while the chain layout reports show.
        LiveOsManager.getStatUtil().trackExposure(channelId, adId, "", timestamp, "", "");
    }

    private void createChainLayout() {
        MoreChainLayout moreChainLayout = new MoreChainLayout(context);
        moreChainLayout.setLocationHelper(locationHelper);
        moreChainLayout.setAdsController(new LiveAdsControllerImpl() {
            @Override
            public void onClose() {
                removeView(channelId);
            }
        });
        moreChainLayout.setOnPinchListener(new OnPinchListener() {
            @Override
            public void onPinch() {
                // A pinch counts as a click: it records the click and click-detail stats but opens
                // nothing.
                if (LiveOsManager.getStatUtil() != null) {
                    LiveOsManager.getStatUtil().trackClick(channelId, adId, "", timestamp);
                    LiveOsManager.getStatUtil().trackClickDetail(channelId, adId, "ffffffffffffffffffffffff", "", timestamp);
                }
            }
        });
        moreChainLayout.setOnTxtClickListener(new MoreChainLayout.TxtClickListener() {
            @Override
            public void onChainClick(String url, int fontSize, SideBarParams sideBarParams) {
                if (clickListener != null) {
                    WidgetInfo widgetInfo = new WidgetInfo.Builder()
                            .setContent(url)
                            .setWidgetId(channelId)
                            .setWidgetName(adId)
                            .setType(WidgetInfo.WidgetType.TEXT)
                            .build();
                    clickListener.onClick(widgetInfo);
                }
                // A true result from the manager means the layout is removed after the link opens.
                boolean removeSelf = manager.showInfoView(url, fontSize, sideBarParams);
                if (removeSelf) {
                    removeView(channelId);
                }
                LiveOsManager.getStatUtil().trackClick(channelId, adId, "", timestamp);
                LiveOsManager.getStatUtil().trackLinkClick(channelId, adId, "ffffffffffffffffffffffff", timestamp);
            }
        });
        moreChainLayout.bindData(msgBean);
        moreChainLayout.setLocation(getLocationValue());
        addView(channelId, moreChainLayout);
        LiveOsManager.getStatUtil().trackShow(channelId, adId, "", timestamp, "", "");
    }

}
