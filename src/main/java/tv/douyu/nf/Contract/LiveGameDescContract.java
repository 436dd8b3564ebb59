/*
 * Contract for fetching a game description by id and showing it together with an Activity.
 * loadGameDesc first sets the view to its loading state. It then pulls the description on an IO
 * thread with a one-second timeout and delivers it on the main thread, where the view switches to
 * content and receives the data. A timeout or any other error calls showView(2).
 */
package tv.douyu.nf.Contract;

import android.app.Activity;

import douyu.domain.Contract;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import tv.douyu.nf.core.bean.LiveGameDesc;
import tv.douyu.nf.mzdomain.MZBasePresenter;
import tv.douyu.nf.mzdomain.MZBaseView;

public class LiveGameDescContract implements Contract {
    public interface View extends MZBaseView {
        void showGameDesc(LiveGameDesc gameDesc, Activity activity);
    }

    public static class Presenter extends MZBasePresenter<View,
            Observable<LiveGameDesc>> {
        private Subscription subscription;

        private boolean loading;

        public void loadGameDesc(String gameId, final Activity activity) {
            // 1: loading
            view.showView(1);
            // The loading state is shown even when a request is already running. That repeated
            // call then returns without a new pull, and its Activity argument is never used.
            if (loading)
                return;
            loading = true;
            // With timeout(1000 ms), the stream fails when no item arrives within one second;
            // onError then runs and clears loading.
            subscription = pull(gameId)
                    .timeout(1000, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<LiveGameDesc>() {
                        @Override
                        public void onCompleted() {
                            loading = false;
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            loading = false;
                            view.showView(2);
                        }

                        @Override
                        public void onNext(LiveGameDesc liveGameDesc) {
                            onGameDescReceived(liveGameDesc);
                        }

                        public void onGameDescReceived(LiveGameDesc descs) {
                            view.showView(0);
                            view.showGameDesc(descs, activity);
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
        }
    }
}
