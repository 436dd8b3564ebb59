/*
 * Shows a combo count as a row of bitmaps: a suffix image at the left, aligned to the bottom,
 * followed by one image per decimal digit. setType picks the live or VOD image set and its
 * spacing, hits turns a number into a list of digit bitmaps and a total width, onMeasure reports
 * that width with the height of digit 0, and onDraw paints the suffix and the digits. A layout
 * pass is requested only when the number of digits changes; otherwise the view is only redrawn.
 */
package tv.douyu.player.common;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYNumberUtils;

import java.util.ArrayList;
import java.util.List;

public class ComboView extends View {

    public static final int TYPE_LIVE = 0;
    public static final int TYPE_VOD = 1;

    private int spacing;
    private int itemHeight;
    private int totalWidth;

    /**
     * Digit count from the last hits call; 0 after construction or setType, so the next hits
     * always requests a layout.
     */
    private int previousCount;

    private Paint paint;

    private int[] liveDigitIds = {R.drawable.live_combo_0, R.drawable.live_combo_1, R.drawable.live_combo_2, R.drawable.live_combo_3, R.drawable.live_combo_4, R.drawable.live_combo_5, R.drawable.live_combo_6, R.drawable.live_combo_7, R.drawable.live_combo_8, R.drawable.live_combo_9};
    private int[] vodDigitIds = {R.drawable.vod_combo_0, R.drawable.vod_combo_1, R.drawable.vod_combo_2, R.drawable.vod_combo_3, R.drawable.vod_combo_4, R.drawable.vod_combo_5, R.drawable.vod_combo_6, R.drawable.vod_combo_7, R.drawable.vod_combo_8, R.drawable.vod_combo_9};

    private Bitmap suffixBitmap;
    private List<Bitmap> digitBitmaps;
    private List<Bitmap> currentBitmaps;

    private int type;

    public ComboView(Context context) {
        this(context, null);
    }

    public ComboView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComboView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        type = TYPE_LIVE;
        digitBitmaps = new ArrayList<>();
        currentBitmaps = new ArrayList<>();
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        loadBitmaps();
    }

    /**
     * Decodes the ten digit images in digit order, so a digit's value is its index in
     * digitBitmaps. itemHeight comes from digit 0, so every digit is sized as if it had that
     * height.
     */
    private void loadBitmaps() {
        int[] digitIds;

        // Any type other than TYPE_LIVE selects the VOD images and a 2dp gap.
        if (type == TYPE_LIVE) {
            digitIds = liveDigitIds;
            suffixBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.live_combo_x);
            spacing = 0;
        } else {
            digitIds = vodDigitIds;
            suffixBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.vod_combo_x);
            spacing = DYDensityUtils.dip2px(2.0F);
        }

        digitBitmaps.clear();

        for (int id : digitIds) {
            digitBitmaps.add(BitmapFactory.decodeResource(getResources(), id));
        }

        itemHeight = digitBitmaps.get(0).getHeight();
    }

    public void setType(int type) {
        this.type = type;
        loadBitmaps();
        // Resetting the count forces the next hits call to request a layout, since the new images
        // may have other sizes.
        previousCount = 0;
    }

    public void hits(int n) {
        currentBitmaps.clear();

        String s = String.valueOf(n);
        int count = s.length();

        Bitmap firstDigit = digitBitmaps.get(0);
        int suffixWidth = suffixBitmap.getWidth();

        // Every digit is counted as wide as digit 0. With digits 20px wide, a 30px suffix and no
        // spacing, 123 gives 3 × 20 + 30 = 90px.
        totalWidth = firstDigit.getWidth() * s.length() + suffixWidth + spacing;

        for (int i = 0; i < s.length(); i++) {
            // Each character is one decimal digit and indexes the matching bitmap.
            int digit = DYNumberUtils.toInt(String.valueOf(s.charAt(i)));
            currentBitmaps.add(digitBitmaps.get(digit));
        }

        // Going from 99 to 100 changes the digit count from 2 to 3, so the view is remeasured;
        // going from 100 to 101 keeps 3 digits and only redraws.
        if (count != previousCount) {
            requestLayout();
            previousCount = count;
        } else {
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs are ignored; before the first hits call totalWidth is 0, so the view has
        // no width.
        setMeasuredDimension(totalWidth, itemHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (currentBitmaps.size() <= 0) {
            return;
        }

        canvas.drawBitmap(suffixBitmap, 0, getHeight() - suffixBitmap.getHeight(), null);

        for (int i = 0; i < currentBitmaps.size(); i++) {
            Bitmap bitmap = currentBitmaps.get(i);

            // Digits start after the suffix and the gap; with a 30px suffix, no spacing and 20px
            // digits, "123" is drawn at x = 30, 50 and 70.
            canvas.drawBitmap(bitmap, suffixBitmap.getWidth() + spacing + bitmap.getWidth() * i, 0, null);
        }
    }

    /**
     * Empties the digit list so onDraw returns early; the measured size and previousCount stay as
     * they were.
     */
    public void clear() {
        currentBitmaps.clear();
        invalidate();
    }
}
