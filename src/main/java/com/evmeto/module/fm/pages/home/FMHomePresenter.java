/*
 * Presenter for the FM home screen. When a view attaches, it creates the API client, looks up the
 * app provider through the router and registers a player listener that asks the view to redraw its
 * play bar on playback events. loadHomePage requests ads on their own path and zips four home-page
 * requests into one FmHomePageModel, which is delivered on the main thread. Missing category or
 * album data turns into the error state. attachView must run before loadHomePage because api is
 * only created there, and detachView clears view, so the callbacks that touch the view check it
 * for null first.
 */
package com.evmeto.module.fm.pages.home;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;

import com.evmeto.lib.dyrouter.annotation.Autowired;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.module.base.callback.APISubscriber;
import com.evmeto.module.base.model.AdvertiseBean;
import com.evmeto.module.base.mvp.MvpRxPresenter;
import com.evmeto.module.base.provider.IModuleAppProvider;
import com.evmeto.module.base.provider.callback.ADListCallback;
import com.evmeto.module.fm.FMApi;
import com.evmeto.module.fm.bean.CategoryItem;
import com.evmeto.module.fm.bean.RankAlbumItem;
import com.evmeto.module.fm.bean.RecommendCategory;
import com.evmeto.module.fm.bean.Show;
import com.evmeto.module.fm.player.bean.FmMusic;
import com.evmeto.module.fm.player.listener.AbsFmPlayerListener;
import com.evmeto.module.fm.player.listener.IFmPlayerListener;
import com.evmeto.module.fm.player.manager.FmPlayerManager;
import com.evmeto.sdk.net.DYHostAPI;
import com.evmeto.sdk.net.ServiceGenerator;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func4;
import rx.schedulers.Schedulers;

public class FMHomePresenter extends MvpRxPresenter<FMHomeView> {

    /**
     * Set in attachView and cleared in detachView; null means no view is attached.
     */
    private FMHomeView view;
    /**
     * Created in attachView and set to null in detachView.
     */
    private FMApi api;
    /**
     * attachView also assigns this explicitly through the router. When it is null, loadHomePage
     * does nothing at all, not even the page requests, and openAd does nothing.
     */
    @Autowired(name = "/IModuleAppProvider/Provider")
    protected IModuleAppProvider appProvider;

    @Override
    public void attachView(FMHomeView fmHomeActivity) {
        super.attachView(fmHomeActivity);
        this.view = fmHomeActivity;
        api = ServiceGenerator.create(FMApi.class);

        // The explicit lookup makes sure the provider is set even if field injection has not
        // filled it.
        appProvider = DYRouter.getInstance().navigation(IModuleAppProvider.class);

        // Registers with the player manager singleton, so play bar updates reach this presenter
        // from anywhere playback changes.
        FmPlayerManager.getInstance().addPlayerListener(playerListener);
    }

    /**
     * Every handler except onPrepare ends in refreshPlayBar, which the fragment turns into an
     * adapter redraw. Handlers that receive a track skip the update when the track is null.
     */
    private IFmPlayerListener playerListener = new AbsFmPlayerListener() {
        @Override
        public void onStateUpdate(@Nullable FmMusic fmMusic, int oldState, int newState) {
            // Only transitions whose old state is 2 cause a redraw; every other state change is
            // ignored here.
            if (oldState == 2 && view != null && fmMusic != null) {
                view.refreshPlayBar();
            }
        }

        @Override
        public void onChange(FmMusic fmMusic) {
            if (view != null && fmMusic != null) {
                view.refreshPlayBar();
            }
        }

        @Override
        public void onPlayerStart(FmMusic fmMusic) {

            if (view != null && fmMusic != null) {
                view.refreshPlayBar();
            }
        }

        @Override
        public void onPlayerPause() {
            if (view != null) {
                view.refreshPlayBar();
            }
        }

        // Preparing a track causes no play bar update.
        @Override
        public void onPrepare() {
        }

        @Override
        public void onPlayerError(String errorInfo) {
            if (view != null) {
                view.refreshPlayBar();
            }
        }

        @Override
        public void onSelectChange(FmMusic fmMusic) {

            if (view != null && fmMusic != null) {
                view.refreshPlayBar();
            }
        }

        @Override
        public void onCompletion() {
            if (view != null) {
                view.refreshPlayBar();
            }
        }
    };

