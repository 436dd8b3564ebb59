/*
 * Wraps one full-size VideoView and passes its events on. On prepare it keeps the MediaPlayer,
 * applies the volume rule and reports the current ad as shown. On completion it calls the outside
 * completion listener first, then the ad listener's finish. Volume and the follow-player flag can
 * be set at any time: before prepare they are only stored, and they take effect when the player
 * arrives. allowClose and closeTime are only held here for the host to read.
 */
package tv.douyu.control.manager.videoadvertise;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.evmeto.module.base.model.AdvertiseBean;

/**
 * 视频广告的播放层: 一个铺满的 VideoView, 播放广告视频地址, 可跟随播放器音量或静音.
 */
public class AdVideoFrameLayout extends FrameLayout {

    private final VideoView videoView;
    /**
     * Set only in onPrepared and cleared in onDestroy; while it is null, volume changes are just
     * remembered.
     */
    private MediaPlayer mediaPlayer;
    private MediaPlayer.OnCompletionListener completionListener;
    private AdVideoListener adVideoListener;
    private AdvertiseBean curAdVideo;
    /**
     * False by default, so an ad plays muted until the host asks it to follow the player's volume.
     */
    private boolean usePlayerVolume;
    private boolean allowClose;
    private int closeTime;
    private float volume = 1f;

    public AdVideoFrameLayout(Context context) {
        super(context);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer = mp;
                applyVolume();
                if (adVideoListener != null) {
                    // Reports whichever bean setCurAdVideo last stored, so set it before play to
                    // report the right ad.
                    adVideoListener.onAdShow(curAdVideo);
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The outside completion listener always runs before onAdFinish.
                if (completionListener != null) {
                    completionListener.onCompletion(mp);
                }
                if (adVideoListener != null) {
                    adVideoListener.onAdFinish();
                }
            }
        });
    }

    public void play(String url) {
        videoView.setVideoURI(Uri.parse(url));
        // Calling start before the URI is prepared is fine, since VideoView begins playback once
        // preparation ends.
        videoView.start();
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    /** The volume used when the ad follows the player's volume; otherwise the ad plays muted. */
    public void setVolume(float volume) {
        this.volume = volume;
        applyVolume();
    }

    private void applyVolume() {
        if (mediaPlayer != null) {
            // Both channels get the same value. For example, volume 0.5 gives 0.5 when following
            // the player and 0 otherwise.
            float v = usePlayerVolume ? volume : 0f;
            mediaPlayer.setVolume(v, v);
        }
    }

    public void setUsePlayerVolume(boolean usePlayerVolume) {
        this.usePlayerVolume = usePlayerVolume;
        applyVolume();
    }

    public void setZorder() {
        videoView.setZOrderMediaOverlay(true);
    }

    public void onDestroy() {
        videoView.stopPlayback();
        // With the player dropped, later setVolume or setUsePlayerVolume calls do nothing until a
        // new prepare.
        mediaPlayer = null;
    }

    public void setAdVideoListener(AdVideoListener adVideoListener) {
        this.adVideoListener = adVideoListener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    public void setCurAdVideo(AdvertiseBean curAdVideo) {
        this.curAdVideo = curAdVideo;
    }

    public AdvertiseBean getCurAdVideo() {
        return curAdVideo;
    }

    public void setAllowClose(boolean allowClose) {
        this.allowClose = allowClose;
    }

    public boolean isAllowClose() {
        return allowClose;
    }

    /** Seconds before the ad may be closed. */
    public void setCloseTime(int closeTime) {
        this.closeTime = closeTime;
    }

    public int getCloseTime() {
        return closeTime;
    }
}
