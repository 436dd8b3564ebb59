/*
 * Loading indicator that inflates its own layout, starts the frame animation held as the inner
 * ImageView's background, and starts or stops that animation with the view's visibility.
 */
package com.evmeto.message.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evmeto.message.R;

/**
 * @Description: 自定义Gif动画Loading
 */

public class GifLoadingView extends RelativeLayout{
    private ImageView mLoading;
    private AnimationDrawable mLoadingDrawable;

    private View root;

    public GifLoadingView(Context context) {
        super(context);
        init();
    }
    public GifLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public GifLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        root = LayoutInflater.from(getContext()).inflate(R.layout.im_gif_loading,this,true);
        mLoading = (ImageView)findViewById(R.id.iv_loading);
        // The layout must give iv_loading an AnimationDrawable background, otherwise this cast
        // fails during construction.
        mLoadingDrawable = (AnimationDrawable) mLoading.getBackground();
        mLoadingDrawable.start();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Both INVISIBLE and GONE stop the animation, so a hidden indicator does not keep cycling
        // frames; VISIBLE restarts it.
        if(visibility == VISIBLE){
            mLoadingDrawable.start();
        }else{
            mLoadingDrawable.stop();
        }
    }
}
