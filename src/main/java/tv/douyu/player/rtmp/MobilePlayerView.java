/*
 * Wraps a live-stream player in a FrameLayout and stacks overlays on top of it: loading, error and
 * audio-only layouts, background images, and leave animations. The constructor inflates the layout
 * and takes over the player held by GlobalPlayerManager when it is a LivePlayerView, or builds a
 * new one. It puts that player at the bottom of the child stack and sizes it to the screen minus
 * the status bar. Loading, error and audio layouts are inflated on first show and handed to the
 * player, whose show and hide calls control them. Clicks on the reload and audio play buttons go
 * to a single OnMobileViewClickListener, and the link-mic PK methods move the video view to the
 * top and back.
 */
package tv.douyu.player.rtmp;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.lib.utils.DYBitmapUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.player.GlobalPlayerManager;
import com.evmeto.player.PlayerView;
import com.evmeto.player.widget.VideoView2;

import tv.douyu.player.core.LivePlayerView;
import tv.douyu.view.view.AudioFrequencyView;

public class MobilePlayerView extends FrameLayout {

    private static final String TAG = "DYVideoView";

    private ImageView leavingDivImage; //横屏离开的背景图
    private ImageView leavingAnimView; //横屏离开的动画
    private ImageView linkPkHomeLeave; //主播在pk中退出loading
    private ImageView linkPkGuestLeave; //嘉宾在pk中退出loading
    private LivePlayerView playerView; //播放器视图

    private ImageView loadingIcon; //loading动画图
    private View loadingView; //loading总布局

    private View errorView; //错误界面布局
    private TextView errorText; //错误时的文字

    /**
     * Inflated without a parent and given to the player as its middle layout; it also holds the
     * ViewStub that showAudioPlayView inflates.
     */
    private View middleView;
    private View audioPlayView; //音频播放界面布局
    private ImageButton audioPlayButton; //音频播放时的按钮
    private AudioFrequencyView audioFrequencyView; //音频的动效等幅图

    private ImageView divImage; //竖（横）屏的背景图
    private ImageView leaveView; //竖（横）屏的关闭动画

    /**
     * Single receiver for the reload and play-video clicks; the click handlers check it for null,
     * so clicks before it is set are dropped.
     */
    private OnMobileViewClickListener clickListener;

    private int windowWidth; //当前播放器窗口宽
    private int windowHeight; //当前播放器窗口高

    private boolean linkMicPkActive = false; //连麦PK时是否移动了播放器的位置

    public MobilePlayerView(Context context) {
        this(context, null);
    }

