/*
 * Loads the video home feed for a view in pages of ten and reports loading, empty, error and
 * end-of-list states back to that view. fetchVideoTagId reads a config call, parses the video tag
 * id and shows the empty view when that id is zero or below. loadVideoList treats type 1 as a
 * refresh that resets the offset and rebuilds the list, and type 2 as a next-page load; the
 * loading flag drops calls while a request is running, and offset grows by the number of items
 * received. updateFollowState copies a follow change onto matching items.
 */
package tv.douyu.vod.presenter;

import android.text.TextUtils;

import com.evmeto.module.base.mvp.MvpRxPresenter;
import com.evmeto.sdk.net.DYHostAPI;
import com.evmeto.sdk.net.ServiceGenerator;
import tv.douyu.model.bean.ComicsInfoBean;

import java.util.List;

import rx.Subscriber;

import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.misc.util.NumberUtils;
import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.model.bean.VodListBean;
import tv.douyu.view.eventbus.VideoFollowEvent;
import tv.douyu.vod.MVideoApi;
import tv.douyu.vod.presenter.IView.IVideoHomeView;

public class VideoHomePresenter extends MvpRxPresenter<IVideoHomeView> {

    private static final int PAGE_SIZE = 10;
    /**
     * Created lazily on first use and reused after that.
     */
    private MVideoApi videoApi;

    /**
     * Count of items appended since the last refresh, sent as the next request's offset.
     */
    private int offset;
    private boolean loading;

    /**
     * Written by the tag request; only stored in this class.
     */
    private int videoTagId;


    private MVideoApi getVideoApi() {

        if (videoApi == null) {
            videoApi = ServiceGenerator.create(MVideoApi.class);
        }

        return videoApi;

    }


    public void fetchVideoTagId() {

        // With no attached view the request is skipped, since its callbacks call the view.
        if (getView() == null) {
            return;
        }

        Subscriber<ComicsInfoBean> subscriber = new Subscriber<ComicsInfoBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                getView().showErrorView();
            }

            @Override
            public void onNext(ComicsInfoBean response) {
                handleTagBean(response);

            }


            public void handleTagBean(ComicsInfoBean tagBean) {

                String tagId = tagBean.getVideoTagId();

                videoTagId = NumberUtils.parseInt(tagId);

                // Zero or below means no usable tag, so the empty view is shown.
                if (videoTagId <= 0) {
                    getView().showEmptyView();
                }

            }
        };

        getVideoApi().getComicsConfig(DYHostAPI.apiV2Url).subscribe(subscriber);
        addSubscription(subscriber);
    }


    public void loadVideoList(final int type) {

        // Calls made while a request is running are dropped, not queued.
        if (getView() == null || loading) {
            return;
        }

        // A refresh starts again from the first item.
        if (type == 1) {
            offset = 0;
        }

        Subscriber<VodListBean> subscriber = new Subscriber<VodListBean>() {
            @Override
            public void onCompleted() {
                // The flag is cleared on completion or error, so a failed load can be retried.
                loading = false;
                getView().hideLoadingView();

            }

            @Override
            public void onError(Throwable e) {
                loading = false;
                if (type == 1) {
                    getView().showErrorView();
                } else {
                    getView().showLoadFailed();
                }
            }

            @Override
            public void onNext(VodListBean vodListBean) {
                handleVideoList(vodListBean);
            }


            public void handleVideoList(VodListBean vodListBean) {

                List<VodDetailBean> list = vodListBean.getList();

                if (type == 1) {
                    // An empty refresh shows the empty view; a non-empty one clears the adapter
                    // before appending.
                    if (list == null || list.size() <= 0) {
                        getView().showEmptyView();
                        return;
                    } else {
                        getView().resetAdapter();
                    }

                } else {
                    // Only type 2 reports the end of the list; other types with an empty list just
                    // do nothing.
                    if (type == 2 && (list == null || list.size() == 0)) {
                        getView().showNoMoreData();
                        return;
                    }
                }

                if (list != null && list.size() > 0) {
                    getView().appendVideos(list);
                    // Example: offset 10 plus 10 new items gives 20 for the next page.
                    offset += list.size();
                    if (type == 1) {
                        getView().resetToFirstPage();
                    }
                }
            }

        };

        // Set before subscribing so a second call made before the response returns is blocked.
        loading = true;
        if (type == 1) {
            getView().showLoadingView();
        }
        getVideoApi().getEcyVodList(DYHostAPI.apiV2Url, UserInfoManger.getInstance().getTokenString(), PAGE_SIZE, offset).subscribe(subscriber);
        addSubscription(subscriber);
    }


    /**
     * Every item whose author uid matches gets "1" or "0" and its own view update; the adapter is
     * refreshed once at the end.
     */
    public void updateFollowState(List<VodDetailBean> data, VideoFollowEvent event) {
        if (data == null || data.size() == 0) {
            return;
        }
        for (int i = 0, size = data.size(); i < size; i++) {
            VodDetailBean vodDetailBean = data.get(i);
            if (TextUtils.equals(event.getAuthorUid(), vodDetailBean.getAuthorUid())) {
                vodDetailBean.setIsFollow(event.isFollowed() ? "1" : "0");
                if (getView() != null) {
                    getView().setItemFollowed(event.isFollowed(), i);
                }
            }
        }
        if(getView() != null) {
            getView().refreshAdapter();
        }
    }
}
