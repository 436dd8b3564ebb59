/*
 * Process-wide cache of animation frames. The first getInstance loads one vertical strip bitmap
 * and cuts it into 38 square pieces; later calls reuse those pieces whatever context they pass.
 * buildAnimation turns the pieces into a one-shot AnimationDrawable set as a view's background and
 * returns its total length.
 */
package cn.com.dalsano.zalrivik.norvarex.view.praise;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import cn.com.norvarex.common.utils.NorvarexBitmapUtil;

import java.util.ArrayList;
import java.util.List;

public class ShitSplitter {

    private static ShitSplitter instance;
    private List<ShitPiece> shitPieces = new ArrayList<>(38);

    private ShitSplitter(Context context){
        loadPieces(context);
    }

    /**
     * Only the context of the call that creates the instance is used for loading.
     */
    public static ShitSplitter getInstance(Context context) {
        if (instance == null) {
            synchronized (ShitSplitter.class) {
                if (instance == null) {
                    instance = new ShitSplitter(context);
                }
            }
        }
        return instance;
    }

    // 将竖向排列的帧图切分为38个正方形帧
    private void loadPieces(Context context){
        Bitmap bitmap =  NorvarexBitmapUtil.getBitmap(context,"norvarex_live_praise_shit");
        int width = bitmap.getWidth();
        for (int i = 0; i < 38; i++) {
            ShitPiece shitPiece = new ShitPiece();
            // Frame i is the width × width square starting i widths down, so the strip must be at
            // least 38 widths tall.
            shitPiece.setBitmap(Bitmap.createBitmap(bitmap, 0, i*width, width, width));
            shitPieces.add(shitPiece);
        }
    }

    public int buildAnimation(View view,int frameDuration){
        AnimationDrawable animationDrawable = new AnimationDrawable();
        int duration = 0;
        for (int i = 0; i < shitPieces.size(); i++) {
            Drawable drawable = shitPieces.get(i).getDrawable();
            animationDrawable.addFrame(drawable,frameDuration);
            // The result is frames × frameDuration, e.g. 38 × 13 = 494 ms for ShitImageView.
            duration += frameDuration;
        }
        // One-shot, so playback stops on the last frame instead of looping.
        animationDrawable.setOneShot(true);
        view.setBackgroundDrawable(animationDrawable);
        return duration;
    }

}
