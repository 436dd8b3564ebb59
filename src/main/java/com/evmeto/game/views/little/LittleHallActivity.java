/*
 * Runs the mini-game hall: a two-page pager with tabs for finding partners and for game records,
 * plus the user's fish-ball coin count. onCreate goes fullscreen, starts reconnecting for the 1v1
 * game type, builds the views and listeners, attaches the invite and coin presenters, then shows
 * the coin count. An IM invite stores the match bean in GameDataManager and reopens this screen.
 * On back, that stored bean decides the exit: if it is marked as coming from outside, every
 * activity is closed and the socket is stopped; otherwise only this screen finishes. finish() is
 * overridden so presenters are released whichever way the screen closes.
 */
package com.evmeto.game.views.little;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.game.Game;
import com.evmeto.game.GameApplication;
import com.evmeto.game.R;
import com.evmeto.game.bean.CenterPBProto;
import com.evmeto.game.bean.LittleMatchBean;
import com.evmeto.game.data.GameDataManager;
import com.evmeto.game.presenter.IMInvitePresenter;
import com.evmeto.game.presenter.UserCoinPresenter;
import com.evmeto.game.presenter.iview.IMInviteView;
import com.evmeto.game.presenter.iview.UserCoinView;
import com.evmeto.game.reconnect.ReconnectManager;
import com.evmeto.game.socket.Communication;
import com.evmeto.game.socket.SocketService;
import com.evmeto.game.utils.StatusBarImmerse;
import com.evmeto.game.utils.Util;
import com.evmeto.game.views.BaseActivity;
import com.evmeto.game.widget.tablayout.TabLayout;

/**
 * 游戏大厅页面
 */
public class LittleHallActivity extends BaseActivity implements IMInviteView, UserCoinView {


    private TextView mTvFishBall;
    /**
     * The array length sets the page count (two), and each index gives both the tab label and the
     * page: 0 is the yard fragment, 1 is the recent fragment.
     */
    private String[] mTitles = new String[]{"找人玩", "游戏记录"};
    //小游戏邀请presenter
    private IMInvitePresenter mImInvitePresenter;
    //用户的鱼丸数presenter
    private UserCoinPresenter mUserCoinPresenter;
    //找人玩的fragemnt
    private LittleYardFragment mLittleYardFragment;
    //玩家游戏记录的fragemnt
    private LittleRecentFragment mLittleRecentFragment;
    //返回按钮
    private ImageView mBack;
    private TabLayout mTab;
    private ViewPager mViewPager;

    @Override
    public void onBackPressed() {
        // Reconnecting is stopped before either exit branch, so it does not keep running once the
        // user leaves the hall.
        ReconnectManager.getInstance().stopReconnect();
        //如果有list展示需要销毁定时任务
        if (mLittleYardFragment != null) {
            mLittleYardFragment.destroyDestroy();
        }
        //如果有信息说明从外部跳过来的
        if (GameDataManager.getInstance().getmLittleMatchBean() != null && GameDataManager.getInstance().getmLittleMatchBean().ismOutside()) {
            //全部退出，从IM过来的
            GameApplication.getInstance().finishAllActivity();
            //退出socket
            Communication.getInstance().disSocketConnect();
            SocketService.stop();
        } else {
            //普通退出
            finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // requestWindowFeature must run before setContentView; Android rejects window features
        // requested after content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.game_activity_little_hall);
        //设置状态栏颜色
        StatusBarImmerse.translucentStatus(this);
        //设置断线重连
        ReconnectManager.getInstance().startReconnect(CenterPBProto.GameType.GameType_1v1_Start);
        // The reconnect flag is cleared right after reconnecting starts, so this fresh entry is
        // not treated as a reconnect.
        ReconnectManager.getInstance().setmIsReconnect(false);
        // The order matters: initListener uses mBack and mViewPager, and ModifyUserCoinMsg uses
        // mTvFishBall, so both must run after initView.
        initView();
        initListener();
        initPresenter();
        //修改用户鱼丸数
        ModifyUserCoinMsg();
    }

    @Override
    public void finish() {
        super.finish();
        // Presenters are released after super.finish(), so both the back button and the plain-exit
        // path in onBackPressed release them.
        destroyPresenter();
    }

    /**
     * Each presenter is destroyed, detached and set to null behind a null check, so a second call
     * does nothing.
     */
    private void destroyPresenter() {
        if (mImInvitePresenter != null) {
            mImInvitePresenter.destroy();
            mImInvitePresenter.detachActivity();
            mImInvitePresenter = null;
        }
        if (mUserCoinPresenter != null) {
            mUserCoinPresenter.destroy();
            mUserCoinPresenter.detachActivity();
            mUserCoinPresenter = null;
        }
    }

    private void initView() {
        mTvFishBall = (TextView) findViewById(R.id.tv_fish_ball);
        mLittleYardFragment = new LittleYardFragment();
        mLittleRecentFragment = new LittleRecentFragment();
        mTab = (TabLayout) findViewById(R.id.little_match_tab);
        mViewPager = (ViewPager) findViewById(R.id.little_match_pager);
        mBack = (ImageView) findViewById(R.id.iv_back);
        // getItem hands back the two fragments created just above instead of new ones; any
        // position other than 1 gets the yard fragment.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (position == 1) {
                    return mLittleRecentFragment;
                }
                return mLittleYardFragment;
            }

            @Override
            public int getCount() {
                return mTitles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles[position];
            }
        });
        mTab.setupWithViewPager(mViewPager);
    }

    private void initPresenter() {
        //初始化小游戏邀请进入房间
        if (mImInvitePresenter == null) {
            mImInvitePresenter = new IMInvitePresenter();
            mImInvitePresenter.attachActivity(this);
        }
        //获取用户的鱼丸数量
        if (mUserCoinPresenter == null) {
            mUserCoinPresenter = new UserCoinPresenter();
            mUserCoinPresenter.attachActivity(this);
        }
    }

    private void initListener() {
        mBack.setOnClickListener(view -> onBackPressed());
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each page selection sends one statistics event, keyed by tab index: 0 for search
                // partner, 1 for game record.
                if (position == 0) {
                    Game.onStatisticsListener("click_search_partner|page_interact_game");
                } else if (position == 1) {
                    Game.onStatisticsListener("click_game_record|page_interact_game");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * 启动页面
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, LittleHallActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void dealIMInvite(LittleMatchBean littleMatchBean) {
        // The bean is stored first so that onBackPressed can later read its outside flag.
        GameDataManager.getInstance().setmLittleMatchBean(littleMatchBean);
        if (mViewPager != null) {
            mViewPager.setCurrentItem(0);
        }
        //有邀请进房间
        Intent intent = new Intent(GameApplication.context, LittleHallActivity.class);
        // The start uses the application context, not an activity, so FLAG_ACTIVITY_NEW_TASK is
        // required for the start to be allowed.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        GameApplication.context.startActivity(intent);
    }

    @Override
    public void ModifyUserCoinMsg() {
        // If the coin data has no fish-ball entry, the text is left unchanged rather than cleared.
        if (GameDataManager.getInstance().getmGameCoinPropBean().hasCoinType(CenterPBProto.CoinType.CoinType_FishBall)) {
            mTvFishBall.setText(Util.formatDisPlayNum(GameDataManager.getInstance().getmGameCoinPropBean().getCoinNum(CenterPBProto.CoinType.CoinType_FishBall)));
        }
    }
}
