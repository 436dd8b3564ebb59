/*
 * Applies an ImageShape to a ShapeImageView in one of three ways. It can use an outline provider
 * with clipToOutline on Lollipop and later, a canvas clip path around the view's own drawing, or
 * an offscreen layer composited with a mask bitmap in DST_IN mode. applyShape installs the outline
 * or renders the mask, onSizeChanged re-renders the mask for a new size, and drawShaped wraps
 * doSuperDraw in the chosen clipping. Each helper owns its mask bitmap, while the mask Canvas,
 * Paint, Xfermode and clip Path are static and shared by all helpers.
 */
package com.evmeto.lib.image.view.shape;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * A helper class to customize the shape of a ImageView.
 *
 */

class ShapeHelper {

    /**
     * Per-view mask. It is null until renderMask succeeds, and again after recycleBitmap or a
     * failed allocation; drawShaped then draws without masking.
     */
    private Bitmap maskBitmap;
    private static Canvas maskCanvas;
    private static Paint maskPaint;
    private static PorterDuffXfermode maskXfermode;

    private static Path clipPath;

    // reuse maskBitmap to save the memory when the size not changed.
    private static Bitmap obtainBitmap(Bitmap bitmap, int width, int height) {
        // Below KitKat a bitmap cannot be reconfigured, so a same-size bitmap is cleared and
        // reused and any other size is recycled and replaced. An OutOfMemoryError yields null,
        // meaning no mask.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            bitmap = reconfigureBitmap(bitmap, width, height);
        } else {
            if (bitmap == null) {
                try {
                    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                } catch (OutOfMemoryError e) {
                    bitmap = null;
                }
            } else {
                if (bitmap.getWidth() == width && bitmap.getHeight() == height) {
                    bitmap.eraseColor(Color.TRANSPARENT);
                } else {
                    bitmap.recycle();
                    try {
                        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    } catch (OutOfMemoryError e) {
                        bitmap = null;
                    } finally {
                        System.gc();
                    }
                }
            }
        }
        return bitmap;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static Bitmap reconfigureBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            try {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e) {
                bitmap = null;
            }
            return bitmap;
        }
        // Erasing first leaves a transparent mask whichever way the size matches. reconfigure
        // reuses the existing allocation for the new size when it is large enough.
        if (bitmap.getWidth() == width && bitmap.getHeight() == height) {
            bitmap.eraseColor(Color.TRANSPARENT);
        } else {
            bitmap.eraseColor(Color.TRANSPARENT);
            try {
                bitmap.reconfigure(width, height, Bitmap.Config.ARGB_8888);
            } catch (IllegalArgumentException e) {
                // The existing allocation is too small for the new size, so a new bitmap is made.
                bitmap.recycle();
                try {
                    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                } catch (OutOfMemoryError oom) {
                    bitmap = null;
                }
            } catch (OutOfMemoryError e) {
                bitmap.recycle();
                bitmap = null;
            } finally {
                System.gc();
            }
        }
        return bitmap;
    }

    void drawShaped(ShapeImageView view, Canvas canvas) {
        ImageShape imageShape = view.getImageShape();
        if (imageShape == null) {
            view.doSuperDraw(canvas);
        } else if (imageShape.useOutline()) {
            view.doSuperDraw(canvas);
        } else if (imageShape.useClipPath()) {
            if (clipPath == null) {
                clipPath = new Path();
            }
            // rewind clears the shared path while keeping its storage. save and restoreToCount
            // keep the clip from reaching anything drawn on the canvas after the view.
            clipPath.rewind();
            imageShape.buildClipPath(view, clipPath);
            int saveCount = canvas.save();
            canvas.clipPath(clipPath);
            view.doSuperDraw(canvas);
            canvas.restoreToCount(saveCount);
        } else {
            int width = view.getMeasuredWidth();
            int height = view.getMeasuredHeight();
            // Without a mask, such as before the first size or after an allocation failure, the
            // view is drawn unshaped.
            if (maskBitmap == null || width == 0 || height == 0) {
                view.doSuperDraw(canvas);
            } else {
                // The content goes to an offscreen layer so that DST_IN keeps its pixels only
                // where the mask is opaque, scaled by the mask's alpha, before the layer is merged
                // back.
                int saveCount = canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);
                view.doSuperDraw(canvas);
                maskPaint.setXfermode(maskXfermode);
                canvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
                // The Xfermode is cleared because the same static Paint draws the shape in
                // renderMask and refreshShape, where it must paint normally.
                maskPaint.setXfermode(null);
                canvas.restoreToCount(saveCount);
            }
        }
    }

    void onSizeChanged(ShapeImageView view, int w, int h) {
        ImageShape imageShape = view.getImageShape();
        if (imageShape != null && !imageShape.useOutline() && !imageShape.useClipPath()) {
            renderMask(view, imageShape, w, h);
        }
    }

    void applyShape(ShapeImageView view, ImageShape imageShape) {
        // Any previous outline clipping is removed first, so switching to a mask or clip-path
        // shape, or to null, does not leave the old clip in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setOutlineProvider(null);
            view.setClipToOutline(false);
        }
        if (imageShape == null) {
            return;
        }
        if (imageShape.useOutline()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                applyOutlineClip(view, imageShape);
            }
        } else {
            // Before the first measure these sizes are 0 and renderMask returns early; for mask
            // shapes onSizeChanged builds the mask later.
            int width = view.getMeasuredWidth();
            int height = view.getMeasuredHeight();
            renderMask(view, imageShape, width, height);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void applyOutlineClip(ShapeImageView view, ImageShape imageShape) {
        view.setOutlineProvider(new ImageShapeViewOutlineProvider(imageShape));
        view.setClipToOutline(true);
    }

    private void renderMask(ShapeImageView view, ImageShape imageShape, int width, int height) {
        if (imageShape == null
                || width == 0 || height == 0) {
            return;
        }

        maskBitmap = obtainBitmap(maskBitmap, width, height);
        if (maskBitmap == null) {
            return;
        }

        if (maskCanvas == null) {
            maskCanvas = new Canvas();
        }

        if (maskPaint == null) {
            // Opaque black with anti-aliasing. DST_IN only uses the mask's alpha, so the colour
            // does not matter and the soft edge pixels give a smooth border.
            maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            maskPaint.setColor(Color.BLACK);
        }

        if (maskXfermode == null) {
            maskXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        }

        maskCanvas.setBitmap(maskBitmap);
        imageShape.drawOverlay(view, maskCanvas, maskPaint);
    }

    void refreshShape(ShapeImageView view) {
        ImageShape imageShape = view.getImageShape();
        if (imageShape == null) {
            return;
        }
        if (imageShape.useOutline()) {
            Compat.invalidateOutline(view);
            view.invalidate();
        } else if (imageShape.useClipPath()) {
            view.invalidate();
        } else {
            // The mask is redrawn on the existing bitmap at its current size; a new size goes
            // through onSizeChanged instead.
            if (maskBitmap == null) {
                return;
            }
            maskBitmap.eraseColor(Color.TRANSPARENT);
            maskCanvas.setBitmap(maskBitmap);
            imageShape.drawOverlay(view, maskCanvas, maskPaint);
        }
    }

    void recycleBitmap() {
        if (maskBitmap != null) {
            maskBitmap.recycle();
            maskBitmap = null;
            System.gc();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static class ImageShapeViewOutlineProvider extends ViewOutlineProvider {

        private ImageShape shape;

        ImageShapeViewOutlineProvider(ImageShape shape) {
            this.shape = shape;
        }

        @Override
        public void getOutline(View view, Outline outline) {
            // The provider is only installed by applyOutlineClip on a ShapeImageView, so the cast
            // holds.
            ShapeImageView imageView = (ShapeImageView) view;
            shape.buildOutline(imageView, outline);
        }
    }

}
