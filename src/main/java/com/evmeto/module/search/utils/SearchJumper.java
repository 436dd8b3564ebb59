/*
 * Opens the screen that matches a tapped search result: a room, a match, an author or a game. Each
 * static jump method builds a fresh instance, whose constructor looks up the app provider through
 * the router, and then calls the matching instance method. Room, match and author results share
 * one order of checks: a non-empty jump URL comes first, then a numeric out-live value that is not
 * KEY_NOT_OUT_LIVE, which is used as the id to open, and otherwise the room id. In each case a
 * room type of "1" or "0" picks which provider call runs.
 */
package com.evmeto.module.search.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.provider.IModuleAppProvider;
import com.evmeto.module.search.R;
import tv.douyu.model.bean.GameBean;
import com.evmeto.module.search.model.bean.SearchAuthorBean;
import com.evmeto.module.search.model.bean.SearchMatchBean;
import com.evmeto.module.search.model.bean.SearchRoomBean;

public class SearchJumper {
    /**
     * Filled once in the constructor and never reassigned, so a null lookup makes every jump
     * method on this instance return without opening anything.
     */
    IModuleAppProvider provider;

    public SearchJumper() {
        //获取直播间跳转接口
        provider = DYRouter.getInstance().navigation(IModuleAppProvider.class);
    }


    /**
     * Nothing opens when the room type is neither "1" nor "0", in both the out-live branch and the
     * room-id branch.
     */
    private void doJumpRoom(Context context, SearchRoomBean roomBean) {
        // Checked before the provider, so a user who is offline always gets the toast, even if the
        // provider is missing.
        if (!DYNetUtils.isNetworkAvailable()) {
            ToastUtils.showRes(R.string.search_network_disconnect);
            return;
        }
        // Returns with no message, unlike the network check above.
        if (provider == null) {
            return;
        }
        // A jump URL overrides every other field: the room name and room source go along with it,
        // and the type, out-live and id fields are ignored.
        if (!TextUtils.isEmpty(roomBean.getJumpUrl())) {
            provider.openRouteWithExtra(context, roomBean.getRoomName(), roomBean.getJumpUrl(), roomBean.getRoomSrc());
        } else if (DYNumberUtils.isInteger(roomBean.getIsOutLive())
                && !TextUtils.equals(roomBean.getIsOutLive(), SearchRoomBean.KEY_NOT_OUT_LIVE)) {
            // Here the out-live value, not the room id, is the id passed to the provider.
            if (TextUtils.equals(roomBean.getRoomType(), "1")) {
                provider.openTypeOneRoom(context, roomBean.getIsOutLive());
            } else if (TextUtils.equals(roomBean.getRoomType(), "0")) {
                // The out-live type only matters for type "0"; "1" opens with a null extra
                // parameter, and any other value opens a plain route.
                if (TextUtils.equals(roomBean.getOutLiveType(), "1")) {
                    provider.openRouteWithParam(context, roomBean.getIsOutLive(), null);
                } else {
                    provider.openRoute(context, roomBean.getIsOutLive());
                }
            }
        } else {
            // Reached when the jump URL is empty and the out-live value fails isInteger or equals
            // KEY_NOT_OUT_LIVE.
            if (TextUtils.equals(roomBean.getRoomType(), "1")) {
                provider.openTypeOneRoom(context, roomBean.getRoomId());
            } else if (TextUtils.equals(roomBean.getRoomType(), "0")) {
                // Only an isVertical of exactly 1 passes the vertical source; every other value
                // opens a plain route.
                if (roomBean.getIsVertical() == 1) {
                    provider.openRouteWithParam(context, roomBean.getRoomId(), roomBean.getVerticalSrc());
                } else {
                    provider.openRoute(context, roomBean.getRoomId());
                }
            }
        }
    }

    /**
     * Each call builds a new jumper, so the provider is looked up again on every jump.
     */
    public static void jumpRoom(Context context, SearchRoomBean roomBeanData) {
        SearchJumper jumper = new SearchJumper();
        jumper.doJumpRoom(context, roomBeanData);
    }


