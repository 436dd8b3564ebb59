/*
 * Drives the find view through Rx subscriptions. loadData shows a loading state and subscribes to
 * pull(); on success it hides loading and shows the list, and on error it shows the fail view.
 * loadMore subscribes to pull("requestPart") and shows its list without touching the loading
 * state. Each path keeps its own Subscription and cancels the previous one before starting, so
 * repeated calls leave at most one request of each kind running, and onDestroy cancels both.
 */
package tv.douyu.view.fragment.home;

import com.orhanobut.logger.MasterLog;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

import tv.douyu.nf.core.WrapperModel;

public class HomeFindPresenter extends HomeFindContract.Presenter {

    private Subscription loadSubscription;
    private Subscription partSubscription;

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        // Unsubscribing here stops callbacks from reaching the view after the screen is gone.
        cancelLoad();
        cancelPart();
    }

    private void cancelLoad() {
        if (loadSubscription != null && !loadSubscription
                .isUnsubscribed()) {
            loadSubscription.unsubscribe();
        }
    }

    private void cancelPart() {
        if (partSubscription != null && !partSubscription
                .isUnsubscribed()) {
            partSubscription.unsubscribe();
        }
    }

    @Override
    void loadData() {
        MasterLog.debug("home_find","startLoad...");
        view.showLoading();
        cancelPart();
        // Raw Action1 callbacks receive Object, so each one casts to the list or Throwable type
        // before handling it.
        partSubscription = pull().subscribe(new Action1() {
            @Override
            public void call(Object o) {
                handleData((List<WrapperModel> )o);
            }
            public void handleData(List<WrapperModel> list) {
                view.hideLoading();
                view.showData(list);
            }
        }, new Action1() {
            @Override
            public void call(Object o) {
                handleError((Throwable)o);
            }
            public void handleError(Throwable e) {
                view.showFailView("");
            }
        });
    }

    @Override
    void loadMore() {
        cancelLoad();
        loadSubscription = pull("requestPart").subscribe(new Action1() {
            @Override
            public void call(Object o) {
                handleData((List<WrapperModel> )o);
            }
            public void handleData(List<WrapperModel> list) {
                view.showData(list);
            }
        }, new Action1() {
            @Override
            public void call(Object o) {
                handleError((Throwable)o);
            }
            public void handleError(Throwable e) {
            }
        });
    }
}
