/*
 * Shows a cover image with a play button and, on tap, plays the video through one MediaPlayer
 * drawn onto a TextureView, moving between the CURRENT_STATE_ values. A static reference to the
 * current player lets prepare release whichever player was active before, and releaseAllVideos or
 * detaching the current player releases it. The TextureView is added under the cover on the first
 * prepare. Its surface may appear before or after the MediaPlayer is created, so both prepare and
 * onSurfaceTextureAvailable attach it. setState keeps currentState and the cover and button
 * visibility in step. On mobile data a tap goes through a confirmation dialog while the flag
 * stored by JCUtils says to ask.
 */
package com.evmeto.yuba.widget.jcvideo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evmeto.yuba.util.NetUtil;

/**
 * An inline video player for feed rows. Only one plays at a time: starting one releases the one
 * playing before; releaseAllVideos stops it. On mobile data the player first asks (once, until
 * Wi-Fi is seen again) whether to play.
 */
public class JCVideoPlayer extends FrameLayout implements View.OnClickListener, TextureView.SurfaceTextureListener {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPARING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    /**
     * The player that last called prepare and has not been released since; it is shared by all
     * instances so that starting one player can stop another.
     */
    private static JCVideoPlayer sCurrentPlayer;

    /**
     * Holds one of the CURRENT_STATE_ values; setState updates it together with the cover and
     * button visibility.
     */
    public int currentState = CURRENT_STATE_NORMAL;
    public ImageView startButton;
    public ImageView thumbImageView;
    protected String url;
    protected boolean fromDY;
    private TextureView mTextureView;
    private MediaPlayer mMediaPlayer;
    /**
     * Wraps the TextureView's SurfaceTexture while it is available; it is null before the texture
     * appears and after it is destroyed.
     */
    private Surface mSurface;

    public JCVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Called from the constructors, so a subclass override runs before the subclass's own field
     * initializers. Both the whole view and the button send taps to onClick.
     */
    protected void init(Context context) {
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        startButton.setOnClickListener(this);
        setOnClickListener(this);
    }

    /**
     * The video to play; fromDY marks a video of the app's own site, the only kind that plays
     * inline.
     */
    public void setUp(String url, boolean fromDY) {
        this.url = url;
        this.fromDY = fromDY;
        // A player that is preparing, playing or paused with the old source is released first, so
        // a recycled row does not keep playing the previous url.
        if (currentState != CURRENT_STATE_NORMAL) {
            release();
        }
    }

