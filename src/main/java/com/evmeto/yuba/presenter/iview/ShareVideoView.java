package com.evmeto.yuba.presenter.iview;

import com.evmeto.yuba.bean.FollowedGroups;

/**
 * The share-to-group list: loading the groups (loadType says first page, refresh or more) and
 * sharing into one.
 */
public interface ShareVideoView {
    void showLoadDialog();

    void dismiss();

    void loadSuccess();

    void loadFailure();

    void finish();

    void getDateSuccess(int loadType, FollowedGroups data);

    void getDateFailure(int loadType);
}
