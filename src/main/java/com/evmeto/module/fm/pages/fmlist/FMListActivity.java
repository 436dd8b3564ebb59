/*
 * Shows the albums of one category. show() packs the category name and id into the launch intent,
 * and onCreate reads them back, sets the title and adds an FMListFragment for that id. Each time
 * the screen starts, it asks the app-wide provider to close the floating player. Tapping the play
 * bar opens the player screen for whatever the player manager currently holds.
 */
package com.evmeto.module.fm.pages.fmlist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.module.base.SoraActivity;
import com.evmeto.module.base.provider.IModuleAppProvider;
import com.evmeto.module.fm.R;
import com.evmeto.module.fm.pages.player.FMPlayerActivity;
import com.evmeto.module.fm.player.bean.FmMusic;
import com.evmeto.module.fm.player.manager.FmPlayerManager;

public class FMListActivity extends SoraActivity implements View.OnClickListener {

    private static final String cateIdKey = "intent_key_cate_id";
    private static final String cateNameKey = "intent_key_cate_name";

    private IModuleAppProvider appProvider;

    public static void show(Context context, String cateName, String cateId) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, FMListActivity.class);
        intent.putExtra(cateNameKey, cateName);
        intent.putExtra(cateIdKey, cateId);

        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, because
        // there is no existing task to join.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fmlist);
        findViewById(R.id.playBar).setOnClickListener(this);

        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        String cateName = intent.getStringExtra(cateNameKey);
        String cateId = intent.getStringExtra(cateIdKey);

        setTxt_title(cateName);
        // On recreation the fragment manager restores the earlier fragment, so adding only on
        // first creation avoids a second copy in the container.
        if (savedInstanceState == null) {
            // Any exception from building or adding the fragment is swallowed, which leaves the
            // container empty.
            try {
                FMListFragment fragment = FMListFragment.newInstanceByCate(cateId);
                getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commitAllowingStateLoss();
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        removeFloatPlayer();
    }

    public void removeFloatPlayer() {
        // The provider is looked up through the router once and cached; if the lookup yields null,
        // it is retried on the next start.
        if (appProvider == null) {
            appProvider = DYRouter.getInstance().navigation(IModuleAppProvider.class);
        }
        if (appProvider != null) {
            appProvider.closeFloatPlayer();
        }
    }

    @Override
    public void onClick(View v) {
        FmMusic music = FmPlayerManager.getInstance().getCurrentMusic();
        // With no current music, the player opens on the manager's current album id with an empty
        // show id.
        if (music != null) {
            FMPlayerActivity.showWithCondition(getContext(), music.getAlbumId(), music.getShowId());
        } else {
            FMPlayerActivity.showWithCondition(getContext(), FmPlayerManager.getInstance().getCurrentAlbumId(), "");
        }
    }
}
