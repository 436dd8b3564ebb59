/*
 * Shows a ranking screen as a ViewPager with one YBRankingFragment page and a back button.
 * onCreate loads the layout, reports a page-init statistics event, builds an adapter over a fixed
 * fragment array and wires the back button, whose clicks are throttled by a timestamp check.
 */
package com.evmeto.yuba.views;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.evmeto.yuba.R;
import com.evmeto.yuba.Yuba;
import com.evmeto.yuba.views.fragments.YBRankingFragment;

import java.util.HashMap;
import java.util.Map;

public class RankingMainActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * The array length is the page count returned by getCount, and getItem hands out the stored
     * instances.
     */
    private Fragment[] mFragments = new Fragment[1];
    private FragmentPagerAdapter mAdapter;
    private int mPage = 0;

    private ViewPager mViewPager;
    private ImageView backIcon;

    private YBRankingFragment mFragment1;

    private boolean mIsViewPrepared;

    private long mLastOnClickTime;

    private Map<String, String> params = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yb_activity_ranking_main);
        initView();
        initFragment();
        initEvent();
        setListener();
        mIsViewPrepared = true;
    }

    private void initView() {
        setupImmerse(this);
        // Cleared first so the init statistics event is sent with an empty map.
        params.clear();
        Yuba.onEventStatistics("init_page_yuba_ranklist|page_yuba_ranklist", params);
        mViewPager = (ViewPager) findViewById(R.id.rank_view_pager);
        backIcon = (ImageView) findViewById(R.id.rank_list_back);
    }

    private void initFragment() {
        mFragment1 = new YBRankingFragment();
        mFragments[0] = mFragment1;

        // The single page is marked visible up front, since no page change will ever select it.
        mFragment1.setParentVisible(true);

        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return mFragments.length;
            }

            @Override
            public Fragment getItem(int position) {
                return mFragments[position];
            }
        };

        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(mPage);
        // With one page the offscreen limit keeps the only fragment loaded.
        mViewPager.setOffscreenPageLimit(1);
    }

    private void initEvent() {
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int pos) {
            }


            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });


    }

    private void setListener() {
        backIcon.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // A click rejected by isRepeatClick does nothing.
        if(isRepeatClick()){
            return;
        }
        if (view.getId() == R.id.rank_list_back) {
            finish();
        }
    }

    private boolean isRepeatClick() {
        long mCurrentClickTime = System.currentTimeMillis();
        // A click within 1000 ms of the last accepted one is rejected without updating the
        // timestamp; last accepted at 5000 means a click at 5600 is rejected and one at 6100 is
        // accepted. A zero or negative gap counts as accepted.
        if (0 < mCurrentClickTime - mLastOnClickTime && mCurrentClickTime - mLastOnClickTime < 1000) {
            return true;
        } else {
            mLastOnClickTime = mCurrentClickTime;
            return false;
        }


    }
}
