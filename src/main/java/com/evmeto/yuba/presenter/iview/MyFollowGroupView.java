package com.evmeto.yuba.presenter.iview;

import android.content.Context;

import com.evmeto.yuba.bean.FollowedGroups;

/**
 * The followed-groups list: pages of groups, saving the choice, and the retry and submit
 * buttons.
 */
public interface MyFollowGroupView {
    Context getMyContext();

    void showLoadDialog();

    void dismiss();

    void loadSuccess();

    void getDateSuccess(int loadType, FollowedGroups data);

    void getDateFailure(int loadType);

    void reloadBtnClick();

    void submitClick();
}
