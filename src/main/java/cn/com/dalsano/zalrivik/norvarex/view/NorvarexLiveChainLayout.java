/*
 * Abstract ad view whose only child is a TextView built during construction. setLocation and
 * bindData do nothing here, so callers size and colour that TextView directly through the public
 * setters.
 */
package cn.com.dalsano.zalrivik.norvarex.view;

import android.content.Context;
import android.widget.TextView;

public abstract class NorvarexLiveChainLayout extends NorvarexAdsBaseView {

    protected TextView mTextView;
    private LayoutParams textParams;

    public NorvarexLiveChainLayout(Context context) {
        super(context);
        initView();
    }

    @Override
    public void setLocation(int isFullScreen) {
    }

    @Override
    public void bindData(Object data) {

    }

    public void initView() {
        mTextView = new TextView(getContext());
        addView(mTextView);
    }

    public void setTextSize(int width, int height) {
        // Width and height set the TextView's layout size, as pixels or LayoutParams constants,
        // not its font size.
        textParams = new LayoutParams(width, height);
        mTextView.setLayoutParams(textParams);
    }

    /**
     * 设置文本背景色
     */
    public void setBackgroundTextColor(int color) {
        if (mTextView != null) {
            mTextView.setBackgroundColor(color);
        }
    }

    @Override
    public void clearAnimation() {
        super.clearAnimation();
        if (mTextView != null) {
            mTextView.clearAnimation();
        }
    }
}
