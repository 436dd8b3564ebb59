/*
 * Holds the string constants for game center analytics dots. There are three groups: page codes,
 * bare action names and combined tags. Each DotTag value is an ActionCode value, then "|", then a
 * PageCode value. For example, DotTag.INIT_PAGE_MOBILEGAME_DL is "init_page_mobilegame_dl" + "|" +
 * "page_mobilegame_dl". DotTag strings are passed to PointManager.dot, and PageCode values are
 * returned from getPageCode, as the download manager screen does. All fields are implicitly public
 * static final compile-time constants, so a changed value only reaches callers once they are
 * recompiled.
 */
package com.evmeto.module.gamecenter;

/**
 * 游戏中心打点
 */
public interface MGameCenterDotConstants {

    /**
     * Page identifiers; each one is the text after the "|" in a DotTag value. PAGE_STUDIO_P and
     * PAGE_STUDIO_L appear in no DotTag entry here.
     */
    interface PageCode {
        String PAGE_MOBILEGAME = "page_mobilegame";//游戏中心首页
        String PAGE_MOBILEGAME_DL = "page_mobilegame_dl";//下载管理
        String PAGE_MOBILEGAME_MYGAME = "page_mobilegame_mygame";//我的游戏
        String PAGE_MOBILEGAME_DETAIL = "page_mobilegame_detail";//游戏详情
        /**
         * The field name ends in a lowercase h while the value is all lowercase, so references
         * must use this exact spelling.
         */
        String PAGE_MOBILEGAME_SEARCh = "page_mobilegame_search";//游戏搜索页
        String PAGE_LIVE = "page_live";//直播间
        /**
         * com_module is the page half of the three ad-network tags in DotTag.
         */
        String PAGE_COM_MODULE = "com_module";//游戏中心内部的弹窗
        String PAGE_HOME_DIS = "page_home_dis";//发现页
        String PAGE_STUDIO_P = "page_studio_p";//竖屏直播间请求
        String PAGE_STUDIO_L = "page_studio_l";//横屏直播间请求

    }


    /**
     * Bare action names, the text before the "|" in DotTag. Where a DotTag entry exists, it uses
     * the same field name, so one name finds the action in either interface.
     */
    interface ActionCode {
        //首页打点action
        String SHOW_GAMEC_INSTALL_SUCC = "show_gamec_install_succ";//手游限时活动安装成功
        String SHOW_GAMEC_TODL_SUCC = "show_gamec_todl_succ";//手游限时活动下载成功
        String SHOW_GAMEC_TODL_FAIL = "show_gamec_todl_fail";//手游限时活动下载失败
        String INIT_PAGE_MOBILE = "init_page_mobilegame";//首页
        String INIT_PAGE_MGSEARCH = "init_page_mobilegame_search";//搜索页
        String INIT_PAGE_MOBILEGAME_DL = "init_page_mobilegame_dl";//下载管理页
        String INIT_PAGE_MOBILEGAME_MYGAME = "init_page_mobilegame_mygame";//我的游戏页
        String CLICK_GAMEC_PIC = "click_gamec_pic";//手游限时活动打开
        String CLICK_GAMEC_HOME_GIFTBAG_NEW = "click_gamec_home_giftbag";//手游最新礼包点击
        String CLICK_GAMEC_HOME_MORE = "click_gamec_home_more";//更多点击
        String CLICK_GAMEC_HOME_TASK = "click_gamec_home_task";//任务模块打开
        String CLICK_GAMEC_HOME_ACT = "click_gamec_home_act";//活动打开
        /**
         * The field name is spelled CLIK, but the value is the click_ toplist room action; the
         * next entry maps to the toplist tab.
         */
        String CLIK_GAMEC_ANCHOR_ROOM = "click_gamec_toplist_room";//主播打开
        String CLICK_GAMEC_ANCHORPLAY = "click_gamec_toplist_tab";//最多主播玩
        String CLICK_GAMEC_H5GAME_PIC = "click_gamec_h5game_pic";//热门H5游戏打开
        String CLICK_GAMEC_H5GAME_OPEN = "click_gamec_h5game_open";//打开按钮点击
        String CLICK_GAMEC_H5GAME_SLIDE = "click_gamec_h5game_slide";//滑屏点击
        String CLICK_GAMEC_HOME_SLIDE = "click_gamec_home_slide";//顶部轮播点击
        String CLICK_GAMEC_INSTALL = "click_gamec_install";//安装按钮点击
        String CLICK_GAMEC_OPEN = "click_gamec_open";//打开按钮点击
        String CLICK_GAMEC_TODL = "click_gamec_todl";//下载按钮点击

