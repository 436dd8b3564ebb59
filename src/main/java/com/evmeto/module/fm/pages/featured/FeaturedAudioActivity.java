/*
 * Shows a featured-audio page as the view half of an MVP pair. The activity finds its views and
 * forwards user actions to the presenter: back, play all, row taps, retry, pull-to-refresh and app
 * bar scrolling. The presenter calls back through IFeaturedAudioView to fill the list, fade the
 * date header, toggle the loading spinner, open the player or close the page. The first show list
 * arrives as a Serializable intent extra written by show() and is handed to the presenter in
 * initData. The presenter listens to the player only while the page is resumed, and the play bar
 * slides out before the player opens and slides back in on later resumes.
 */
package com.evmeto.module.fm.pages.featured;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.utils.handler.DYIMagicHandler;
import com.evmeto.lib.utils.handler.DYMagicHandlerFactory;
import com.evmeto.module.base.mvp.MvpActivity;
import com.evmeto.module.base.utils.DYStatusBarUtil;
import com.evmeto.module.fm.R;
import com.evmeto.module.fm.bean.Show;
import com.evmeto.module.fm.pages.player.FMPlayerActivity;
import com.evmeto.module.fm.widget.DYStatusView;
import com.evmeto.module.fm.widget.FMPlayBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 精选音频页
 */
