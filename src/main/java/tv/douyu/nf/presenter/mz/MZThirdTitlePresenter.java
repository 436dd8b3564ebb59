/*
 * Requests the third-level titles of a second-level category through pull and reports them to the
 * view with code 1. On success the view gets the list; when there is no request or the request
 * fails, it gets null. Each load first cancels the previous subscription through onDestroy, so
 * only the latest category's titles arrive. fetchData maps the generic contract call onto
 * loadTitles and uses fetchId as the category bean.
 */
package tv.douyu.nf.presenter.mz;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

import tv.douyu.nf.Contract.MZBaseContract;
import tv.douyu.nf.core.WrapperModel;
import tv.douyu.nf.core.bean.mz.MZSecondLevelBean;

/**
 * Loads the third-level titles of a second-level category and hands them to the view (code 1);
 * a failure hands an empty answer, so the view still shows its "all" entry.
 */
public class MZThirdTitlePresenter extends MZBaseContract.Presenter {

    private Subscription subscription;

    public void loadTitles(MZSecondLevelBean secondLevelBean) {
        Observable<List<WrapperModel>> observable = pull(secondLevelBean);
        if (view == null) {
            return;
        }
        if (observable == null) {
            view.onReceiveData(1, null);
            return;
        }
        // Here onDestroy only cancels the running subscription and does not unbind the view, so
        // the presenter stays usable for the next load.
        onDestroy();
        subscription = observable.subscribe(new Subscriber<List<WrapperModel>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (view != null) {
                    view.onReceiveData(1, null);
                }
            }

            @Override
            public void onNext(List<WrapperModel> list) {
                if (view != null) {
                    view.onReceiveData(1, list);
                }
            }
        });
    }

    @Override
    public void fetchData(int type, int page, int limit, int channelType, Object fetchId, Object[] params) {
        // A fetchId that is not an MZSecondLevelBean is passed on as null. The type, paging,
        // channel and params arguments are ignored.
        loadTitles(fetchId instanceof MZSecondLevelBean ? (MZSecondLevelBean) fetchId : null);
    }

    @Override
    public void onDestroy() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