        //游戏详情页提示下载
        String SHOW_MOBILEGAMELEAD_GAMEDL_SUCC = "show_mobilegamelead_gamedl_succ";//首页热门CPC点击下载成功数
        String SHOW_LIVE_MOBILEGAME_TODL_SUCC = "show_live_mobilegame_todl_succ";//优质手游下载成功数
        String SHOW_LIVE_MOBILEGAME_TODL_FAIL = "show_live_mobilegame_todl_fail";//优质手游下载失败
        String SHOW_LIVE_MOBILEGAME_INSTALL_SUCC = "show_live_mobilegame_install_succ";//优质手游安装成功数

        //我的游戏页
        String CLICK_GAMEC_MYGAME_INSTALL = "click_gamec_mygame_install";//我的游戏圈安装按钮点击
        /**
         * The value begins with click_ even though the field name begins with SHOW, so search dot
         * data by the value, not the name.
         */
        String SHOW_GAMEC_MYGAME_OPEN = "click_gamec_mygame_open";//我的游戏圈打开按钮点击
        String CLICK_GAMEC_MYGAME_TODL = "click_gamec_mygame_todl";//我的游戏圈下载按钮点击
        String SHOW_GAMEC_MYGAME_TODL_FAIL = "show_gamec_mygame_todl_fail";//我的游戏圈下载失败
        String SHOW_GAMEC_MYGAME_INSTALL_SUCC = "show_gamec_mygame_install_succ";//我的游戏圈安装成功
        String SHOW_GAMEC_MYGAME_TODL_SUCC = "show_gamec_mygame_todl_succ";//我的游戏圈下载成功

        //下载管理器
        String CLICK_NAVI_TODL = "click_gamec_navi_todl";//下载管理
        String CLICK_NAVI_MYGAME = "click_gamec_navi_mygame";//我的游戏

        //游戏搜索
        String CLICK_GAME_SEARCH_ALLTYPE = "click_gamec_search_alltype";//全部分类
        String CLICK_GAME_SEARCH_CLICK = "click_gamec_search_click";//搜索点击
        String CLICK_GAME_SEARCH_HOT_PIC = "click_gamec_search_hot_pic";//搜索热门游戏图片
        String CLICK_GAME_SEARCH_HOT_TERM = "click_gamec_search_hot_term";//搜索热门标签
        String CLICK_GAME_SEARCH_SEARCH = "click_gamec_search_search";//搜索按钮
        String CLICK_GAME_SEARCH_TERM = "click_gamec_search_term";//搜索具体标签

        //游戏详情
        String SHOW_GAMEC_MGAMEDETAIL_TODL_FAIL = "show_gamec_mgamedetail_todl_fail";//游戏详情页下载失败
        //h5游戏滑屏
        String SHOW_GAMEC_H5GAME_SLIDE = "show_gamec_h5game_slide";//h5游戏滑屏成功


        //底部banner
        String CLICK_HOME_BOTTOM_SPIC = "click_home_bottom_spic";//底部小图点击
        String CLICK_HOME_BOTTOM_BPIC = "click_home_bottom_bpic";//底部大图点击

        //游戏中心弹窗
        String CLICK_GAMEC_POPUP = "show_gamec_popup";//游戏中心弹窗显示
        /**
         * The entry above carries show_gamec_popup, a display event, despite its CLICK_ name; this
         * entry and the next are real clicks.
         */
        String CLICK_GAMEC_POPUP_CLOSE = "click_gamec_popup_close";//游戏中心弹窗关闭
        String CLICK_GAMEC_POPUP_BUTTON = "click_gamec_popup_button";//游戏中心弹窗按钮


