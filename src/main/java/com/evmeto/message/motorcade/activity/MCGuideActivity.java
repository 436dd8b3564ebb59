/*
 * Hosts the motorcade guide as a single container screen: initContentView sets the container
 * layout, initLocalData creates a FragmentHelper, and addFragment loads MCGuideFirstFragment as
 * the root with the group_id extra forwarded. addFragment needs the helper from initLocalData to
 * exist first. Leaving with back records through SPCacheModule that the guide is complete.
 */
package com.evmeto.message.motorcade.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evmeto.message.R;
import com.evmeto.message.fragment.FragmentHelper;
import com.evmeto.message.module.SPCacheModule;
import com.evmeto.message.motorcade.fragment.MCGuideFirstFragment;
import com.evmeto.message.views.BaseActivity;

/**
 * @desction: 车队新手引导
 */

public class MCGuideActivity extends BaseActivity {

    private FragmentHelper mFragmentHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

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
        MCGuideFirstFragment fragment = new MCGuideFirstFragment();
        Bundle bundle = new Bundle();
        bundle.putString("group_id", getIntent().getStringExtra("group_id"));
        fragment.setArguments(bundle);
        mFragmentHelper.loadRootTransaction(fragment);
    }


    /**
     * Returns the helper created in initLocalData; it is null before that call.
     */
    public FragmentHelper getFragmentHelper() {
        return mFragmentHelper;
    }

    @Override
    public void onBackPressed() {
        // The completion mark is saved before the parent handles back, so it is recorded whichever
        // step of the guide is showing.
        SPCacheModule.setMCCurrentGuide();//引导全部结束
        super.onBackPressed();
    }

    public static void start(Context context, String groupId) {
        Intent intent = new Intent(context, MCGuideActivity.class);
        intent.putExtra("group_id", groupId);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
