/*
 * Wraps a base player view so that player events and playback calls also feed a watch-task
 * callback, and fetches a video's details and stream data for a registered info listener. The
 * constructor installs this view as the player's own media listener. Each media event is then
 * passed on to an optional outer listener, and start, pause, stop, buffering, loop, completion and
 * error events are also reported to the watch task. Most of those reports carry the point id of
 * the stored detail bean, or an empty string while no bean is set. setVideoPath binds the watch
 * task to the same path that stopPlayback later reports as closed.
 */
package tv.douyu.player.core;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.evmeto.module.history.manager.VideoHistoryManager;
import com.evmeto.player.PlayerView;
import com.evmeto.player.MediaPlayerListener;
import com.evmeto.sdk.net.DYHostAPI;
import com.evmeto.sdk.net.ServiceGenerator;
import com.orhanobut.logger.MasterLog;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.model.bean.VideoStreamResp;
import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.player.vod.hook.DYVodWatchTask;
import tv.douyu.player.vod.hook.VodWatchTaskCallback;
import tv.douyu.vod.MVideoApi;

public class VodPlayerView extends PlayerView implements MediaPlayerListener {

    private static final String TAG = "VodPlayerView";
    /**
     * Outer listener that receives every media event this view relays; while it is null the events
     * are handled here only.
     */
    private MediaPlayerListener mediaPlayerListener;
    /**
     * Set by setVodDetaiBean or by a successful getVideoInfo; supplies the point id passed to the
     * watch task.
     */
    private VodDetailBean detailBean;
    /**
     * Created in the constructor; protected, and checked for null before every use.
     */
    protected VodWatchTaskCallback vodWatchTaskCallback;
    private MVideoApi videoApi;
    /**
     * Receives the results of getVideoInfo and getVideoStream; set through setVodPlayerListener.
     */
    private VodInfoListener vodInfoListener;

    /**
     * Only stores the bean; nothing is fetched or reported here.
     */
    public void setVodDetaiBean(VodDetailBean detailBean) {
        this.detailBean = detailBean;
    }

    public VodPlayerView(@NonNull Context context) {
        this(context, null);
    }

