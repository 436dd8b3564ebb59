package live.voip;

import android.graphics.Rect;
import android.graphics.RectF;

/** A QuadRenderer that starts swapped: the second texture fills the output. */
public class SwappedQuadRenderer extends QuadRenderer {
    public SwappedQuadRenderer(RectF srcRect, Rect viewRect, Rect dstRect, Rect targetRect) {
        super(srcRect, viewRect, dstRect, targetRect, true);
    }
}