        //类目点击
        String CLICK_CLASS_GAME_CENTER = "click_gamec_home_class";//游戏中心类目点击
        String CLICK_CLASS_MOBILEGAME_MYGAME = "click_gamec_mygame_class";//游戏中心-我的游戏类目点击


        String CLICK_CLASS_TAG_GAME_CENTER = "click_gamec_class_tag";//游戏中心类目下标签部分的点击

        //广告联盟
        String SHOW_AD_DOWNLOAD_SUCC = "show_ad_download_succ";//广告联盟下载成功
        String SHOW_AD_DOWNLOAD_FAIL = "show_ad_download_fail";//广告联盟下载失败
        /**
         * DotTag.SHOW_AD_INSTALL_SUCC embeds the same text. Changing one without the other makes
         * the two disagree.
         */
        String SHOW_AD_INSTALL_SUCC = "show_ad_install_succ";//广告联盟安装成功

        /**
         * Pairs with PAGE_HOME_DIS in DotTag, the only tag outside the game center's own pages
         * besides page_live and com_module.
         */
        String SHOW_DIS_GAMEC_TODL_SUCC = "show_dis_gamec_todl_succ";//发现页下载成功
    }


    /**
     * Ready-made action|page pairs passed to PointManager.dot. Nothing derives them from
     * ActionCode and PageCode, so a change to either side must be copied here by hand.
     */
    interface DotTag {
        //首页打点tag
        String SHOW_GAMEC_INSTALL_SUCC = "show_gamec_install_succ|page_mobilegame";
        String SHOW_GAMEC_TODL_SUCC = "show_gamec_todl_succ|page_mobilegame";
        String SHOW_GAMEC_TODL_FAIL = "show_gamec_todl_fail|page_mobilegame";
        String INIT_PAGE_MOBILE = "init_page_mobilegame|page_mobilegame";
        String INIT_PAGE_MGSEARCH = "init_page_mobilegame_search|page_mobilegame_search";
        String INIT_PAGE_MOBILEGAME_DL = "init_page_mobilegame_dl|page_mobilegame_dl";
        String INIT_PAGE_MOBILEGAME_MYGAME = "init_page_mobilegame_mygame|page_mobilegame_mygame";
        String CLICK_GAMEC_PIC = "click_gamec_pic|page_mobilegame";
        String CLICK_GAMEC_HOME_GIFTBAG_NEW = "click_gamec_home_giftbag|page_mobilegame";
        String CLICK_GAMEC_HOME_MORE = "click_gamec_home_more|page_mobilegame";
        String CLICK_GAMEC_HOME_TASK = "click_gamec_home_task|page_mobilegame";
        String CLICK_GAMEC_HOME_ACT = "click_gamec_home_act|page_mobilegame";
        String CLIK_GAMEC_ANCHOR_ROOM = "click_gamec_toplist_room|page_mobilegame";
        String CLICK_GAMEC_ANCHORPLAY = "click_gamec_toplist_tab|page_mobilegame";
        String CLICK_GAMEC_H5GAME_PIC = "click_gamec_h5game_pic|page_mobilegame";
        String CLICK_GAMEC_H5GAME_OPEN = "click_gamec_h5game_open|page_mobilegame";
        String CLICK_GAMEC_H5GAME_SLIDE = "click_gamec_h5game_slide|page_mobilegame";
        String CLICK_GAMEC_HOME_SLIDE = "click_gamec_home_slide|page_mobilegame";
        String CLICK_GAMEC_INSTALL = "click_gamec_install|page_mobilegame";
        String CLICK_GAMEC_OPEN = "click_gamec_open|page_mobilegame";
        String CLICK_GAMEC_TODL = "click_gamec_todl|page_mobilegame";

