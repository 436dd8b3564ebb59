/*
 * Renders a link title into a bitmap, with the link icon at the left followed by orange text, and
 * shows it as an inline drawable span. The constructor and updateBitmap call createTextBitmap. It
 * truncates the title, measures it with padding, splits it into lines and paints the icon and the
 * lines onto a transparent canvas 24 dp high. The measured width is kept in the textWidth field,
 * which splitLines reads, so measuring must happen before splitting.
 */
package com.evtaria.content.display;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;

import com.evmeto.yuba.R;
import com.evmeto.yuba.util.SystemUtil;
import com.evtaria.content.utils.Util;

/**
 * 创建Link Span
 */

public class LinkSpan extends DynamicDrawableSpan {
    private Drawable drawable;
    private Context context;

    private float bitmapWidth;
    private float textWidth;

    public LinkSpan(Context context, String title, int textSize) {
        this.context = context;
        updateBitmap(title, textSize);
    }

    /**
     * An empty title yields a null bitmap. The intrinsic size is clamped so that the bounds are
     * never negative.
     */
    public void updateBitmap(String title, int textSize) {

        Bitmap bitmap = createTextBitmap(title, textSize);
        if (context != null) {
            drawable = new BitmapDrawable(context.getResources(), bitmap);
        } else {
            drawable = new BitmapDrawable(bitmap);
        }

        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        width = width <= 0 ? 0 : width;
        height = height <= 0 ? 0 : height;
        drawable.setBounds(0, 0, width, height);
    }

    @Override
    public Drawable getDrawable() {
        return this.drawable;
    }

    public Bitmap createTextBitmap(String title, int textSize) {

        Bitmap bitmap = null;

        if (TextUtils.isEmpty(title)) {
            return bitmap;
        }

        // Titles longer than 10 characters keep the first 10 and gain "..", e.g. a 14-character
        // title becomes 12 characters.
        if (title.length() > 10) {
            title = title.substring(0, 10) + "..";
        }

        Paint tp = new Paint();
        // textSize is multiplied by screen density, so it behaves like a dp value.
        tp.setTextSize(scaledTextSize(textSize));
        tp.setColor(context.getResources().getColor(R.color.orange_video_link));
        tp.setFakeBoldText(false);
        tp.setTextSkewX(0.0F);
        tp.setAntiAlias(true);
        tp.setFilterBitmap(true);
        tp.setTextAlign(Paint.Align.LEFT);

        // 基准线偏移量
        Paint.FontMetrics fm = tp.getFontMetrics();

        Bitmap linkBmp = ((BitmapDrawable) context.getResources().getDrawable(
                R.drawable.yb_video_hyperlink)).getBitmap();

        // 文字的宽度
        textWidth = measureTextWidth(tp, title);
        // 分行
        float availableWidth = SystemUtil.getScreenWidth(context);
        String[] contentArr = splitLines(title, tp, availableWidth);

        // 计算整个bitmap宽度
        bitmapWidth = contentArr.length < 2 ? textWidth : SystemUtil.getScreenWidth(context);
        bitmapWidth += linkBmp.getWidth();

        // bitmap高度
        int bitmapHeight = (int) (24 * SystemUtil.getDensity(context));

        // Height is fixed at 24 dp whatever the number of lines.
        bitmap = Bitmap.createBitmap((int) bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);

        canvas.drawColor(Color.TRANSPARENT);
        // The icon is drawn at x 0, y 10 px, and the text starts right after it. The first
        // baseline is the text height minus 1 dp, and each later line moves down by the text
        // height plus leading.
        canvas.drawBitmap(linkBmp, 0, 10, tp);
        float textHeight = fm.descent - fm.ascent;
        float startX = linkBmp.getWidth();
        float startY = textHeight - 1 * SystemUtil.getDensity(context);
        for (String line : contentArr) {
            canvas.drawText(line, startX, startY, tp);
            startY += (textHeight + fm.leading);
        }
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();

        return bitmap;
    }

    /**
     * 分行
     *
     * @param targetSize 指定文本的尺寸
     */
    private String[] splitLines(String targetText, Paint tp, float targetSize) {

        int length = targetText.length();
        String[] result = null;

        // textWidth is the padded width set in createTextBitmap just before this call.
        if (textWidth <= targetSize) { // 当前只有一行的情况
            result = new String[1];
            result[0] = targetText;
        } else {
            // The number of line slots is the width ratio rounded up, e.g. 2500 px over 1080 px
            // gives 3.
            int lineCount = (int) Math.ceil(textWidth / targetSize);
            result = new String[lineCount];

            int i = 1;
            int resultIndex = 0;
            int start = 0;
            while (i <= length) {
                // Line width is estimated at 17 dp per character instead of being measured with
                // tp. When character i overflows the line, the line ends before it and the next
                // line starts there. The last piece, from start to the end of the text, is stored
                // once i reaches the text length.
                float lineWidth = Util.dp2px(context, (i - start) * 17);
                if (lineWidth > targetSize) {
                    String line = targetText.subSequence(start, i - 1).toString();
                    start = i - 1;
                    result[resultIndex++] = line;
                } else if (++i == length) {
                    result[resultIndex] = (String) targetText.subSequence(start, i);
                }
            }
        }

        return result;
    }

    private float scaledTextSize(int textSize) {
        return textSize * SystemUtil.getDensity(context);
    }

    public float measureTextWidth(Paint tp, String text) {
        // Adds a fixed 30 px of padding to the measured width.
        return tp.measureText(text) + 30;
    }

    public float getTextHeight(Paint tp) {
        Paint.FontMetrics fm = tp.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    public float getBaselineOffset(Paint tp) {
        Paint.FontMetrics fm = tp.getFontMetrics();
        // Leading minus ascent gives the distance from the top of the line, including leading,
        // down to the baseline.
        return fm.leading - fm.ascent;
    }
}
