/*
 * Loads the album list for one anchor rid and moves the view through its loading, error, empty and
 * data states. loadAlbums captures the view, subscribes an APISubscriber to FMApi.getAnchorAlbums
 * and registers it with the presenter through addSubscription. A non-empty result replaces the
 * cached albums list, and that list is handed to the view.
 */
package com.evmeto.module.fm.pages.anchorfm;

import com.evmeto.module.base.callback.APISubscriber;
import com.evmeto.module.base.mvp.MvpRxPresenter;
import com.evmeto.module.fm.FMApi;
import com.evmeto.module.fm.bean.Album;
import com.evmeto.module.fm.bean.AnchorFmBean;
import com.evmeto.sdk.net.DYHostAPI;
import com.evmeto.sdk.net.ServiceGenerator;

import java.util.ArrayList;
import java.util.List;

/**
 * 主播电台列表
 */

public class AnchorFmListPresenter extends MvpRxPresenter<IAnchorFmListView> {

    private FMApi api;
    private List<Album> albums = new ArrayList<>();

    /**
     * Created on first use and reused for every later load.
     */
    private FMApi getApi() {
        if (api == null) {
            api = ServiceGenerator.create(FMApi.class);
        }
        return api;
    }

    public void loadAlbums(String rid) {
        // The view is captured once; if none is attached, no request is made, and the callbacks
        // keep using this reference.
        final IAnchorFmListView view = getView();
        if (view != null) {

            view.showLoading(true);

            APISubscriber<AnchorFmBean> subscriber = new APISubscriber<AnchorFmBean>() {

                @Override
                public void onNext(AnchorFmBean anchorFmBean) {
                    handleResult(anchorFmBean);
                }

                @Override
                protected void onError(int code, String msg, Throwable e) {
                    view.showError();
                }

                public void handleResult(AnchorFmBean anchorFmBean) {

                    if (anchorFmBean == null) {
                        view.showError();
                        return;
                    }

                    List<Album> tempList = anchorFmBean.getAlbumList();
                    // A null or empty album list shows the empty state and leaves the cached
                    // albums untouched.
                    if (tempList == null || tempList.size() == 0) {
                        view.showEmpty();
                        return;
                    }

                    view.showLoading(false);
                    // Cleared and refilled rather than replaced, so showData always receives the
                    // same list instance.
                    albums.clear();
                    albums.addAll(tempList);
                    view.showData(albums);
                }

            };
            // Registered with the presenter before the request is subscribed.
            addSubscription(subscriber);
            getApi().getAnchorAlbums(rid, DYHostAPI.fmApiHost).subscribe(subscriber);
        }
    }

}
