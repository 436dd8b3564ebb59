/*
 * loadList asks the LiveFaceScoreRepository for a page of the column named by shortName, cancels
 * the running request and subscribes to the result as returned. Results hide the loading and fail
 * views and go to onDataLoaded with loadType. Errors show the fail view with their message.
 */
package tv.douyu.nf.presenter;

import java.util.List;

import douyu.domain.BasePresenter;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

import tv.douyu.nf.Contract.LiveFaceScoreContract;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.repository.LiveFaceScoreRepository;

/**
 * Loads pages of the face-score column. loadType 1 (refresh) replaces the list, 2 appends.
 */
public class LiveFaceScorePresenter extends BasePresenter<LiveFaceScoreContract.View, Observable<List<WrapperModel>>> {

    private Subscription subscription;

    public void loadList(final int loadType, String shortName, int offset, int limit) {
        // Without a bound view, or with a repository of another type, the call does nothing.
        if (view == null || !(repository instanceof LiveFaceScoreRepository)) {
            return;
        }
        Observable<List<WrapperModel>> observable = ((LiveFaceScoreRepository) repository).loadData(shortName, offset, limit);
        if (observable == null) {
            // A null observable shows the fail view without a message, and the running request is
            // left to finish.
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
                    view.onDataLoaded(models, loadType);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Only a live subscription is unsubscribed. The field is not cleared, so the
        // isUnsubscribed check is what guards repeat calls.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
