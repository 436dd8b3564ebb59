/*
 * Contract for the header of a secondary live page, with two independent loads that call pull with
 * the same single-element argument array. loadHeader drives the view's state and passes the whole
 * map to update. loadSubscribe picks out only the list stored under key 20 and passes it to
 * updateSubscribe. Each load has its own busy flag and subscription, so the two can run at the
 * same time.
 */
package tv.douyu.nf.Contract;

import com.evmeto.dputils.NetUtils.NetUtil;
import com.orhanobut.logger.MasterLog;

import douyu.domain.Contract;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.SubscribeActivity;
import tv.douyu.nf.mzdomain.MZBasePresenter;
import tv.douyu.nf.mzdomain.MZBaseView;

public class LiveSecondaryHeaderContract implements Contract {
    public interface View extends MZBaseView {

        void update(Map<Integer, WrapperModel> map);

        void updateSubscribe(List<SubscribeActivity> data);
    }

    public static class Presenter extends MZBasePresenter<View, Observable<Map<Integer, WrapperModel>>> {
        private Subscription subscription;

        private Subscription subscribeSubscription;

        /**
         * Each flag blocks a repeat call of its own method until that stream completes or fails.
         */
        private boolean loadingHeader;

        private boolean loadingSubscribe;

        public void loadHeader(String easyGame) {
            // 0: content, 1: loading, 2: fail, 3: empty
            view.showView(1);
            // showView(1) runs before the guard, so a repeated call shows loading again while the
            // first request keeps going.
            if (loadingHeader) {
                return;
            }
            loadingHeader = true;
            // The header request is kept, so onDestroy cancels it.
            subscription = pull(new Object[]{easyGame})
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Map<Integer, WrapperModel>>() {
                        @Override
                        public void onCompleted() {
                            loadingHeader = false;
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            loadingHeader = false;
                            view.showView(2);
                        }

                        @Override
                        public void onNext(Map<Integer, WrapperModel> map) {
                            onHeaderLoaded(map);
                        }

                        public void onHeaderLoaded(Map<Integer, WrapperModel> map) {
                            // Connectivity is checked when data arrives. Offline gives fail (2)
                            // even if a map came back, an empty map gives empty (3), and otherwise
                            // the view gets content (0) and the map.
                            if (!NetUtil.isConnected(view.mzGetContext())) {
                                view.showView(2);
                            } else if (map.isEmpty()) {
                                view.showView(3);
                            } else {
                                view.showView(0);
                                view.update(map);
                            }
                        }
                    });
        }

        /**
         * Unlike loadHeader, this method never changes the view's state; it only updates the
         * subscribe list.
         */
        public void loadSubscribe(String easyGame) {
            if (loadingSubscribe) {
                return;
            }
            loadingSubscribe = true;
            // This subscription is kept as well, so onDestroy cancels it. Errors are only logged
            // and leave the view state unchanged.
            subscribeSubscription = pull(new Object[]{easyGame})
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Map<Integer, WrapperModel>>() {
                        @Override
                        public void onCompleted() {
                            loadingSubscribe = false;
                        }

                        @Override
                        public void onError(Throwable e) {
                            loadingSubscribe = false;
                            MasterLog.info("updateSubscribe", e.getMessage());
                        }

                        @Override
                        public void onNext(Map<Integer, WrapperModel> map) {
                            onSubscribeLoaded(map);
                        }

                        public void onSubscribeLoaded(Map<Integer, WrapperModel> map) {
                            // Only key 20 is read. A missing key, a null model or a non-List
                            // object leaves the view untouched.
                            if (map.containsKey(20)) {
                                WrapperModel wrapperModel = map.get(20);
                                if (wrapperModel != null && wrapperModel.getObject() instanceof List) {
                                    // The cast is unchecked: instanceof List checks only the
                                    // container, not whether its elements are SubscribeActivity.
                                    List<SubscribeActivity> subscribeActivities = (List<SubscribeActivity>) wrapperModel.getObject();
                                    view.updateSubscribe(subscribeActivities);
                                }
                            }
                        }
                    });
        }

        @Override
        public void onResume() {

        }

        @Override
        public void onPause() {
        }

        @Override
        public void onDestroy() {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
            if (subscribeSubscription != null && !subscribeSubscription.isUnsubscribed()) {
                subscribeSubscription.unsubscribe();
            }
        }
    }
}
