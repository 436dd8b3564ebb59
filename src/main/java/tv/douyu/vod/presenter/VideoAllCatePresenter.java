/*
 * Loads the full list of top-level video categories and passes the outcome to the view. A request
 * error shows the error view, and a null or empty list shows the empty view. Any other result is
 * handed to showCates.
 */
package tv.douyu.vod.presenter;

import com.evmeto.module.base.mvp.MvpRxPresenter;
import com.evmeto.sdk.net.DYHostAPI;
import com.evmeto.sdk.net.ServiceGenerator;

import java.util.List;

import rx.Subscriber;

import tv.douyu.model.bean.VideoCate1Bean;
import tv.douyu.vod.MVideoApi;
import tv.douyu.vod.presenter.IView.IVideoAllCateView;

public class VideoAllCatePresenter extends MvpRxPresenter<IVideoAllCateView> {

    private MVideoApi videoApi;

    private MVideoApi getVideoApi() {
        if (videoApi == null) {
            videoApi = ServiceGenerator.create(MVideoApi.class);
        }
        return videoApi;
    }

    /**
     * 加载分类
     */
    public void loadCates() {
        // With no view attached, no request is made.
        if (getView() == null) {
            return;
        }

        Subscriber<List<VideoCate1Bean>> cate1Subscriber = new Subscriber<List<VideoCate1Bean>>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                getView().showErrorView();
            }

            @Override
            public void onNext(List<VideoCate1Bean> cate1Beans) {
                handleCates(cate1Beans);
            }

            private void handleCates(List<VideoCate1Bean> cate1s) {
                // A null list and an empty list are both treated as empty.
                if (cate1s == null || cate1s.size() == 0) {
                    getView().showEmptyView();
                } else {
                    getView().showCates(cate1s);
                }
            }

        };
        getVideoApi().getVideoAllCate(DYHostAPI.VOD_HOST).subscribe(cate1Subscriber);
        addSubscription(cate1Subscriber);
    }

}
