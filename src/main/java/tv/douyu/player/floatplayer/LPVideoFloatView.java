/*
 * Runs a small floating player window for one room. The constructor sizes the window from the
 * room's orientation. Inside mPlayerView the code switches between a cover loading view, a
 * buffering view, an error view and an audio-only view, and it maps player callbacks and numeric
 * status codes onto those views. The loading and buffering views share the player's single loading
 * slot, so each show method puts its own view back in before showing it. The audio bars exist only
 * after setOnlyAudio(true) has built the audio view, so each callback null-checks
 * audioFrequencyView before starting or stopping it.
 */
package tv.douyu.player.floatplayer;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.bridge.R;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.live.common.beans.RoomInfoBean;
import com.facebook.drawee.view.SimpleDraweeView;

import tv.douyu.view.view.AudioFrequencyView;
import tv.douyu.view.view.WaveView;

public class LPVideoFloatView extends LPLiveFloatView implements View.OnClickListener {
    private ImageView closeButton;
    private View loadingView;
    private View bufferingView;
    private View errorView;
    private View audioView;
    private TextView errorMsgView;
    /**
     * Stays null until showAudioView runs, and each later call replaces it with the bars of a
     * newly inflated view.
     */
    private AudioFrequencyView audioFrequencyView;
    /**
     * Copied from the room info in the constructor. It sets both the window proportions and which
     * audio layout is inflated.
     */
    private boolean vertical;

    public LPVideoFloatView(Context context, RoomInfoBean mRoomInfo) {
        super(context, mRoomInfo);
        setBackgroundResource(R.color.black);
        vertical = mRoomInfo.isVertical();
        // Sizing calls mPlayerView, so it must run after the superclass constructor has returned.
        setVideoViewSize(vertical);
    }

    @Override
    protected int getLayoutId() {
        return air.tv.douyu.comics.R.layout.pip_player_view;
    }

    @Override
    protected void initView() {
        super.initView();
        closeButton = (ImageView) findViewById(air.tv.douyu.comics.R.id.btn_close);
        closeButton.setOnClickListener(this);
        // These views are inflated with a null parent and are attached only when handed to
        // mPlayerView below or through the show methods.
        loadingView = inflate(getContext(), air.tv.douyu.comics.R.layout.pip_loading_view, null);
        // While the stream loads, the window shows the room's cover.
        ((SimpleDraweeView) loadingView.findViewById(air.tv.douyu.comics.R.id.iv_room_cover)).setImageURI(mRoomInfo.getRoomSrc());
        bufferingView = inflate(getContext(), air.tv.douyu.comics.R.layout.pip_buffering_view, null);
        errorView = inflate(getContext(), air.tv.douyu.comics.R.layout.pip_error_view, null);
        errorMsgView = (TextView) errorView.findViewById(air.tv.douyu.comics.R.id.tv_msg);
        mPlayerView.setLoadingView(loadingView);
        mPlayerView.setErrorView(errorView);
    }

    @Override
    public void onPlayerError(int arg1, int arg2) {
        super.onPlayerError(arg1, arg2);
        errorMsgView.setText("加载失败");
    }

    @Override
    public void onBufferingStart() {
        super.onBufferingStart();
        // The bars stop while buffering and restart in onBufferingEnd or onRenderingStart.
        showBufferingView();
        if (isOnlyAudio() && audioFrequencyView != null) {
            audioFrequencyView.stop();
        }
    }

    @Override
    public void onBufferingEnd() {
        super.onBufferingEnd();
        mPlayerView.hideLoading();
        if (isOnlyAudio() && audioFrequencyView != null) {
            audioFrequencyView.start();
        }
    }

    @Override
    public void onRenderingStart() {
        super.onRenderingStart();
        if (isOnlyAudio() && audioFrequencyView != null) {
            audioFrequencyView.start();
        }
    }

    /**
     * Takes three fifths of the screen width as the long side and derives the short side at 16:9
     * with integer division. For example, a 1080-pixel-wide screen gives 648 by 364 in landscape,
     * or 364 wide by 648 tall in portrait. mWidth and mHeight are updated before the size is
     * pushed to the player.
     */
    private void setVideoViewSize(boolean vertical) {
        if (vertical) {
            mHeight = DYWindowUtils.getScreenWidth() * 3 / 5;
            mWidth = mHeight * 9 / 16;
            mPlayerView.setWindowSize(mWidth, mHeight);
        } else {
            mWidth = DYWindowUtils.getScreenWidth() * 3 / 5;
            mHeight = mWidth * 9 / 16;
            mPlayerView.setWindowSize(mWidth, mHeight);
        }
        mPlayerView.setAspectRatio(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case air.tv.douyu.comics.R.id.btn_close:
                closeFloatView();
                break;
        }
    }

    public void setRoomInfo(String text) {
        // Sets and shows the message text but never calls showError, so the text appears only if
        // the error view is already on screen.
        mPlayerView.hideLoading();
        errorMsgView.setVisibility(View.VISIBLE);
        errorMsgView.setText(text);
    }

    @Override
    public void showNoTicketView() {
        mPlayerView.hideLoading();
        errorMsgView.setText("请到直播间购买门票");
        mPlayerView.showError();
    }

