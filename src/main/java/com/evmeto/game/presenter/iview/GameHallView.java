/*
 * Callbacks a game hall screen implements to receive login, update, notice, group list, banner and
 * resource results, with separate calls for connection, banner and resource failures.
 */
package com.evmeto.game.presenter.iview;

import com.evmeto.game.bean.BannerImage;
import com.evmeto.game.bean.GroupConfigBean;
import com.evmeto.game.bean.ResourceBean;

import java.util.List;

public interface GameHallView {
    void dyLoginSuccess();

    void updateVersion();

    void showNoticeMsg(String msg);

    void showGroup(List<GroupConfigBean> groupConfigBeans);

    void connectFail();

    void onBannerSuccess(List<BannerImage> bannerImages);

    void onBannerFail(int error);

    void onDownloadResourceMsg(ResourceBean config);

    void onResFail();
}
