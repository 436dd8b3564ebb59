/*
 * Hosts the download manager screen: onCreate sets the layout and title, adds a
 * DownLoadManagerFragment and records the init dot. The fragment reports back through the CallBack
 * methods, which rewrite the title and rebroadcast refresh requests on the default EventBus.
 */
package com.evmeto.module.gamecenter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evmeto.dot.PointManager;
import com.evmeto.module.base.SoraActivity;
import com.evmeto.module.gamecenter.MGameCenterDotConstants;
import com.evmeto.module.gamecenter.R;
import com.evmeto.sdk.download.fragment.DownLoadManagerFragment;

import de.greenrobot.event.EventBus;

import tv.douyu.view.eventbus.DownloadGameRefreashEvent;

public class DownLoadManagerActivity extends SoraActivity implements DownLoadManagerFragment.CallBack {

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, DownLoadManagerActivity.class);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // Android throws.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloadmanager);
        setTxt_title("下载管理");
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            DownLoadManagerFragment futureFragment = new DownLoadManagerFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.id_container, futureFragment).commitAllowingStateLoss();
        }
        // This runs on every onCreate, including recreation.
        PointManager.getInstance().dot(MGameCenterDotConstants.DotTag.INIT_PAGE_MOBILEGAME_DL);
    }

    @Override
    protected String getPageCode() {
        return MGameCenterDotConstants.PageCode.PAGE_MOBILEGAME_DL;
    }

    /**
     * The title becomes exactly the string the fragment sends, replacing the fixed title.
     */
    @Override
    public void sentCount(String count) {
        //修改title
        setTxt_title(count);
    }

    @Override
    public void postDownloadGameRefreshEvent(boolean isUpdateGameCenterFragment, String gameId) {
        EventBus.getDefault().post(new DownloadGameRefreashEvent(isUpdateGameCenterFragment, gameId));
    }
}
