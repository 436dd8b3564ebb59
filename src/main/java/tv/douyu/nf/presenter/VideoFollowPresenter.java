/*
 * Loads the followed-video dynamic feed page by page with the current user token, and moves the
 * attached view through its loading, empty, error and list states. loadVideos treats type 1 as a
 * fresh load that resets the offset and the end flag. It treats type 2 as a load-more, which is
 * skipped once an empty page has come back. The loading flag lets only one request run at a time,
 * and each request's Subscriber is registered with the base presenter.
 */
package tv.douyu.nf.presenter;

import air.tv.douyu.comics.R;

import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.mvp.MvpRxPresenter;
import com.evmeto.sdk.net.DYHostAPI;
import com.evmeto.sdk.net.ServiceGenerator;

import java.util.List;

import rx.Subscriber;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.view.fragment.VideoFollowView;
import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.model.bean.VodFollowBean;
import tv.douyu.vod.MVideoApi;

/**
 * 关注
 */

public class VideoFollowPresenter extends MvpRxPresenter<VideoFollowView> {
    /**
     * Created by getVideoApi on the first request and reused after that.
     */
    private MVideoApi videoApi;
    /**
     * True while a request is in flight. It is set just before subscribing and cleared in
     * onCompleted or onError, so any overlapping call returns early.
     */
    private boolean loading;
    /**
     * Set when a load-more page comes back empty; only a type 1 load clears it.
     */
    private boolean reachedEnd = false;

    @Override
    public void attachView(VideoFollowView view) {
        super.attachView(view);
        // Also kept in a field; the subscriber's finishLoading calls use this field, while the
        // other view calls go through getView().
        this.view = view;
    }

    private MVideoApi getVideoApi() {
        if (videoApi == null) {
            videoApi = ServiceGenerator.create(MVideoApi.class);
        }
        return videoApi;
    }

    /**
     * Offset sent with each request. It grows by the number of items received, not by one per
     * page, and is reset to 0 for type 1.
     */
    private int page;
    private VideoFollowView view;

    public void loadVideos(final int type, final boolean refresh) {
        if (getView() == null || loading) {
            return;
        }

        if (type == 2 && reachedEnd) {
            return;
        }

        if (type == 1) {
            reachedEnd = false;
        }

        Subscriber<VodFollowBean> subscriber = new Subscriber<VodFollowBean>() {
            @Override
            public void onNext(VodFollowBean result) {
                handleResult(result);
            }

            @Override
            public void onCompleted() {
                loading = false;
                view.finishLoading();
            }

            @Override
            public void onError(Throwable e) {
                view.finishLoading();
                loading = false;
                // Only a refreshing first load replaces the screen with the error view; every
                // other failure just shows a toast.
                if (refresh && type == 1) {
                    getView().showErrorView();
                } else {
                    ToastUtils.show((CharSequence) SoraApplication.getInstance().getString(R.string.load_failed));
                }
            }

            public void handleResult(VodFollowBean result) {
                getView().hideLoadingView();
                List<VodDetailBean> data = result.getListVideo();
                if (type == 1) {
                    // An empty first page shows the empty view and leaves page at 0.
                    if (data == null || data.size() <= 0) {
                        getView().showEmptyView();
                        return;
                    }
                } else if (type == 2) {
                    // An empty load-more page marks the end, so later type 2 calls return before
                    // reaching the network.
                    if (data == null || data.size() == 0) {
                        ToastUtils.show((CharSequence) SoraApplication.getInstance().getString(R.string.no_more_recom_video));
                        reachedEnd = true;
                        return;
                    }
                }


                if (data != null && data.size() > 0) {
                    getView().showVideoList(data, result.getDynamicCount(), type);
                    // Example: a first load returning 10 items moves page from 0 to 10, so the
                    // next load-more asks for offset 10 with limit 10.
                    page += data.size();
                }
            }

        };
        loading = true;
        if (refresh && type == 1) {
            getView().showLoadingView();
        }
        if (type == 1) {
            page = 0;
        }
        // Requests up to 10 items starting at page, which is read here after the type 1 reset
        // above.
        getVideoApi().getSubDynamicVodList(DYHostAPI.VIDEO_HOST, UserInfoManger.getInstance().getTokenString(), APIHelper.CLIENT_SYS,
                10, page)
                .subscribe(subscriber);
        addSubscriber(subscriber);
    }

}
