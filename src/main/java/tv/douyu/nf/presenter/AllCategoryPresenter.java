/*
 * Loads the category list from the Observable returned by pull() with RxJava and drives the view's
 * loading, failure and list states. Only one load runs at a time: starting a new one unsubscribes
 * the previous subscription, and onDestroy unsubscribes whatever is still active so its callbacks
 * stop reaching the view.
 */
package tv.douyu.nf.presenter;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

import tv.douyu.nf.Contract.AllCategoryContract;
import tv.douyu.nf.core.bean.ComicsCategory;

public class AllCategoryPresenter extends AllCategoryContract.Presenter {

    private static final String TAG = "AllCategoryPresenter";

    private Subscription subscription;

    @Override
    public void loadCategories() {
        view.showLoading();
        view.hideFailView();

        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // Each emitted item is treated as a complete List<ComicsCategory>, so every emission calls
        // showCategories once.
        subscription = ((Observable) pull()).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {
                view.hideLoading();
                view.hideFailView();
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                // The fail view receives the throwable's message, which can be null.
                view.showFailView(e.getMessage());
            }

            @Override
            public void onNext(Object o) {
                updateCategories((List<ComicsCategory>) o);
            }

            void updateCategories(List<ComicsCategory> categories) {
                view.showCategories(categories);
            }
        });
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

}