    public MobilePlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MobilePlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The layout must be inflated into this view before initViews runs, because initViews
        // looks up its image views with findViewById.
        inflate(getContext(), R.layout.dy_mobile_player_view, this);
        initViews();
    }

    private void initViews() {
        // The player is created first because every later step (middle view, error view, window
        // size) calls into playerView.
        initPlayer();
        leavingDivImage = (ImageView) findViewById(R.id.div_image_h);
        leavingAnimView = (ImageView) findViewById(R.id.leave_view_h);
        linkPkHomeLeave = (ImageView) findViewById(R.id.linkpk_home_leave);
        linkPkGuestLeave = (ImageView) findViewById(R.id.linkpk_guest_leave);

        middleView = inflate(getContext(), R.layout.dy_mobile_middle_layout, null);
        playerView.setMiddleView(middleView);
        playerView.showMiddleLayout();
        // No error view is supplied yet; showErrorView inflates one and sets it on first use.
        playerView.setErrorView(null);

        divImage = (ImageView) findViewById(R.id.div_image);
        leaveView = (ImageView) findViewById(R.id.leave_view);

        windowWidth = DYWindowUtils.getScreenWidth(getContext());
        // Usable height is screen height less the status bar, for example 1920 - 60 = 1860 pixels.
        windowHeight = DYWindowUtils.getScreenHeight(getContext()) - DYWindowUtils.getStatusBarHeight();

        setWindowSize(windowWidth, windowHeight);
    }

    protected void initPlayer() {
        // Ownership of a player held by the global manager moves to this view when it is a
        // LivePlayerView; any other kind is ignored and a fresh player is made.
        PlayerView previousView = GlobalPlayerManager.getInstance().getPlayerView();
        if (previousView instanceof LivePlayerView) { //复用已存在的直播播放器
            // The reused player is detached from its old parent before addPlayerView attaches it
            // here, since a view can have only one parent.
            previousView.removeFromParent();
            playerView = (LivePlayerView) previousView;
            if (playerView.isPaused()) {
                playerView.start();
            }
            // The global reference is cleared after the handover, so the manager no longer holds
            // the player this view now owns.
            GlobalPlayerManager.getInstance().clearPlayerView();
        } else {
            // A new player is built on the application context, not this view's context, then its
            // underlying player is created.
            playerView = new LivePlayerView(getContext().getApplicationContext());
            playerView.recreatePlayer();
        }

        addPlayerView(playerView);
    }

    public LivePlayerView getPlayerView() {
        return playerView;
    }

    /**
     * 显示Loading
     */
    public void showLoadingView() {
        // The loading layout is inflated and handed to the player only once; later calls reuse it
        // and just show it again.
        if (loadingView == null) {
            loadingView = inflate(getContext(), R.layout.dy_mobile_loading_layout , null);
            loadingIcon = (ImageView) loadingView.findViewById(com.evmeto.bridge.R.id.iv_loading);
            // Being clickable, the loading layout consumes touches instead of letting them through
            // to the player beneath.
            loadingView.setClickable(true);
            playerView.setLoadingView(loadingView);
        }
        playerView.showLoading();
        ((AnimationDrawable) loadingIcon.getDrawable()).start();
    }

    public void dismissLoadingView() {
        // loadingIcon is still null if loading was never shown; hideLoading is called either way.
        if (loadingIcon != null) {
            ((AnimationDrawable) loadingIcon.getDrawable()).stop();
        }
        playerView.hideLoading();
    }

    /**
     * 显示播放失败界面
     */
    public void showErrorView() {
        // When audio mode has been shown, its button and level animation are hidden so the error
        // text is not covered; showAudioPlayView makes them visible again.
        if (audioPlayView != null){
            audioPlayButton.setVisibility(GONE);
            audioFrequencyView.setVisibility(GONE);
        }
        if (errorView == null) {
            errorView = inflate(getContext(), R.layout.dy_mobile_error_layout , null);
            errorText = (TextView) errorView.findViewById(R.id.tv_failed);
            Button reloadButton = (Button) errorView.findViewById(R.id.btn_reload);
            reloadButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onReloadClick();
                    }
                }
            });
            errorView.setClickable(true);
            playerView.setErrorView(errorView);
        }
        // The message is picked on every call, so an error view reused after switching between
        // audio-only and video shows the right text.
        if (playerView.isOnlyAudio()) {
            errorText.setText(R.string.audio_load_failed);
        } else {
            errorText.setText(R.string.video_load_failed);
        }
        playerView.showError();
    }

    public void dismissErrorView() {
        playerView.hideError();
    }

    /**
     * 显示音频模式
     */
    public void showAudioPlayView() {
        // A ViewStub can be inflated only once, so the inflated layout is kept and the stub is not
        // looked up again.
        if (audioPlayView == null){
            audioPlayView = ((ViewStub)middleView.findViewById(R.id.vs_audio_play)).inflate();
            audioFrequencyView = (AudioFrequencyView) audioPlayView.findViewById(R.id.audio_frequency_view);
            audioPlayButton = (ImageButton) audioPlayView.findViewById(R.id.btn_play_video);
            audioPlayButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null){
                        clickListener.onPlayVideoClick();
                    }
                }
            });
        }
        // All three views are set visible because showErrorView and hideAudioLayout may have
        // hidden them earlier.
        audioPlayButton.setVisibility(VISIBLE);
        audioFrequencyView.setVisibility(VISIBLE);
        audioPlayView.setVisibility(VISIBLE);
        // The level animation follows the current playback state: it runs only while the player
        // reports it is playing.
        if (playerView.isPlaying()){
            startAudioAnim();
        }else {
            stopAudioAnim();
        }
    }

    /**
     * 开始每帧音频动效动画
     */
    public void startAudioAnim(){
        // Does nothing until showAudioPlayView has inflated the audio layout.
        if (audioFrequencyView != null) {
            audioFrequencyView.start();
        }
    }

    /**
     * 停止每帧音频动效动画
     */
    public void stopAudioAnim(){
        if (audioFrequencyView != null) {
            audioFrequencyView.stop();
        }
    }

    public void hideAudioLayout(){
        // Hides only the audio container; the animation is not stopped here.
        if (audioPlayView != null){
            audioPlayView.setVisibility(GONE);
        }
    }

    private void addPlayerView(PlayerView playerView2) {
        // Index 0 keeps the player beneath every other child.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        // Centred full-size params; the player is also made clickable and gesture handling is
        // enabled on it.
        params.gravity = Gravity.CENTER;
        addView(playerView2, 0, params);
        playerView2.setClickable(true);
        playerView2.setGestureVisible(true);
    }

    /**
     * 调整窗口大小
     */
    public void setWindowSize(int w, int h) {
        playerView.setWindowSize(w, h);
        // The aspect ratio is set again each time the window size changes, and the stored size is
        // updated after the player is resized.
        playerView.setAspectRatio(4);
        windowWidth = w;
        windowHeight = h;
    }

    // 显示竖（横）屏图片
    public void showDivImage() {
        divImage.setVisibility(VISIBLE);
        // 防止重复加载
        if (divImage.getDrawable() == null) {
            divImage.setImageDrawable(DYBitmapUtils.decodeDrawable(getResources(), R.drawable.div_img_h, 100));
        }
    }

    // 隐藏竖（横）屏图片
    public void hideDivImage() {
        divImage.setVisibility(GONE);
        // Dropping the drawable releases the decoded image while it is hidden.
        divImage.setImageDrawable(null);
    }

    // 显示竖（横）屏关闭图片
    public void showLeaveImage() {
        leaveView.setVisibility(VISIBLE);
        ((AnimationDrawable) leaveView.getDrawable()).start();
    }

    // 隐藏竖（横）屏关闭图片
    public void hideLeaveImage() {
        leaveView.setVisibility(GONE);
        ((AnimationDrawable) leaveView.getDrawable()).stop();
    }
    
    // 判断leaveView当前是否可见
	public boolean isLeavingViewShowing() {
		// Checks only leaveView; the landscape leave views used by setLeavingView are checked in
		// getIsLeavingState.
		return leaveView.getVisibility() == View.VISIBLE;
	}

    /**
     * 横屏关闭动画
     *
     * @param show true:开始放动画 false:结束动画
     * @param linkPk true:连麦pk  false:非连麦pk
     * @param isHome true:PK中，主播  false:PK中，嘉宾
     */
    public void setLeavingView(boolean show, boolean linkPk, boolean isHome) {
        // In a PK only the home or guest indicator is toggled, chosen by isHome. It uses
        // INVISIBLE, which keeps its layout space, and the landscape background and animation are
        // not touched.
        if (linkPk) {
            if (isHome) {
                linkPkHomeLeave.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            } else {
                linkPkGuestLeave.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            }

        } else {
            if (show) {
                leavingDivImage.setVisibility(VISIBLE);
                if (leavingDivImage.getDrawable() == null) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The background is decoded heavily downsampled, since it only fills space
                    // behind the leave animation.
                    options.inSampleSize = 100;
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.div_img_h, options);
                    leavingDivImage
                            .setImageDrawable(new BitmapDrawable(getResources(), bitmap));
                }
                leavingAnimView.setVisibility(VISIBLE);
                ((AnimationDrawable) leavingAnimView.getDrawable()).start();
            } else {
                // Hiding also clears the drawable, so the next show decodes the background again.
                leavingDivImage.setVisibility(GONE);
                leavingDivImage.setImageDrawable(null);
                leavingAnimView.setVisibility(GONE);
                ((AnimationDrawable) leavingAnimView.getDrawable()).stop();
            }
        }

    }

    public boolean getIsLeavingState() {
        // True only while both the landscape background and its animation are visible; the PK
        // indicators do not count.
        return leavingDivImage != null && leavingAnimView != null
                && leavingDivImage.getVisibility() == VISIBLE
                && leavingAnimView.getVisibility() == VISIBLE;
    }

    public int setLinkMicPkVideoLocation(int location, int screenHeight) {

        int[] locationVideoView = new int[2];
        VideoView2 videoView = playerView.getVideoView();
        videoView.getLocationOnScreen(locationVideoView);

        FrameLayout.LayoutParams actionBarParams = (FrameLayout.LayoutParams) videoView.getLayoutParams();
        // The video view is pinned to the top with a margin of location minus screenHeight, for
        // example 300 - 100 = 200 pixels. The cast needs the video view's parent to be a
        // FrameLayout.
        actionBarParams.gravity = Gravity.TOP;
        actionBarParams.topMargin = location - screenHeight;

        videoView.setLayoutParams(actionBarParams);
        linkMicPkActive = true;

        Resources resources = getContext().getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        // The returned value is the bottom edge of the moved video: with screenWidth 1080, height
        // is (int)(1080 / 1.15) = 939, so location 200 returns 1139.
        int height = (int) ( screenWidth / (1.15f));

        return location + height;

    }

    public void restoreLinkMicPkVideoLocation() {

        VideoView2 videoView = playerView.getVideoView();

        FrameLayout.LayoutParams actionBarParams = (FrameLayout.LayoutParams) videoView.getLayoutParams();
        // Undoes setLinkMicPkVideoLocation by zeroing the margin and centring the view again, then
        // clears the flag.
        actionBarParams.topMargin = 0;
        actionBarParams.gravity = Gravity.CENTER;

        videoView.setLayoutParams(actionBarParams);
        linkMicPkActive = false;

    }

    public boolean isVideoViewOnLinkMicLocation() {
        // Reports the flag that setLinkMicPkVideoLocation sets and restoreLinkMicPkVideoLocation
        // clears.
        return linkMicPkActive;
    }

    /**
     * onReloadClick fires from the error view's reload button and onPlayVideoClick from the audio
     * layout's play button.
     */
    public interface OnMobileViewClickListener {
        void onReloadClick();
        void onPlayVideoClick();
    }

    public void setOnMobileViewClickListener(OnMobileViewClickListener l) {
        // Replaces any earlier listener; passing null stops the forwarding.
        this.clickListener = l;
    }
}
