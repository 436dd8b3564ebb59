/*
 * Pages through the videos of one god-edit category, ten per request. It tracks an offset plus two
 * flags that block overlapping requests and requests past the end. A refresh cancels any request
 * still in flight, resets paging, and reports errors through the full-screen error view. A failed
 * load-more instead reports through showLoadMoreFailed.
 */
package tv.douyu.vod.presenter;

import android.text.TextUtils;

import com.evmeto.module.base.mvp.MvpRxPresenter;
import com.evmeto.sdk.net.DYHostAPI;
import com.evmeto.sdk.net.ServiceGenerator;

import java.util.List;

import rx.Subscriber;

import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.vod.MVideoApi;
import tv.douyu.vod.model.bean.VodGodEditCateBean;
import tv.douyu.vod.presenter.IView.IVideoGodEditDetailView;

/**
 * 大神剪辑分类视频列表
 */
public class VideoGodEditDetailPresenter extends MvpRxPresenter<IVideoGodEditDetailView> {

    private MVideoApi videoApi;
    /**
     * Advances by 10 after every non-empty page, whatever its actual size.
     */
    private int offset;
    /**
     * False while a request is in flight, which turns repeated load-more calls into no-ops until
     * onCompleted or onError.
     */
    private boolean canLoad = true;
    private Subscriber<List<VodDetailBean>> subscriber;
    /**
     * Set once an empty page arrives, and cleared only by a refresh.
     */
    private boolean noMore = false;

    private MVideoApi getVideoApi() {
        if (videoApi == null) {
            videoApi = ServiceGenerator.create(MVideoApi.class);
        }
        return videoApi;
    }

    // loadType 1：刷新，其余为加载更多
    public void loadVideos(final VodGodEditCateBean cateBean, final int loadType) {
        if (loadType == 1) {
            cancelLoad();
            offset = 0;
            canLoad = true;
            noMore = false;
        }
        if (!canLoad || noMore) return;
        if (getView() == null) return;
        canLoad = false;
        subscriber = new Subscriber<List<VodDetailBean>>() {
            @Override
            public void onCompleted() {
                canLoad = true;
            }

            @Override
            public void onError(Throwable e) {
                canLoad = true;
                if (loadType == 1) {
                    getView().showErrorView();
                } else {
                    getView().showLoadMoreFailed();
                }
            }

            @Override
            public void onNext(List<VodDetailBean> list) {
                handleVideos(list);
            }

            private void handleVideos(List<VodDetailBean> list) {
                if (loadType == 1) {
                    getView().hideLoadingView();
                    getView().finishRefresh();
                    // A refresh that returns nothing shows the empty view and also blocks further
                    // load-more calls.
                    if (list == null || list.size() <= 0) {
                        noMore = true;
                        getView().showEmptyView();
                        return;
                    }
                }

                if (list == null || list.size() == 0) {
                    noMore = true;
                }
                if (list != null && list.size() > 0) {
                    getView().showVideos(list, loadType);
                    // The view receives the offset from before the increment, so the first page
                    // reports 0 and the second reports 10.
                    getView().onVideosLoaded(list, offset);
                    offset += 10;
                }
            }
        };
        // If both id and tag2id are "0", the all-tags list is requested. If tag2id is anything
        // else and type is not "1", the tag2 list for id is requested. Every other case requests
        // the tag1 list for id.
        if (TextUtils.equals(cateBean.id, "0") && TextUtils.equals(cateBean.tag2id, "0")) {
            getVideoApi().getGodEditAllTagVideoList(DYHostAPI.VIDEO_HOST, 10, offset).subscribe(subscriber);
        } else if (!TextUtils.equals(cateBean.tag2id, "0") && !TextUtils.equals(cateBean.type, "1")) {
            getVideoApi().getGodEditTag2VideoList(DYHostAPI.VIDEO_HOST, cateBean.id, 10, offset).subscribe(subscriber);
        } else {
            getVideoApi().getGodEditTag1VideoList(DYHostAPI.VIDEO_HOST, cateBean.id, 10, offset).subscribe(subscriber);
        }
        addSubscription(subscriber);
    }

    /**
     * Unsubscribes only the latest request, which is the one a refresh replaces.
     */
    public void cancelLoad() {
        if (subscriber != null) {
            subscriber.unsubscribe();
        }
    }
}