    /**
     * When silent is true the loading view is skipped. Pull-to-refresh uses this so its header
     * stays as the only progress indicator.
     */
    public void loadHomePage(final Context context, final boolean silent) {
        if (view != null && !silent) {
            view.showLoading();
        }

        if (appProvider != null) {
            // The ad request runs apart from the zipped page requests, so the ad may arrive
            // before, after or without the page data.
            appProvider.requestAdList(context, new String[]{}, "", new ADListCallback() {
                @Override
                public void onAdLoaded(List<AdvertiseBean> list) {
                    if (list != null && list.size() > 0) {

                        if (view != null) {
                            // Only the first ad goes into the page. The whole list is passed to
                            // the provider, but only when the context is an Activity.
                            view.showAd(list.get(0));
                        }

                        if (context instanceof Activity) {
                            Activity activity = (Activity) context;
                            appProvider.showAdvertiseList(activity, list, String.valueOf(0));
                        }
                    }
                }

                // Ad failures are ignored and the page load goes on unaffected.
                @Override
                public void onAdFailed(String code, String message) {

                }
            });

            // A failed request yields null instead of failing the whole zip
            Observable<List<CategoryItem>> categoryObserver = api.getCategoryItems(DYHostAPI.fmFrontHost).onErrorReturn(new Func1<Throwable, List<CategoryItem>>() {
                @Override
                public List<CategoryItem> call(Throwable throwable) {
                    return null;
                }
            });

            Observable<List<Show>> albumObserver = api.getAlbums(DYHostAPI.fmFrontHost).onErrorReturn(new Func1<Throwable, List<Show>>() {
                @Override
                public List<Show> call(Throwable throwable) {
                    return null;
                }
            });

            Observable<List<RecommendCategory>> recommendCategoryObserver = api.getRecommendCategories(DYHostAPI.fmFrontHost).onErrorReturn(new Func1<Throwable, List<RecommendCategory>>() {
                @Override
                public List<RecommendCategory> call(Throwable throwable) {
                    return null;
                }
            });

            Observable<List<RankAlbumItem>> rankItemsObservers = api.getRankAlbums(0, 10, 1, DYHostAPI.fmFrontHost).onErrorReturn(new Func1<Throwable, List<RankAlbumItem>>() {
                @Override
                public List<RankAlbumItem> call(Throwable throwable) {
                    return null;
                }
            });

            // Copies the four lists into one model without checks; any of them may be null when
            // its request failed.
            Func4<List<CategoryItem>, List<Show>, List<RecommendCategory>, List<RankAlbumItem>, FmHomePageModel>
                    func4 = new Func4<List<CategoryItem>, List<Show>, List<RecommendCategory>, List<RankAlbumItem>, FmHomePageModel>() {
                @Override
                public FmHomePageModel call(List<CategoryItem> categoryItems, List<Show> albums,
                                            List<RecommendCategory> recommendCategory, List<RankAlbumItem> rankItems) {

                    FmHomePageModel fmHomePageModel = new FmHomePageModel();
                    fmHomePageModel.albums = albums;
                    fmHomePageModel.categoryItems = categoryItems;
                    fmHomePageModel.recommendCategory = recommendCategory;
                    fmHomePageModel.rankItems = rankItems;
                    return fmHomePageModel;
                }
            };

            // zip emits once, after all four requests have each emitted. The requests run on the
            // io scheduler and the result is handled on the main thread.
            addSubscription(Observable.zip(categoryObserver, albumObserver, recommendCategoryObserver, rankItemsObservers, func4)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new APISubscriber() {
                        @Override
                        public void onNext(Object o) {
                            showResult((FmHomePageModel) o);
                        }

                        private void showResult(FmHomePageModel fmPageModel) {
                            if (view != null) {
                                // Categories and albums are required, while recommendations and
                                // rankings may be null. For example, if the category request fails
                                // and albums load, its null list still sends the screen to the
                                // error view.
                                if (isListEmpty(fmPageModel.categoryItems) || isListEmpty(fmPageModel.albums)) {
                                    view.showError();
                                } else {
                                    view.showHomePage(fmPageModel);
                                }
                            }
                        }

                        // Catches errors that onErrorReturn did not absorb, for example one thrown
                        // in the combiner, and shows the same error view.
                        @Override
                        protected void onError(int code, String message, Throwable throwable) {
                            if (view != null) {
                                view.showError();
                            }

                        }
                    }));

        }
    }

    /**
     * Treats both null and a zero-size list as empty.
     */
    private boolean isListEmpty(List list) {
        return list == null || list.size() == 0;
    }

    /**
     * After this call api is null, so loadHomePage needs a fresh attachView before it can run
     * again.
     */
    @Override
    public void detachView(boolean retain) {
        super.detachView(retain);
        view = null;
        api = null;
    }

    /**
     * Does nothing unless the provider, an attached view and its host activity all exist.
     */
    public void openAd(AdvertiseBean advertiseBean) {
        if (appProvider != null && view != null) {
            Activity activity = view.getHostActivity();
            if (activity != null) {
                appProvider.showAdvertise(activity, advertiseBean);
            }
        }
    }
}
