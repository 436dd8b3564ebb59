/*
 * Tracking-event constants for the download SDK, grouped by page, action and combined tag.
 */
package com.evmeto.sdk.download;

/**
 * Description : 下载sdk埋点规则
 */
public interface SDKGameDownloadDotConstant {

    public interface PageCode {
        String PAGE_COM_MODULE = "com_module";
    }

    public interface ActionCode {
        String SHOW_MGAME_DL_RATE = "show_mgame_dl_rate";
    }

    public interface DotTag {
        /**
         * Joins action and page with a pipe, giving "show_mgame_dl_rate|com_module".
         */
        String SHOW_MGAME_DL_RATE = ActionCode.SHOW_MGAME_DL_RATE + "|" + PageCode.PAGE_COM_MODULE;
    }

}