        //游戏详情页提示下载
        String SHOW_LIVE_MOBILEGAME_TODL_SUCC = "show_live_mobilegame_todl_succ|page_live";
        /**
         * These live tags use page_live as their page half, not the detail page code. Unlike
         * ActionCode, this group has no entry for show_mobilegamelead_gamedl_succ, so that action
         * has no prebuilt tag.
         */
        String SHOW_LIVE_MOBILEGAME_TODL_FAIL = "show_live_mobilegame_todl_fail|page_live";
        String SHOW_LIVE_MOBILEGAME_INSTALL_SUCC = "show_live_mobilegame_install_succ|page_live";
        //我的游戏页
        String CLICK_GAMEC_MYGAME_INSTALL = "click_gamec_mygame_install|page_mobilegame_mygame";
        String SHOW_GAMEC_MYGAME_OPEN = "click_gamec_mygame_open|page_mobilegame_mygame";
        String CLICK_GAMEC_MYGAME_TODL = "click_gamec_mygame_todl|page_mobilegame_mygame";
        String SHOW_GAMEC_MYGAME_TODL_FAIL = "show_gamec_mygame_todl_fail|page_mobilegame_mygame";
        String SHOW_GAMEC_MYGAME_INSTALL_SUCC = "show_gamec_mygame_install_succ|page_mobilegame_mygame";
        String SHOW_GAMEC_MYGAME_TODL_SUCC = "show_gamec_mygame_todl_succ|page_mobilegame_mygame";

        //下载管理器
        String CLICK_NAVI_TODL = "click_gamec_navi_todl|page_mobilegame";
        /**
         * Both navigation tags carry page_mobilegame, the home page code, not page_mobilegame_dl
         * or page_mobilegame_mygame.
         */
        String CLICK_NAVI_MYGAME = "click_gamec_navi_mygame|page_mobilegame";

        //游戏搜索
        String CLICK_GAME_SEARCH_ALLTYPE = "click_gamec_search_alltype|page_mobilegame_search";
        String CLICK_GAME_SEARCH_CLICK = "click_gamec_search_click|page_mobilegame_search";
        String CLICK_GAME_SEARCH_HOT_PIC = "click_gamec_search_hot_pic|page_mobilegame_search";
        String CLICK_GAME_SEARCH_HOT_TERM = "click_gamec_search_hot_term|page_mobilegame_search";
        String CLICK_GAME_SEARCH_SEARCH = "click_gamec_search_search|page_mobilegame_search";
        String CLICK_GAME_SEARCH_TERM = "click_gamec_search_term|page_mobilegame_search";

        //游戏详情
        String SHOW_GAMEC_MGAMEDETAIL_TODL_FAIL = "show_gamec_mgamedetail_todl_fail|page_mobilegame_detail";
        //h5游戏滑屏
        String SHOW_GAMEC_H5GAME_SLIDE = "show_gamec_h5game_slide|page_mobilegame";

        //底部banner
        String CLICK_HOME_BOTTOM_SPIC = "click_home_bottom_spic|page_mobilegame";
        String CLICK_HOME_BOTTOM_BPIC = "click_home_bottom_bpic|page_mobilegame";

        //游戏中心弹窗
        String CLICK_GAMEC_POPUP = "show_gamec_popup|page_mobilegame";
        String CLICK_GAMEC_POPUP_CLOSE = "click_gamec_popup_close|page_mobilegame";
        String CLICK_GAMEC_POPUP_BUTTON = "click_gamec_popup_button|page_mobilegame";

        //类目点击
        String CLICK_CLASS_GAME_CENTER = "click_gamec_home_class|page_mobilegame";//游戏中心类目点击
        /**
         * This is the only category tag recorded against page_mobilegame_mygame; the other two use
         * the home page.
         */
        String CLICK_CLASS_MOBILEGAME_MYGAME = "click_gamec_mygame_class|page_mobilegame_mygame";//游戏中心-我的游戏类目点击

        String CLICK_CLASS_TAG_GAME_CENTER = "click_gamec_class_tag|page_mobilegame";//游戏中心分类标签点击

        //广告联盟
        String SHOW_AD_DOWNLOAD_SUCC = "show_ad_download_succ|com_module";//广告联盟下载成功
        /**
         * The ad-network tags use com_module as their page, so they are not counted under any game
         * center screen code.
         */
        String SHOW_AD_DOWNLOAD_FAIL = "show_ad_download_fail|com_module";//广告联盟下载失败
        String SHOW_AD_INSTALL_SUCC = "show_ad_install_succ|com_module";//广告联盟安装成功

        //发现页
        String SHOW_DIS_GAMEC_TODL_SUCC = "show_dis_gamec_todl_succ|page_home_dis";//发现页，成功下载数
    }
}
