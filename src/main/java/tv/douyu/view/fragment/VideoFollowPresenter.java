/*
 * Fetches the followed-author list and the paged followed-video list over Rx and pushes results
 * into the attached VideoFollowView. Video pages are 10 items at an offset that resets on loadType
 * 1 and grows by each page's size. A loading flag drops calls while a video request is in flight,
 * and noMoreData blocks load-more after an empty page until the next first-page load. Both load
 * methods return early while no view is attached.
 */
package tv.douyu.view.fragment;

import air.tv.douyu.comics.R;

import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.mvp.MvpRxPresenter;
import com.evmeto.sdk.net.DYHostAPI;
import com.evmeto.sdk.net.ServiceGenerator;

import java.util.List;

import rx.Subscriber;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.model.bean.UpBean;
import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.model.bean.VodFollowBean;
import tv.douyu.vod.MVideoApi;

/**
 * 视频关注页面 Presenter
 */
public class VideoFollowPresenter extends MvpRxPresenter<VideoFollowView> {

    /**
     * Created on first use by getApi and reused for every later request.
     */
    private MVideoApi videoApi;
    /**
     * Subscriber callbacks report through this reference, which attachView stores.
     */
    private VideoFollowView view;
    /**
     * Index of the next video to request.
     */
    private int offset;
    /**
     * Set just before a video request and cleared in onCompleted or onError.
     */
    private boolean loading;
    private boolean noMoreData = false;

    @Override
    public void attachView(VideoFollowView view) {
        super.attachView(view);
        this.view = view;
    }

    private MVideoApi getApi() {
        if(videoApi == null) {
            videoApi = ServiceGenerator.create(MVideoApi.class);
        }

        return videoApi;
    }

    /**
     * 获取关注主播列表
     */
    public void loadUpList(Object... params) {

        if (getView() == null) {
            return;
        }

        // The first argument must be an Integer holding the cap, or the cast fails.
        final int maxUpCount = (Integer) params[0];

        Subscriber<List<UpBean>> subscriber = new Subscriber<List<UpBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failure is reported as a null list, which the fragment treats like an empty
                // one.
                view.showUpList(null);
            }

            @Override
            public void onNext(List<UpBean> upBeans) {
                handleUpList(upBeans);
            }

            public void handleUpList(List<UpBean> upList) {
                view.showUpList(upList);
            }
        };

        getApi().getSubUpList(DYHostAPI.VIDEO_HOST, UserInfoManger.getInstance().getTokenString(), maxUpCount, 0).subscribe(subscriber);
        addSubscription(subscriber);
    }

    /**
     * 获取关注视频列表，loadType 为 1 时刷新，为 2 时加载更多
     */
    public void loadVideoList(final int loadType, final boolean isRefresh) {

        // A call made while a request is in flight is dropped, including a refresh during a
        // load-more.
        if (getView() == null || loading) {
            return;
        }

        // After an empty page, load-more calls stop until a loadType 1 call clears the flag.
        if (loadType == 2 && noMoreData) {
            return;
        } else if (loadType == 1) {
            noMoreData = false;
        }

        Subscriber<VodFollowBean> subscriber = new Subscriber<VodFollowBean>() {
            @Override
            public void onCompleted() {

                loading = false;
                view.onRefreshComplete();
            }

            @Override
            public void onError(Throwable e) {
                view.onRefreshComplete();
                loading = false;

                // Only a first load that shows the loading view turns a failure into the error
                // view. Pull refresh and load-more failures give a toast.
                if (isRefresh && loadType == 1) {
                    getView().showErrorView();
                } else {
                    ToastUtils.show((CharSequence) SoraApplication.getInstance().getString(R.string.load_failed));
                }
            }

            @Override
            public void onNext(VodFollowBean vodFollowBean) {
                handleVideoList(vodFollowBean);
            }

            public void handleVideoList(VodFollowBean data) {
                getView().hideLoadingView();
                List<VodDetailBean> videoList = data.getListVideo();
                if (loadType == 1) {
                    // An empty first page shows the empty view and leaves offset at 0.
                    if (videoList == null || videoList.size() <= 0) {
                        getView().showEmptyView();
                        return;
                    }
                } else if (loadType == 2) {
                    if (videoList == null || videoList.size() == 0) {
                        ToastUtils.show((CharSequence) SoraApplication.getInstance().getString(R.string.no_more_recom_video));
                        // An empty later page shows a toast and sets noMoreData, so the next
                        // scroll to the end makes no request.
                        noMoreData = true;
                        return;
                    }
                }
                if (videoList != null && videoList.size() > 0) {
                    getView().showVideoList(videoList, data.getDynamicCount(), loadType);
                    // For example, a first page of 10 sets offset to 10, and a following page of 4
                    // moves it to 14.
                    offset += videoList.size();
                }
            }
        };

        loading = true;

        // The loading view is shown only for a first-page load with isRefresh true.
        if (isRefresh && loadType == 1) {
            getView().showLoadingView();
        }

        if (loadType == 1) {
            // A first-page load always requests from offset 0, whatever was loaded before.
            offset = 0;
        }

        getApi().getSubDynamicVodList(DYHostAPI.VIDEO_HOST, UserInfoManger.getInstance().getTokenString(), null,
                10, offset).subscribe(subscriber);
        addSubscription(subscriber);
    }
}