    /**
     * Uses the same order of checks as doJumpRoom, including the SearchRoomBean.KEY_NOT_OUT_LIVE
     * constant, but reads its fields from the match bean.
     */
    private void doJumpMatch(Context context, SearchMatchBean matchBean) {
        if (!DYNetUtils.isNetworkAvailable()) {
            ToastUtils.showRes(R.string.search_network_disconnect);
            return;
        }
        if (provider == null) {
            return;
        }
        if (!TextUtils.isEmpty(matchBean.getJumpUrl())) {
            provider.openRouteWithExtra(context, matchBean.getRoomName(), matchBean.getJumpUrl(), matchBean.getRoomSrc());
        } else if (DYNumberUtils.isInteger(matchBean.getIsOutLive())
                && !TextUtils.equals(matchBean.getIsOutLive(), SearchRoomBean.KEY_NOT_OUT_LIVE)) {
            if (TextUtils.equals(matchBean.getRoomType(), "1")) {
                provider.openTypeOneRoom(context, matchBean.getIsOutLive());
            } else if (TextUtils.equals(matchBean.getRoomType(), "0")) {
                if (TextUtils.equals(matchBean.getOutLiveType(), "1")) {
                    provider.openRouteWithParam(context, matchBean.getIsOutLive(), null);
                } else {
                    provider.openRoute(context, matchBean.getIsOutLive());
                }
            }
        } else {
            if (TextUtils.equals(matchBean.getRoomType(), "1")) {
                provider.openTypeOneRoom(context, matchBean.getRoomId());
            } else if (TextUtils.equals(matchBean.getRoomType(), "0")) {
                if (matchBean.getIsVertical() == 1) {
                    provider.openRouteWithParam(context, matchBean.getRoomId(), matchBean.getVerticalSrc());
                } else {
                    provider.openRoute(context, matchBean.getRoomId());
                }
            }
        }
    }

    public static void jumpMatch(Context context, SearchMatchBean matchBean) {
        SearchJumper jumper = new SearchJumper();
        jumper.doJumpMatch(context, matchBean);
    }


    /**
     * Public, unlike the room and match versions, so callers can reuse one instance; it uses the
     * same order of checks again.
     */
    public void doJumpAuthor(Context context, SearchAuthorBean authorBean) {
        if (!DYNetUtils.isNetworkAvailable()) {
            ToastUtils.showRes(R.string.search_network_disconnect);
            return;
        }
        if (provider == null) {
            return;
        }
        if (!TextUtils.isEmpty(authorBean.getJumpUrl())) {
            provider.openRouteWithExtra(context, authorBean.getRoomName(), authorBean.getJumpUrl(), authorBean.getRoomSrc());
        } else if (DYNumberUtils.isInteger(authorBean.getIsOutLive())
                && !TextUtils.equals(authorBean.getIsOutLive(), SearchRoomBean.KEY_NOT_OUT_LIVE)) {
            if (TextUtils.equals(authorBean.getRoomType(), "1")) {
                provider.openTypeOneRoom(context, authorBean.getIsOutLive());
            } else if (TextUtils.equals(authorBean.getRoomType(), "0")) {
                if (TextUtils.equals(authorBean.getOutLiveType(), "1")) {
                    provider.openRouteWithParam(context, authorBean.getIsOutLive(), null);
                } else {
                    provider.openRoute(context, authorBean.getIsOutLive());
                }
            }
        } else {
            if (TextUtils.equals(authorBean.getRoomType(), "1")) {
                provider.openTypeOneRoom(context, authorBean.getRoomId());
            } else if (TextUtils.equals(authorBean.getRoomType(), "0")) {
                if (authorBean.getIsVertical() == 1) {
                    provider.openRouteWithParam(context, authorBean.getRoomId(), authorBean.getVerticalSrc());
                } else {
                    provider.openRoute(context, authorBean.getRoomId());
                }
            }
        }
    }

    public static void jumpAuthor(Context context, SearchAuthorBean authorBean) {
        SearchJumper jumper = new SearchJumper();
        jumper.doJumpAuthor(context, authorBean);
    }


    /**
     * There is no network check here, so the category screen opens even when offline.
     */
    private void doJumpGame(Activity context, GameBean authorBean) {
        if (provider == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("gameBean", authorBean);
        // Only the exact string "1" opens the vertical category with its tag name, tag id and
        // nearby flag; any other value, including null, opens the category list.
        if ("1".equals(authorBean.getPush_vertical_screen())) {
            provider.openVerticalCategory(context, authorBean.getTagName(), authorBean.getTag_id(), authorBean.getPush_nearby(), true, DataConvert.convert(authorBean));
        } else {
            //直接跳转列表
            provider.startCategory(context, DataConvert.convert(authorBean));
        }
    }

    /**
     * Needs an Activity rather than a Context because both provider calls in doJumpGame take the
     * Activity.
     */
    public static void jumpGame(Activity context, GameBean authorBean) {
        SearchJumper jumper = new SearchJumper();
        jumper.doJumpGame(context, authorBean);
    }


}
