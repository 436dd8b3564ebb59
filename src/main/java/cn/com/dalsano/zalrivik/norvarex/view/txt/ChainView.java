/*
 * Builds one chain row for MoreChainLayout: a single-line, centered, white 13sp label on
 * translucent black with 15dp side padding and a fixed 35dp height, which slides in from the left
 * when shown.
 */
package cn.com.dalsano.zalrivik.norvarex.view.txt;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;

import cn.com.dalsano.zalrivik.norvarex.util.AnimUtils;
import cn.com.dalsano.zalrivik.norvarex.view.NorvarexLiveChainLayout;
import cn.com.norvarex.common.utils.NorvarexUIUtil;

public class ChainView extends NorvarexLiveChainLayout {

    public ChainView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        super.initView();
        setClickable(true);
        mTextView.setTextColor(Color.WHITE);
        mTextView.setTextSize(13);
        mTextView.setTextScaleX(1.f);
        mTextView.setSingleLine();
        mTextView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setBackgroundColor(0xb3000000);
        int padding = NorvarexUIUtil.dip2px(getContext(), 15);
        mTextView.setPadding(padding, 0, padding, 0);
        mTextView.getBackground().setAlpha(100);
        // The 35dp here is the same value getTextHight returns, and MoreChainLayout sums
        // getTextHight for its container height, so change the two together.
        setTextSize(LayoutParams.WRAP_CONTENT, NorvarexUIUtil.dip2px(getContext(), 35));
    }

    /**
     * Measures the label as it stands, so call it after setTitle; MoreChainLayout keeps the widest
     * result as its container width.
     */
    public int getTextWidth() {
        return NorvarexUIUtil.measureWidth(mTextView);
    }

    /**
     * A constant 35dp, not a measurement, so it is valid before the row is laid out.
     */
    public int getTextHight() {
        return NorvarexUIUtil.dip2px(getContext(), 35);
    }

    public void setTitle(String title) {
        mTextView.setText(title);
    }

    /**
     * left to right animation
     */
    public void startLeftAnim() {
        mTextView.startAnimation(AnimUtils.slideInFromLeft());
        mTextView.setVisibility(VISIBLE);
    }

    @Override
    public void clearAnimation() {
        super.clearAnimation();
    }
}
