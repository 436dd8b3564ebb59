/*
 * Shows the daily, weekly and total rank lists as three swipeable pages under a collapsing header,
 * with a play bar that opens the player. onCreate binds the views, builds one FMRankFragment per
 * rank type and hands the pager to the tab strip along with the matching titles. The app bar
 * offset listener fades the header image as the bar collapses. Clicks on the play bar read the
 * shared FmPlayerManager to choose what the player should open.
 */
package com.evmeto.module.fm.pages.rank;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.evmeto.lib.DYFlycoTabLayout.SlidingTabLayout;
import com.evmeto.module.base.SoraActivity;
import com.evmeto.module.fm.R;
import com.evmeto.module.fm.pages.player.FMPlayerActivity;
import com.evmeto.module.fm.player.bean.FmMusic;
import com.evmeto.module.fm.player.manager.FmPlayerManager;

import java.util.ArrayList;
import java.util.List;

public class FMRankActivity extends SoraActivity {

    private AppBarLayout appBarLayout;
    private Toolbar toolbar;
    private ImageView backButton;
    private SlidingTabLayout tabLayout;
    private ImageView topImage;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank);
        // Title order must match the fragment order below: index 0 is daily (type 1), index 1 is
        // weekly (type 2), index 2 is total (type 3).
        String[] mTitles = new String[3];
        mTitles[0] = getResources().getString(R.string.daily_rank_fm);
        mTitles[1] = getResources().getString(R.string.weekly_rank_fm);
        mTitles[2] = getResources().getString(R.string.total_rank_fm);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        topImage = (ImageView) findViewById(R.id.imgTop50);
        setSupportActionBar(toolbar);
        backButton = (ImageView) findViewById(R.id.imgBack);
        tabLayout = (SlidingTabLayout) findViewById(R.id.slider_tab_layout);

        RankFragmentAdapter adapter = new RankFragmentAdapter(getSupportFragmentManager());
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(FMRankFragment.newInstance(1));
        fragments.add(FMRankFragment.newInstance(2));
        fragments.add(FMRankFragment.newInstance(3));
        adapter.setFragments(fragments);
        viewPager.setAdapter(adapter);
        // A limit of size minus one, here 2, keeps all three pages alive, so switching tabs does
        // not destroy a page's view; each page still loads only once through its own visibility
        // guard.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        tabLayout.setViewPager(viewPager, mTitles);

        // Fade the top image out as the app bar collapses
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                int totalScrollRange = appBarLayout.getTotalScrollRange();
                // The offset i runs from 0 when expanded to minus totalScrollRange when collapsed,
                // so alpha goes from 1 to 0. For example, a range of 300 with i of -150 gives 0.5.
                // Multiplying by 1.0f makes the division floating-point rather than truncating
                // integer division.
                float alpha = 1.0f - Math.abs(i) * 1.0f / totalScrollRange;
                topImage.setAlpha(alpha);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.playBar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a current track, the player opens on that track's album and show. Otherwise
                // it falls back to the manager's current album id with an empty show id.
                FmMusic music = FmPlayerManager.getInstance().getCurrentMusic();
                if (music != null) {
                    FMPlayerActivity.showWithCondition(getContext(), music.getAlbumId(), music.getShowId());
                } else {
                    FMPlayerActivity.showWithCondition(getContext(), FmPlayerManager.getInstance().getCurrentAlbumId(), "");
                }
            }
        });

    }

    /**
     * Left empty; the toolbar is installed directly by setSupportActionBar in onCreate.
     */
    @Override
    protected void initToolbarViews() {

    }

    @Override
    public void initToolbar(int layoutId) {

    }


}
