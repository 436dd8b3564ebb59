/*
 * Callbacks keyed by a game's app id for starting, queueing and clicking downloads; implementers
 * supply the behaviour.
 */
package com.evmeto.module.gamecenter;

import com.evmeto.module.gamecenter.bean.DownloadBean;

public interface IDownLoadCallBack {

    /**
     * 依据appId，开始下载
     *
     * @param appId 游戏的Id
     */
    void startDownload(String appId);

    /**
     * 依据appId，获取下载信息，并加入下载队列
     */
    void addGameList(String appId, DownloadBean bean);

    void clickDownload(String appId);
}