public class FeaturedAudioActivity extends MvpActivity<IFeaturedAudioView, AbsFeaturedAudioPresenter>
        implements AppBarLayout.OnOffsetChangedListener,
        View.OnClickListener,
        DYIMagicHandler,
        FeaturedAudioAdapter.OnItemClickListener,
        FeaturedFmImageZoomBehavior.IOnRefreshListener,
        IFeaturedAudioView,
        DYStatusView.ErrorEventListener,
        FMPlayBar.IShowStateListener {
    private static final String TAG = FeaturedAudioActivity.class.getSimpleName();
    /**
     * Intent extra key shared by show(), which writes the list, and initData(), which reads it
     * back.
     */
    private static final String INTENT_DATAS_EXTRA = "intent_datas";

    private View dateLayout;
    private TextView monthTv;
    private TextView dayTv;
    private TextView tipTv;
    private RecyclerView showListView;
    private FeaturedAudioAdapter adapter;
    private View loadingView;
    private Animation refreshAnim;
    private Toolbar toolbar;
    private FMPlayBar playBar;
    /**
     * Cleared at the end of the first onResume, so the play bar slide-in runs only when coming
     * back to the page, not on first display.
     */
    private boolean firstResume = true;


    @NonNull
    @Override
    public AbsFeaturedAudioPresenter createPresenter() {
        return new FeaturedAudioPresenter();
    }

    @NonNull
    @Override
    public IFeaturedAudioView getMvpView() {
        return this;
    }

    @Override
    protected void initViewPre() {
        super.initViewPre();
        // The toolbar must be found before initArrivalEffect registers the offset listener,
        // because onOffsetChanged reads the toolbar's height. On KitKat and later it is padded
        // down by the status bar height so its content starts below the status bar.
        toolbar = findViewById(R.id.toolbar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            toolbar.setPadding(0, DYStatusBarUtil.getStatusBarHeight(getContext()), 0, 0);
        }
        initArrivalEffect();
        findViewById(R.id.btn_back).setOnClickListener(this);

        dateLayout = findViewById(R.id.date_constraint_layout);
        monthTv = findViewById(R.id.month_tv);
        dayTv = findViewById(R.id.day_tv);
        tipTv = findViewById(R.id.tip_tv);
        findViewById(R.id.play_all_tv).setOnClickListener(this);
        showListView = findViewById(R.id.show_list_rv);
        showListView.setLayoutManager(new LinearLayoutManager(getContext()));
        loadingView = findViewById(R.id.fm_loading_view);
        playBar = findViewById(R.id.fm_playbar);
        playBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animToPlayer();
            }
        });
        // The play bar reports when it is shown or hidden, so the adapter can add or remove its
        // trailing spacer row.
        playBar.setShowStateListener(this);
    }

    @Override
    protected void initView() {
    }

    /**
     * Registers for app bar scroll offsets. It registers for the pull-to-refresh callback only
     * when the app bar's CoordinatorLayout behavior is a FeaturedFmImageZoomBehavior; with any
     * other behavior a pull never reaches onRefresh.
     */
    private void initArrivalEffect() {
        // 监听滑动
        AppBarLayout appBarLayout = findViewById(R.id.appbar_layout);
        appBarLayout.addOnOffsetChangedListener(this);
        // 监听下拉刷新
        ViewGroup.LayoutParams params = appBarLayout.getLayoutParams();
        if (params instanceof CoordinatorLayout.LayoutParams) {
            CoordinatorLayout.LayoutParams coordinatorLayoutParams = (CoordinatorLayout.LayoutParams) params;
            CoordinatorLayout.Behavior behavior = coordinatorLayoutParams.getBehavior();
            if (behavior instanceof FeaturedFmImageZoomBehavior) {
                FeaturedFmImageZoomBehavior imageBehavior = (FeaturedFmImageZoomBehavior) behavior;
                imageBehavior.setOnRefreshListener(this);
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_featured_audio;
    }

    @Override
    public void addToolBar(int layoutDown) {
    }

    @Override
    protected void setToolBarInfo() {
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            Serializable serializable = intent.getSerializableExtra(INTENT_DATAS_EXTRA);
            if (serializable != null) {
                // The extra is cast unchecked to List<Show>. It is present only when the page was
                // opened through show(), and with no extra the presenter gets no initial list.
                List<Show> shows = (List<Show>) serializable;
                AbsFeaturedAudioPresenter presenter = getPresenter();
                presenter.onShowsLoaded(shows);
            }
        }
    }

    @Override
    public void onMusicChange(String loadedShowId) {
        // Rebinds every row because each row reads the player's current music and state while
        // binding.
        if (null != adapter) adapter.notifyDataSetChanged();
    }

    @Override
    public void showToast(int resId) {
        ToastUtils.showRes(resId);
    }

    @Override
    public void animToPlayer() {
        // Slides the play bar down by its own measured height in 150 ms, and the player page opens
        // after the same 150 ms delay.
        ObjectAnimator anim = ObjectAnimator.ofFloat(playBar, View.TRANSLATION_Y, 0, playBar.getMeasuredHeight());
        anim.setDuration(150);
        anim.start();

        DYMagicHandlerFactory.create(this, FeaturedAudioActivity.this).postDelayed(new Runnable() {
            @Override
            public void run() {
                FMPlayerActivity.show(getContext());
            }
        }, 150L);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with unregisterPlayerListener in onPause, so player callbacks reach the page only
        // while it is resumed.
        getPresenter().registerPlayerListener();

        // On every resume after the first, the play bar slides back from its measured height to 0
        // after 300 ms, undoing the slide-out from animToPlayer.
        if (null != playBar && !firstResume) {
            DYMagicHandlerFactory.create(this, this).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (null != playBar) {
                        ObjectAnimator.ofFloat(playBar, View.TRANSLATION_Y, playBar.getMeasuredHeight(), 0).setDuration(150).start();
                    }
                }
            }, 300L);
        }
        firstResume = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        getPresenter().unregisterPlayerListener();
    }

    public static void show(Context context, List<Show> shows) {
        Intent intent = new Intent(context, FeaturedAudioActivity.class);
        // The list is cast to ArrayList so it can be stored as a Serializable extra; a caller
        // passing another List type gets a ClassCastException.
        intent.putExtra(INTENT_DATAS_EXTRA, (ArrayList) shows);
        context.startActivity(intent);
    }

    @Override
    public void onGotShowListData(List<Show> shows) {
        // The first call creates the adapter around the given list and sizes its spacer row from
        // the play bar's current visibility. Later calls only notify, so the adapter keeps the
        // first list object and updates must go into that same list.
        if (null == adapter) {
            adapter = new FeaturedAudioAdapter(shows, null != playBar && playBar.getVisibility() == View.VISIBLE);
            adapter.setOnItemClickListener(this);
            showListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.play_all_tv) {
            getPresenter().playAll();
        } else if (id == R.id.btn_back) {
            getPresenter().closePage();
        }
    }

    @Override
    public void onRetryClick() {
        getPresenter().retry();
    }

    @Override
    public void showRefresh(boolean on) {
        if (on) {
            // Starting only when the view was hidden keeps repeated on calls from restarting the
            // animation, which is loaded once and reused.
            if (loadingView.getVisibility() != View.VISIBLE) {
                loadingView.setVisibility(View.VISIBLE);
                if (null == refreshAnim) {
                    refreshAnim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_refreshing);
                }
                loadingView.startAnimation(refreshAnim);
            }
        } else {
            if (null != refreshAnim) {
                refreshAnim.cancel();
            }
            loadingView.clearAnimation();
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void finishAct() {
        // Stops a running refresh animation before the page finishes.
        if (null != refreshAnim) {
            refreshAnim.cancel();
        }
        finish();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Turns the negative offset into a collapse ratio over the range between app bar and
        // toolbar height. With a 600 px app bar, a 150 px toolbar and an offset of -225, the ratio
        // is 225 / 450 = 0.5; an offset of 0 gives 0.
        float offsetRatio = -(verticalOffset * 1.0f / (appBarLayout.getHeight() - toolbar.getHeight()));
        getPresenter().onSlide(offsetRatio);
    }

    @Override
    public void modDateWidgetAlpha(float ratio) {
        dateLayout.setAlpha(ratio);
        tipTv.setAlpha(ratio);
    }

    @Override
    public void updateDate(String month, String day) {
        monthTv.setText(month);
        dayTv.setText(day);
    }

    @Override
    public Context getPageContext() {
        return this;
    }

    @Override
    public void onItemClick(Show data, int clickPosition) {
        // Only the clicked position goes to the presenter, not the Show object.
        getPresenter().playShow(clickPosition);
    }

    @Override
    public void onShowStateChanged(boolean show) {
        if (adapter != null) {
            adapter.setPlayBarVisible(show);
        }

    }

    @Override
    public void onRefresh() {
        // Called by the zoom behavior when a release happens after a pull that reached its full
        // trigger distance.
        getPresenter().onRefresh();
    }
}
