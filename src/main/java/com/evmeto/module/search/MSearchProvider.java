package com.evmeto.module.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evmeto.lib.dyrouter.annotation.Route;
import com.evmeto.module.base.DYBaseApplication;
import com.evmeto.module.base.manager.DYActivityManager;
import com.evmeto.module.base.provider.IModuleSearchProvider;
import com.evmeto.module.search.view.activity.SearchActivity;

/**
 * 搜索模块对外提供的接口: opens the search page from the top activity, or from the application
 * in a new task when no activity is open.
 */
@Route
public class MSearchProvider implements IModuleSearchProvider {

    @Override
    public void openSearchPage() {
        Activity top = DYActivityManager.getInstance().getTopActivity();
        Context context = top != null ? top : DYBaseApplication.getInstance();
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SearchActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
