/*
 * Pairs a view that displays a ComicsConfig with a presenter that fetches it from the repository
 * Observable. loadConfig subscribes on the IO scheduler and delivers results on the Android main
 * thread. It keeps a requesting flag so that overlapping calls are dropped, and it caches the last
 * config to decide which status to show. onDestroy drops the view and the cache and cancels a
 * pending subscription.
 */
package tv.douyu.nf.Contract;

import com.orhanobut.logger.MasterLog;

import douyu.domain.Contract;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import tv.douyu.nf.core.bean.ComicsConfig;
import tv.douyu.nf.mzdomain.MZBasePresenter;
import tv.douyu.nf.mzdomain.MZBaseView;

/**
 * 直播三级分类合约类
 */
public class LiveCategoryContarct implements Contract {
    public interface View extends MZBaseView {
        /**
         * 显示分类配置
         */
        void showConfig(ComicsConfig config);
    }

    public static class Presenter extends MZBasePresenter<View, Observable<ComicsConfig>> {

        private final static String LOG_TAG = "dev-LiveCategoryContarct.Presenter";
        private Subscription subscription;
        /**
         * Set for the span of one request and cleared only in onCompleted or onError, so a stream
         * that never ends blocks every later load.
         */
        private boolean requesting = false;
        /**
         * The last delivered config. Null means nothing has been shown yet, which picks the plain
         * status calls over the one that carries the error message.
         */
        private ComicsConfig config = null;

        @Override
        public void onResume() {

        }

        @Override
        public void onPause() {

        }

        @Override
        public void onDestroy() {
            view = null;
            config = null;
            // Unsubscribing stops delivery from a request still in flight.
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }

        // view status codes: 0 loaded, 1 loading, 2 failed, 3 no data
        public void loadConfig() {
            // A second call while a request runs returns at once instead of starting another
            // subscription.
            if (requesting) {
                return;
            }
            requesting = true;
            // The loading status is shown only when no config is cached; a refresh over an
            // existing config does not switch to it.
            if (config == null) {
                view.showStatus(1);
            }
            subscription = getRepository()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .unsafeSubscribe(new Subscriber<ComicsConfig>() {
                        @Override
                        public void onNext(ComicsConfig config) {
                            showConfig(config);
                        }

                        @Override
                        public void onCompleted() {
                            requesting = false;
                        }

                        @Override
                        public void onError(Throwable e) {
                            MasterLog.info(LOG_TAG, e.getMessage());
                            // With no cached config, the failure status is shown on its own;
                            // otherwise the error message is passed along with it.
                            if (config == null) {
                                view.showStatus(2);
                            } else {
                                view.showStatus(2, e.getMessage());
                            }
                            requesting = false;
                        }

                        // A null config from onNext also clears the cache and reports status 3
                        // instead of showing content.
                        public void showConfig(ComicsConfig config) {
                            Presenter.this.config = config;
                            if (Presenter.this.config != null) {
                                view.showConfig(Presenter.this.config);
                                view.showStatus(0);
                            } else {
                                view.showStatus(3);
                            }
                        }
                    });
        }
    }
}
