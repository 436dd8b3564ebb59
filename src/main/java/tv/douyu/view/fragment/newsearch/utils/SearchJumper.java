/*
 * Opens the screen for a tapped search result: rooms, matches and authors go to a web page when
 * they carry a jump URL, otherwise to a vertical or regular player, while games go to a
 * second-level list. Each static open or launch method creates a new instance and calls the
 * matching instance method; no instance holds state. The three room-like paths check in the same
 * order: network first, then jump URL, then the vertical flag.
 */
package tv.douyu.view.fragment.newsearch.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.ToastUtils;

import tv.douyu.model.bean.ShareRoomInfo;
import tv.douyu.nf.activity.LiveSecondaryActivity;
import tv.douyu.nf.utils.LaunchUtils;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.activity.webview.SportRoomWebActivity;
import tv.douyu.model.bean.GameBean;
import com.evmeto.module.search.model.bean.SearchAuthorBean;
import com.evmeto.module.search.model.bean.SearchMatchBean;
import com.evmeto.module.search.model.bean.SearchRoomBean;

public class SearchJumper {

    /**
     * 点击进入直播间
     */
    private void jumpToRoom(Context activity, SearchRoomBean room) {
        // With no network, only a toast is shown and no screen opens.
        if (!DYNetUtils.isNetworkAvailable()) {
            ToastUtils.show((CharSequence) "网络连接已断开");
        } else if (!TextUtils.isEmpty(room.getJumpUrl())) {
            SportRoomWebActivity.start(activity, new ShareRoomInfo(room.getRoomName(), room.getJumpUrl(), room.getRoomSrc()));
        } else {
            // Only an isVertical of exactly 1 opens the mobile player with the vertical source;
            // any other value opens the regular player by room id.
            if (room.getIsVertical() == 1) {
                MobilePlayerActivity.show(activity, room.getRoomId(), room.getVerticalSrc());
            } else {
                PlayerActivity.show(activity, room.getRoomId());
            }
        }
    }

    /**
     * 点击进入直播间
     */
    private void jumpToMatch(Context activity, SearchMatchBean match) {
        // Same branching as jumpToRoom, reading the fields from a match bean.
        if (!DYNetUtils.isNetworkAvailable()) {
            ToastUtils.show((CharSequence) "网络连接已断开");
        } else if (!TextUtils.isEmpty(match.getJumpUrl())) {
            SportRoomWebActivity.start(activity, new ShareRoomInfo(match.getRoomName(), match.getJumpUrl(), match.getRoomSrc()));
        } else {
            if (match.getIsVertical() == 1) {
                MobilePlayerActivity.show(activity, match.getRoomId(), match.getVerticalSrc());
            } else {
                PlayerActivity.show(activity, match.getRoomId());
            }
        }
    }

    /**
     * A new instance per call is needed because jumpToRoom is a private instance method.
     */
    public static void openRoom(Context activity, SearchRoomBean room) {
        new SearchJumper().jumpToRoom(activity, room);
    }

    public static void openMatch(Context activity, SearchMatchBean match) {
        new SearchJumper().jumpToMatch(activity, match);
    }

    /**
     * Public, unlike the other instance methods, but it follows the same network, jump URL and
     * vertical-flag order as jumpToRoom, using the author bean's room fields.
     */
    public void jumpToAuthor(Context activity, SearchAuthorBean room) {
        if (!DYNetUtils.isNetworkAvailable()) {
            ToastUtils.show((CharSequence) "网络连接已断开");
        } else if (!TextUtils.isEmpty(room.getJumpUrl())) {
            SportRoomWebActivity.start(activity, new ShareRoomInfo(room.getRoomName(), room.getJumpUrl(), room.getRoomSrc()));
        } else {
            if (room.getIsVertical() == 1) {
                MobilePlayerActivity.show(activity, room.getRoomId(), room.getVerticalSrc());
            } else {
                PlayerActivity.show(activity, room.getRoomId());
            }
        }
    }

    public static void openAuthor(Context activity, SearchAuthorBean room) {
        new SearchJumper().jumpToAuthor(activity, room);
    }

    private void openGame(Activity activity, GameBean gameBean) {
        Bundle b = new Bundle();
        b.putSerializable("gameBean", gameBean);
        // Only the exact string "1" takes the vertical-screen route; null or any other value opens
        // LiveSecondaryActivity, and both routes convert the bean with DataConvert.toGame.
        if ("1".equals(gameBean.getPush_vertical_screen())) {
            //竖屏直播
            LaunchUtils.openMZSecondLevel(activity, gameBean.getTagName(), gameBean.getTag_id(), gameBean.getPush_nearby(), true, DataConvert.toGame(gameBean));
        } else {
            LiveSecondaryActivity.launch(activity, DataConvert.toGame(gameBean));
        }

    }

    public static void launchGame(Activity activity, GameBean gameBean) {
        new SearchJumper().openGame(activity, gameBean);
    }
}
