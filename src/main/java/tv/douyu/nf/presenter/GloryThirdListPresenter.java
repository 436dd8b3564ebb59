/*
 * Each loadThirdList call asks the repository for one page, cancels the previous subscription and
 * subscribes on an IO thread, with results on the main thread. onNext hides loading and passes the
 * page on. onError shows the fail view with its message.
 */
package tv.douyu.nf.presenter;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import tv.douyu.nf.Contract.GloryThirdListContract;
import tv.douyu.nf.core.WrapperModel;

/**
 * Loads pages of a hero's (tag2) room list in a glory category: (tag id, cate2 id, offset, page
 * size); each page goes to updateList, a null page when nothing came.
 */
public class GloryThirdListPresenter extends GloryThirdListContract.Presenter {

    private Subscription subscription;

    @Override
    public void loadThirdList(String tagId, String cateId, int offset, int limit) {
        if (view == null) {
            return;
        }
        Observable<List<WrapperModel>> observable = getRepository(tagId, cateId, offset, limit);
        if (observable == null) {
            // A null observable ends the call before the running request is cancelled, so that
            // request keeps going.
            return;
        }
        // onDestroy is reused here to cancel the previous page request, so a late answer cannot
        // reach updateList after a newer one.
        onDestroy();
        subscription = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<WrapperModel>>() {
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
                    public void onNext(List<WrapperModel> list) {
                        if (view != null) {
                            view.hideLoading();
                            view.updateList(list);
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Unsubscribing is skipped when there is no subscription or it has already ended.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
