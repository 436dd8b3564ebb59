/*
 * Full-screen player page for radio shows, built on an MVP base whose presenter does the playback
 * work. Static entry points check the network and then either open a given album and show, or
 * reopen the current play list without reloading it. initViewPre binds views and listeners and
 * registers on EventBus, and initData starts loading and registers the player listener. Taps and
 * seek gestures go to the presenter, which calls back through the IFmPlayerView methods to update
 * progress, play state, mode, cover, titles and follow state. Two rotation animators, one for the
 * cover and one for the loading icon, are created on demand and cancelled when playback stops and
 * in onDestroy.
 */
package com.evmeto.module.fm.pages.player;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evmeto.lib.image.DYImageLoader;
import com.evmeto.lib.image.view.DYImageView;
import com.evmeto.lib.utils.DYDateUtils;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.mvp.MvpActivity;
import com.evmeto.module.base.utils.DYStatusBarUtil;
import com.evmeto.module.fm.R;
import com.evmeto.module.fm.player.bean.FmMusic;
import com.evmeto.module.fm.player.manager.FmPlayerManager;
import com.orhanobut.logger.MasterLog;
import com.umeng.socialize.UMShareAPI;

import de.greenrobot.event.EventBus;

import douyu.domain.extension.ImageLoader;

import tv.douyu.view.eventbus.LoginSuccesMsgEvent;
import tv.douyu.view.view.CustomImageView;

/**
 * 播放详情界面
 */
public class FMPlayerActivity extends MvpActivity<IFmPlayerView, FmPlayerPresenter> implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, IFmPlayerView {
    public static final String NOT_REFRESH_PLAY_LIST = "1";
    public static final String REFRESH_PLAY_LIST = "0";
    /**
     * Intent extra read by initData; the value NOT_REFRESH_PLAY_LIST ("1") skips loadShows, and
     * any other value, or no value at all, triggers a load.
     */
    public static final String REFRESH_PLAY_LIST_PARAM = "refresh_play_list_param";

    public static final String ALBUM_ID = "album_id";
    private static final String SHOW_ID = "show_id";

    private TextView titleView, followView;
    private CustomImageView centerCoverView;
    private DYImageView bgCoverView;
    private TextView musicNameView;
    private TextView albumNameView;
    private ImageView playerModeView, startPauseView;
    private TextView progressLeftView;
    private TextView progressRightView;
    private SeekBar progressBar;
    /**
     * Non-null only while the cover is spinning; stopCoverRotation nulls it so the next start
     * builds a fresh animator from the cover's current angle.
     */
    private ObjectAnimator coverAnimator;
    /**
     * Same lifecycle as coverAnimator, but for the loading icon; onLoading(false) cancels and
     * nulls it.
     */
    private ObjectAnimator loadingAnimator;
    private ImageView loadingView, shareView, timeView;
    private FrameLayout coverLayout;

    /**
     * @param albumId 专辑id
     * @param showId 节目id
     */
    public static void show(Context context, String albumId, String showId) {
        // With no network, a toast is shown and the screen is not opened.
        if (!DYNetUtils.isNetworkAvailable()) {
            ToastUtils.showRes(R.string.network_disconnect);
            return;
        }
        // The album id goes to loadShows in initData, so without one the page would have nothing
        // to load and it is not opened.
        if (TextUtils.isEmpty(albumId)) {
            ToastUtils.showRes(R.string.get_fm_info_fail);
            return;
        }
        Intent i = new Intent(context, FMPlayerActivity.class);
        i.putExtra(ALBUM_ID, albumId);
        i.putExtra(SHOW_ID, showId);
        startWithTransition(context, i);
    }


    public static void showWithCondition(Context context, String albumId, String showId) {
        // When the player manager is not initialized, the given album and show ids are dropped and
        // show(context) is used; otherwise the given album is opened.
        boolean isNotInit = !FmPlayerManager.getInstance().isInitialized();//未初始化
        if (isNotInit) {
            show(context);
        } else {
            show(context, albumId, showId);
        }
    }


    private static void startWithTransition(Context context, Intent i) {
        //非Activity的context启动需要新任务栈
        if (!(context instanceof Activity)) {
            // setFlags replaces any flags the intent already had.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(i);
        // The enter animation can only be overridden on an Activity context, so other contexts
        // open with the default transition.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_bottom_accele, R.anim.transition_vod_enter_leave);
        }
    }


