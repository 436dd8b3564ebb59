/*
 * Previews the moment clips of one show and lets the user publish them. onCreate sets up the
 * player view with a portrait layer manager and a landscape layer manager, then, if a showId was
 * passed, requests the clip list. The callback's bindData fills the title, the publish counter and
 * the list, then plays the first clip. Item clicks go through playItem, which records currentIndex
 * and pushes the clip info to the landscape controller layer and the player's data pool. Child
 * clicks hand a clip to the recorder plugin, and onActivityResult marks a published clip and
 * raises the counter. The lifecycle methods save and restore the playback position and hold a
 * screen wake lock while the page is resumed.
 */
package tv.douyu.view.activity.previewwonderful;

import air.tv.douyu.comics.R;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.dy.video.bean.WonderMomentProduction;
import com.orhanobut.logger.MasterLog;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;

import tv.douyu.base.DYSoraActivity;
import tv.douyu.control.adapter.PreviewWonderfulTimesAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.manager.PlayerDialogManager;
import tv.douyu.framework.plugin.plugins.PluginVideoRecorder;
import tv.douyu.lib.ui.dialog.LoadingDialog;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.misc.util.PlayerConfig;
import tv.douyu.model.bean.PreWonderfulBean;
import tv.douyu.model.bean.PreWonderfulListBean;
import tv.douyu.nf.adapter.adapter.BaseAdapter;
import tv.douyu.nf.adapter.listener.OnItemClickListener;
import tv.douyu.player.core.DYPlayerView;
import tv.douyu.player.core.event.DYPlayerStatusEvent;
import tv.douyu.player.floatplayer.LPVideoFloatManager;
import tv.douyu.player.vodurl.DYVodURLPlayerView;
import tv.douyu.view.activity.previewwonderful.event.PreVideoInfoEvent;
import tv.douyu.view.activity.previewwonderful.layer.PreHalfScreenLayerManage;
import tv.douyu.view.activity.previewwonderful.layer.PreLandsControllerLayer;
import tv.douyu.view.activity.previewwonderful.layer.PreLandsScreenLayerManage;

/**
 * 视频预览合辑页面 Activity.
 */
public class PreviewWonderfulTimesActivity extends DYSoraActivity implements View.OnClickListener {

    /**
     * Key under which the current clip's PreVideoInfoEvent is saved in the player's data pool;
     * playItem and onActivityResult both overwrite it.
     */
    public static String DATE_KEY = "PreVideoInfo";
    /**
     * Extra names read from the result Intent in onActivityResult: a boolean publish flag and the
     * id of the published clip.
     */
    public static String KEY_PUBLISH = "isPublish";
    public static String KEY_CUTPID = "cutPid";
    /**
     * Request code that onActivityResult expects for a publish result; a result with any other
     * code is ignored.
     */
    public static int TO_PUBLISH = 123;
    @InjectView(R.id.act_pre_wonderful_time_list)
    RecyclerView mRecyclerView;
    @InjectView(R.id.act_pre_wonderful_time_player)
    DYVodURLPlayerView mPlayerView;
    @InjectView(R.id.act_pre_wonderful_time_title)
    TextView mTitle;
    @InjectView(R.id.act_pre_wonderful_time_count)
    TextView mCount;
    @InjectView(R.id.root_view)
    RelativeLayout rootView;
    private PreviewWonderfulTimesAdapter adapter;
    private PlayerDialogManager mPlayerDialogManager;
    private SpHelper mSpHelper;
    private LoadingDialog mLoadingDialog;
    private PreHalfScreenLayerManage halfScreenLayerManage;
    private PreLandsScreenLayerManage landsScreenLayerManage;
    /**
     * maxCount is the per-show publish limit and publishCount is the number already published,
     * both parsed from the response. canPublish is true only while publishCount is below maxCount.
     */
    private int maxCount, publishCount;
    /**
     * Playback position captured in onStop and sought back to in onResume.
     */
    private long mSavedPosition;
    /**
     * Clip list from the last successful response; it stays null until bindData runs.
     */
    private ArrayList<PreWonderfulListBean> wonderfulList;
    private boolean canPublish = false;
    /**
     * Set in onStop and cleared in onResume, so only a resume that follows a stop reloads the
     * clip.
     */
    private boolean wasStopped = false;
    private PowerManager.WakeLock mWakeLock = null;
    /**
     * Position of the clip last passed to playItem; onResume uses it to pick the clip to reload.
     */
    private int currentIndex = 0;

