/*
 * Plays an activity clip in its own PlayerView as a layer of the video player and reports its
 * progress back as status events. When a video stream arrives for screen type "3" and carries an
 * activity URL, the layer starts that clip and shows itself. Status events from the player then
 * stop, resume or hide the clip. The clip's own listener reports rendering, completion and errors.
 * The fields stopped, hiddenByPlayer and activityInfo carry state between these callbacks, so a
 * later rendering start honours a stop or hide that arrived earlier. onCreate must run first,
 * since it inflates the layout and injects mPlayerView.
 */
package tv.douyu.vod.halfscreen.layer;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.evmeto.dot.PointManager;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.player.PlayerView;
import com.evmeto.player.SimpleMediaPlayerListener;
import com.dy.live.utils.UIUtils;
import com.orhanobut.logger.MasterLog;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.VideoActivityInfo;
import tv.douyu.model.bean.VideoStreamResp;
import tv.douyu.player.core.event.DYPlayerStatusEvent;
import tv.douyu.player.vod.DYVodAbsLayer;
import tv.douyu.view.activity.webview.AdWebActivity;
import tv.douyu.vod.event.VodActionEvent;

public class DYVodAdLayer extends DYVodAbsLayer implements View.OnClickListener {

    private static final String logTag = DYVodAdLayer.class.getName();

    /**
     * Set by status 6304 and cleared by 6305 or a video change; read when rendering starts, so a
     * clip that finishes buffering after a stop stays paused.
     */
    private boolean stopped;
    /**
     * Set by status 6306 and cleared on each stream response; if rendering starts while it is set,
     * the layer hides and pauses instead of showing.
     */
    private boolean hiddenByPlayer;
    private ImageView loadingAnimView;
    private TextView loadingTextView;
    /**
     * Non-null while a clip is pending or playing; nulled on video change, hide, error and
     * completion, so later clicks and resumes do nothing.
     */
    private VideoActivityInfo activityInfo;

    //是否正在无缝切换
    private boolean seamlessSwitching;

    /**
     * Filled by the generated injector during ButterKnife.inject in initViews, so it is null until
     * onCreate has run.
     */
    @InjectView(R.id.player_view)
    PlayerView mPlayerView;

    public DYVodAdLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onCreate() {
        MasterLog.debug(logTag, "oncreate");
        initViews();
    }

    private void initViews() {
        // Inflating into this layer must come before ButterKnife.inject, otherwise the required
        // lookup of player_view fails.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_vod_ad_view, this);
        ButterKnife.inject(this);
        setOnClickListener(this);
        initPlayerListener();
        // The loading view is inflated without a parent and handed to the player view; its
        // animation and text views are kept for showLoading and hideLoading.
        View loadingView = inflate(getContext(), R.layout.dy_player_loading_view, null);
        mPlayerView.setLoadingView(loadingView);//loading
        loadingAnimView = ButterKnife.findById(loadingView, (R.id.dy_player_loading_anim));
        loadingTextView = ButterKnife.findById(loadingView, R.id.dy_player_loading_text);
    }

    @Override
    public void onVideoChanged(boolean isVertical) {
        super.onVideoChanged(isVertical);
        MasterLog.debug(logTag, "onVideoChanged");
        // A new video clears a stop and drops the old activity, pausing and hiding any clip; the
        // next stream response decides whether to show again.
        stopped = false;
        activityInfo = null;
        mPlayerView.pause();
        setVisibility(GONE);
        MasterLog.debug(logTag, "onVideoChanged setVisibility : gone");
    }

    @Override
    public void onActivityFinish() {
        super.onActivityFinish();
        MasterLog.debug(logTag, "onExit releasePlayer");
        //释放
        mPlayerView.stopPlayback();
    }


    @Override
    public void onGetVideoStream(VideoStreamResp videoStreamResp) {
        super.onGetVideoStream(videoStreamResp);
        // Reset before the early returns, so a hide from the previous video never suppresses the
        // next clip.
        hiddenByPlayer = false;
        // Only a player whose screen type is the string "3" gets a clip; any other type, or no
        // player, leaves the layer as it is.
        if (getPlayer() == null || !"3".equals(getPlayer().getScreenType())) {
            return;
        }
        // The flag set by onSeamlessSwitchPlayer is consumed by the first stream response that
        // passes the screen-type check, so only that response shows no clip.
        if (seamlessSwitching) {
            //如果是无缝切换，不显示插件
            seamlessSwitching = false;
            return;
        }
        // Stored before the URL check, so activityInfo may be non-null with an empty clip URL;
        // onEvent therefore also tests the URL before replying 6302.
        activityInfo = videoStreamResp.getVideoActivityInfo();
        if (activityInfo == null || TextUtils.isEmpty(activityInfo.getActivityUrl())) {
            //没有活动或者活动没视频链接
            return;
        }
        MasterLog.debug(logTag, "rcv videoStream");
        //播放
        setVideoPath(activityInfo.getActivityUrl());
        // Shown right away; the rendering-start callback later re-applies visibility according to
        // hiddenByPlayer.
        setVisibility(VISIBLE);
    }

    private void setVideoPath(String url) {
        MasterLog.debug(logTag, "setVideoPath…");
        mPlayerView.setVideoPath(url);
    }

    @Override
    public void onSeamlessSwitchPlayer() {
        super.onSeamlessSwitchPlayer();
        // Only marks the next stream response to be skipped; nothing is stopped here.
        seamlessSwitching = true;
    }

