/*
 * loadData queries the LiveAllRepository for a page, passing the current time in milliseconds as
 * its last argument. It then cancels the running request and subscribes to the observable as
 * returned, without scheduler changes. Each result hides the loading and fail views and goes to
 * onDataLoaded with the load mode.
 */
package tv.douyu.nf.presenter;

import java.util.List;

import douyu.domain.BasePresenter;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

import tv.douyu.nf.Contract.LiveAllContract;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.repository.LiveAllRepository;

/**
 * Loads pages of the all-live tab. loadMode 1 (refresh) replaces the list, 2 appends.
 */
public class LiveAllPresenter extends BasePresenter<LiveAllContract.View, Observable<List<WrapperModel>>> {

    private Subscription subscription;

    public void loadData(final int loadMode, int offset, int limit) {
        // Only a repository of the LiveAllRepository type is queried. Any other repository, or no
        // view, makes the call do nothing.
        if (view == null || !(repository instanceof LiveAllRepository)) {
            return;
        }
        Observable<List<WrapperModel>> observable = ((LiveAllRepository) repository).query(0, offset, limit, System.currentTimeMillis());
        if (observable == null) {
            // A null observable shows the fail view at once, with no message, and leaves the
            // running request alone.
            view.showFailView(null);
            return;
        }
        // A newer request replaces the running one.
        onDestroy();
        subscription = observable.subscribe(new Subscriber<List<WrapperModel>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (view != null) {
                    view.hideLoading();
                    view.showFailView(e.getMessage());
                }
            }

            @Override
            public void onNext(List<WrapperModel> models) {
                if (view != null) {
                    view.hideLoading();
                    view.hideFailView();
                    view.onDataLoaded(models, loadMode);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