    /**
     * showId is the only extra; without it onCreate reads -1 and skips the request.
     */
    public static void startActivity(Context context, int showId) {
        Intent intent = new Intent(context, PreviewWonderfulTimesActivity.class);
        intent.putExtra("showId", showId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_wonderful_times);
        // Releases the shared floating-video manager before this page sets up its own player.
        LPVideoFloatManager.getInstance().release();
        setStatusBarTint(false);
        int showId = getIntent().getIntExtra("showId", -1);
        int width = DYWindowUtils.getScreenWidth(this);
        mSpHelper = new SpHelper();
        mPlayerDialogManager = new PlayerDialogManager(getActivity());
        mPlayerView.init();
        // Sizes the player to a 16:9 box across the screen width; for example, a width of 1080
        // gives 1080 * 9 / 16 = 607 after integer division.
        mPlayerView.setWindowSize(width, width * 9 / 16);
        halfScreenLayerManage = new PreHalfScreenLayerManage();
        landsScreenLayerManage = new PreLandsScreenLayerManage();
        // Portrait starts with the half-screen layers; the listener below swaps between the two
        // managers on rotation.
        mPlayerView.setCurrentLayerManage(halfScreenLayerManage);
        mPlayerView.setPlayerListener(new PreVodURLDefaultPlayerListener() {
            @Override
            public void onScreenLandscape() {
                // Landscape makes the status bar translucent, lays content out behind the system
                // bars and paints the root black; onScreenPortrait reverses each step.
                setStatusBarTint(true);
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                mPlayerView.setCurrentLayerManage(landsScreenLayerManage);
                rootView.setBackgroundColor(0xFF000000);
            }

            @Override
            public void onScreenPortrait() {
                setStatusBarTint(false);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                mPlayerView.setCurrentLayerManage(halfScreenLayerManage);
                rootView.setBackgroundColor(0xFFFFFFFF);
            }

            @Override
            public void onNetworkChange(Context context, DYPlayerView player, boolean isFreeFlowNetwork) {
                handleNetworkChange(isFreeFlowNetwork);
            }

            @Override
            public void onFreeFlowStateChanged(boolean isFreeFlow) {
                // Inverts the flag for handleNetworkChange: an active free-flow state reloads the
                // stream, and an inactive one stops play and shows the dialog.
                if (isFreeFlow) {
                    handleNetworkChange(false);
                } else {
                    handleNetworkChange(true);
                }
            }

            @Override
            public void onShowNetTipDialog() {
                // Playback stops before the dialog appears and resumes only if the user picks
                // continue, which reloads the stream.
                stopPlay();
                mPlayerDialogManager.showFreeFlowDialog(1, false, new PlayerDialogManager.WifiDialogClickCallback() {

                    @Override
                    public void onReopenFreeFLow() {
                    }

                    @Override
                    public void coStopPlay() {
                        stopPlay();
                    }

                    @Override
                    public void coContinuePlay() {
                        startPlay();
                    }

                    @Override
                    public void coActivateFreeFlow() {
                    }
                });
            }
        });
        mPlayerView.setEventListener(new DYPlayerView.EventListener() {

            @Override
            public void onEvent(DYAbsLayerEvent event) {
                // Only status events are inspected; other layer events are ignored.
                if (event instanceof DYPlayerStatusEvent) {
                    DYPlayerStatusEvent statusEvent = (DYPlayerStatusEvent) event;
                    if (statusEvent.status == 6202) {
                        mPlayerDialogManager.resetFreeFlow();
                    }
                }
            }
        });
        // The loading dialog is created only here, so callback() must run after this line; with
        // showId -1 the page stays empty.
        if (showId != -1) {
            mLoadingDialog = new LoadingDialog(this);
            APIHelper.getInstance().getPreWonderfulTimes(String.valueOf(showId), callback());
        }
        mCount.setOnClickListener(this);
    }