    @Override
    public void onEvent(DYAbsLayerEvent dyAbsLayerEvent) {
        super.onEvent(dyAbsLayerEvent);
        if (dyAbsLayerEvent instanceof DYPlayerStatusEvent) {
            // Status 6301 is answered with 6302 when a clip URL is held, 6304 stops, 6305 resumes
            // and 6306 hides; any other status or event type is ignored.
            if (((DYPlayerStatusEvent) dyAbsLayerEvent).status == 6301) {
                if (activityInfo != null && !TextUtils.isEmpty(activityInfo.getActivityUrl())) {
                    //是的话，要播一下广告
                    sendPlayerEvent(new DYPlayerStatusEvent(6302, null));
                }
            } else if (((DYPlayerStatusEvent) dyAbsLayerEvent).status == 6304) {
                handleStop();
            } else if (((DYPlayerStatusEvent) dyAbsLayerEvent).status == 6305) {
                handleResume();
            } else if (((DYPlayerStatusEvent) dyAbsLayerEvent).status == 6306) {
                hideAndPause();
            }
        }

    }

    private void handleStop() {
        stopped = true;
        // Pauses only in a playback state; otherwise the stopped flag makes the rendering-start
        // callback pause the clip later.
        if (activityInfo != null && mPlayerView.isInPlaybackState()) {
            mPlayerView.pause();
        }
        MasterLog.debug(logTag, "act on stop…");

    }

    private void hideAndPause() {
        hiddenByPlayer = true;
        // With no clip playing only the flag is set, so a clip that starts rendering afterwards is
        // hidden and paused by the listener.
        if (activityInfo != null && mPlayerView.isInPlaybackState()) {
            setVisibility(GONE);
            mPlayerView.pause();
            activityInfo = null;
        }
    }

    private void handleResume() {
        stopped = false;
        // Restarts only while an activity is held, so after completion, error or hide, which null
        // it, a resume does nothing.
        if (activityInfo != null) {
            mPlayerView.start();
        }

        MasterLog.debug(logTag, "act on resume…");
    }

    @Override
    public void onClick(View v) {

        // Repeated taps within the fast-click window are dropped, so the page is not opened twice.
        if (UIUtils.isFastClick()) {
            return;
        }
        // Without a jump URL nothing happens; otherwise the page opens, action 11 is sent, the
        // clip pauses and the click is tracked with the activity id.
        if (activityInfo != null && !TextUtils.isEmpty(activityInfo.getActivityJumpUrl())) {
            AdWebActivity.start(getContext(), activityInfo.getActivityJumpUrl());
            sendPlayerEvent(new VodActionEvent(11));
            if (mPlayerView.isInPlaybackState()) {
                mPlayerView.pause();
            }
            PointManager.getInstance().trackEvent("click_frontv|page_studio_v", DotUtil.toJsonPairs(new String[]{"act_id", activityInfo.getActivityId()}));
        }

    }

    private void initPlayerListener() {
        mPlayerView.setOnMediaPlayerListener(new SimpleMediaPlayerListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                MasterLog.debug(logTag, "onPrepared");
            }

            @Override
            public void onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                // An error clears the activity and reports 6303, the same status sent on
                // completion, before releasing the player.
                setVisibility(GONE);
                activityInfo = null;
                sendPlayerEvent(new DYPlayerStatusEvent(6303, null));
                MasterLog.debug(logTag, "ad player error ; what :" + what + " extra:" + extra);
                //关闭播放器
                mPlayerView.stopPlayback();

            }

            @Override
            public void onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
                if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    showLoading();
                } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    hideLoading();
                } else if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    hideLoading();

                    // Rendering can start after status 6306 arrived, so the hide is applied here
                    // as well.
                    if (hiddenByPlayer) {
                        setVisibility(GONE);
                        mPlayerView.pause();
                    } else {
                        setVisibility(VISIBLE);
                    }

                    // Likewise a stop received while the clip was buffering is honoured once
                    // frames appear.
                    if (stopped) {
                        //暂停
                        mPlayerView.pause();
                    }
                    if (activityInfo != null) {
                        PointManager.getInstance().trackEvent("show_frontv|page_studio_v",
                                DotUtil.toJsonPairs(new String[]{"act_id", activityInfo.getActivityId()}));
                    }
                    // Sends 6302 only if the layer's player reports playing at the moment the
                    // clip's first frame renders.
                    if (getPlayer().isPlaying()) {
                        sendPlayerEvent(new DYPlayerStatusEvent(6302, null));
                    }
                }
            }

            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                //隐藏
                setVisibility(GONE);
                // Reports 6303 before dropping the activity and releasing the clip player.
                sendPlayerEvent(new DYPlayerStatusEvent(6303, null));

                activityInfo = null;
                //关闭播放器
                mPlayerView.stopPlayback();
            }
        });
        // Runs after the listener is attached, inside initViews and so before the first
        // setVideoPath.
        mPlayerView.recreatePlayer();
        mPlayerView.setAspectRatio(0);
    }

    private void showLoading() {
        // The loading drawable is cast to AnimationDrawable; its animation runs from buffering
        // start until buffering end or rendering start.
        loadingTextView.setText("视频连接中...");
        ((AnimationDrawable) loadingAnimView.getDrawable()).start();
        mPlayerView.showLoading();
    }

    private void hideLoading() {
        ((AnimationDrawable) loadingAnimView.getDrawable()).stop();
        mPlayerView.hideLoading();
    }

}
