/*
 * loadGloryCategories cancels any running load, shows loading and subscribes to the repository's
 * observable for the given game. Each emitted list updates the view, and loading is hidden on
 * completion or error. onDestroy cancels the load and unbinds the view.
 */
package tv.douyu.nf.presenter;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import tv.douyu.nf.Contract.GloryCategoryContract;
import tv.douyu.nf.core.WrapperModel;

/**
 * Loads the category tags of a game (first tags with their second tags) from the repository and
 * hands them to the view; needShortcut shows the second tags expanded.
 */
public class GloryCategoryPresenter extends GloryCategoryContract.Presenter {
    private Subscription subscription;

    @Override
    public void loadGloryCategories(String easyGame, boolean needShortcut) {
        if (view == null || repository == null) {
            // A bound view and a repository are both needed. Without either, nothing is shown or
            // requested.
            return;
        }
        view.showLoading();
        view.hideFailView();
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // Subscribed without scheduler changes here, so the threads are whatever the returned
        // observable uses.
        Observable<List<WrapperModel>> observable = getRepository(easyGame, needShortcut);
        subscription = observable.subscribe(new Subscriber<List<WrapperModel>>() {
            @Override
            public void onCompleted() {
                // Loading is hidden on completion rather than on each list, so it stays up until
                // the stream ends.
                if (view != null) {
                    view.hideLoading();
                }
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
                    view.update(list);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        unbindView();
    }
}
