/*
 * Shows an enlarged preview of an expression in a fixed-size PopupWindow placed above an anchor
 * cell, either for an ExpressionDetail or for a plain image URL. Both show overloads compute the
 * same horizontal position and arrow side from the anchor's screen location and load the image
 * into the single mImageView. They then either move the open window with update or open it with
 * showAtLocation. For ExpressionDetail items the full image is read from the expression folder
 * when present and otherwise from getOriginSrc(); a result not backed by that file is passed to
 * LocalAsyncTask with the local path. Every window close is forwarded to the registered
 * OnDismissListener.
 */
package com.evmeto.message.widget.keyboard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evmeto.lib.image.loader.glide.GlideApp;
import com.evmeto.message.MessageApplication;
import com.evmeto.message.R;
import com.evmeto.message.bean.ExpressionDetail;
import com.evmeto.message.utils.IMFileUtil;
import com.evmeto.message.utils.SystemUtil;
import com.evmeto.message.utils.Util;

import java.io.File;

public class ExpressionPopupWindow {
    private Context mContext;
    private PopupWindow mPopupWindow;
    private ImageView mImageView;
    private DownArrowImageView mArrow;
    private OnDismissListener onDismissListener;
    private int width;
    private int height;
    private int dy;//popup竖直偏移量
    private int screenWidth;
    private int screenHeight;
    private int padding;//popup与屏幕边缘的距离

    public ExpressionPopupWindow(Context context) {
        this.mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.im_popup_expression, null);
        mImageView = (ImageView) view.findViewById(R.id.iv_big_expression);
        mArrow = (DownArrowImageView) view.findViewById(R.id.iv_arrow);
        // Popup size and vertical offset are fixed in pixels at construction from dip2px, as are
        // the screen sizes used for edge clamping.
        width = (int) Util.dip2px(MessageApplication.context, 150);
        height = (int) Util.dip2px(MessageApplication.context, 160);
        dy = (int) Util.dip2px(MessageApplication.context, 160);
        screenWidth = SystemUtil.getScreenWidth(MessageApplication.context);
        screenHeight = SystemUtil.getScreenHeight(MessageApplication.context);
        // Margin used when the popup is pinned to a screen edge: a quarter of the screen width
        // minus the converted 57, halved. For example, with screenWidth 1080 and the converted 57
        // equal to 171, padding is (270 - 171) / 2 = 49.
        padding = (screenWidth / 4 - (int) Util.dip2px(MessageApplication.context, 57)) / 2;

