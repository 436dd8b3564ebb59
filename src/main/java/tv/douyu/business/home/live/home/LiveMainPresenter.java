/*
 * Presents the live home page. Loading happens in two chained steps: advertisements for six home
 * positions are requested first, and whatever that yields, either a parsed HomeRecAdvertise or
 * null on failure or an empty list, is handed to the column request. Only the column result
 * decides whether the view shows content or an error, so an ad failure never blocks the page. The
 * presenter also forwards visibility to the second-level fragment and blends the header color
 * between two ARGB values as the pager scrolls.
 */
package tv.douyu.business.home.live.home;

import com.evmeto.module.base.callback.APISubscriber;
import com.evmeto.module.base.model.AdvertiseBean;
import com.evmeto.sdk.net.DYHostAPI;
import com.evmeto.sdk.net.ServiceGenerator;
import com.orhanobut.logger.MasterLog;

import java.util.List;

import tv.douyu.business.home.HomeApi;
import tv.douyu.business.home.live.rec.bean.HomeRecAdvertise;
import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.nf.core.bean.Column;
import tv.douyu.nf.fragment.LiveSecondLevelFragment;

class LiveMainPresenter extends AbsLiveMainPresenter {

    private HomeApi homeApi;

    /**
     * The API service is created on first use and reused for later loads.
     */
    private HomeApi getHomeApi() {
        if (homeApi == null) {
            homeApi = ServiceGenerator.create(HomeApi.class);
        }
        return homeApi;
    }

    @Override
    void loadData() {

        final ILiveMainView view = getView();
        // Without an attached view, loading is skipped entirely.
        if (view == null) {

            return;
        }
        view.setLoading(true);
        loadAdvertise(view);
    }

    private void loadAdvertise(final ILiveMainView view) {
        // The same page name is used both to load the ads and to report the activity ad's display.
        final String pageName = "0";
        AdvertiseManager.getInstance(view.getHostContext()).loadAdvertise(view.getHostContext(), new String[]{
                AdvertiseBean.Position.HOME_ACT.getValue(),
                AdvertiseBean.Position.NEW_HOME_1.getValue(),
                AdvertiseBean.Position.NEW_HOME_2.getValue(),
                AdvertiseBean.Position.NEW_HOME_3.getValue(),
                AdvertiseBean.Position.NEW_HOME_4.getValue(),
                AdvertiseBean.Position.NEW_HOME_5.getValue(),
        }, pageName, new AdvertiseManager.AdUICallBack() {
            @Override
            public void onSuccess(List<AdvertiseBean> list) {
                // An empty or null ad list still continues to the columns, just without ad data.
                if (list == null || list.size() == 0) {
                    MasterLog.info("ui4.0", "loadHomeAdvertise data is empty");
                    loadColumns(view, null);
                    return;
                }

                MasterLog.debug("ui4.0", "loadHomeAdvertise succ");
                HomeRecAdvertise advertise = new HomeRecAdvertise();
                // The raw list is converted into the HomeRecAdvertise model that updateContent
                // receives alongside the columns.
                advertise.trans(list);
                AdvertiseBean actAdvertise = advertise.getActAdvertise();
                if (actAdvertise != null) {//头部活动广告数据不为空时进行投递
                    AdvertiseManager.getInstance(view.getHostContext()).reportDisplay(view.getHostContext(), actAdvertise, pageName);
                }
                loadColumns(view, advertise);
            }

            @Override
            public void onFailure(String s, String error) {
                MasterLog.debug("ui4.0", "loadHomeAdvertise fail; error:", error);
                loadColumns(view, null);
            }
        });


    }

    private void loadColumns(final ILiveMainView view, final HomeRecAdvertise advertise) {
        APISubscriber subscriber = new APISubscriber() {
            @Override
            public void onNext(Object o) {
                showColumns((List<Column>) o);
            }

            @Override
            protected void onError(int errorCode, String msg, Throwable e) {
                if (view != null) {
                    view.showError();
                    view.hideActivityLoading();
                }
            }

            public void showColumns(List<Column> list) {
                if (view != null) {
                    // Only a non-empty list clears the loading state and shows content; an empty
                    // list is handled like a request error.
                    if (list != null && list.size() > 0) {
                        view.setLoading(false);
                        view.updateContent(list, advertise);
                    } else {
                        view.showError();
                        view.hideActivityLoading();
                    }
                }
            }
        };
        // The subscriber is registered with the presenter before the request is subscribed, so it
        // is already tracked when results arrive.
        addSubscription(subscriber);

        getHomeApi().getTabCateList(DYHostAPI.API_HOST).subscribe(subscriber);
    }

    @Override
    void onVisibilityChanged(boolean isVisible) {
        ILiveMainView view = getView();
        if (view != null) {
            LiveSecondLevelFragment fragment = view.getSecondLevelFragment();
            if (fragment != null) {
                // The visibility flag is passed straight through as the fragment's user-visible
                // hint; nothing happens if there is no view or fragment.
                if (isVisible) {
                    fragment.setUserVisibleHint(true);
                } else {
                    fragment.setUserVisibleHint(false);
                }
            }
        }
    }

    @Override
    void blendHeaderColor(float positionOffset, int currentTabColor, int backgroundColor) {
        ILiveMainView view = getView();
        if (view != null) {
            view.setHeaderBackgroundColor(blendColor(positionOffset, currentTabColor, backgroundColor));
        }
    }

    /**
     * 按比例在两个 ARGB 颜色之间逐通道插值
     */
    private int blendColor(float alphaValue, int src, int desc) {
        // Each color is split into alpha, red, green and blue bytes so every channel can be
        // interpolated separately.
        int a0 = (src >> 24) & 0xff;
        int r0 = (src >> 16) & 0xff;
        int g0 = (src >> 8) & 0xff;
        int b0 = src & 0xff;

        int a1 = (desc >> 24) & 0xff;
        int r1 = (desc >> 16) & 0xff;
        int g1 = (desc >> 8) & 0xff;
        int b1 = desc & 0xff;

        // Each channel moves from src toward desc by the fraction, truncated by the int cast. With
        // fraction 0.5, 0xFF000000 to 0xFFFFFFFF gives red 0 + (int)(255 × 0.5) = 127, so the
        // result is 0xFF7F7F7F. A fraction of 0 returns src, and 1 returns desc.
        int alpha = (a0 + (int) ((a1 - a0) * alphaValue)) << 24;
        int red = (r0 + (int) ((r1 - r0) * alphaValue)) << 16;
        int green = (g0 + (int) ((g1 - g0) * alphaValue)) << 8;
        int blue = b0 + (int) ((b1 - b0) * alphaValue);

        return alpha | red | green | blue;
    }

}
