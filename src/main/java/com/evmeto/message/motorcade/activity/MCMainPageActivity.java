/*
 * Hosts MCMainPageFragment and passes it all launch extras (group_id, share_token,
 * is_start_from_guide) as its arguments. For its whole lifetime it observes the MotorcadeEvent
 * singleton and finishes itself when an event of type FINISH_MOTORCADE_MAIN_PAGE_ACTIVITY arrives.
 * On back, it relaunches the app's own package if SPCacheModule says this page was opened from the
 * splash.
 */
package com.evmeto.message.motorcade.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evmeto.message.R;
import com.evmeto.message.bean.RxBus;
import com.evmeto.message.event.MotorcadeEvent;
import com.evmeto.message.fragment.FragmentHelper;
import com.evmeto.message.module.SPCacheModule;
import com.evmeto.message.motorcade.fragment.MCMainPageFragment;
import com.evmeto.message.utils.Util;
import com.evmeto.message.views.BaseActivity;

import java.util.Observable;
import java.util.Observer;

/**
 * @desction: 车队主页
 */

public class MCMainPageActivity extends BaseActivity implements Observer {

    private FragmentHelper mFragmentHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with deleteObserver in onDestroy, so the singleton stops
        // holding this activity once it is destroyed.
        MotorcadeEvent.getInstance().addObserver(this);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.im_activity_container);
        setInnerStatus(this);
    }

    @Override
    protected void initLocalData() {
        mFragmentHelper = new FragmentHelper(this);
    }

    @Override
    protected void addFragment() {
        MCMainPageFragment fragment = new MCMainPageFragment();
        fragment.setArguments(getIntent().getExtras());
        mFragmentHelper.loadRootTransaction(fragment);
    }


    public FragmentHelper getFragmentHelper() {
        return mFragmentHelper;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The flag is cleared before the app is relaunched, so only the first back press after a
        // splash jump triggers the relaunch.
        if (SPCacheModule.getJumpMCMainPageFormSplash()) {
            SPCacheModule.setJumpMCMainPageFormSplash(false);
            Util.startApp(getApplicationContext(), getApplicationContext().getPackageName());
        }
    }

    public static void start(Context context, String groupId, String shareToken, boolean isStartFromGuide) {
        Intent intent = new Intent(context, MCMainPageActivity.class);
        intent.putExtra("group_id", groupId);
        intent.putExtra("share_token", shareToken);
        intent.putExtra("is_start_from_guide", isStartFromGuide);
        // Unlike the other start helpers, this one sets FLAG_ACTIVITY_NEW_TASK for every caller,
        // including Activity contexts.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        MotorcadeEvent.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof MotorcadeEvent) {
            // Assumes every MotorcadeEvent notification carries an RxBus; any other argument type
            // would throw ClassCastException.
            RxBus rxBus = (RxBus) arg;
            if (rxBus.mcType == MotorcadeEvent.Type.FINISH_MOTORCADE_MAIN_PAGE_ACTIVITY) {
                finish();
            }
        }
    }
}
