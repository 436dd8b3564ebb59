/*
 * Extends ShapeImageView with attributes from the DYImage styleable. Both constructors run
 * readAttributes, which picks a circle or rounded-rectangle shape and passes corner radius and
 * border settings on to ShapeImageView. onMeasure can derive the height from an exact width and a
 * width-to-height ratio. dispatchTouchEvent records where the last press started and ended. Fade
 * duration, placeholder and failure images and their scale types are only stored and returned
 * through getters, and drawing is left entirely to ShapeImageView.
 */
package com.evmeto.lib.image.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.evmeto.lib.dyimage.R;
import com.evmeto.lib.image.view.shape.CircleImageShape;
import com.evmeto.lib.image.view.shape.RoundRectImageShape;
import com.evmeto.lib.image.view.shape.ShapeImageView;

/**
 * 封装的ImageView
 * 1、支持圆角、圆、圆角情况下的描边
 * 2、支持宽高比的控制
 */
@SuppressLint("AppCompatCustomView")
public class DYImageView extends ShapeImageView {

    /**
     * View-local coordinates of the latest ACTION_DOWN and ACTION_UP, truncated to whole pixels
     * and public so other code can read them after a touch. They start at 0 and keep their values
     * until the next matching event.
     */
    public int downX = 0;
    public int downY = 0;
    public int upX = 0;
    public int upY = 0;

    public static final ImageView.ScaleType DEFAULT_ACTUAL_SCALE_TYPE = ScaleType.CENTER_CROP;
    public static final ImageView.ScaleType DEFAULT_PLACEHOLDER_SCALE_TYPE = ScaleType.CENTER_INSIDE;
    /**
     * -1 is the value stored when XML gives no fade duration, failure image or placeholder image.
     */
    public static final int DEFAULT_FADE_DURATION = -1;
    public static final int DEFAULT_FAILURE_IMAGE = -1;
    public static final int DEFAULT_PLACE_HOLDER_IMAGE = -1;

    public static final ImageView.ScaleType DEFAULT_FAILED_SCALE_TYPE = ScaleType.CENTER_INSIDE;

    private static final float defaultBorderWidth = 0.0f;
    public static final float DEFAULT_BORDER_WIDTH = 0.0f;

    public static final float DEFAULT_CORNER_RADIUS = 0f;

    private int fadeDuration = DEFAULT_FADE_DURATION;

    private int failureImageRes = DEFAULT_FAILURE_IMAGE; //失败的图片
    private int placeholderImageRes = DEFAULT_PLACE_HOLDER_IMAGE; //占位图片
    private ImageView.ScaleType actualImageScaleType = DEFAULT_ACTUAL_SCALE_TYPE; // 真实加载的图片展示规则
    private ImageView.ScaleType placeHolderImageScaleType = DEFAULT_PLACEHOLDER_SCALE_TYPE;
    private ImageView.ScaleType failureImageScaleType = DEFAULT_FAILED_SCALE_TYPE;

    /**
     * Width divided by height; 0 turns off the ratio handling in onMeasure.
     */
    private float viewAspectRatio = 0;

    private boolean roundAsCircle = false; //是否圆形
    private int roundingBorderColor = Color.WHITE; //描边颜色
    private float roundingBorderWidth = defaultBorderWidth; //描边宽度
    private float roundedCornerRadius = DEFAULT_CORNER_RADIUS; //圆角半径

