/*
 * Both entry points go through request. It fetches the category JSON on an IO thread, parses it
 * into beans and delivers the result on the main thread, where the loading, fail and empty states
 * are switched. One subscription is held at a time, and onDestroy drops it and unbinds the view.
 */
package tv.douyu.nf.presenter;

import android.content.Context;

import java.util.List;

import douyu.commonlib.utils.NetUtils.S2OUtil;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import tv.douyu.model.bean.FeaturedVedioCategoryBean;
import tv.douyu.nf.Contract.FeaturedCateContract;
import tv.douyu.nf.core.service.ServiceManager;
import tv.douyu.nf.core.service.adapter.MobileDouyuServiceAdapter;
import tv.douyu.nf.core.service.api.MobileAPIDouyu;

/**
 * Loads the categories of the featured videos. loadCateList shows the loading state while it
 * runs; refreshCateList loads again quietly.
 */
public class FeaturedCatePresenter extends FeaturedCateContract.Presenter {
    private Subscription subscription;

    @Override
    public void loadCateList(Object... param) {
        if (view != null) {
            view.showLoading();
        }
        request();
    }

    @Override
    public void refreshCateList(Object... param) {
        request();
    }

    private void request() {
        if (view == null) {
            return;
        }
        Context context = view.nfGetContext();
        if (context == null) {
            return;
        }
        // Cancelling the previous request keeps an older answer from arriving after a newer one
        // and overwriting the list.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = ((MobileAPIDouyu) ServiceManager.createService(new MobileDouyuServiceAdapter(context))).getOmnibusCateList()
                .subscribeOn(Schedulers.io())
                .map(new Func1<String, List<FeaturedVedioCategoryBean>>() {
                    @Override
                    public List<FeaturedVedioCategoryBean> call(String json) {
                        // Parsing sits in map before observeOn, so it runs on the IO thread, not
                        // the main thread.
                        return S2OUtil.parseList(json, FeaturedVedioCategoryBean.class);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<FeaturedVedioCategoryBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.hideLoading();
                            // Any failure, network or parse, ends here, and its message is passed
                            // to the fail view.
                            view.showFailView(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(List<FeaturedVedioCategoryBean> list) {
                        if (view == null) {
                            return;
                        }
                        view.hideLoading();
                        view.hideFailView();
                        // A null or empty list shows the empty layout. Only a list with at least
                        // one category reaches onReceiveCateList.
                        if (list == null || list.isEmpty()) {
                            view.showEmptyLayout();
                        } else {
                            view.hideEmptyLayout();
                            view.onReceiveCateList(list);
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        if (subscription != null) {
            subscription.unsubscribe();
            // Cleared after unsubscribing, so a later onDestroy does not unsubscribe again.
            subscription = null;
        }
        unbindView();
    }
}