    public boolean isFromDY() {
        return fromDY;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void onClick(View v) {
        // While a video is active a tap toggles pause and resume; otherwise it starts playback. In
        // PREPARING a tap on the row matches no branch and is ignored.
        if (currentState == CURRENT_STATE_PLAYING) {
            pause();
        } else if (currentState == CURRENT_STATE_PAUSE) {
            resume();
        } else if (v == startButton || currentState == CURRENT_STATE_NORMAL || currentState == CURRENT_STATE_ERROR
                || currentState == CURRENT_STATE_AUTO_COMPLETE) {
            // On mobile data with the stored flag still true (its default), the dialog decides; on
            // Wi-Fi or once the flag is cleared, playback starts at once.
            if (NetUtil.getNetworkState(getContext()) == NetUtil.NETWORK_MOBILE && JCUtils.getWifiDialogStatus(getContext())) {
                showWifiDialog(true);
            } else {
                prepare();
            }
        }
    }

    /**
     * Asks whether to go on over mobile data; the playing video pauses while asking. Going on
     * starts (or resumes) playing and stops further asking until Wi-Fi is seen again.
     */
    public void showWifiDialog(final boolean fromStart) {
        // Pausing first stops data use while the user decides; because the state stays PAUSE, the
        // positive button then resumes instead of preparing again.
        if (currentState == CURRENT_STATE_PLAYING) {
            pause();
        }
        new AlertDialog.Builder(getContext())
                .setMessage("您当前正在使用移动网络，继续播放将消耗流量")
                .setPositiveButton("继续播放", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Clearing the stored flag makes later taps on mobile data skip the
                        // dialog.
                        JCUtils.saveWifiDialogStatus(getContext(), false);
                        if (currentState == CURRENT_STATE_PAUSE) {
                            resume();
                        } else {
                            prepare();
                        }
                    }
                })
                .setNegativeButton("停止播放", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the dialog closes. A video paused for the dialog stays paused, and
                        // a later tap resumes it through onClick without asking.
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    protected void prepare() {
        // Without a source nothing happens and the state stays as it was.
        if (url == null) {
            return;
        }
        // Releasing the previous current player drops its MediaPlayer and shows its cover again,
        // so only one video is active at a time.
        if (sCurrentPlayer != null && sCurrentPlayer != this) {
            sCurrentPlayer.release();
        }
        sCurrentPlayer = this;
        // Created once per player and inserted at index 0, below the cover and the button;
        // setState hides the cover as soon as preparing starts.
        if (mTextureView == null) {
            mTextureView = new TextureView(getContext());
            mTextureView.setSurfaceTextureListener(this);
            addView(mTextureView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
        // The state changes before the MediaPlayer setup so the cover and button switch at once; a
        // failure below turns it into ERROR.
        setState(CURRENT_STATE_PREPARING);
        try {
            // A MediaPlayer left from an earlier prepare on this player is released before it is
            // replaced.
            if (mMediaPlayer != null) {
                mMediaPlayer.release();
            }
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setDataSource(url);
            // If the surface already exists it is attached now; otherwise
            // onSurfaceTextureAvailable attaches it when it appears.
            if (mSurface != null) {
                mMediaPlayer.setSurface(mSurface);
            }
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    setState(CURRENT_STATE_PLAYING);
                }
            });
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    setState(CURRENT_STATE_AUTO_COMPLETE);
                }
            });
            // Returning true marks the error as handled, so MediaPlayer does not go on to call the
            // completion listener.
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    setState(CURRENT_STATE_ERROR);
                    return true;
                }
            });
            // Returns at once; onPrepared later starts playback and sets PLAYING.
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            // Setup calls such as setDataSource can throw; any failure leaves the player in ERROR
            // with the cover shown, and a tap prepares again.
            setState(CURRENT_STATE_ERROR);
        }
    }

    protected void pause() {
        if (mMediaPlayer != null && currentState == CURRENT_STATE_PLAYING) {
            mMediaPlayer.pause();
            setState(CURRENT_STATE_PAUSE);
        }
    }

    protected void resume() {
        if (mMediaPlayer != null && currentState == CURRENT_STATE_PAUSE) {
            mMediaPlayer.start();
            setState(CURRENT_STATE_PLAYING);
        }
    }

    /**
     * Stops and frees this player and shows its cover again.
     */
    public void release() {
        // Errors from release are ignored so the state is still reset below.
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.release();
            } catch (Exception ignored) {
            }
            // With no MediaPlayer, pause and resume do nothing until the next prepare.
            mMediaPlayer = null;
        }
        // Only the current player clears the static reference, so releasing another player leaves
        // the current one registered.
        if (sCurrentPlayer == this) {
            sCurrentPlayer = null;
        }
        // Back to NORMAL with cover and play button visible; the TextureView and its surface stay
        // for the next prepare.
        setState(CURRENT_STATE_NORMAL);
    }

    protected void setState(int state) {
        currentState = state;
        // The cover shows in NORMAL, ERROR and AUTO_COMPLETE; the play button is hidden only in
        // PREPARING and PLAYING, so in PAUSE it shows over the last frame.
        boolean showCover = state == CURRENT_STATE_NORMAL || state == CURRENT_STATE_ERROR || state == CURRENT_STATE_AUTO_COMPLETE;
        thumbImageView.setVisibility(showCover ? VISIBLE : INVISIBLE);
        startButton.setVisibility(state == CURRENT_STATE_PLAYING || state == CURRENT_STATE_PREPARING ? INVISIBLE : VISIBLE);
        startButton.setImageResource(state == CURRENT_STATE_PAUSE ? android.R.drawable.ic_media_play
                : android.R.drawable.ic_media_play);
    }

    /**
     * Stops whichever video is playing.
     */
    public static void releaseAllVideos() {
        if (sCurrentPlayer != null) {
            sCurrentPlayer.release();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Kept for prepare calls made later; a MediaPlayer that already exists gets the surface
        // here.
        mSurface = new Surface(surface);
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(mSurface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true leaves the release of the SurfaceTexture to the TextureView; the Surface
        // wrapped around it is released here.
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releasing also clears sCurrentPlayer; a player that is not current has nothing playing
        // to stop.
        if (sCurrentPlayer == this) {
            release();
        }
    }
}
