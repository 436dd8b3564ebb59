/*
 * A NineGridLayout variant that shows one picture or video in a fixed-size box. displayOneImage
 * sizes the cell from dip presets converted once in init, then calls displayImage. displayImage
 * chooses a placeholder by checking the view's measured size against those presets and loads the
 * URL through the Fresco loader. onClickImage decides from the first item in the list whether to
 * open a video room, follow the video's player link, or open a full-screen preview of all images.
 */
package com.evmeto.yuba.widget.sudokuimage;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.evmeto.yuba.R;
import com.evmeto.yuba.Yuba;
import com.evmeto.yuba.module.imageloader.ImageLoaderModule;
import com.evmeto.yuba.util.DisplayUtil;
import com.evmeto.yuba.views.ImagePreviewActivity;
import com.evmeto.yuba.widget.sudokuimage.model.Image;

import java.util.List;

public class NineGridOneLayout extends NineGridLayout {
    protected static final int MAX_W_H_RATIO = 3;
    private int mVideoHeight;
    private int mPicSizeW;
    private int mPicSizeH;

    public NineGridOneLayout(Context context) {
        super(context);
        init();
    }

    public NineGridOneLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Converted to pixels once per instance; portrait pictures reuse the same pair with width
        // and height swapped, so 231x174 dp becomes 174x231 dp.
        mVideoHeight = DisplayUtil.dip2px(getContext(), 198);
        mPicSizeW = DisplayUtil.dip2px(getContext(), 231);
        mPicSizeH = DisplayUtil.dip2px(getContext(), 174);
    }

    @Override
    protected boolean displayOneImage(RatioImageView imageView, Image pic, final int parentWidth) {
        // Videos fill the layout's current width at 198 dp high; pictures with equal height and
        // width take the landscape box.
        if (pic.isVideo) { // 视频类型宽度铺满整个动态
            setOneImageLayoutParams(imageView, getWidth(), mVideoHeight, true);
        } else {
            if (pic.getHight() > pic.getWidth()) { // 竖图
                setOneImageLayoutParams(imageView, mPicSizeH, mPicSizeW, false);
            } else {
                setOneImageLayoutParams(imageView, mPicSizeW, mPicSizeH, false);
            }
        }
        displayImage(imageView, pic.getUrl());

        return false;
    }

    @Override
    protected boolean displayTwoImage(RatioImageView imageView, Image pic, RatioImageView imageView1, Image pic1, int parentWidth) {
        return true;
    }

    @Override
    protected void displayImage(RatioImageView imageView, String url) {
        int placeHolderId;
        int w = imageView.getWidth(), h = imageView.getHeight();
        // The placeholder is chosen from the view's measured size, not the picture. A width or
        // height that matches one of the presets selects big2; any other size selects big3.
        boolean isSquare = h == mVideoHeight || w == mPicSizeW || w == mPicSizeH;
        placeHolderId = isSquare ? R.drawable.yb_default_square_big2 : R.drawable.yb_default_square_big3;
        ImageLoaderModule.getInstance().frescoLoader().loadImage(getContext(),
                url, placeHolderId, placeHolderId, w, h, R.color.gray_eeeeee, 1, imageView);
    }

    @Override
    protected void onClickImage(int i, String url, List<Image> list) {
        // Only the first item decides the video branch, whatever index was tapped.
        Image image = list.get(0);
        if (image.isVideo) {
            if ("斗鱼".equals(image.dynamicVideoBean.from)) {
                String player = image.dynamicVideoBean.player;
                String vid = "";
                if (!TextUtils.isEmpty(player)) {
                    // The video id is the last path segment of player, so a player ending in
                    // "/abc" gives "abc"; an empty player leaves vid empty.
                    String[] split = player.split("/");
                    vid = split[split.length - 1];
                }
                Yuba.requestVideoRoom(vid);
            } else {
                Yuba.linkJump(image.dynamicVideoBean.player);
            }
        } else {
            // The preview receives every image's originalUrl and opens at the tapped index i.
            String[] urls = new String[list.size()];
            for (int index = 0; index < list.size(); index++) {
                Image img = list.get(index);
                urls[index] = img.originalUrl;
            }
            ImagePreviewActivity.start(getContext(), urls, i);
        }
    }
}
