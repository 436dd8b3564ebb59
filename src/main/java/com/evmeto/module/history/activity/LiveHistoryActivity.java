/*
 * Hosts two history pages in a ViewPager, live rooms first and videos second, with a
 * SlidingTabLayout bound to the pager and the title bar's right button used as a clear action.
 * onCreate sets the layout, then initViews finds the views and wires the button, then initData
 * builds both fragments and the adapter. That order matters because initData sets the adapter on
 * the pager that initViews found. A button click reads the pager's current page and passes the
 * clear request to that page's fragment, which shows its own confirmation dialog.
 */
package com.evmeto.module.history.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.evmeto.lib.DYFlycoTabLayout.SlidingTabLayout;
import com.evmeto.module.base.SoraActivity;
import com.evmeto.module.history.R;
import com.evmeto.module.history.adapter.CustomPagerAdapter;
import com.evmeto.module.history.fragment.LiveHistoryFragment;
import com.evmeto.module.history.fragment.VideoHistoryFragment;

import java.util.ArrayList;
import java.util.List;

public class LiveHistoryActivity extends SoraActivity implements View.OnClickListener {

    /**
     * These indexes must match the order in which initData adds the fragments: live first, then
     * video.
     */
    private final static int liveTabIndex = 0;
    private final static int videoTabIndex = 1;

    ViewPager mViewPager;

    SlidingTabLayout mSlidingTabLayout;

    private List<Fragment> fragments = null;
    /**
     * Kept as fields so onClick can call each page's clearHistory directly instead of going
     * through the adapter.
     */
    private LiveHistoryFragment liveFragment;
    private VideoHistoryFragment videoFragment;

    @Override
    protected String getPageCode() {
        return "page_history";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_histroy);
        initViews();
        initData();
    }


    private void initViews() {
        mViewPager = (ViewPager) findViewById(R.id.vp_history);
        mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tab_layout);
        // btn_right comes from the base activity; here it is shown, labelled and routed to
        // onClick.
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText(R.string.his_clear);
        btn_right.setOnClickListener(this);

    }

    private void initData() {
        fragments = new ArrayList<>();
        liveFragment = new LiveHistoryFragment();
        videoFragment = new VideoHistoryFragment();
        fragments.add(liveFragment);
        fragments.add(videoFragment);
        String[] title = {getString(R.string.his_live), getString(R.string.his_video)};

        // Titles are given in the same order as the fragments, so tab 0 is labelled live and tab 1
        // video.
        CustomPagerAdapter adapter = new CustomPagerAdapter(getSupportFragmentManager(), fragments, title);
        mViewPager.setAdapter(adapter);

        // Runs after setAdapter so the tab strip is built from the pager's two pages and titles.
        mSlidingTabLayout.setViewPager(mViewPager);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_right) {
            // A position other than 0 or 1 matches neither branch and does nothing; with two pages
            // no such position occurs.
            int pos = mViewPager.getCurrentItem();
            if (pos == liveTabIndex) {
                liveFragment.clearHistory();
            } else if (pos == videoTabIndex) {
                videoFragment.clearHistory();
            }
        }
    }
}
