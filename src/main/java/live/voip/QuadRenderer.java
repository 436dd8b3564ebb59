package live.voip;

import android.graphics.Rect;
import android.graphics.RectF;

import live.gles.filter.ImageFilter;

/**
 * Draws two textures, one filling the output and one inset in a window, with ImageFilter.
 * srcRect is the window in pixels of viewRect; dstRect is the output size; the full-size texture
 * has the size of targetRect and the inset one that of viewRect.
 */
public class QuadRenderer {
    protected final RectF srcRect;
    protected final Rect viewRect;
    protected final Rect dstRect;
    protected final Rect targetRect;
    protected final boolean startSwapped;
    private ImageFilter filter;

    public QuadRenderer(RectF srcRect, Rect viewRect, Rect dstRect, Rect targetRect) {
        this(srcRect, viewRect, dstRect, targetRect, false);
    }

    protected QuadRenderer(RectF srcRect, Rect viewRect, Rect dstRect, Rect targetRect, boolean swapped) {
        this.srcRect = srcRect;
        this.viewRect = viewRect;
        this.dstRect = dstRect;
        this.targetRect = targetRect;
        this.startSwapped = swapped;
    }

    public void init() {
        filter = new ImageFilter();
        filter.prepare();
        float viewWidth = Math.max(1, viewRect.width());
        float viewHeight = Math.max(1, viewRect.height());
        filter.configure(dstRect.width(), dstRect.height(),
                srcRect.left / viewWidth, srcRect.top / viewHeight,
                srcRect.width() / viewWidth, srcRect.height() / viewHeight,
                targetRect.width(), targetRect.height(), viewRect.width(), viewRect.height(), startSwapped);
        filter.init(dstRect.width(), dstRect.height(), null, null);
    }

    /** Draws base full size and overlay in the window (or the reverse when swapped). */
    public int draw(int baseTextureId, int overlayTextureId) {
        return filter != null ? filter.renderTexture(baseTextureId, overlayTextureId) : baseTextureId;
    }

    public void toggleSwapped() {
        if (filter != null) {
            filter.toggleSwapped();
        }
    }

    /** Rebuilds the GL objects after the GL context was recreated. */
    public void recreateRenderer() {
        release();
        init();
    }

    public void release() {
        if (filter != null) {
            filter.destroy();
            filter = null;
        }
    }
}
