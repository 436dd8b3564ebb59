package com.evmeto.module.follow.followactivity;

import com.evmeto.module.base.mvp.MvpView;

/**
 * The My Follow activity as its presenter sees it.
 */
public interface IFollowManagerActView extends MvpView {
    void finishAct();

    void setCurrentTab(int pos);

    void setActionBtnTxt(int resId);
}
