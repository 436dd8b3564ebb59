/*
 * Fetches the list of first-level video categories from the VOD host and sets the view's loading,
 * failed, empty and content states from the answer. loadCate1List runs the request on an io thread
 * and delivers the answer on the main thread. A new call drops the previous request's
 * subscription, so only the latest answer reaches the view. onDestroy drops the subscription and
 * unbinds the view, and any callback after that finds view null and does nothing.
 */
package tv.douyu.nf.presenter;

import com.evmeto.sdk.net.DYHostAPI;
import com.evmeto.sdk.net.ServiceGenerator;

import java.util.List;

import douyu.domain.BasePresenter;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import tv.douyu.model.bean.VideoCate1Bean;
import tv.douyu.nf.Contract.VideoFirstCateContract;
import tv.douyu.vod.MVideoApi;

/** Loads the first video categories (the tabs of the hot-videos page). */
public class VideoFirstCatePresenter extends BasePresenter<VideoFirstCateContract.View, Observable> {
    /**
     * The request in flight, if any. Each loadCate1List call replaces it and onDestroy clears it.
     */
    private Subscription subscription;

    public void loadCate1List() {
        if (view == null) {
            return;
        }
        view.showLoading();
        // Unsubscribing the previous request stops two answers from racing to the view when the
        // list is reloaded before the last load ended.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = ServiceGenerator.create(MVideoApi.class).getVideoAllCate(DYHostAPI.VOD_HOST)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<VideoCate1Bean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The view may have been unbound while the request ran.
                        if (view != null) {
                            view.hideLoading();
                            view.showFailView(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(List<VideoCate1Bean> list) {
                        if (view == null) {
                            return;
                        }
                        view.hideLoading();
                        view.hideFailView();
                        // A null or empty answer still counts as success: the fail view is hidden
                        // and the empty layout shows instead of content.
                        if (list == null || list.isEmpty()) {
                            view.showEmptyLayout();
                        } else {
                            view.hideEmptyLayout();
                            view.onReceiveCate1List(list);
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        unbindView();
    }
}
