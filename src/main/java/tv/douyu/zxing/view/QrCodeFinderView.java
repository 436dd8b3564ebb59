/*
 * Draws a QR-scanner overlay: a dimmed mask around a centred scan window, a thin border, four
 * thick corner brackets, a hint line below the window and a horizontal laser line that moves down
 * through it. The window's size comes from the layout params of the inflated scanner FrameLayout.
 * setupFrame computes its position once by centring that size on the screen. onDraw draws the
 * layers in order and then schedules another redraw after ANIMATION_DELAY ms, so drawScanLine
 * advances the line by SCAN_STEP pixels each frame. All drawing shares one Paint, so each helper
 * sets the colour it needs before drawing.
 */
package tv.douyu.zxing.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import tv.douyu.zxing.R;
import tv.douyu.zxing.utils.ScreenUtils;

public final class QrCodeFinderView extends RelativeLayout {
    /**
     * Frame interval in ms for the laser animation. With SCAN_STEP at 5 px, a 250 px tall window
     * is swept in 50 frames, about 500 ms, not counting draw time.
     */
    private static final long ANIMATION_DELAY = 10L;
    private static final int SCAN_STEP = 5;
    private static final int MASK_ALPHA = 255;

    private static final int SCAN_LINE_THICKNESS = 6;
    private static final int SCAN_LINE_INSET = 5;
    /**
     * Static, so every new instance overwrites it; it is used to convert dp values to pixels.
     */
    private static float density;

    /**
     * Scan window in screen coordinates; it stays null in the layout editor, which makes onDraw
     * skip all drawing.
     */
    private Rect frameRect;
    private Paint paint;
    private int lineWidth;
    private int cornerThickness;
    private int cornerLength;
    private int textColor;
    private int frameColor;
    private int laserColor;
    private int maskColor;

    /**
     * Current centre Y of the laser line, kept across frames.
     */
    private int scanLineY;
    private int scanOffset;

    boolean isFirst;
    private Context context;

    public QrCodeFinderView(Context context) {
        this(context, (AttributeSet) null);
    }

