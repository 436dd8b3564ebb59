/*
 * loadVodList reads the load type from the first parameter, passes all parameters to the
 * SecondLevelFaceVideoRepository, cancels the running request and subscribes. Each answer hides
 * loading and then takes one of three branches: the list is null, the list is empty on a refresh,
 * or anything else.
 */
package tv.douyu.nf.presenter;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.nf.Contract.SecondLevelFaceVideoContract;
import tv.douyu.nf.core.repository.mz.secondLevel.SecondLevelFaceVideoRepository;

/**
 * Loads pages of face-score videos: param is (loadType, offset, limit); loadType 1 replaces the
 * list and 2 appends. A failed answer shows the fail view, an empty first page the empty view.
 */
public class SecondLevelFaceVideoPresenter extends SecondLevelFaceVideoContract.Presenter {

    private Subscription subscription;

    @Override
    public void loadVodList(Object... param) {
        if (view == null || !(repository instanceof SecondLevelFaceVideoRepository)) {
            return;
        }
        // param[0] must be an Integer. Any other type there throws ClassCastException, and an
        // empty param throws ArrayIndexOutOfBoundsException.
        final int loadType = (Integer) param[0];
        Observable<List<VodDetailBean>> observable = ((SecondLevelFaceVideoRepository) repository).loadFaceVideos(param);
        onDestroy();
        subscription = observable.subscribe(new Subscriber<List<VodDetailBean>>() {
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
            public void onNext(List<VodDetailBean> list) {
                if (view == null) {
                    return;
                }
                view.hideLoading();
                // A null list is treated as a failure and shows the fail view without a message.
                if (list == null) {
                    view.showFailView(null);
                } else if (list.isEmpty() && loadType == 1) {
                    view.getTabView();
                } else {
                    view.showVodList(loadType, list);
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
