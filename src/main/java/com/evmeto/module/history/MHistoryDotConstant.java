package com.evmeto.module.history;

/**
 * Analytics keys for the watch-history page; each click key is an action name followed by "|" and
 * the page name pageHistory.
 */
public interface MHistoryDotConstant {
    //页面：观看历史
    String pageHistory = "page_history";

    /**
     * 点击观看历史和直播相关：
     * 观看历史的房间条目：正在直播的历史房间
     * click_history_nowlive_room|page_history
     */
    String clickHistoryNowliveRoom = "click_history_nowlive_room|page_history";

    /**
     * 观看历史的房间条目：已结束直播的历史房间
     */
    String clickHistoryNotliveRoom = "click_history_notlive_room|page_history";

    /**
     * 点击观看历史和录播相关：
     * 观看历史的房间条目：录播历史房间
     */
    String clickHistoryVideo = "click_history_video|page_history";
}