    public DYImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public DYImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }


    /**
     * Every value falls back to its DEFAULT_* constant, false, white or 0 when the attribute is
     * absent. The TypedArray is recycled before the shape is applied because only the copied
     * fields are used afterwards.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DYImage);
        fadeDuration = typedArray.getInt(R.styleable.DYImage_img_fadeDuration, DEFAULT_FADE_DURATION);
        failureImageRes = typedArray.getResourceId(R.styleable.DYImage_img_failureImage,DEFAULT_FAILURE_IMAGE);
        placeholderImageRes = typedArray.getResourceId(R.styleable.DYImage_img_placeholderImage,DEFAULT_PLACE_HOLDER_IMAGE);
        roundAsCircle = typedArray.getBoolean(R.styleable.DYImage_img_roundAsCircle,false);
        roundingBorderColor = typedArray.getColor(R.styleable.DYImage_img_roundingBorderColor,Color.WHITE);
        roundingBorderWidth = typedArray.getDimension(R.styleable.DYImage_img_roundingBorderWidth,DEFAULT_BORDER_WIDTH);
        roundedCornerRadius = typedArray.getDimension(R.styleable.DYImage_img_roundedCornerRadius,DEFAULT_CORNER_RADIUS);

        viewAspectRatio = typedArray.getFloat(R.styleable.DYImage_img_viewAspectRatio,0.0f);

        actualImageScaleType = parseScaleType(typedArray, R.styleable.DYImage_img_actualImageScaleType,DEFAULT_ACTUAL_SCALE_TYPE);
        placeHolderImageScaleType = parseScaleType(typedArray, R.styleable.DYImage_img_placeholderImageScaleType,DEFAULT_PLACEHOLDER_SCALE_TYPE);
        failureImageScaleType = parseScaleType(typedArray, R.styleable.DYImage_img_failureImageScaleType,DEFAULT_FAILED_SCALE_TYPE);

        typedArray.recycle();

        // One of the two shapes is always set, so a view with no shape attributes still gets a
        // RoundRectImageShape.
        if (roundAsCircle) {
            setImageShape(new CircleImageShape());
        } else {
            setImageShape(new RoundRectImageShape());
        }
        // A radius of 0 or a white border color matches the attribute default, so those values are
        // not passed on and ShapeImageView keeps whatever it already has.
        if (roundedCornerRadius != 0) {
            setRoundRectRadius(roundedCornerRadius);
        }
        if (roundingBorderColor != Color.WHITE) {
            setBorderColor(roundingBorderColor);
        }
        // The dimension is truncated to whole pixels, so 2.7px becomes a 2px border and anything
        // above 0 but under 1px becomes 0.
        if (roundingBorderWidth > 0) {
            setBorderWidth((int)roundingBorderWidth);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Applies only when the width is EXACTLY and the height is not. A 300px width with ratio
        // 1.5 gives a height of 200; in every other case the size from super.onMeasure stands.
        if (viewAspectRatio != 0.0f) {
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            if (widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY) {
                int widthSize = MeasureSpec.getSize(widthMeasureSpec);
                int viewHeight = (int) (widthSize / viewAspectRatio);
                setMeasuredDimension(widthSize, viewHeight);
                return;
            }
        }
    }


    /**
     * Maps the attribute's integers 0 to 6, in order, onto FIT_XY, FIT_START, FIT_CENTER, FIT_END,
     * CENTER, CENTER_INSIDE and CENTER_CROP. An absent attribute reads as -1 and, like any other
     * value, yields defaultValue.
     */
    private static ImageView.ScaleType parseScaleType(TypedArray typedArray, int index, ImageView.ScaleType defaultValue) {
        switch(typedArray.getInt(index, -1)) {
            case 0:
                return ImageView.ScaleType.FIT_XY;
            case 1:
                return ImageView.ScaleType.FIT_START;
            case 2:
                return ImageView.ScaleType.FIT_CENTER;
            case 3:
                return ImageView.ScaleType.FIT_END;
            case 4:
                return ImageView.ScaleType.CENTER;
            case 5:
                return ImageView.ScaleType.CENTER_INSIDE;
            case 6:
                return ImageView.ScaleType.CENTER_CROP;
            default:
                return defaultValue;
        }
    }


    /**
     * Records the coordinates before calling super, so they are set whether or not the event is
     * later consumed; the result of super is returned unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                break;
            case MotionEvent.ACTION_UP:
                upX = (int) event.getX();
                upY = (int) event.getY();
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /******以下为供外部调用的方法******/
    public void setViewAspectRatio(float viewAspectRatio) {
        // Only stores the ratio; it takes effect on the next measure pass.
        this.viewAspectRatio = viewAspectRatio;
    }

    /**
     * 设置失败的图片
     * @param failureImageRes 图片id
     */
    public void setFailureImage(@DrawableRes int failureImageRes) {
        // Only stores the id, which getFailureImage reads back.
        this.failureImageRes = failureImageRes;
    }

    /**
     * 设置占位图片
     * @param placeholderImageRes 图片id
     */
    public void setPlaceholderImage(@DrawableRes int placeholderImageRes) {
        this.placeholderImageRes = placeholderImageRes;
    }


    public int getFadeDuration() {
        return fadeDuration;
    }

    public int getFailureImage() {
        return failureImageRes;
    }

    public int getPlaceholderImage() {
        return placeholderImageRes;
    }

    public boolean isRoundAsCircle() {
        return roundAsCircle;
    }

    public int getRoundingBorderColor() {
        return roundingBorderColor;
    }

    public float getRoundingBorderWidth() {
        return roundingBorderWidth;
    }

    /**
     * Unlike the other setters, this one also applies the radius to ShapeImageView straight away,
     * including a radius of 0, which readAttributes skips.
     */
    public void setRoundedCornerRadius(float roundedCornerRadius) {
        this.roundedCornerRadius = roundedCornerRadius;
        setRoundRectRadius(roundedCornerRadius);
    }

    public float getRoundedCornerRadius() {
        return roundedCornerRadius;
    }

    public ImageView.ScaleType getActualImageScaleType() {
        return actualImageScaleType;
    }

    public ImageView.ScaleType getPlaceHolderImageScaleType() {
        return placeHolderImageScaleType;
    }

    public ImageView.ScaleType getFailureImageScaleType() {
        return failureImageScaleType;
    }
}
