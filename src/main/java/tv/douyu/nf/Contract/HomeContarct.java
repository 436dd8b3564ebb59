/*
 * Home screen contract whose presenter runs two independent jobs. One is a one-shot load of the
 * hot search list through pull(), run on an IO thread and delivered on the main thread. The other
 * is a keyword rotation driven by a Handler every 5000 ms. startHotSearchRefresh fetches today's
 * words and schedules the first tick, and each tick advances HotSearchManager and schedules the
 * next, so the loop runs until onDestroy clears the Handler queue. onDestroy also nulls the view
 * and cancels the pending load.
 */
package tv.douyu.nf.Contract;

import android.os.Handler;
import android.os.Message;

import douyu.domain.BasePresenter;
import douyu.domain.BaseView;
import douyu.domain.Contract;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import tv.douyu.control.manager.HotSearchManager;
import tv.douyu.nf.core.WrapperModel;

public class HomeContarct implements Contract {
    public interface View extends BaseView {

        void showHotSearchWord(String keyword);

        void showHotSearchList(List<WrapperModel> list);
    }

    /**
     * 轮询关键字周期
     */
    private static final int REFRESH_INTERVAL_MS = 5000;
    /**
     * 轮询关键字
     */
    private static final int MSG_REFRESH_HOT_SEARCH = 3;

    public static class Presenter extends BasePresenter<View, Observable<List<WrapperModel>>> {
        private static final String TAG = "HomeContarct.Presenter";

        /**
         * Blocks overlapping loads and is cleared only when the stream terminates, in onCompleted
         * or in onError.
         */
        private boolean loading;

        private Subscription subscription;

        public void loadData() {
            if (loading) {
                return;
            }
            loading = true;

            view.showLoading();
            view.hideFailView();

            subscription = pull()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<List<WrapperModel>>() {
                        @Override
                        public void onCompleted() {
                            view.hideLoading();
                            view.hideFailView();
                            loading = false;
                        }

                        @Override
                        public void onError(Throwable e) {
                            view.hideLoading();
                            view.showFailView(e.getMessage());
                            loading = false;
                        }

                        @Override
                        public void onNext(List<WrapperModel> list) {
                            onDataLoaded(list);
                        }

                        public void onDataLoaded(List<WrapperModel> list) {
                            // A null list is skipped without touching the view, while an empty
                            // list is still shown.
                            if (list != null) {
                                view.showHotSearchList(list);
                            }
                        }
                    });
        }

        /**
         * hot search
         */
        public void startHotSearchRefresh() {
            HotSearchManager.getInstance().fetchTodayHot();
            // The first keyword switch happens one interval (5000 ms) after this call, not at
            // once.
            if (hotSearchHandler != null) {
                hotSearchHandler.sendEmptyMessageDelayed(MSG_REFRESH_HOT_SEARCH, REFRESH_INTERVAL_MS);
            }
        }

        /**
         * hotSearchHandler
         */
        Handler hotSearchHandler = new Handler() {
            // The Handler is built with the no-argument constructor, so it binds to the Looper of
            // the thread that creates the presenter.
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                switch (msg.what) {
                    case MSG_REFRESH_HOT_SEARCH:
                        // onDestroy sets view to null; after that no further tick is scheduled, so
                        // the rotation stops on its own.
                        if (view != null) {
                            HotSearchManager hotSearchManager = HotSearchManager.getInstance();
                            hotSearchManager.nextKeyword();
                            hotSearchHandler.sendEmptyMessageDelayed(MSG_REFRESH_HOT_SEARCH, REFRESH_INTERVAL_MS);

                            view.showHotSearchWord(hotSearchManager.getCurrentKeyword());
                        }
                        break;
                }
            }
        };

        @Override
        public void onResume() {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onDestroy() {
            // A null token removes every pending callback and message, which cancels the next
            // tick.
            if (hotSearchHandler != null) {
                hotSearchHandler.removeCallbacksAndMessages(null);
            }
            view = null;

            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
    }
}
