/*
 * Shows the current user's own link-mic window, either as a live camera preview or, in audio mode,
 * as the avatar over a blurred copy of it with a wave animation. Views are looked up once after
 * inflation, so the other methods expect onFinishInflate to have run first. While a delegate is
 * set, a handler asks it every three seconds whether the network is good and swaps the signal icon
 * to match. Taps end the session after a confirm dialog, switch cameras, or ask the player
 * activity to swap video windows, and the hosting context is cast to MobilePlayerActivity
 * throughout.
 */
package tv.douyu.view.view;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.lib.image.DYImageLoader;
import com.evmeto.lib.image.view.DYImageView;
import com.evmeto.lib.utils.DYWindowUtils;
import com.orhanobut.logger.MasterLog;

import douyu.domain.extension.ImageLoader;

import live.voip.LocalPreviewView;

import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.lib.ui.dialog.MyAlertDialog;
import tv.douyu.view.WaveDiffuseAnimView;
import tv.douyu.view.activity.MobilePlayerActivity;

public class LinkMicNobleSmallWindow extends RelativeLayout implements Handler.Callback, View.OnClickListener {
    private final static int MSG_QUERY_NET_QUALITY = 99;
    /**
     * Delay between network-quality polls: 3 * 1000 = 3000 ms.
     */
    private final static int NET_QUALITY_INTERVAL_MS = 3 * 1000;

    public DYImageView mImgvAudioGsBg;
    public LocalPreviewView mSurfaceView;
    private CustomImageView mImgvUserIcon;
    private ImageView mImgvSignal;
    private ImageView mImgvClose;
    private ImageView mImgvSwitchCamera;
    private FrameLayout mCenterLayout;

    private Drawable mSignalGoodDrawable;
    private Drawable mSignalBadDrawable;
    /**
     * Built with this view as its callback, so each posted message is handled in handleMessage on
     * the thread that created the view.
     */
    private Handler mHandler = new Handler(this);

    private NobleSmallWindowDelegate mDelegate;
    private TextView mTvAuchorName;
    public ImageView mImgvAuchorLeave;
    private WaveDiffuseAnimView mWaveView;

    /**
     * Kept for casting to MobilePlayerActivity in setVisibility, exchangeSurfaceView, onClick and
     * the quit dialog, so this window only works inside that activity.
     */
    private Context mContext;

    public LinkMicNobleSmallWindow(Context context) {
        this(context, null);
    }

