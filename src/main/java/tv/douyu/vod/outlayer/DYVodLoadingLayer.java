/*
 * Shows a frame-animation loading indicator while extra information for a video is being fetched.
 * onCreate sets the layer's height, and onVideoChanged hides the layer for vertical videos or
 * restarts the animation when the layer is showing. The extra-info success and failure callbacks
 * both stop the animation and hide the layer.
 */
package tv.douyu.vod.outlayer;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.evmeto.lib.utils.DYWindowUtils;

import tv.douyu.model.bean.VideoExtraInfo;
import tv.douyu.player.vod.DYVodAbsLayer;

public class DYVodLoadingLayer extends DYVodAbsLayer {

    private View loadLayout;
    private ImageView loadingImage;

    public DYVodLoadingLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_loading, this);
        initViews();
    }

    @Override
    public void onCreate() {
        int width = DYWindowUtils.getScreenWidth();
        // The height is the screen height minus a full-width 16:9 area, using integer division.
        // For example, a 1080x1920 screen gives 1920 - 607 = 1313. getLayoutParams() must be
        // non-null here, so the layer has to be in a parent by then.
        getLayoutParams().height = DYWindowUtils.getScreenHeight() - width * 9 / 16;
    }

    private void initViews() {
        loadLayout = findViewById(R.id.load_layout);
        loadingImage = (ImageView) findViewById(R.id.imageViewLoading);
    }

    @Override
    public void onVideoChanged(boolean isVertical) {
        super.onVideoChanged(isVertical);
        // A vertical video hides the layer. Otherwise the animation restarts only if the layer is
        // already visible.
        if (isVertical) {
            setVisibility(View.GONE);
        } else if (getVisibility() == View.VISIBLE) {
            startLoadingAnimation();
        }
    }

    private void startLoadingAnimation() {
        // Stopping first matters because AnimationDrawable.start does nothing while the animation
        // is already running, so this makes it restart from its first frame.
        stopLoadingAnimation();
        loadLayout.setVisibility(View.VISIBLE);
        try {
            ((AnimationDrawable) loadingImage.getDrawable()).start();
        } catch (Exception e) {
            //图片不是可用的帧动画时忽略
        }
    }

    private void stopLoadingAnimation() {
        loadLayout.setVisibility(View.GONE);
        try {
            ((AnimationDrawable) loadingImage.getDrawable()).stop();
        } catch (Exception e) {
            //图片不是可用的帧动画时忽略
        }
    }

    @Override
    public void onVideoExtraInfoConnect(VideoExtraInfo extraInfo) {
        super.onVideoExtraInfoConnect(extraInfo);
        // Success and failure both stop the animation and hide the whole layer, so loading ends
        // whichever way the fetch goes.
        stopLoadingAnimation();
        setVisibility(View.GONE);
    }

    @Override
    public void onVideoExtraInfoFailed() {
        super.onVideoExtraInfoFailed();
        stopLoadingAnimation();
        setVisibility(View.GONE);
    }
}
