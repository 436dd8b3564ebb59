/*
 * Base for a card that slides in over a full-size, transparent, clickable layer. Subclasses add
 * their views to mCardView, size it through setWindowSize, setLayoutTranslateLength and
 * resetCardViewParams, and then call openLandscapeLayout. Opening and closing each run a 500 ms
 * ObjectAnimator between the translate length and 0. It moves the card's translationY in portrait
 * and translationX otherwise. A tap on the layer closes an open card and tells the close listener
 * with the tag and dg ids. Once the slide-out ends, it reports onClose to the ads controller.
 */
package cn.com.dalsano.zalrivik.norvarex.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import cn.com.dalsano.zalrivik.norvarex.util.FastClickUtil;
import cn.com.norvarex.common.bean.WidgetInfo;
import cn.com.norvarex.common.interf.IWidgetClickListener;
import cn.com.norvarex.common.interf.IWidgetCloseListener;
import cn.com.norvarex.common.interf.IWidgetShowListener;
import cn.com.norvarex.common.utils.NorvarexUIUtil;
import cn.com.norvarex.nineoldandroids.animation.Animator;
import cn.com.norvarex.nineoldandroids.animation.AnimatorListenerAdapter;
import cn.com.norvarex.nineoldandroids.animation.ObjectAnimator;

public abstract class NorvarexBaseCloudWindow<T> extends NorvarexAdsBaseView<T> {

    protected FrameLayout mCardView;
    protected FrameLayout.LayoutParams mCardParams;
    protected int mCardTranslateLength;
    protected int mLandscapeWidth;
    protected int mVerticalHeight;
    protected IWidgetClickListener<WidgetInfo> mWidgetClickListener;
    protected IWidgetShowListener<WidgetInfo> mWidgetShowListener;
    /**
     * 一些全局信息。
     */
    protected String mTagId;
    protected String mDgId;
    private IWidgetCloseListener<WidgetInfo> closeListener;
    private boolean opened;
    private ObjectAnimator slideAnimator;


    public NorvarexBaseCloudWindow(Context context) {
        super(context);
        // initView runs inside this constructor, so a subclass override runs before that
        // subclass's own field initializers.
        initView();
    }

    public void setWidgetListener(IWidgetShowListener<WidgetInfo> showListener, IWidgetClickListener<WidgetInfo> clickListener, IWidgetCloseListener<WidgetInfo> closeListener) {
        this.mWidgetShowListener = showListener;
        this.mWidgetClickListener = clickListener;
        this.closeListener = closeListener;
    }


    public boolean getSwitch() {
        return opened;
    }

    @Override
    public void clearAnimation() {
        super.clearAnimation();
        if (this.slideAnimator != null) {
            this.slideAnimator.cancel();
        }
    }

    @Override
    public abstract void bindData(T data);

    protected void initView() {

        FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT);

        setBackgroundColor(Color.parseColor("#00000000"));
        setClickable(true);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap counts only when isFastClick(500) returns false, and it does nothing while
                // the card is closed.
                if (!FastClickUtil.isFastClick(500)) {
                    if (opened) {
                        close();
                    }
                }
            }
        });
        mCardView = new FrameLayout(getContext());
        addView(mCardView);
        setLayoutParams(mParams);
    }

    protected void setWindowSize(int width, int height) {
        this.mLandscapeWidth = width;
        this.mVerticalHeight = height;
    }

    protected void setLayoutTranslateLength(int length) {
        this.mCardTranslateLength = length;
    }

    protected void resetCardViewParams(int width) {
        // The cast holds because a plain FrameLayout.addView gave mCardView FrameLayout params.
        // END gravity pins the card to the end edge, so a translation equal to its width moves it
        // fully out of view.
        mCardParams = (FrameLayout.LayoutParams) mCardView.getLayoutParams();
        mCardParams.width = width;
        mCardParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        mCardParams.gravity = Gravity.END;
        mCardView.setLayoutParams(mCardParams);
    }

    protected void openLandscapeLayout() {
        opened = true;
        // Slides the card from the translate length back to 0, its resting place at the end
        // gravity.
        animateTo(mCardTranslateLength, 0);
    }

    private void close() {
        if (closeListener != null) {
            WidgetInfo widgetData = new WidgetInfo.Builder()
                .setType(WidgetInfo.WidgetType.INFO)
                .setWidgetId(mTagId)
                .setWidgetName(mDgId)
                .build();
            closeListener.onClose(widgetData);
        }
        // opened must be false before the animation ends, because the end callback reports onClose
        // only when the card is closed.
        opened = false;
        animateTo(0, mCardTranslateLength);
    }

    private void animateTo(int from, int to) {
        if (this.slideAnimator != null) {
            // Listeners are removed before cancel because Animator.cancel also calls
            // onAnimationEnd. Without this, the animation being replaced could report a close.
            this.slideAnimator.removeAllListeners();
            this.slideAnimator.cancel();
            this.slideAnimator = null;
        }
        boolean isPortrait = NorvarexUIUtil.isPortrait(getContext());
        this.slideAnimator = ObjectAnimator.ofFloat(mCardView, isPortrait ? "translationY" : "translationX", new float[]{
            from, to
        });
        this.slideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mAdsControllerListener != null && !opened) {
                    mAdsControllerListener.onClose();
                }
            }
        });
        this.slideAnimator.setDuration(500);
        this.slideAnimator.start();
    }
}
