/*
 * Loads banner cover images with Glide for the banner component. The path argument must be a
 * BannerImage, and its cover is loaded center-cropped, with the game banner error drawable used
 * both as placeholder and as error image.
 */
package com.evmeto.game.widget;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.evmeto.game.GameApplication;
import com.evmeto.game.R;
import com.evmeto.game.bean.BannerImage;
import com.evmeto.game.widget.banner.loader.ImageLoader;
import com.evmeto.lib.image.loader.glide.GlideApp;

/**
 * @description 游戏中, banner的loader
 */

public class GlideImageLoader extends ImageLoader {

    /**
     * 显示图片
     * @param context
     * @param path
     * @param imageView
     */
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        try {
            BannerImage item = (BannerImage) path;
            // Skips the load when the item is null or the context is an Activity that is
            // finishing.
            if(null != item && !(context instanceof Activity && ((Activity) context).isFinishing())){
                // Glide is given the application context rather than the passed one, so the
                // request follows the app lifecycle instead of the Activity's.
                GlideApp.with(GameApplication.context)
                        .load(item.getCover())
                        .placeholder(R.drawable.game_banner_error)
                        .error(R.drawable.game_banner_error)
                        .centerCrop()
                        .into(imageView);
            }
        } catch (Exception ex) {
           // A path that is not a BannerImage throws here; the exception is printed and the image
           // view is left unchanged.
           ex.printStackTrace();
        }
    }

    @Override
    public ImageView createImageView(Context context) {
        return super.createImageView(context);
    }
}