    public VodPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * recreatePlayer runs before initPlayer2, which registers on videoView. needVideoCaching is
     * called from this constructor, so an override in a subclass runs before that subclass's own
     * fields are initialised.
     */
    public VodPlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        recreatePlayer();
        initPlayer2();
        setVideoCaching(needVideoCaching());
    }

    private void initPlayer2() {
        videoView.setOnMediaPlayerListener(this);
        // The watch task is built with the argument "1" and is later bound to a path by
        // setVideoPath.
        vodWatchTaskCallback = new DYVodWatchTask("1");
        MasterLog.debug(TAG, "initPlayer()");
    }

    private String videoPath;

    /**
     * The base method is not called, because the player's own listener is this view; the outer
     * listener is kept here and fed by the relaying callbacks below.
     */
    @Override
    public void setOnMediaPlayerListener(MediaPlayerListener mediaPlayerListener) {
        this.mediaPlayerListener = mediaPlayerListener;
    }


    /** How often the video plays (0 loops forever); needs the player made by setVideoPath. */
    public void setLoopingCount(int count) {
        videoView.setLoopingCount(count);
    }

    /** Directory the player caches the video in. */
    public void setVodCachePath(String path) {
        videoView.setVodCachePath(path);
    }

    @Override
    public void setVideoPath(String videoPath) {
        super.setVideoPath(videoPath);
        MasterLog.debug(TAG, "setVideoPath()");
        // Stored so that stopPlayback can report the same path to the watch task.
        this.videoPath = videoPath;
        if (vodWatchTaskCallback != null) {
            vodWatchTaskCallback.bindTarget(this.videoPath);
        }
    }


    @Override
    public void stopPlayback() {
        super.stopPlayback();
        MasterLog.debug(TAG, "stopPlayback()");

        // videoPath is still null here if setVideoPath never ran.
        if (vodWatchTaskCallback != null) {
            vodWatchTaskCallback.onTargetClosed(videoPath);
        }
    }

    @Override
    public void pause() {
        super.pause();
        MasterLog.debug(TAG, "pause()");

        if (vodWatchTaskCallback != null) {
            vodWatchTaskCallback.onPause();
        }
    }

    @Override
    public void start() {
        super.start();
        MasterLog.debug(TAG, "start()");

        // Before any detail bean has arrived, for example while getVideoInfo is still pending, the
        // watch task gets "" as the point id.
        if (vodWatchTaskCallback != null) {
            vodWatchTaskCallback.onStart(detailBean == null ? "" : detailBean.getPointId());
        }
    }

    @Override
    public void showError() {
        super.showError();
        MasterLog.debug(TAG, "showError()");

        // A shown error is reported through onRelease, not through onProgressReport as in onError.
        onFailedHeartDot();
    }


    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {

        MasterLog.debug(TAG, "onPrepared()");

        if (mediaPlayerListener != null) {
            mediaPlayerListener.onPrepared(iMediaPlayer);
        }
    }

    /**
     * The outer listener hears of the completion before the watch task is stopped.
     */
    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        MasterLog.debug(TAG, "onCompletion()");
        if (mediaPlayerListener != null) {
            mediaPlayerListener.onCompletion(iMediaPlayer);
        }

        onCompletionHeartDot();
    }


    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {
        if (mediaPlayerListener != null) {
            mediaPlayerListener.onBufferingUpdate(iMediaPlayer, percent);
        }
    }


    @Override
    public void onSeekComplete(IMediaPlayer iMediaPlayer) {
        if (mediaPlayerListener != null) {
            mediaPlayerListener.onSeekComplete(iMediaPlayer);
        }
    }


    @Override
    public void onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        if (mediaPlayerListener != null) {
            mediaPlayerListener.onError(iMediaPlayer, what, extra);
        }
        // The extra code, not what, is reported as the error code.
        onPlayFailHeartDot(extra);
    }

    @Override
    public void onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
        // 701: buffering start, 702: buffering end, 999970: loop playback completed
        if (what == 701) {
            MasterLog.debug(TAG, "onPlayerBufferingStart()");
            if (vodWatchTaskCallback != null) {
                vodWatchTaskCallback.onBufferStart();
            }
        } else if (what == 702) {

            MasterLog.debug(TAG, "onPlayerBufferingEnd()");
            if (vodWatchTaskCallback != null) {
                vodWatchTaskCallback.onBufferEnd();
            }
        } else if (what == 999970) {

            MasterLog.debug(TAG, "MEDIA_INFO_LOOP_COMPLETE times=" + getVideoView().getLoopingCount());

            if (vodWatchTaskCallback != null) {
                // A finished loop is reported as a completion, the same onStop() call as
                // onCompletionHeartDot. That is followed by a new start with the point id, as
                // start() does.
                vodWatchTaskCallback.onStop();
                vodWatchTaskCallback.onStart(detailBean == null ? "" : detailBean.getPointId());
            }

        }
        if (mediaPlayerListener != null) {
            mediaPlayerListener.onInfo(iMediaPlayer, what, extra);
        }
    }


    @Override
    public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sarNum, int sarDen) {
        if (mediaPlayerListener != null) {
            mediaPlayerListener.onVideoSizeChanged(iMediaPlayer, width, height, sarNum, sarDen);
        }
    }

    /**
     * Created on first use and reused afterwards; there is no synchronisation around the lazy
     * creation.
     */
    private MVideoApi getVideoApi() {

        if (videoApi == null) {
            videoApi = ServiceGenerator.create(MVideoApi.class);
        }

        return videoApi;
    }

    /**
     * Each request replaces the stored subscriber, so the cancel methods reach only the latest
     * request of each kind.
     */
    protected Subscriber<VodDetailBean> mVideoInfoSubscriber;
    protected Subscriber<VideoStreamResp> mVideoStreamSubscriber;

    /**
     * 请求视频详情
     *
     * @param videoId
     */
    public void getVideoInfo(final String videoId) {
        mVideoInfoSubscriber = new Subscriber<VodDetailBean>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

                MasterLog.info(TAG, "getVideoStream getVideoInfo: detail= " + e.getMessage());
                if (vodInfoListener != null) {
                    vodInfoListener.onVideoInfoFailed(videoId, e);
                }
            }

            @Override
            public void onNext(VodDetailBean vodDetailBean) {
                handleVodDetail(vodDetailBean);
            }

            // Replaces detailBean before notifying the listener, so later start and heartbeat
            // reports use the new point id. It then saves a history entry keyed by videoId with
            // seven string fields taken from the bean.
            public void handleVodDetail(VodDetailBean userInfo) {
                detailBean = userInfo;
                if (vodInfoListener != null) {
                    vodInfoListener.onVideoInfoLoaded(userInfo);
                }

                Map<String, String> params = new HashMap<>();
                params.put("video_title", userInfo.getVideoTitle());
                params.put("video_content", userInfo.getContents());
                params.put("nickname", userInfo.getNickName());
                params.put("video_cover", userInfo.getVideoCover());
                params.put("video_duration", userInfo.getVideoDuration());
                params.put("is_vertical", userInfo.getIsVideoVertical());
                params.put("video_vertical_cover", userInfo.getVideoThumb());
                VideoHistoryManager videoHistoryManager = new VideoHistoryManager();
                videoHistoryManager.saveHistory(getContext(), videoId, params);
            }
        };
        // The request is built with DYHostAPI.API_HOST; its result arrives in
        // mVideoInfoSubscriber.
        getVideoApi().getVideoInfo(DYHostAPI.API_HOST, videoId).subscribe(mVideoInfoSubscriber);
    }

    /**
     * 请求视频播放流
     *
     * @param videoId
     */
    public void getVideoStream(final String videoId) {
        mVideoStreamSubscriber = new Subscriber<VideoStreamResp>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                MasterLog.info(TAG, "getVideoStream onFailure: detail= " + e.getMessage());
                if (vodInfoListener != null) {
                    vodInfoListener.onVideoStreamFailed(videoId, e);
                }
            }

            @Override
            public void onNext(VideoStreamResp videoStreamResp) {
                handleVideoStream(videoStreamResp);
            }


            public void handleVideoStream(VideoStreamResp deocdeVideoStreamUrl) {
                if (vodInfoListener != null) {
                    vodInfoListener.onVideoStreamLoaded(deocdeVideoStreamUrl);
                }

            }
        };
        // vodInfoListener is dereferenced here for the free-flow flag without a null check, so
        // setVodPlayerListener must be called before this method. The user's token string is sent
        // with the video id.
        getVideoApi().getAppPlayerStream(DYHostAPI.API_HOST, UserInfoManger.getInstance().getTokenString(), videoId, vodInfoListener.getFreeFlowFlag()).subscribe(mVideoStreamSubscriber);
    }

    /**
     * 停止接口请求
     */
    public void cancelInfoRequest() {
        // Unsubscribing stops delivery to this subscriber; if no request has been made, nothing
        // happens.
        if (mVideoInfoSubscriber != null) {
            mVideoInfoSubscriber.unsubscribe();
        }
    }

    /**
     * 停止接口请求
     */
    public void cancelStreamRequest() {
        if (mVideoStreamSubscriber != null) {
            mVideoStreamSubscriber.unsubscribe();
        }
    }

    public void setVodPlayerListener(VodInfoListener listener) {
        this.vodInfoListener = listener;
    }

    /** Whether the stream is stored while it plays; handed to setVideoCaching on construction. */
    public boolean needVideoCaching() {
        // Default false, so caching stays off unless a subclass overrides this method.
        return false;
    }

    /**
     * 播放结束心跳打点
     */
    public void onCompletionHeartDot() {
        // Also reached from onCompletion; a finished loop in onInfo makes the same onStop call
        // directly.
        if (vodWatchTaskCallback != null) {
            vodWatchTaskCallback.onStop();
        }
    }

    /**
     * 播放错误心跳打点
     */
    public void onFailedHeartDot() {
        if (vodWatchTaskCallback != null) {
            // Reports a release carrying the point id, or "" when no detail bean is set.
            vodWatchTaskCallback.onRelease(detailBean == null ? "" : detailBean.getPointId());
        }
    }

    /**
     * 播放失败心跳打点
     *
     * @param errorCode
     */
    public void onPlayFailHeartDot(int errorCode) {
        if (vodWatchTaskCallback != null) {
            // Receives the extra code from onError as errorCode, together with the point id.
            vodWatchTaskCallback.onProgressReport(detailBean == null ? "" : detailBean.getPointId(), errorCode);
        }
    }
}