    public LinkMicNobleSmallWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops any pending poll so the delegate is no longer called and views are no longer
        // touched once detached, then releases the preview.
        mHandler.removeCallbacksAndMessages(null);
        mSurfaceView.release();
    }

    private void initViews() {
        mImgvClose = (ImageView) findViewById(R.id.imgv_close);
        mImgvClose.setOnClickListener(this);

        mImgvSwitchCamera = (ImageView) findViewById(R.id.imgv_switch_camera);
        mImgvSwitchCamera.setOnClickListener(this);

        mCenterLayout = (FrameLayout) findViewById(R.id.fly_center);

        mSurfaceView = (LocalPreviewView) findViewById(R.id.surfaceView);

        mImgvSignal = (ImageView) findViewById(R.id.imgv_signal);

        mImgvUserIcon = (CustomImageView) findViewById(R.id.imgv_user_icon);

        mImgvAudioGsBg = (DYImageView) findViewById(R.id.imgv_audio_gs_bg);

        mWaveView = (WaveDiffuseAnimView) findViewById(R.id.waveview);

        mTvAuchorName = (TextView) findViewById(R.id.tv_auchor_name);
        mImgvAuchorLeave = (ImageView) findViewById(R.id.iv_auchor_leave);

        mCenterLayout.setOnClickListener(this);
        mImgvAuchorLeave.setOnClickListener(this);

        // The window is a third of the screen width and its center area is 4/3 of that tall; for a
        // 1080 px wide screen that is 360 by 480. Only this layout's width and the center area's
        // height are overridden.
        int width = DYWindowUtils.getScreenWidth() / 3;
        int height = width * 4 / 3;
        ViewGroup.LayoutParams param = this.getLayoutParams();
        param.width = width;
        setLayoutParams(param);

        ViewGroup.LayoutParams p = mCenterLayout.getLayoutParams();
        p.height = height;
        mCenterLayout.setLayoutParams(p);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Each visibility change is reported to the prise control so it knows whether the link-mic
        // window is on screen; a null control is skipped.
        ShowPriseControl showPriseControl = ((MobilePlayerActivity) mContext).screenControlWidget.getShowPriseControl();
        if (visibility == View.VISIBLE) {
            if (showPriseControl != null) showPriseControl.setLinkMicWindowShown(true);

        } else {
            // Both INVISIBLE and GONE end the wave animation if it is showing and stop the camera
            // preview.
            if (mWaveView.getVisibility() == View.VISIBLE) {
                mWaveView.end();
            }
            if (showPriseControl != null) showPriseControl.setLinkMicWindowShown(false);
            mSurfaceView.stopPreview();
        }
    }


    /**
     * Video mode puts the preview surface back at index 0 of the center area and restarts it;
     * audio mode stops the preview and shows the avatar, blurred background and wave in its place.
     * The close button shows in both modes, the camera switch only in video.
     */
    public void showVideoOrAudioView(boolean isVideo) {
        MasterLog.info("linkmic", "showVideoOrAudioView = " + isVideo);
        if (isVideo) {
            removeOrAddLocalView(false);// 添加mSurfaceView到父容器
            mSurfaceView.setVisibility(View.VISIBLE);
            mSurfaceView.restartPreview();
            mImgvUserIcon.setVisibility(View.GONE);
            mImgvAudioGsBg.setVisibility(View.GONE);
            mWaveView.setVisibility(View.GONE);
            mWaveView.end();

            mImgvSwitchCamera.setVisibility(View.VISIBLE);

        } else {//音频

            mImgvUserIcon.setVisibility(View.VISIBLE);
            String avatar100 = UserInfoManger.getInstance().getUserString("avatar");
            ImageLoader.getInstance().loadImage(mImgvUserIcon,avatar100);
            mSurfaceView.setVisibility(View.GONE);
            mSurfaceView.stopPreview();

            // Cleared to transparent first, so an earlier blur does not show while the new one
            // loads, or at all when the avatar URL is empty.
            mImgvAudioGsBg.setImageResource(com.evmeto.scan.R.color.transparent);
            mImgvAudioGsBg.setVisibility(View.VISIBLE);

            loadBlurBackground(avatar100);

            mWaveView.setVisibility(View.VISIBLE);
            mWaveView.start();

            mImgvSwitchCamera.setVisibility(View.INVISIBLE);
        }

        mImgvClose.setVisibility(View.VISIBLE);
    }

    /**
     * Removing detaches the preview from whatever parent holds it, and a failure such as having no
     * parent is ignored. Adding inserts it at index 0 only when absent, which is the position
     * isNormalState checks.
     */
    public void removeOrAddLocalView(boolean remove) {
        if (remove) {
            try {
                ((ViewGroup) mSurfaceView.getParent()).removeView(mSurfaceView);
            } catch (Exception e) {
            }
        } else {
            if (-1 == mCenterLayout.indexOfChild(mSurfaceView))
                mCenterLayout.addView(mSurfaceView, 0);
        }
    }

    /**
     * A non-null delegate schedules the first poll in 3000 ms; passing null clears the delegate
     * and removes the pending poll, which ends the loop.
     */
    public void startQueryNetQuality(NobleSmallWindowDelegate delegate) {
        mDelegate = delegate;

        if (mDelegate != null) {
            mHandler.sendEmptyMessageDelayed(MSG_QUERY_NET_QUALITY, NET_QUALITY_INTERVAL_MS);
        } else { // 移除查询消息
            mHandler.removeMessages(MSG_QUERY_NET_QUALITY);
        }
    }

    /**
     * True when the blurred background sits at index 0 of the center area, that is, when no video
     * surface has been inserted ahead of it.
     */
    public boolean isEmptyState() {
        return mCenterLayout.indexOfChild(mImgvAudioGsBg) == 0;
    }

    public boolean isNormalState() {
        return mCenterLayout.indexOfChild(mSurfaceView) == 0;
    }

    /**
     * Moves the given view out of its current parent to index 0 of the center area, filling it.
     * For this window's own preview the anchor label is hidden; otherwise it shows the room's
     * anchor nickname through the link_mic_author_name format, empty when room info or nickname is
     * null.
     */
    public void exchangeSurfaceView(View view) {
        try {
            ((ViewGroup) view.getParent()).removeView(view);
        } catch (Exception e) {
            MasterLog.warn(e);
        }
        if (-1 == mCenterLayout.indexOfChild(view))
            mCenterLayout.addView(view, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        if (view == mSurfaceView) {
            mTvAuchorName.setVisibility(View.GONE);
        } else {
            String nickname = "";
            if (((MobilePlayerActivity) mContext).mRoomInfo != null) {
                nickname = ((MobilePlayerActivity) mContext).mRoomInfo.getNickname();
                nickname = nickname == null ? "" : nickname;
            }
            mTvAuchorName.setText(String.format(getResources().getString(R.string.link_mic_author_name), nickname));
            mTvAuchorName.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Polls only while a delegate is set, and a throwing delegate counts as bad network. The good
     * and bad drawables are loaded once and cached. After each poll the next is posted 3000 ms
     * later, so the loop stops only when the delegate is cleared.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_QUERY_NET_QUALITY:
                if (mDelegate != null) {
                    boolean queryNetQualityGood = false;
                    try {
                        queryNetQualityGood = mDelegate.queryNetQualityGood();
                    } catch (Exception e) {
                    }

                    if (queryNetQualityGood) {
                        if (mSignalGoodDrawable == null) {
                            mSignalGoodDrawable = getResources().getDrawable(R.drawable.ic_link_mic_signal_good);
                        }
                        // Falls back to setting the resource id when loading the drawable gave
                        // null.
                        if (mSignalGoodDrawable == null) {
                            mImgvSignal.setImageResource(R.drawable.ic_link_mic_signal_good);
                        } else {
                            mImgvSignal.setImageDrawable(mSignalGoodDrawable);
                        }

                    } else {
                        if (mSignalBadDrawable == null) {
                            mSignalBadDrawable = getResources().getDrawable(R.drawable.ic_link_mic_signal_bad);
                        }
                        if (mSignalBadDrawable == null) {
                            mImgvSignal.setImageResource(R.drawable.ic_link_mic_signal_bad);
                        } else {
                            mImgvSignal.setImageDrawable(mSignalBadDrawable);
                        }
                    }

                    // 重复查询
                    mHandler.sendEmptyMessageDelayed(MSG_QUERY_NET_QUALITY, NET_QUALITY_INTERVAL_MS);
                }
                break;

            default:
                break;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgv_close:
                showConfirmQuitDialog();
                break;

            case R.id.imgv_switch_camera:
                try {
                    mSurfaceView.switchCamera();
                } catch (Exception e) {
                    MasterLog.warn(e);
                }
                break;

            case R.id.fly_center:
                // A swap is only asked for in video mode, told by the blurred audio background
                // being hidden, and only when the activity has a link-mic controller.
                if (!(mImgvAudioGsBg.getVisibility() == View.VISIBLE)) {
                    if (((MobilePlayerActivity) mContext).mLinkMicUserController != null)
                        ((MobilePlayerActivity) mContext).mLinkMicUserController.swapVideoWindows();
                }
                break;

        }

    }

    /**
     * Confirming ends the link-mic session through the activity's controller with true; cancelling
     * does nothing.
     */
    public void showConfirmQuitDialog() {
        MyAlertDialog dialog = new MyAlertDialog(mContext);
        dialog.setMessage((CharSequence) "是否确定结束此次连麦？");
        dialog.setNegativeText("取消");
        dialog.showPositiveButton("确定");
        dialog.setEventCallBack(new MyAlertDialog.EventCallBack() {
            @Override
            public void positiveEvent() {
                if (((MobilePlayerActivity) mContext).mLinkMicUserController != null)
                    ((MobilePlayerActivity) mContext).mLinkMicUserController.endLinkMic(true);
            }

            @Override
            public void negativeEvent() {

            }
        });
        dialog.show();
    }

    public void anchorLeaveToLinker(boolean leave) {
        mImgvAuchorLeave.setVisibility(leave ? View.VISIBLE : View.GONE);
    }

    public interface NobleSmallWindowDelegate {
        /**
         * 查询网络质量是否好
         *
         * @return true：网络质量好；false：网络质量不好
         */
        boolean queryNetQualityGood();
    }


    private void loadBlurBackground(String url) {
        // Blur radius 35 is passed to the image loader; an empty URL leaves the background
        // transparent.
        if (!TextUtils.isEmpty(url)) DYImageLoader.getInstance().displayUrlWithBlur(mContext, mImgvAudioGsBg, 35, url);
    }
}
