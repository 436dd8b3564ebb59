package com.evmeto.module.search.club;

import com.evmeto.dot.DYDotUtils;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.net.DYHostAPI;
import com.evmeto.lib.utils.DYListUtils;
import com.evmeto.module.base.mvp.MvpRxPresenter;
import com.evmeto.module.search.MSearchDotConstant;
import com.evmeto.module.search.data.SearchApi;
import com.evmeto.module.search.model.bean.SearchClubBean;
import com.evmeto.module.search.model.bean.SearchResultBean;
import com.evmeto.module.search.utils.YubaSearchUtil;
import com.evmeto.sdk.net.ServiceGenerator;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Loads club search results page by page for one keyword and passes them to the club view.
 * requestClubs fetches from the club API at the current offset and delivers on the main thread.
 * Both success and failure go into handleResult, which grows the accumulated list, advances the
 * offset and tells the view whether there is content, a last page or nothing. The first load
 * starts when the fragment becomes visible while canLoadMore is set, and reset sets that flag
 * again so the next visibility change loads anew.
 */
public class ClubPresent extends MvpRxPresenter<ClubContract.View> {
    /**
     * This is both the step added to the offset and the size below which a response counts as the
     * last page.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Holds an item offset, not a page index: it grows by PAGE_SIZE after each non-empty result,
     * giving 0, 20, 40.
     */
    private int page = 0;
    private SearchApi searchApi;

    /**
     * The same list object is handed to the view on each showClubs call, so the adapter ends up
     * holding this reference.
     */
    private List<SearchClubBean> clubs = new ArrayList<>();
    protected boolean canLoadMore = true;


    private String keyword;

    public ClubPresent(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Creates the Retrofit-style service on first use and reuses it afterwards.
     */
    private SearchApi  getSearchApi(){
        if (searchApi == null) {
            searchApi = ServiceGenerator.create(SearchApi.class);
        }

        return searchApi;
    }

    public void refresh() {
        if (getView() != null) {
            page = 0;
            clubs.clear();
            getView().showClubs(clubs);
            requestClubs();
            // Clearing the flag stops a later visibility change from starting another first load.
            canLoadMore = false;
        }
    }

    private void requestClubs() {
        addSubscription(getSearchApi()
                .searchClubs(DYHostAPI.CLUB_API, keyword, page)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SearchResultBean>() {
                    @Override
                    public void call(SearchResultBean bean) {
                        onResult(bean);
                    }

                    public void onResult(SearchResultBean bean) {
                        handleResult(bean);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onError(throwable);
                    }

                    public void onError(Throwable throwable) {
                        if (DYEnvConfig.isDebug) {
                            throwable.printStackTrace();
                        }

                        // A failure is treated like an empty response: it shows the empty state if
                        // nothing is loaded yet, or otherwise marks the last page.
                        handleResult(null);
                    }
                }));
    }

    private void handleResult(SearchResultBean bean) {
        if (bean != null && bean.getSearchClubBeans() != null && bean.getSearchClubBeans().size() != 0) {
            getView().showContent();
            // Example: 20 results move the offset from 0 to 20 and more can load; 7 results still
            // add 20 but also mark the last page.
            page += PAGE_SIZE;
            List<SearchClubBean> clubs = bean.getSearchClubBeans();
            if (clubs.size() < PAGE_SIZE) {
                getView().markLastPage();
            }
            DYListUtils.addAll(clubs, this.clubs);
            getView().showClubs(this.clubs);
        } else {
            // An empty response after earlier pages means the end was reached, so the loaded
            // content stays visible.
            if (clubs.size() > 0) {
                getView().markLastPage();
                getView().showContent();
            } else {
                getView().showEmpty();
            }
        }
    }

    public void loadMore() {
        // Requests at the current offset, which is 0 until a first non-empty result arrives.
        requestClubs();
    }

    public void onItemClick(int position) {
        // position indexes the accumulated list and must be within its size.
        PointManager.getInstance().sendDot(MSearchDotConstant.CLICK_RESULT_MC, DYDotUtils.buildParams("s_classify", "5", "mc_id", clubs.get(position).id, "kv", keyword));
        YubaSearchUtil.openClub(clubs.get(position).id);
    }

    /**
     * The offset is left unchanged here; only refresh sets it back to 0.
     */
    public void reset() {
        canLoadMore = true;
        clubs.clear();
        if (getView() != null) {
            getView().showClubs(clubs);
        }
    }

    public void onVisibilityChanged(boolean isVisibleToUser) {
        if (getView() != null) {
            // The request runs only on the first visible call after creation or reset, because the
            // flag is cleared right away.
            if (canLoadMore && isVisibleToUser) {
                canLoadMore = false;
                getView().showLoading();
                requestClubs();
            }
        }
    }
}
