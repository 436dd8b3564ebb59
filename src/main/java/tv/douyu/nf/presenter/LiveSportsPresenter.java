/*
 * loadData asks the LiveSportsRepository for one page by offset and limit, cancels the running
 * request and subscribes to the result as returned. A page hides the loading and fail views and
 * goes to onDataLoaded. An error shows the fail view with its message. onDestroy cancels the
 * request in flight.
 */
package tv.douyu.nf.presenter;

import java.util.List;

import douyu.domain.BasePresenter;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

import tv.douyu.nf.Contract.LiveSportsContract;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.repository.LiveSportsRepository;

/**
 * Loads pages of the sports tab.
 */
public class LiveSportsPresenter extends BasePresenter<LiveSportsContract.View, Observable<List<WrapperModel>>> {

    private Subscription subscription;

    public void loadData(int offset, int limit) {
        // With no bound view, or with a repository of another type, the call does nothing.
        if (view == null || !(repository instanceof LiveSportsRepository)) {
            return;
        }
        Observable<List<WrapperModel>> observable = ((LiveSportsRepository) repository).loadData(offset, limit);
        if (observable == null) {
            // A null observable shows the fail view with no message, and nothing is cancelled.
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
                    view.onDataLoaded(models);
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