    @Override
    public void updateView(int status) {
        // Statuses 16, 17, 19, 23, 25 and 32 put a message in the error view, show it and stop
        // playback. Status 21 shows its message but keeps playing. Statuses 18, 20 and 22 only
        // hide the error view. Status 24 shows the loading cover and stops playback. Any other
        // value does nothing.
        switch (status) {
            case 16:
                errorMsgView.setText("加载失败");
                showErrorView();
                stopPlayback();
                // Only status 16 also stops the audio bars; the null check covers video mode,
                // where the bars were never built.
                if (audioFrequencyView != null) {
                    audioFrequencyView.stop();
                }
                break;
            case 17:
                errorMsgView.setText("主播在路上");
                showErrorView();
                stopPlayback();
                break;
            case 18:
                mPlayerView.hideError();
                break;
            case 19:
                errorMsgView.setText("私密观看\n请输入密码");
                showErrorView();
                stopPlayback();
                break;
            case 20:
                mPlayerView.hideError();
                break;
            //主播离开一会
            case 21:
                errorMsgView.setText("主播离开一会");
                showErrorView();
                break;
            case 22:
                mPlayerView.hideError();
                break;
            case 23:
                errorMsgView.setText("是否在3G/4G环境下\n继续观看");
                showErrorView();
                stopPlayback();
                break;
            case 24:
                showLoadingView();
                stopPlayback();
                break;
            //主播正在赶来的路上
            case 25:
                errorMsgView.setText("主播正在\n赶来的路上");
                showErrorView();
                stopPlayback();
                break;
            case 32:
                errorMsgView.setText("无网络连接");
                showErrorView();
                stopPlayback();
                break;
            default:
                break;
        }
    }

    /**
     * Each call inflates a fresh portrait or landscape audio layout and sets the bar count: 19 in
     * portrait, or 38 in landscape, where the wave ring is also sized in dp. It loads the owner
     * avatar with "&size=big" removed from the URL and makes the layout the player's middle view.
     * It then matches the player's state: buffering shows the buffering view with the bars
     * stopped, paused or playing calls start and runs the bars, and anything else shows the
     * loading cover.
     */
    protected void showAudioView() {
        if (vertical) {
            audioView = inflate(getContext(), air.tv.douyu.comics.R.layout.lp_view_pip_portrait_audio_mode, null);
        } else {
            audioView = inflate(getContext(), air.tv.douyu.comics.R.layout.lp_view_pip_landscape_audio_mode, null);
        }
        audioFrequencyView = (AudioFrequencyView) audioView.findViewById(air.tv.douyu.comics.R.id.audio_frequency_view);
        if (!vertical) {
            WaveView waveView = (WaveView) audioView.findViewById(air.tv.douyu.comics.R.id.wave_view);
            waveView.setInnerWidth(DYDensityUtils.dip2px(3.0F));
            waveView.setOuterWidth(DYDensityUtils.dip2px(2.0F));
            waveView.setInnerRadius(DYDensityUtils.dip2px(18.0F));
            audioFrequencyView.setLineNum(38);
        } else {
            audioFrequencyView.setLineNum(19);
        }
        if (mRoomInfo != null) {
            SimpleDraweeView userIcon = (SimpleDraweeView) audioView.findViewById(R.id.iv_avatar);
            userIcon.setImageURI(mRoomInfo.getOwnerAvatar().replace("&size=big", ""));
        }
        mPlayerView.setMiddleView(audioView);
        mPlayerView.showMiddleLayout();
        if (mPlayerView.isBuffering()) {
            showBufferingView();
            audioFrequencyView.stop();
        } else if (mPlayerView.isPaused() || mPlayerView.isPlaying()) {
            // start is called for a paused player as well, so switching into audio mode resumes
            // playback.
            mPlayerView.start();
            mPlayerView.hideLoading();
            audioFrequencyView.start();
        } else {
            showLoadingView();
        }

    }

    /**
     * Leaving audio mode only hides the middle layout; the inflated audio view and its bars stay
     * in their fields.
     */
    private void initDanmuCallbacks() {
        mPlayerView.hideMiddleLayout();
    }

    @Override
    public void setOnlyAudio(boolean isOnlyAudio) {
        super.setOnlyAudio(isOnlyAudio);
        if (isOnlyAudio) {
            showAudioView();
        } else {
            initDanmuCallbacks();
        }
    }

    @Override
    public void startPlay(RoomInfoBean roomInfo) {
        super.startPlay(roomInfo);
        // If the player is already buffering once the superclass has started playback, the
        // buffering view replaces the cover.
        if (mPlayerView.isBuffering()) {
            showBufferingView();
        }
    }

    @Override
    public void showLoadingView() {
        // The cover must be put back because showBufferingView may have left bufferingView in the
        // shared slot.
        mPlayerView.setLoadingView(loadingView);
        super.showLoadingView();
    }

    @Override
    public void showBufferingView() {
        // Reuses the superclass loading display with the buffering view swapped in, because the
        // player has only one loading slot.
        mPlayerView.setLoadingView(bufferingView);
        super.showLoadingView();
    }


}
