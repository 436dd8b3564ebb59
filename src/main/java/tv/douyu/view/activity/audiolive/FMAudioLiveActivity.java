/*
 * Hosts a two-tab pager, with the FM home page first and the audio live list second, and shows a
 * start-live button only while the second tab is selected. initView must run before initData,
 * because initData wires the adapter and tab listener into the views that initView looks up. An
 * intent extra chooses the starting tab. onResume may post a welfare dialog at most once per day,
 * gated by a stored flag and a stored last-shown time.
 */
package tv.douyu.view.activity.audiolive;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;

import com.evmeto.lib.DYFlycoTabLayout.SlidingTabLayout;
import com.evmeto.lib.DYFlycoTabLayout.listener.OnTabSelectListener;
import com.evmeto.module.base.mvp.MvpActivity;
import com.evmeto.module.fm.dialog.FmWelfareDialog;
import com.evmeto.module.fm.pages.home.FmHomeFragment;
import com.dy.live.common.VoiceLiveLauncher;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.control.adapter.MainViewPagerAdapter;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.view.fragment.AudioLive.AudioLiveListFragment;

public class FMAudioLiveActivity extends MvpActivity<FMHomeView, FMHomePresenter> implements View.OnClickListener, OnTabSelectListener, FMHomeView {

    /**
     * The titles are matched by position to the fragments list built in initData, so the first
     * labels the home fragment and the second the live list.
     */
    private static final String[] tabTitles = new String[]{"电台", "直播"};
    /**
     * These are values for the PAGE_TAB_INDEX extra, not tab indices. AUDIO_PAGE (2) makes
     * initData select tab index 1, while DEFAULT_PAGE or any other value leaves the pager on tab
     * 0.
     */
    public static final int DEFAULT_PAGE = 1;
    public static final int AUDIO_PAGE = 2;
    public static final String PAGE_TAB_INDEX = "PAGE_TAB_INDEX";
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private ImageView startLiveView;

    private FmHomeFragment homeFragment;
    private AudioLiveListFragment audioLiveFragment;

    private List<Fragment> fragments;
    private MainViewPagerAdapter pagerAdapter;

    @Override
    protected void initData() {
        setTxt_title(getResources().getString(R.string.fm));

        // Each fragment instance is kept in a field as well as in the list handed to the adapter.
        homeFragment = FmHomeFragment.newInstance();
        audioLiveFragment = AudioLiveListFragment.newInstance();

        fragments = new ArrayList<>();
        fragments.add(homeFragment);
        fragments.add(audioLiveFragment);

        pagerAdapter = new MainViewPagerAdapter(getSupportFragmentManager(), fragments);
        pagerAdapter.setTitles(tabTitles);

        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
        // Tab selections go to onTabSelect, which shows the start-live button on tab 1 and hides
        // it on tab 0.
        tabLayout.setOnTabSelectListener(this);
        // A missing extra reads as DEFAULT_PAGE. For example, show(context, AUDIO_PAGE) passes 2,
        // so the pager opens on the live list tab.
        int tabIndex = getIntent().getIntExtra(PAGE_TAB_INDEX, DEFAULT_PAGE);
        if (tabIndex == AUDIO_PAGE) {
            tabLayout.setCurrentTab(1);
        }
    }

    @Override
    protected void initView() {
        // These lookups fill the fields that initData and onTabSelect use later.
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        tabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tab_layout);
        startLiveView = (ImageView) findViewById(R.id.start_live_iv);

        startLiveView.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (spHelper == null) {
            spHelper = new SpHelper();
        }
        // The dialog is due only when the stored flag is true and the last show time is not today.
        // A time stored yesterday gives isShowTime false, so the dialog is posted; a time stored
        // earlier today suppresses it.
        boolean welfareSp = spHelper.getBoolean(WELFARE_SP_KEY);
        long fmWelfareShowTime = spHelper.getLong(KEY_FM_WELFARE_SHOW_TIME);
        boolean isShowTime = DateUtils.isToday(fmWelfareShowTime);
        if (welfareSp && !isShowTime) {
            showWelfareDialog();
        }
    }


    /**
     * Once the dialog has shown, welfareShown stops this activity instance from posting it again
     * on later resumes.
     */
    private boolean welfareShown = false;
    private Handler handler = new Handler();
    private SpHelper spHelper;
    public static final String KEY_FM_WELFARE_SHOW_TIME = "fm_welfare_show_time";
    private static final String WELFARE_SP_KEY = "fm_welfare";

    private void showWelfareDialog() {
        if (handler != null && !welfareShown) {
            // The dialog runnable waits 500 ms before it runs.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (spHelper == null) {
                        spHelper = new SpHelper(getContext());
                    }
                    // Storing the current time before showing makes DateUtils.isToday true for the
                    // rest of the day, so later onResume calls skip the dialog.
                    spHelper.putLong(KEY_FM_WELFARE_SHOW_TIME, System.currentTimeMillis());
                    FmWelfareDialog welfareDialog = new FmWelfareDialog(FMAudioLiveActivity.this);
                    welfareDialog.show();
                    welfareShown = true;
                }
            }, 500);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Removing every callback drops a still-pending dialog runnable, so it cannot run
            // after the activity is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_fm_audio_live;
    }

    @NonNull
    @Override
    public FMHomePresenter createPresenter() {
        return new FMHomePresenter();
    }

    /**
     * No tab extra is set here, so the activity opens on tab 0.
     */
    public static void show(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, FMAudioLiveActivity.class);
        context.startActivity(intent);
    }

    /**
     * position is an extra value such as AUDIO_PAGE, not a tab index.
     */
    public static void show(Context context, int position) {
        Intent intent = new Intent();
        intent.putExtra(PAGE_TAB_INDEX, position);
        intent.setClass(context, FMAudioLiveActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onTabSelect(int position) {
        // Tab index 1 holds the audio live list, the only tab where the start-live button shows.
        if (position == 1) {
            startLiveView.setVisibility(View.VISIBLE);
        } else {
            startLiveView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTabReselect(int position) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_live_iv:
                // The start-live button is the only view registered with this listener, so it is
                // the only case handled.
                new VoiceLiveLauncher().launch(FMAudioLiveActivity.this);
                break;
            default:break;
        }
    }
}
