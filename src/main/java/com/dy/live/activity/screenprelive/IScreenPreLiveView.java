/*
 * View operations that ScreenPreLivePresenter calls: loading indicators, room and category names,
 * category extra info, banner, error and certification dialogs, and starting live with or without
 * a category-change result.
 */
package com.dy.live.activity.screenprelive;

import com.evmeto.live.liveanchor.beans.RoomBean;
import com.dy.live.bean.ModifyCateCmtBean;
import com.dy.live.bean.SecondCateGoryBean;

public interface IScreenPreLiveView {
    void dismissLoading();

    void refreshCateInfo(SecondCateGoryBean cateBean);

    void showLoading(String msg);

    void onRoomInfoFetched(RoomBean roomBean);

    void setRoomName(String name);

    void setCateName(String name);

    void showBanner(String cateId);

    void autoApplyRoomFail(String msg);

    void startLive(ModifyCateCmtBean data);

    void startLive();

    void showRoomErrorDialog(String msg);

    void showNeedCertifyDialog();

}