    public static void show(Context context) {
        if (!DYNetUtils.isNetworkAvailable()) {
            ToastUtils.showRes(R.string.network_disconnect);
            return;
        }
        FmPlayerManager of = FmPlayerManager.getInstance();
        // Player state 0 restores the saved play list before the screen opens, and the "1" flag
        // below stops initData from replacing that list with loadShows.
        if (of.getPlayerState() == 0) {
            FmPlayerManager.restorePlayList(context);
        }
        Intent i = new Intent(context, FMPlayerActivity.class);
        i.putExtra(REFRESH_PLAY_LIST_PARAM, NOT_REFRESH_PLAY_LIST);
        startWithTransition(context, i);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_fm_player;
    }

    @Override
    protected void initView() {
        // Switches the status bar to light mode, meaning dark icons on a light background.
        DYStatusBarUtil.setStatusBarLightMode(getWindow(), true);
    }

    @Override
    protected void setToolBarInfo() {

    }

    @Override
    public void addToolBar(int position) {

    }

    @Override
    protected void initViewPre() {
        timeView = (ImageView) findViewById(R.id.player_time_iv);
        titleView = (TextView) findViewById(R.id.title_tv);
        followView = (TextView) findViewById(R.id.follow_tv);
        followView.setOnClickListener(this);
        centerCoverView = (CustomImageView) findViewById(R.id.center_cover_civ);
        bgCoverView = (DYImageView) findViewById(R.id.bg_cover_bottom_iv);

        //跑马灯startScroll
        musicNameView = (TextView) findViewById(R.id.music_name_tv);
        //跑马灯startScroll
        albumNameView = (TextView) findViewById(R.id.album_name_tv);

        coverLayout = (FrameLayout) findViewById(R.id.cover_framelayout);

        playerModeView = (ImageView) findViewById(R.id.player_mode_iv);
        shareView = (ImageView) findViewById(R.id.player_share_iv);
        startPauseView = (ImageView) findViewById(R.id.start_pause_iv);
        progressLeftView = (TextView) findViewById(R.id.progress_left_tv);
        progressRightView = (TextView) findViewById(R.id.progress_right_tv);
        loadingView = (ImageView) findViewById(R.id.loading_iv);

        progressBar = (SeekBar) findViewById(R.id.process_sb);
        progressBar.setOnSeekBarChangeListener(this);
        // The seek bar is seeded from the manager's current duration and position, so it shows
        // correct values before the first progress callback arrives.
        FmPlayerManager of = FmPlayerManager.getInstance();
        progressBar.setMax(of.getDuration());
        progressBar.setProgress(of.getCurrentPosition());

        ViewGroup.LayoutParams lp = coverLayout.getLayoutParams();
        // The cover area is a square, screen width minus 120dp; for example, a 1080px-wide screen
        // at 3x density gives 1080 - 360 = 720px per side.
        lp.width = lp.height = DYWindowUtils.getScreenWidth() - DYDensityUtils.dip2px(120.0F);

        timeView.setOnClickListener(this);
        findViewById(R.id.close_btn).setOnClickListener(this);
        findViewById(R.id.player_list_iv).setOnClickListener(this);
        findViewById(R.id.prev_iv).setOnClickListener(this);
        findViewById(R.id.next_iv).setOnClickListener(this);
        playerModeView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        startPauseView.setOnClickListener(this);

        // Paired with the unregister in onDestroy; this registration is what lets
        // onEventMainThread receive login events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // With no intent, nothing is loaded and the player listener is never registered.
        if (intent == null) return;
        FmPlayerPresenter mPresenter = getPresenter();
        String playFlag = intent.getStringExtra(REFRESH_PLAY_LIST_PARAM);
        // The album-and-show entry sets no flag, so it reaches loadShows with both ids; the
        // play-list entry sets "1" and skips it.
        if (!NOT_REFRESH_PLAY_LIST.equals(playFlag)) {
            mPresenter.loadShows(intent.getStringExtra(ALBUM_ID), null, intent.getStringExtra(SHOW_ID), this);
        }
        // Runs on both paths, so progress and state callbacks reach this view whether or not a new
        // list was loaded.
        mPresenter.registerPlayerListener();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        MasterLog.debug("FmPlayer", "onNewIntent ...");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-syncs the UI with the player each time the screen becomes visible, since playback may
        // have changed while it was hidden.
        getPresenter().refreshState();
    }

    @NonNull
    @Override
    public FmPlayerPresenter createPresenter() {
        return new FmPlayerPresenter();
    }

