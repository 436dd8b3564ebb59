/*
 * Paints the text through a horizontal gradient shader whose white middle is shifted across the
 * view. setFlashProgress builds the gradient on first use and moves it. clearFlash drops the
 * shader and the cached gradient, so the plain text colour returns.
 */
package tv.douyu.view.view.flashtextview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that a light band can sweep over (a "flash"): setFlashProgress(0..1) moves the band
 * from left to right, clearFlash() takes it away.
 */
public class FlashTextView extends TextView {
    private LinearGradient gradient;
    private final Matrix matrix = new Matrix();
    private boolean flashing;

    public FlashTextView(Context context) {
        super(context);
    }

    public FlashTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlashTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFlashProgress(float progress) {
        int width = getWidth();
        // The width is 0 before layout, so progress calls are ignored until the view has a size.
        if (width == 0) {
            return;
        }
        if (gradient == null) {
            int color = getCurrentTextColor();
            // The gradient spans one view width just left of the view and runs text colour, white,
            // text colour. CLAMP makes everything outside that band show the text colour.
            gradient = new LinearGradient(-width, 0, 0, 0, new int[]{color, Color.WHITE, color},
                    new float[]{0f, 0.5f, 1f}, Shader.TileMode.CLAMP);
        }
        flashing = true;
        // Shifting by 2 × width × progress sweeps the band across the view. With width 200,
        // progress 0 leaves the white peak at -100 (off the left edge), 0.5 puts it at 100 (the
        // centre), and 1 puts it at 300 (past the right edge).
        matrix.setTranslate(2 * width * progress, 0);
        gradient.setLocalMatrix(matrix);
        getPaint().setShader(gradient);
        invalidate();
    }

    public void clearFlash() {
        if (flashing) {
            flashing = false;
            getPaint().setShader(null);
            // Dropping the gradient makes the next flash pick up the current text colour and
            // width.
            gradient = null;
            invalidate();
        }
    }

    public boolean isFlashing() {
        return flashing;
    }
}
