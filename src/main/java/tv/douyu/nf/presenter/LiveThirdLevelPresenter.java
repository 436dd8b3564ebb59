/*
 * loadData passes type, loadType, cateId, offset and limit to the LiveThirdLevelRepository,
 * cancels the running request and subscribes. A page hides the loading and fail views and goes to
 * showData with loadType, so the view can replace or append. An error shows the fail view.
 */
package tv.douyu.nf.presenter;

import java.util.List;

import douyu.domain.BasePresenter;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

import tv.douyu.nf.Contract.LiveThirdLevelContract;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.repository.LiveThirdLevelRepository;

/**
 * Loads pages of a game's room list. type is the list kind the repository serves (9 with
 * the category strip); loadType 1 replaces the list and 2 appends.
 */
public class LiveThirdLevelPresenter extends BasePresenter<LiveThirdLevelContract.View, Observable<List<WrapperModel>>> {

    private Subscription subscription;

    public void loadData(int type, final int loadType, String cateId, int offset, int limit, String columnShortName) {
        if (view == null || !(repository instanceof LiveThirdLevelRepository)) {
            return;
        }
        // The last argument is always 0L from here. loadType goes to the repository and is also
        // kept for showData.
        Observable<List<WrapperModel>> observable = ((LiveThirdLevelRepository) repository).loadData(type, loadType, cateId, offset, limit, 0L);
        if (observable == null) {
            // A null observable shows the fail view without a message and leaves the running
            // request alone.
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
                    // loadType is captured as final, so the callback reports the mode of the
                    // request that produced this page.
                    view.showData(models, loadType);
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
