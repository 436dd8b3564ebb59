package tv.douyu.nf.presenter.mz;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

import tv.douyu.nf.Contract.MZBaseContract;
import tv.douyu.nf.core.WrapperModel;

/**
 * Loads the pages of a category list from the page's repository, which is asked with
 * (type, offset, limit, channelType, fetchId, params). A first page shows the loading state
 * while it runs; an empty first page shows the empty state; errors show the failed state; every
 * answer ends the refresh and load-more.
 */
public class MZBasePresenter extends MZBaseContract.Presenter {

    private Subscription subscription;

    @Override
    public void fetchData(int type, int page, int limit, int channelType, Object fetchId, Object[] params) {
        load(type, pull(type, page, limit, channelType, fetchId, params));
    }

    /** Subscribes to one page request and hands its answer to the view. */
    protected void load(final int type, Observable<List<WrapperModel>> observable) {
        if (view == null) {
            return;
        }
        if (observable == null) {
            view.showView(2);
            view.showView(7);
            return;
        }
        if (type == 1) {
            view.showView(1);
        }
        unsubscribe();
        subscription = observable.subscribe(new Subscriber<List<WrapperModel>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (view != null) {
                    view.showView(2);
                    view.showView(7);
                }
            }

            @Override
            public void onNext(List<WrapperModel> list) {
                if (view == null) {
                    return;
                }
                view.onReceiveData(type, list);
                if (type == 1 && (list == null || list.isEmpty())) {
                    view.showView(3);
                } else {
                    view.showView(6);
                }
                view.showView(7);
            }
        });
    }

    private void unsubscribe() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onDestroy() {
        unsubscribe();
    }
}
