/*
 * Hosts the follow management screen: a ViewPager with a sliding tab strip over the presenter's
 * fragments, a back button, and a right-hand action button whose text the presenter switches
 * between edit and cancel. Clicks, tab selections and the back key are forwarded to
 * FollowManageActPresenter. The presenter calls back through setCurrentTab, setActionBtnTxt and
 * finishAct.
 */
package com.evmeto.module.follow.followactivity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.evmeto.lib.DYFlycoTabLayout.SlidingTabLayout;
import com.evmeto.lib.DYFlycoTabLayout.listener.OnTabSelectListener;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.module.base.mvp.MvpActivity;
import com.evmeto.module.follow.R;

/**
 * 我的订阅
 * 包括 直播关注、视频订阅
 * 此Activity由其他模块调用，跳转到具体某个tab。
 */
public class MyFollowActivity extends MvpActivity<IFollowManagerActView, FollowManageActPresenter> implements
        View.OnClickListener, IFollowManagerActView {

    /**
     * Intent extra holding the tab index to open; read by the presenter with -1 as the default.
     */
    public static final String INTENT_KEY_POS = "intent_key_pos";


    private ViewPager viewPager;
    private TextView btnRight;

    /**
     * One title per fragment from createFragments, in the same order.
     */
    private String[] titles = {"", ""};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // From KitKat on, the toolbar's top padding is set to the status bar height, pushing its
        // content below the status bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            toolbar.setPadding(0, DYWindowUtils.getStatusBarHeight(), 0, 0);
        }
    }

    @Override
    protected void initView() {
        btnRight = findViewById(R.id.btn_right);
        btnRight.setOnClickListener(MyFollowActivity.this);
        btnRight.setText(R.string.follow_mod_follow_edit);
        findViewById(R.id.back_btn).setOnClickListener(this);

        // viewpager+fragment
        viewPager = findViewById(R.id.vp_my_follow);

        // createFragments must run here before selectTabFromIntent below, since that method reads
        // the fragment list this call fills.
        FollowPagerAdapter adapter = new FollowPagerAdapter(((FragmentActivity) getContext()).getSupportFragmentManager(),
                getPresenter().createFragments());
        adapter.setTitles(titles);
        viewPager.setAdapter(adapter);

        SlidingTabLayout tablayout = findViewById(R.id.sliding_tab_layout);
        tablayout.setViewPager(viewPager);
        tablayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Keeps the presenter's current index in step with the strip, so the action button
                // and back key act on the visible tab.
                getPresenter().onTabSelected(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        getPresenter().selectTabFromIntent(getIntent());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_follow;
    }


    @NonNull
    @Override
    public FollowManageActPresenter createPresenter() {
        return new FollowManageActPresenter();
    }

    @Override
    public void onBackPressed() {
        // The presenter may consume back to leave edit mode; only when it declines does the
        // activity close as usual.
        boolean handled = getPresenter().handleBackKey();
        if (!handled) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.back_btn) {
            getPresenter().onBackClicked();

        } else if (i == R.id.btn_right) {
            getPresenter().onActionClicked();
        }
    }

    @Override
    public void finishAct() {
        finish();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setToolBarInfo() {

    }

    @Override
    public void addToolBar(int pos) {

    }

    @Override
    public void setCurrentTab(int pos) {
        // The null check covers calls that arrive before initView has found the pager.
        if (viewPager != null) {
            viewPager.setCurrentItem(pos);
        }

    }

    @Override
    public void setActionBtnTxt(int resId) {
        // btnRight is set in initView, so this must not be called before the view is initialised.
        btnRight.setText(resId);
    }

}
