/*
 * Base for search result tabs that defers loading until a tab is visible and has a view. It holds
 * the keyword and result shared with subclasses, plus the needLoad flag that subclasses clear once
 * loaded. lazyLoad is the hook: onCreateView and setUserVisibleHint call it with true while
 * needLoad holds, and setUserVisibleHint calls it with false on later visible hints.
 */
package com.evmeto.module.search.view.fragment.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evmeto.module.base.SoraFragment;
import com.evmeto.module.search.model.bean.SearchResultBean;

public abstract class MixSearchBaseFragment extends SoraFragment {
    protected MixSearchFragment.MixSearchTabSwitchHelper tabSwitchHelper;

    private SearchResultBean result;
    private String keyword;
    protected boolean needLoad = true;

    private boolean userVisible;

    protected void lazyLoad(boolean firstload) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState, int layoutResID) {
        // Checked before the view is created, so a visible hint that arrived earlier still
        // triggers loading here.
        if (userVisible) {
            if (needLoad) {
                lazyLoad(true);
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState, layoutResID);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The flag follows the current hint; hiding the tab clears it.
        userVisible = isVisibleToUser;

        if (getRootView() != null) {
            if (needLoad && userVisible) {
                lazyLoad(true);
            } else if (userVisible) {
                lazyLoad(false);
                // After a repeat visible hint the flag is cleared although the tab is visible, so
                // onCreateView will not load from it.
                userVisible = false;
            }
        }
    }

    public SearchResultBean getResult() {
        return result;
    }

    public void setResult(SearchResultBean result) {
        this.result = result;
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