    /**
     * startPlay reloads the current source rather than resuming from a saved position.
     */
    public void startPlay() {
        if (mPlayerView != null) {
            mPlayerView.reload();
        }
    }

    public void stopPlay() {
        if (mPlayerView != null) {
            mPlayerView.stopPlayback();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == mCount) {
            //提示弹框
            ToastUtils.show((CharSequence) ("每场录像最多发布" + maxCount + "段视频"));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // When playback has completed, the saved position is not updated and keeps its earlier
        // value.
        if (!mPlayerView.isPlaybackCompleted()) {
            mSavedPosition = mPlayerView.getCurrentPos();
        }
        mPlayerView.stopPlayback();
        wasStopped = true;
        // Turns off Wi-Fi auto-play and enters home mode while stopped; onResume turns both back.
        mPlayerView.setAutoPlayWithWifi(false);
        mPlayerView.isHomeMode(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseWakeLock();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The reload happens only after a stop with a loaded list, and only if the current clip is
        // previewable and has a non-empty URL, the same test that playItem uses.
        if (wasStopped && wonderfulList != null && !wonderfulList.isEmpty()) {
            //来自后台
            if (wonderfulList.get(currentIndex).canPreview() && !TextUtils.isEmpty(wonderfulList.get(currentIndex).getPlayUrl())) {
                //重新加载
                mPlayerView.reload();
                mPlayerView.seekTo(mSavedPosition);
            }
        }
        wasStopped = false;
        // Paired with releaseWakeLock in onPause, so the screen is held bright only while the page
        // is resumed.
        acquireWakeLock();
        //设置自动播放
        mPlayerView.setAutoPlayWithWifi(true);
        mPlayerView.isHomeMode(false);
    }

    /**
     * 网络请求接口回调.
     */
    public DefaultCallback<PreWonderfulBean> callback() {
        // The loading dialog is shown when the callback is built, which happens as the request is
        // sent; both the success path and the failure path dismiss it.
        mLoadingDialog.showLoading("请稍候...");
        return new DefaultCallback<PreWonderfulBean>() {
            @Override
            public void onSuccess(PreWonderfulBean o) {
                handleSuccess(o);
            }

            public void handleSuccess(PreWonderfulBean preWonderfulBean) {
                super.onSuccess(preWonderfulBean);
                mLoadingDialog.dismiss();
                // A null body is treated as a failure and routed through onFailure with a local
                // code and message.
                if (null == preWonderfulBean) {
                    onFailure("-12343", "获取数据异常");
                } else {
                    bindData(preWonderfulBean);
                }
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                super.onFailure(errorCode, msg);
                mLoadingDialog.dismiss();
            }
        };
    }

    /**
     * 绑定UI.
     */
    private void bindData(PreWonderfulBean data) {
        //填充Title
        if (null != data.getTitle()) {
            mTitle.setText(data.getTitle());
        }
        maxCount = DYNumberUtils.toInt(data.getMaxNum());
        publishCount = DYNumberUtils.toInt(data.getPublishNum());
        // The count string is formatted with publishCount as the first argument and maxCount as
        // the second.
        mCount.setText(Html.fromHtml(String.format(getString(R.string.preview_wonderful_times_count), publishCount, maxCount)));
        //填充精彩瞬间列表
        wonderfulList = data.getList();
        // A null or empty list leaves the adapter unset and starts no clip.
        if (wonderfulList != null && wonderfulList.size() > 0) {
            // Displayed numbers start at 1; for example, the third clip gets index 3.
            for (int i = 0; i < wonderfulList.size(); i++) {
                //设置序号
                data.getList().get(i).setIndex(i + 1);
            }
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(layoutManager);
            adapter = new PreviewWonderfulTimesAdapter(this, data.getList());
            // For example, maxCount 3 and publishCount 2 allow publishing, while publishCount 3
            // turns it off.
            canPublish = maxCount > publishCount ? true : false;
            adapter.setPublishActive(canPublish);
            mRecyclerView.setAdapter(adapter);
            //设置列表点击事件
            mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseAdapter adapter, View view, int position) {
                    playItem(position);
                }

                @Override
                public void onItemChildClick(BaseAdapter adapter, View view, int position) {
                    super.onItemChildClick(adapter, view, position);
                    // The child view's tag must be a Boolean; only a true tag leads to the publish
                    // path.
                    if ((boolean) view.getTag()) {
                        if (canPublish) {
                            // Pauses playback before handing the clip's show id and clip id to the
                            // recorder plugin.
                            mPlayerView.pause();
                            //埋点【点击精彩瞬间发布】
                            PointManager.getInstance().sendPoint("click_mwm_pre_pub|page_my");
                            PreWonderfulListBean bean = PreviewWonderfulTimesActivity.this.adapter.getItem(position);
                            WonderMomentProduction production = new WonderMomentProduction();
                            production.setShowId(bean.getShowId());
                            production.setCutPid(bean.getId());
                            PluginVideoRecorder.publishWonderMoment(getActivity(), production);
                        } else {
                            //发布到上限的时候
                            ToastUtils.show((CharSequence) "已超过单场投稿上限");
                        }
                    }
                }
            });
            // Starts the first clip automatically once the list is bound.
            playItem(0);
        }
    }

    private void playItem(int position) {
        currentIndex = position;
        // A clip that cannot be previewed or has no URL only triggers a toast; currentIndex is
        // still updated first.
        if (wonderfulList.get(position).canPreview() && !TextUtils.isEmpty(wonderfulList.get(position).getPlayUrl())) {
            // Clicking the clip that is already playing does nothing; the ids are compared
            // ignoring case.
            if (!adapter.getPlayingId().equalsIgnoreCase(wonderfulList.get(position).getId())) {
                //点到不同position的item
                mPlayerView.startPlayer(wonderfulList.get(position).getPlayUrl(), false);
                adapter.setPlayingId(wonderfulList.get(position).getId());
                // The same clip info is sent as an event to the landscape controller layer and
                // also stored in the data pool under DATE_KEY.
                mPlayerView.sendLayerEvent(PreLandsControllerLayer.class, new PreVideoInfoEvent(mTitle.getText().toString(), canPublish, wonderfulList.get(position)));
                mPlayerView.saveToDataPool(DATE_KEY, new PreVideoInfoEvent(mTitle.getText().toString(), canPublish, wonderfulList.get(position)));
                //埋点【点击精彩瞬间】
                PointManager.getInstance().sendPoint("click_mwm_pre_mom|page_my");
            }
        } else {
            ToastUtils.show((CharSequence) "视频正在转码中，请稍后再试");
        }
    }

    /**
     * 接受发布成功回调.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three conditions must hold; a cancelled result, a different request code or missing
        // data leaves the page unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == TO_PUBLISH && null != data) {
            boolean hasPublish = data.getBooleanExtra(KEY_PUBLISH, false);
            String cutPid = data.getStringExtra(KEY_CUTPID);
            if (hasPublish && !TextUtils.isEmpty(cutPid)) {
                PreWonderfulListBean lisbBean = null;
                //找到对应cutPid修改item状态
                for (PreWonderfulListBean bean : wonderfulList) {
                    if (bean.getId().equalsIgnoreCase(cutPid)) {
                        lisbBean = bean;
                        break;
                    }
                }
                if (null != lisbBean) {
                    lisbBean.setStatus("已投稿");
                } else {
                    return;
                }
                // For example, with maxCount 3, going from 2 to 3 published sets canPublish to
                // false, and that value is passed to the adapter and the controller layer.
                publishCount += 1;
                canPublish = maxCount > publishCount ? true : false;
                //更新UI
                mCount.setText(Html.fromHtml(String.format(getString(R.string.preview_wonderful_times_count), publishCount, maxCount)));
                adapter.setPublishActive(canPublish);
                adapter.notifyDataSetChanged();
                mPlayerView.sendLayerEvent(PreLandsControllerLayer.class, new PreVideoInfoEvent(mTitle.getText().toString(), canPublish, lisbBean));
                mPlayerView.saveToDataPool(DATE_KEY, new PreVideoInfoEvent(mTitle.getText().toString(), canPublish, lisbBean));
            }
        }
    }

    /**
     * These empty overrides replace the base activity's status bar and toolbar setup; this page
     * drives its status bar through setStatusBarTint.
     */
    @Override
    public void setStatusBar() {
    }

    @Override
    public void addToolBar(int height) {
    }

    @Override
    protected void setToolBarInfo() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops playback before destroying the player view.
        if (mPlayerView != null) {
            mPlayerView.stopPlayback();
            mPlayerView.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        // The player gets the back press first; if it does not consume it, landscape returns to
        // portrait, and only a press in portrait closes the page.
        if (!mPlayerView.onBackPressed()) {
            if (mPlayerView.getPlayeOrientation() == PlayerConfig.ScreenOrientation.LANDSCAPE) {
                mPlayerView.setScreenPortrait();
            } else {
                super.onBackPressed();
            }
        }
    }

    private void setStatusBarTint(boolean lightStatus) {
        //透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(getWindow(), lightStatus);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            // A true lightStatus turns on both translucency and the tint, and false clears both;
            // the tint uses a transparent colour resource.
            tintManager.setStatusBarTintEnabled(lightStatus);
            tintManager.setStatusBarTintResource(com.evmeto.scan.R.color.transparent);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setTranslucentStatus(Window win, boolean on) {
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            // Clears only the translucent-status bit and keeps the other window flags.
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * 处理网络变化事件
     */
    private void handleNetworkChange(boolean isNetworkType) {
        // A false flag reloads the stream for the new network; a true flag stops play and shows
        // the type-0 free-flow dialog, and play continues only if the user chooses it.
        if (!isNetworkType) {
            mPlayerView.reloadFromNetChange();
        } else {
            stopPlay();
            mPlayerDialogManager.showFreeFlowDialog(0, false, new PlayerDialogManager.WifiDialogClickCallback() {


                @Override
                public void onReopenFreeFLow() {

                }

                @Override
                public void coStopPlay() {
                    stopPlay();
                }

                @Override
                public void coContinuePlay() {
                    //继续播放
                    startPlay();
                }

                @Override
                public void coActivateFreeFlow() {

                }
            });
        }
    }

    /**
     * 开启屏幕唤醒
     */
    public void acquireWakeLock() {
        MasterLog.verbose("clock", "[acquireWakeLock] outter");
        // The null check keeps a repeated call from creating a second lock; releaseWakeLock sets
        // the field back to null so the next onResume creates a fresh one.
        if (mWakeLock == null) {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            mWakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, PreviewWonderfulTimesActivity.class.getCanonicalName());
            mWakeLock.acquire();
            MasterLog.verbose("clock", "[acquireWakeLock] inner");
        }
    }

    /**
     * 释放屏幕唤醒
     */
    public void releaseWakeLock() {
        MasterLog.verbose("clock", "[releaseWakeLock] outter and mWakeLock=" + mWakeLock + "mWakeLock.isHeld()=");
        // Releases the lock only if it exists and is held, so a call with no lock does nothing.
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
            mWakeLock = null;
            MasterLog.verbose("clock", "[releaseWakeLock] inner");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes only whether the new orientation is landscape to the player.
        boolean isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        mPlayerView.onOrientationChanged(isLandscape);
    }
}
