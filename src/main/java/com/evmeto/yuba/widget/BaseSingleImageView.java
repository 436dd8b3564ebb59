/*
 * Shows a single image loaded from a URL, with a marker that can be shown for animated images. The
 * image's size depends on whether it is portrait or landscape. The constructors inflate the layout
 * and compute two fixed sizes in pixels. setDirection applies one of those sizes to both the image
 * frame and the image view, setGif toggles the marker, and setIcon starts loading the URL into the
 * image view.
 */
package com.evmeto.yuba.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evmeto.yuba.R;
import com.evmeto.yuba.util.Util;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 只显示一张图片
 */
public class BaseSingleImageView extends RelativeLayout {

    private Context mContext;
    private SimpleDraweeView mImg;
    private ImageView mGif;
    private RelativeLayout mImageMainView;
    //竖版宽度
    private int verticalWidth;
    //竖版高度
    private int verticalHeight;
    //横版宽度
    private int horizontalWidth;
    //横版高度
    private int horizontalHeight;

    public BaseSingleImageView(Context context) {
        super(context);
        this.mContext = context;
        initView(context);
    }

    public BaseSingleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView(context);
    }

    public BaseSingleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        // The layout is inflated without a parent and then added as this view's child.
        View view = LayoutInflater.from(context).inflate(R.layout.yb_base_dynamic_single_img_item, null);
        addView(view);

        mImageMainView = (RelativeLayout) view.findViewById(R.id.image_main_view);
        mGif = (ImageView) view.findViewById(R.id.gif_mark);
        mImg = (SimpleDraweeView) view.findViewById(R.id.sdk_default_item_image_single_v);

        verticalWidth = Util.dip2px(mContext, 150);
        verticalHeight = Util.dip2px(mContext, 200);
        horizontalWidth = Util.dip2px(mContext, 250);
        horizontalHeight = Util.dip2px(mContext, 150);
    }

    public void setDirection(boolean isVertical) {
        // All children are removed, and afterwards only mImageMainView is re-added with its new
        // size.
        removeAllViews();
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) mImageMainView.getLayoutParams();
        ViewGroup.LayoutParams simdaLayoutParam = mImg.getLayoutParams();

        if (isVertical) {
            layoutParams.width = verticalWidth;
            layoutParams.height = verticalHeight;

            simdaLayoutParam.width = verticalWidth;
            simdaLayoutParam.height = verticalHeight;

        } else {
            layoutParams.width = horizontalWidth;
            layoutParams.height = horizontalHeight;

            simdaLayoutParam.width = horizontalWidth;
            simdaLayoutParam.height = horizontalHeight;
        }

        // The image view and its frame receive the same width and height, so the image fills the
        // frame.
        mImg.setLayoutParams(simdaLayoutParam);
        mImageMainView.setLayoutParams(layoutParams);
        addView(mImageMainView);
    }

    /**
     * 是否为动态图
     *
     * @param isGif
     */
    public void setGif(boolean isGif) {
        mGif.setVisibility(isGif ? View.VISIBLE : View.GONE);
    }

    public void setIcon(String url) {
        // The URL is handed to the Fresco image view, which fetches and shows the image itself.
        mImg.setImageURI(url);
    }
}