    public QrCodeFinderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QrCodeFinderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        density = context.getResources().getDisplayMetrics().density;
        this.paint = new Paint();
        Resources resources = this.getResources();
        this.maskColor = resources.getColor(R.color.qr_code_finder_mask);
        this.frameColor = resources.getColor(R.color.qr_code_finder_frame);
        this.laserColor = resources.getColor(R.color.qr_code_finder_laser);
        this.textColor = resources.getColor(R.color.qr_code_white);
        this.lineWidth = 1;
        this.cornerThickness = 10;
        // Each corner bracket arm is 20 dp long, for example 60 px at density 3.0, while
        // cornerThickness and lineWidth stay in raw pixels.
        this.cornerLength = (int)(density * 20.0F);
        this.scanOffset = 0;
        setupFrame(context);
    }

    /**
     * 设置扫描的Frame
     */
    private void setupFrame(Context context) {
        if (!isInEditMode()) {
            // A ViewGroup skips onDraw by default; clearing this flag makes onDraw run.
            setWillNotDraw(false);
            // Inflating with this view as root attaches the layout's children here and returns
            // this view, hence the RelativeLayout cast.
            RelativeLayout view = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_qr_code_scanner, this);
            FrameLayout scannerFrame = (FrameLayout) view.findViewById(R.id.qr_code_fl_scanner);
            this.frameRect = new Rect();
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) scannerFrame.getLayoutParams();
            // Centres the window on the whole screen rather than on this view's bounds: a 1080 px
            // wide screen with a 600 px wide frame gives left 240 and right 840. lp.width and
            // lp.height must be fixed pixel sizes, because MATCH_PARENT or WRAP_CONTENT would be
            // negative here.
            frameRect.left=(ScreenUtils.getScreenWidth(context) - lp.width) / 2;
            frameRect.top=(ScreenUtils.getScreenHeight(context) - lp.height) / 2;
            frameRect.right = frameRect.left + lp.width;
            frameRect.bottom = frameRect.top + lp.height;
        }

    }

    /**
     * 绘制扫描Frame
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (!isInEditMode()) {
            Rect frame = this.frameRect;
            if (frame != null) {
                int width = canvas.getWidth();
                int height = canvas.getHeight();
                //绘制遮罩
                this.paint.setColor(this.maskColor);
                // The four mask rectangles tile everything outside the window: full-width bands
                // above and below it, and side strips as tall as the window so they do not overlap
                // the bands.
                canvas.drawRect(0.0F, 0.0F, (float) width, (float) frame.top, this.paint);
                canvas.drawRect(0.0F, (float) frame.top, (float) frame.left, (float) (frame.bottom), this.paint);
                canvas.drawRect((float) frame.right, (float) frame.top, (float) width, (float) frame.bottom, this.paint);
                canvas.drawRect(0.0F, (float) frame.bottom, (float) width, (float) height, this.paint);
                //绘制边框线
                drawFrameBorder(canvas, frame);
                //绘制转角
                drawCorners(canvas,frame);
                //绘制提示文字
                drawHintText(canvas, frame);
                //绘制扫描线
                drawScanLine(canvas,frame);
                //发送刷新view的请求
                postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top,frame.right,frame.bottom);
            }
        }
    }

    /**
     * 绘制边框线
     *
     */
    private void drawFrameBorder(Canvas canvas,Rect frame) {
        Paint paint = this.paint;
        paint.setColor(this.frameColor);
        // Each border side stops cornerLength short of both ends, leaving gaps that the corner
        // brackets cover.
        canvas.drawRect((float) (frame.left + cornerLength), (float) frame.top, (float) (frame.right - cornerLength), (float) (frame.top + lineWidth), paint);
        canvas.drawRect((float) frame.left, (float) (frame.top + cornerLength), (float) (frame.left + lineWidth),(float) (frame.bottom - cornerLength), paint);
        canvas.drawRect((float) (frame.right - lineWidth), (float) (frame.top + cornerLength),(float) frame.right, (float) (frame.bottom - cornerLength), paint);
        canvas.drawRect((float) (frame.left + cornerLength),(float) (frame.bottom - lineWidth), (float) (frame.right - cornerLength),(float) (frame.bottom), paint);
    }

    /**
     * 绘制四个直角
     */
    private void drawCorners(Canvas canvas,Rect frame) {
        Paint paint = this.paint;
        paint.setColor(this.laserColor);
        // setColor took its alpha from the laser colour; this makes the corners fully opaque
        // regardless.
        paint.setAlpha(MASK_ALPHA);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth((float) cornerThickness);
        // Each corner is two filled rectangles, one horizontal and one vertical arm, each
        // cornerLength long and cornerThickness thick, flush with the window edges.
        int left=frame.left;
        int top=frame.top;
        int right=frame.right;
        int bottom=frame.bottom;

        //左上
        canvas.drawRect(left, top, left + cornerLength, top + cornerThickness, paint);
        canvas.drawRect(left, top, left + cornerThickness, top + cornerLength, paint);

        //右上
        canvas.drawRect(right - cornerLength, top, right, top + cornerThickness, paint);
        canvas.drawRect(right - cornerThickness, top, right, top + cornerLength, paint);

        //左下
        canvas.drawRect(left, bottom - cornerLength, left + cornerThickness, bottom, paint);
        canvas.drawRect(left, bottom - cornerThickness, left + cornerLength, bottom, paint);

        //右下
        canvas.drawRect(right - cornerLength, bottom - cornerThickness, right, bottom, paint);
        canvas.drawRect(right - cornerThickness, bottom - cornerLength, right, bottom, paint);
    }

    /**
     * 绘制提示文字
     */
    private void drawHintText(Canvas canvas, Rect frame) {
        int marginTop = (int)(density * 30.0F);
        Paint paint = this.paint;
        paint.setColor(this.textColor);
        paint.setTextSize(this.getResources().getDimension(R.dimen.text_size_16sp));
        String notification = this.getResources().getString(R.string.qr_code_auto_scan_notification);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Offset from the vertical centre of the glyph box to the baseline. Adding it centres the
        // text on a line marginTop (30 dp) below the window's bottom edge.
        float baseLinePadding = (fontMetrics.bottom - fontMetrics.top) / 2.0F - fontMetrics.bottom;
        float baseLine = (float)(marginTop + frame.bottom) + baseLinePadding;
        // Takes the text width as character count times text size and centres that on the screen
        // width. For example, 10 characters at 48 px on a 1080 px screen start at (1080 - 480) / 2
        // = 300.
        float startX=(ScreenUtils.getScreenWidth(context) - (float) notification.length() * paint.getTextSize()) / 2.0F;
        canvas.drawText(notification, startX, baseLine,paint);
    }

    /**
     * 绘制扫描线
     */
    private void drawScanLine(Canvas canvas, Rect frame){
        int insetX = SCAN_LINE_INSET;//扫描线左右边距
        int y = SCAN_LINE_THICKNESS/2 ;//扫描器Y轴偏移SCAN_LINE_THICKNESS/2
        // isFirst starts false, so only the first frame places the line at the window top; later
        // frames continue from the stored position.
        if (!isFirst) {
            isFirst = true;
            scanLineY = frame.top;
        }
        Paint paint = this.paint;
        paint.setColor(this.laserColor);

        // The line moves down by SCAN_STEP each frame and wraps once it reaches the bottom. With
        // top 600 and bottom 1200, the first frame draws at 605, and when it reaches 1200 it is
        // redrawn at 600.
        scanLineY +=SCAN_STEP;
        if(scanLineY >=frame.bottom)scanLineY =frame.top;
        // The line is SCAN_LINE_THICKNESS px tall, 3 px on each side of scanLineY, and inset
        // SCAN_LINE_INSET px from the left and right edges.
        canvas.drawRect((float) (frame.left + insetX),
                    (float) (scanLineY - y),
                    (float) (frame.right - insetX),
                    (float) (scanLineY + y),
                    paint);
    }
}
