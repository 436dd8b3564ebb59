/*
 * Loads banner images from string URLs with Glide, center-cropped and without disk caching. An
 * image whose URL contains the current player's role number followed by ".png" or ".webp" gets
 * high priority, so the player's own role art loads ahead of the rest.
 */
package com.evmeto.game.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evmeto.game.data.WolfDataManager;
import com.evmeto.game.widget.banner.loader.ImageLoader;
import com.evmeto.lib.image.loader.glide.GlideApp;

/**
 * @description 游戏中, 按图片地址加载的loader
 */

public class GlideImageUriLoader extends ImageLoader {

    /**
     * 显示图片，当前角色的图片优先加载
     * @param context
     * @param path
     * @param imageView
     */
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {

        String imagePath = (String) path;
        // Skips an empty path, and skips an Activity context that is finishing; a context that is
        // not an Activity passes the check.
        if(!TextUtils.isEmpty(imagePath) && (!(context instanceof Activity) || (null != context && !((Activity) context).isFinishing()))){
            // With a role type number of 4, a path containing "4.png" or "4.webp" takes the
            // high-priority branch; both branches are the same except for the priority.
            if (imagePath.contains(WolfDataManager.getInstance().getLoginUser().getRole().getType().getNumber() + ".png") || imagePath.contains(WolfDataManager.getInstance().getLoginUser().getRole().getType().getNumber() + ".webp")) {
                GlideApp.with(context)
                        .load(imagePath)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .priority(Priority.HIGH)
                        .into(imageView);
            } else {
                GlideApp.with(context)
                        .load(imagePath)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .priority(Priority.NORMAL)
                        .into(imageView);
            }
        }

    }

    @Override
    public ImageView createImageView(Context context) {
        return super.createImageView(context);
    }
}