        mPopupWindow = new PopupWindow(view, width, height);
        // Outside touches are not made to close the window; the owning adapters close it through
        // dismiss().
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setBackgroundDrawable(null);
        // Forwards every close, whatever caused it, to the listener set through
        // setOnDismissListener.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (onDismissListener != null) {
                    onDismissListener.onDismiss();
                }
            }
        });
    }

    /**
     * ExpressionGridView item
     */
    public void show(final View anchorView, final ExpressionDetail detail, String theme) {
        int[] location = new int[2];
        // Screen coordinates are used because showAtLocation below receives x and y with
        // NO_GRAVITY.
        anchorView.getLocationOnScreen(location);
        int anchorX = location[0];
        int anchorY = location[1];
        int anchorWidth = anchorView.getWidth();

        int x = 0;
        // Horizontal placement has three cases. A cell starting within one cell width of the left
        // edge pins the popup to padding. A popup that would reach the right edge is pinned to
        // screenWidth - width - padding. Otherwise the popup is centred over the anchor. Example
        // with screenWidth 1080, width 450 and anchorWidth 270: anchorX 540 gives 990 < 1080, so x
        // = 540 - (450 - 270) / 2 = 450.
        if (anchorX <= anchorWidth) {
            x = padding;
        } else {
            if (anchorX + width >= screenWidth) {
                x = screenWidth - width - padding;
            } else {
                x = anchorX - (width - anchorWidth) / 2;
            }
        }

        int side = 2;//默认是中间显示图片
        // The arrow side follows the same three cases as x: 0 for the left pin, 1 for centred, 2
        // for the right pin. An anchor at 810 in the example above gives 810 + 450 >= 1080 and
        // therefore side 2.
        if (anchorX <= anchorWidth) {
            side = 0;
        } else {
            if (anchorX + width < screenWidth) {
                side = 1;
            } else {
                side = 2;
            }
        }

        mArrow.setLocation(side);
        loadImage(detail);
        // The popup sits dy above the anchor, and a further fifth of the screen height higher
        // under "im_theme_half_show". For example, anchorY 1500, dy 480 and screenHeight 2000 give
        // 1500 - 480 - 400 = 620.
        int y = anchorY - dy - ("im_theme_half_show".equals(theme) ? screenHeight / 5 : 0);
        // An already open window is repositioned with update; showAtLocation is used only to open
        // it.
        if (mPopupWindow.isShowing()) {
            mPopupWindow.update(x, y, width, height);
        } else {
            mPopupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, x, y);
        }

    }


    private void loadImage(final ExpressionDetail detail) {
        mImageView.setImageResource(R.drawable.picker_image_placeholder);
        // Tags the view with the item's md5 so that a slower load for an earlier item cannot
        // replace the current image. Only onResourceReady compares against this tag.
        mImageView.setTag(R.id.iv_big_expression, detail.emojiMd5);
        // CENTER_CROP is reset on each load because GIF results switch the view to FIT_CENTER
        // below.
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Full images are cached under the plain emojiMd5 name, beside the _thumb files used by
        // the grid thumbnails.
        final File file = new File(IMFileUtil.getExpressionFoldPath() + File.separator + detail.emojiMd5);
        Object src = file.exists() ? file : detail.getOriginSrc();
        GlideApp.with(MessageApplication.context).load(src)
            .placeholder(R.drawable.im_gif_place).error(R.drawable.im_gif_place).skipMemoryCache(false)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE).priority(Priority.HIGH)
            .into(new SimpleTarget<Drawable>() {
                @Override
                public void onLoadStarted(@Nullable Drawable placeholder) {
                    super.onLoadStarted(placeholder);
                    mImageView.setImageDrawable(placeholder);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    mImageView.setImageDrawable(errorDrawable);
                }

                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    if (mImageView != null && detail.emojiMd5.equals(mImageView.getTag(R.id.iv_big_expression))) {
                        mImageView.setImageDrawable(resource);
                        // GifDrawable results are started explicitly so the animation plays in the
                        // popup.
                        if (resource instanceof GifDrawable) {
                            mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            ((GifDrawable) mImageView.getDrawable()).start();
                        }
                        // If the cache file is still missing when the result arrives, the origin
                        // URL and cache path go to downLoadImage.
                        if (!file.exists()) {
                            downLoadImage(detail.getOriginSrc(), file.getAbsolutePath());
                        }
                    }
                }
            });
    }

    /**
     * Expression Pager
     */
    public void show(View anchorView, final String url, String theme) {
        // Same placement as the ExpressionDetail overload, but the URL is loaded straight into
        // mImageView, with no md5 tag check and no local caching.
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        int anchorX = location[0];
        int anchorY = location[1];
        int anchorWidth = anchorView.getWidth();

        int x = 0;
        if (anchorX <= anchorWidth) {
            x = padding;
        } else {
            if (anchorX + width >= screenWidth) {
                x = screenWidth - width - padding;
            } else {
                x = anchorX - (width - anchorWidth) / 2;
            }
        }

        int side = 2;//默认是中间显示图片
        if (anchorX <= anchorWidth) {
            side = 0;
        } else {
            if (anchorX + width < screenWidth) {
                side = 1;
            } else {
                side = 2;
            }
        }

        mArrow.setLocation(side);

        // A ".gif" anywhere in the URL selects asGif so the result decodes as an animated GIF.
        // Other URLs use the default request.
        if (url.contains(".gif")) {
            GlideApp.with(mContext).asGif().load(url)
                .placeholder(R.drawable.im_gif_place)
                .error(R.drawable.im_gif_place)
                .into(mImageView);
        } else {
            GlideApp.with(mContext).load(url)
                .placeholder(R.drawable.im_gif_place)
                .error(R.drawable.im_gif_place)
                .into(mImageView);
        }

        int y = anchorY - dy - ("im_theme_half_show".equals(theme) ? screenHeight / 5 : 0);

        if (mPopupWindow.isShowing()) {
            mPopupWindow.update(x, y, width, height);
        } else {
            mPopupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, x, y);
        }
    }

    /**
     * 网络端下载图片
     */

    private void downLoadImage(String url, String localPath) {
        new LocalAsyncTask(url, localPath).execute();
    }

    /**
     * Does nothing when the window is not showing. A real close reaches OnDismissListener through
     * the PopupWindow listener set in the constructor.
     */
    public void dismiss() {
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    /**
     * Notified after the popup window has closed.
     */
    public interface OnDismissListener {
        void onDismiss();
    }
}
