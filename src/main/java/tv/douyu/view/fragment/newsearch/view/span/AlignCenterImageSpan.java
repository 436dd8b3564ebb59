/*
 * Draws an ImageSpan's drawable with its own vertical placement: ALIGN_BASELINE centers it inside
 * the line's top-to-bottom box, and any other alignment draws it at the line top. The constructors
 * only pass through to ImageSpan.
 */
package tv.douyu.view.fragment.newsearch.view.span;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.style.ImageSpan;

public class AlignCenterImageSpan extends ImageSpan {
    public AlignCenterImageSpan(Context context, Bitmap b) {
        super(context, b);
    }

    public AlignCenterImageSpan(Context context, Bitmap b, int verticalAlignment) {
        super(context, b, verticalAlignment);
    }

    public AlignCenterImageSpan(Drawable b) {
        super(b);
    }

    public AlignCenterImageSpan(Drawable d, int verticalAlignment) {
        super(d, verticalAlignment);
    }

    public AlignCenterImageSpan(Drawable d, String source) {
        super(d, source);
    }

    public AlignCenterImageSpan(Drawable d, String source, int verticalAlignment) {
        super(d, source, verticalAlignment);
    }

    public AlignCenterImageSpan(Context context, Uri uri) {
        super(context, uri);
    }

    public AlignCenterImageSpan(Context context, Uri uri, int verticalAlignment) {
        super(context, uri, verticalAlignment);
    }

    public AlignCenterImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    public AlignCenterImageSpan(Context context, int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        // save and restore keep this translation from shifting whatever the canvas draws next.
        canvas.save();

        // ALIGN_BASELINE时在行内垂直居中，否则绘制在顶部
        int transY = top;
        if(mVerticalAlignment == ALIGN_BASELINE) {
            // remaining is the space left after the drawable's bounds height. Example: top 10,
            // bottom 50 and bounds bottom 24 give remaining 16 and transY 18, leaving 8 pixels
            // above and 8 below.
            int remaining = (bottom - top) - drawable.getBounds().bottom;
            transY = top + remaining / 2;
        }

        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