    @Override
    public void onBackPressed() {
        // super is not called; finish plus the overridden exit animation gives the
        // slide-out-to-bottom close, and the close button reuses it.
        finish();
        overridePendingTransition(0, R.anim.slide_out_from_bottom);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close_btn) {
            onBackPressed();
        } else if (id == R.id.player_list_iv) {
            getPresenter().showShowListDialog(this);
        } else if (id == R.id.prev_iv) {
            getPresenter().playPrevious(this);
        } else if (id == R.id.next_iv) {
            getPresenter().playNext(this);
        } else if (id == R.id.start_pause_iv) {
            getPresenter().togglePlay(this);
        } else if (id == R.id.player_mode_iv) {
            getPresenter().togglePlayMode(v.getContext());
        } else if (id == R.id.follow_tv) {
            getPresenter().toggleFollow();
        } else if (id == R.id.player_share_iv) {
            getPresenter().shareCurrentShow(this);
        } else if (id == R.id.player_time_iv) {
            getPresenter().showSleepTimeDialog(this);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags update the left label here, converting milliseconds to whole seconds;
        // for example, progress 90500 shows as 90 seconds. Player-driven updates go through
        // onProcessUpdate.
        if (fromUser) {
            progressLeftView.setText(DYDateUtils.formatSeconds(progress / 1000));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Dragging starts by saving the position, and release seeks to the bar's final progress in
        // milliseconds.
        getPresenter().saveCurrentPosition();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        getPresenter().seekToPosition(this, seekBar.getProgress());
    }

    @Override
    public void onBufProcessUpdate(int bufPro) {
        // bufPro is a percentage scaled onto the bar's max in double and then truncated; for
        // example, max 200000 with bufPro 25 gives 50000. It is set only when the value changes.
        int secondary = (int) (1.0 * progressBar.getMax() * bufPro / 100);
        if (progressBar.getSecondaryProgress() != secondary) {
            progressBar.setSecondaryProgress(secondary);
        }
    }

    @Override
    public void onProcessUpdate(int current, int total) {
        // The max is set before the progress so the new position is not clamped to an older,
        // smaller max.
        progressBar.setMax(total);
        progressBar.setProgress(current);
        progressLeftView.setText(DYDateUtils.formatSeconds(current / 1000));
        progressRightView.setText(DYDateUtils.formatSeconds(total / 1000));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering only when registered avoids EventBus errors if registration never
        // happened.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Both animators repeat forever, so they are cancelled here so they do not keep running
        // after the screen is destroyed.
        stopCoverRotation();
        if (loadingAnimator != null) {
            loadingAnimator.cancel();
            loadingAnimator = null;
        }
    }

    @Override
    public void finishActivity() {
        // Closing from the presenter reuses the back-press path and its exit animation.
        onBackPressed();
    }

    @Override
    public Activity getActivityCtx() {
        return this;
    }

    @Override
    public void updatePlayerMode(int playMode) {
        // Codes 100, 101 and 102 select the order, random and single-repeat mode icons; any other
        // code leaves the icon unchanged.
        switch (playMode) {
            case 100:
                playerModeView.setImageResource(R.drawable.selector_mode_order);
                break;
            case 101:
                playerModeView.setImageResource(R.drawable.selector_fm_random);
                break;
            case 102:
                playerModeView.setImageResource(R.drawable.selector_mode_one);
                break;
        }
    }

    @Override
    public void updatePlayerState(int playState) {
        // State 0 stops the rotation and the spinner without changing the play button. State 1
        // shows the start icon with the spinner, 2 shows the pause icon with the rotation, and 3
        // shows the start icon with no spinner. Other values do nothing.
        switch (playState) {
            case 0:
                stopCoverRotation();
                onLoading(false);
                break;
            case 1:
                changePlayState(false);
                onLoading(true);
                break;
            case 2:
                changePlayState(true);
                onLoading(false);
                break;
            case 3:
                changePlayState(false);
                onLoading(false);
                break;
        }
    }

    private void stopCoverRotation() {
        if (coverAnimator != null) {
            // cancel leaves the view at its current angle, so a later start continues from there
            // instead of jumping back to 0.
            coverAnimator.cancel();
            coverAnimator = null;
        }
        if (centerCoverView != null) {
            centerCoverView.clearAnimation();
        }
    }

    @Override
    public void changePlayState(boolean isStart) {
        if (startPauseView != null) {
            if (isStart) {
                startPauseView.setImageResource(R.drawable.selector_fm_pause);
                // If the animator is already running, it is left alone so repeated start callbacks
                // do not restart the spin.
                if (coverAnimator != null && coverAnimator.isStarted()) {
                    //cover动画正在播放
                } else {
                    // Turns 3600 degrees, which is 10 turns, over 200 seconds, so one turn takes
                    // 20 seconds at linear speed, repeating forever from the current angle.
                    coverAnimator = ObjectAnimator.ofFloat(centerCoverView, View.ROTATION, centerCoverView.getRotation(), centerCoverView.getRotation() + 3600).setDuration(200000);
                    coverAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                    coverAnimator.setInterpolator(new LinearInterpolator());
                    coverAnimator.start();
                }
            } else {
                startPauseView.setImageResource(R.drawable.selector_fm_start);
                stopCoverRotation();
            }
        }
    }

    @Override
    public void onPlayerStart(FmMusic playingMusic) {
        changePlayState(true);
    }

    @Override
    public void onPlayerPause() {
        changePlayState(false);
    }

    @Override
    public void onLoading(boolean isLoading) {
        if (isLoading) {
            loadingView.setVisibility(View.VISIBLE);
            if (loadingAnimator != null && loadingAnimator.isStarted()) {
                //loading动画正在播放
            } else {
                // The spinner always starts from 0 and turns 10 times in 20 seconds, so one turn
                // takes 2 seconds.
                loadingAnimator = ObjectAnimator.ofFloat(loadingView, View.ROTATION, 0, 3600).setDuration(20000);
                loadingAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                loadingAnimator.setInterpolator(new LinearInterpolator());
                loadingAnimator.start();
            }
        } else {
            // The view is hidden only when an animator exists, so onLoading(false) with no running
            // spinner leaves visibility as it is.
            if (loadingAnimator != null) {
                loadingView.setVisibility(View.GONE);
                loadingAnimator.cancel();
                loadingAnimator = null;
            }
        }
    }

    @Override
    public void onMusicChange(@NonNull FmMusic playingMusic, boolean refreshProcess) {
        // With refreshProcess, the bars reset and the duration string is read as milliseconds; a
        // non-numeric value parses to the default 0, and an empty one shows the zero label.
        if (refreshProcess) {
            progressBar.setSecondaryProgress(0);
            progressBar.setProgress(0);
            String timeLength = playingMusic.getDuration();
            if (!TextUtils.isEmpty(timeLength)) {
                int intDuration = DYNumberUtils.parseInt(timeLength, 0);
                progressRightView.setText(DYDateUtils.formatSeconds(intDuration / 1000));
            } else {
                progressRightView.setText(R.string.text_zero_timeLength);
            }
        } else {
            progressRightView.setText(R.string.text_zero_timeLength);
        }
        ImageLoader.getInstance().loadImage(centerCoverView, playingMusic.getPic500x500Url());
        // Resets the cover angle so each new show's artwork starts upright.
        centerCoverView.setRotation(0);
        DYImageLoader.getInstance().displayUrlWithBlur(this, bgCoverView, 200, playingMusic.getPic500x500Url());
        titleView.setText(playingMusic.getAnchorName());
        musicNameView.setText(playingMusic.getShowName());
        // Marquee scrolling in a TextView only runs while it is selected, so this starts the
        // scroll for the new name.
        musicNameView.setSelected(true);
        progressLeftView.setText(R.string.text_zero_timeLength);
        updateAlbumName(playingMusic.getAlbumName());
    }

    @Override
    public void onCompletion() {
        // Completion only stops the cover spin; the play button icon is not changed here.
        stopCoverRotation();
    }

    @Override
    public void onGetBigCoverFail() {

    }

    @Override
    public void updateFollowState(boolean isFollowed) {
        if (isFollowed) {
            followView.setText(R.string.video_author_followed);
            followView.setTextColor(getResources().getColor(R.color.fm_followed_txt));
            followView.setBackgroundResource(R.drawable.shape_fm_followed);
        } else {
            followView.setText(R.string.follow_pop_following_txt);
            followView.setTextColor(getResources().getColor(R.color.text_color_orange_press));
            followView.setBackgroundResource(R.drawable.shape_fm_unfollowed);
        }
    }

    @Override
    public void updateAlbumName(String albumName) {
        albumNameView.setText(albumName);
        albumNameView.setSelected(true);
    }

    /**
     * EventBus calls this onEventMainThread method on the main thread; after login it re-syncs
     * state such as follow status through the presenter.
     */
    public void onEventMainThread(LoginSuccesMsgEvent event) {
        if (getPresenter() != null) {
            getPresenter().refreshState();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded to UMShareAPI so the share SDK's callbacks complete, and request
        // code 1112 is also handed to the presenter's screen-capture handler.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1112) {
            getPresenter().handleScreenCaptureResult(resultCode, data);
        }
    }
}
