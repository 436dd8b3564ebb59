/*
 * Plays a sports room stream in a web page. The URL, title and share details all come from a
 * ShareRoomInfo passed in the intent. On creation it looks up the FM module provider through the
 * router and pauses its playback. Each resume releases the floating video player.
 */
package tv.douyu.view.activity.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.module.base.provider.IModuleFmProvider;

import tv.douyu.model.bean.ShareActivityBean;
import tv.douyu.model.bean.ShareRoomInfo;
import tv.douyu.player.floatplayer.LPVideoFloatManager;

/**
 * @description: 体育直播间链接跳转到webview页面播放流
 */

public class SportRoomWebActivity extends CommonWebActivity{

    /**
     * Set in handleIntentBeforeSetContentView and then read by getLoadUrl, getShareInfo and
     * getWebTitle, so the intent must carry it.
     */
    private ShareRoomInfo shareRoomInfo;
    private IModuleFmProvider fmProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The provider is looked up only once, then kept.
        if (fmProvider == null) {
            fmProvider = DYRouter.getInstance().navigation(IModuleFmProvider.class);
        }
        // If the router returns no provider, pausing is skipped.
        if (fmProvider != null) {
            fmProvider.pausePlay(getContext());
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including when returning from another screen, not only on first
        // display.
        LPVideoFloatManager.getInstance().release();
    }

    @Override
    protected void handleIntentBeforeSetContentView() {
        super.handleIntentBeforeSetContentView();
        shareRoomInfo = (ShareRoomInfo) getIntent().getSerializableExtra("shareRoomInfo");
    }

    @Override
    protected String getLoadUrl() {
        return shareRoomInfo.room_src;
    }

    @Override
    protected ShareActivityBean getShareInfo() {
        ShareActivityBean bean = new ShareActivityBean();
        // Title and content both use the room name, and the share link is the same stream URL that
        // getLoadUrl loads.
        bean.setTitle(shareRoomInfo.name);
        bean.setContent(shareRoomInfo.name);
        bean.setImg_url(shareRoomInfo.room_cover);
        bean.setLink_url(shareRoomInfo.room_src);
        return bean;
    }

    @Override
    protected String getWebTitle() {
        return shareRoomInfo.name;
    }

    @Override
    protected boolean supportAutoTitle() {//不自动设置title
        return false;
    }

    /**
     * Stores the info under the key shareRoomInfo, which is the key
     * handleIntentBeforeSetContentView reads back.
     */
    public static void start(Context context, ShareRoomInfo shareRoomInfo) {
        Intent mIntent = new Intent(context, SportRoomWebActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("shareRoomInfo",shareRoomInfo);
        mIntent.putExtras(mBundle);
        context.startActivity(mIntent);
    }
}
