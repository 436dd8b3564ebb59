/*
 * Loads a SubareaWeb for a tag id and moves the view through three states: 1 while loading, 0 with
 * content and 2 on error. The request runs on an IO thread, and results arrive on the Android main
 * thread. A loading flag keeps a second request from starting while one is pending. onDestroy
 * cancels the stored subscription.
 */
package tv.douyu.nf.Contract;

import douyu.domain.Contract;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import tv.douyu.nf.core.bean.SubareaWeb;
import tv.douyu.nf.mzdomain.MZBasePresenter;
import tv.douyu.nf.mzdomain.MZBaseView;

public class SubareaWebContract implements Contract {

    public interface View extends MZBaseView {
        void showSubareaWeb(SubareaWeb subareaWeb);
    }

    public static class Presenter extends MZBasePresenter<View, Observable<SubareaWeb>> {

        /**
         * Set when a request starts and cleared in onCompleted or onError. While it is true,
         * loadSubareaWeb still shows the loading view but starts no new request.
         */
        private boolean loading;
        /**
         * Holds the latest request so onDestroy can cancel it. Each new load overwrites it.
         */
        private Subscription subscription;

        public void loadSubareaWeb(String tag_id) {
            // 1: loading view
            view.showView(1);
            if (!loading) {
                loading = true;
                // getRepository is inherited from MZBasePresenter. Because of observeOn, every
                // view call in the subscriber runs on the main thread.
                subscription = getRepository(tag_id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<SubareaWeb>() {
                            @Override
                            public void onCompleted() {
                                loading = false;
                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                // Clearing the flag here lets a later loadSubareaWeb call retry
                                // after a failure.
                                loading = false;
                                // 2: error view
                                view.showView(2);
                            }

                            @Override
                            public void onNext(SubareaWeb subareaWeb) {
                                onSubareaLoaded(subareaWeb);
                            }

                            public void onSubareaLoaded(SubareaWeb subareaWeb) {
                                // 0: content view
                                view.showView(0);
                                view.showSubareaWeb(subareaWeb);
                            }

                        });
            }
        }

        @Override
        @SuppressWarnings("all")
        public void onResume() {

        }

        @Override
        @SuppressWarnings("all")
        public void onPause() {
        }

        @Override
        public void onDestroy() {
            // Skips the call when no load has started or the stream has already ended.
            if (null != subscription && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
    }
}
