/*
 * Base for the search-result tabs: holds the result, keyword and tab switcher that the parent
 * binds, and turns visibility hints into onUserVisibilityChanged calls. A tab marked needsReload
 * gets onUserVisibilityChanged(true) once its view exists and it has been shown; subclasses load
 * there and clear the flag.
 */
package tv.douyu.view.fragment.newsearch.view.fragment.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evmeto.module.base.SoraFragment;

import com.evmeto.module.search.model.bean.SearchResultBean;

/**
 * 搜索TAB 基类
 */
public  abstract  class MixSearchBaseFragment extends SoraFragment {

    protected boolean needsReload = true;  // 是否需要请求搜索数据
    private SearchResultBean searchResult;
    private String keyword;

    protected MixSearchFragment.MixSearchTabSwitchHelper tabSwitchHelper;

    @Override
    public View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState, int layoutId) {

        // 已可见且需要请求数据时，重新创建视图前触发加载
        if (hasBeenVisible) {
            // If the view is rebuilt after the tab was shown and a reload is still pending, the
            // subclass hook runs before the parent class creates the view.
            if (needsReload){
                onUserVisibilityChanged(true);
            }
        }
        return super.createView(inflater, container, savedInstanceState, layoutId);
    }

    /**
     * 用户是否可见
     */
    private boolean hasBeenVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {   // 只要第一次可见就可以了
            hasBeenVisible = true;
        }

        if (getRootView() != null) {    // 触发条件
            // Nothing is called without a root view; a tab that has been shown with no reload
            // pending gets onUserVisibilityChanged(false) and forgets that it was shown.
            if (needsReload && hasBeenVisible) {
                onUserVisibilityChanged(true);
            } else if (hasBeenVisible) {
                onUserVisibilityChanged(false);
                hasBeenVisible = false;
            }
        }
    }

    /**
     * Empty hook, called with true when a reload is due and with false otherwise.
     */
    protected void onUserVisibilityChanged(boolean isUserVisible) {

    }


    public SearchResultBean getSearchResult() {
        return searchResult;
    }

    public void setSearchResult(SearchResultBean searchResult) {
        this.searchResult = searchResult;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setTabSwitchHelper(MixSearchFragment.MixSearchTabSwitchHelper tabSwitchHelper) {
        this.tabSwitchHelper = tabSwitchHelper;
    }
}
