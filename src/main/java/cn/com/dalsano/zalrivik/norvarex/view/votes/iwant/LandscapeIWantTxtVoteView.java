/*
 * Landscape vote panel with text option items; it keeps the landscape base's six-option arrow
 * threshold and only supplies item views and dimensions.
 */
package cn.com.dalsano.zalrivik.norvarex.view.votes.iwant;

import android.content.Context;

import cn.com.norvarex.common.utils.NorvarexUIUtil;

public class LandscapeIWantTxtVoteView extends LandscapeIWantVoteBaseView {

    public LandscapeIWantTxtVoteView(Context context) {
        super(context);
    }

    @Override
    protected IWantTxtBaseItem createItemView() {
        // Passes the scaled item width and a fixed 26 dp value to each text item.
        return new IWantTxtBaseItem(getContext(), mItemWidth, NorvarexUIUtil.dip2px(getContext(), 26));
    }

    @Override
    protected void setChildLayoutParams() {
        // Example: a screen height of 671 px gives mScale 1.0, so items are 78 x 51 px and the
        // scroll view 456 px wide.
        mScale = NorvarexUIUtil.getScreenHeight(getContext()) / 671f;
        mTimeCountBottomMargin = (int) (mScale * 91);
        mCardViewHeight = (int) (mScale * 80);
        mArrowTopMargin = (int) (mScale * 32);
        mLeftArrowLeftMargin = (int) (mScale * 8);
        mRightArrowRightMargin = (int) (mScale * 125);
        // Unscaled copy of the scroll width for resetScrollViewParams; it has to match the 456
        // below.
        mScrollWidht = 456;
        mScrollViewWidth = (int) (mScale * 456);
        mScrollViewLeftMargin = (int) (mScale * 49);
        mScrollViewTopMargin = (int) (mScale * 29);
        mItemLeftMargin = (int) (mScale * 16);
        mItemWidth = (int) (mScale * 78);
        mItemHeight = (int) (mScale * 51);
    }
}
