package com.evmeto.module.gamecenter.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evmeto.dot.PointManager;
import com.evmeto.module.base.SoraActivity;
import com.evmeto.module.gamecenter.MGameCenterDotConstants;
import com.evmeto.module.gamecenter.R;
import com.evmeto.module.gamecenter.fragment.GameCenterAnchorRecoFragment;

/** Native game centre page: hosts the anchor recommendation list. */
public class GameCenterNativeActivity extends SoraActivity {

    /** A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start the page. */
    public static void show(Context context) {
        Intent intent = new Intent(context, GameCenterNativeActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloadmanager);
        setTxt_title("游戏中心");
        android.support.v4.app.Fragment restored = getSupportFragmentManager().findFragmentById(R.id.id_container);
        GameCenterAnchorRecoFragment fragment = restored instanceof GameCenterAnchorRecoFragment
                ? (GameCenterAnchorRecoFragment) restored : new GameCenterAnchorRecoFragment();
        // The fragment is shown directly (no ViewPager), so it is made visible by hand to start
        // its lazy loading.
        fragment.setUserVisibleHint(true);
        if (fragment != restored) {
            getSupportFragmentManager().beginTransaction().add(R.id.id_container, fragment).commitAllowingStateLoss();
        }
        PointManager.getInstance().dot(MGameCenterDotConstants.DotTag.INIT_PAGE_MOBILE);
    }

    @Override
    protected String getPageCode() {
        return MGameCenterDotConstants.PageCode.PAGE_MOBILEGAME;
    }
}
