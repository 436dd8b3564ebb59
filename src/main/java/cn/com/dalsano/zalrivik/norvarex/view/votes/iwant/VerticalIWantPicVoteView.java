/*
 * Portrait vote panel with picture items, sized from the screen width against a 375-unit design,
 * showing arrows once there are more than four options.
 */
package cn.com.dalsano.zalrivik.norvarex.view.votes.iwant;

import android.content.Context;

import cn.com.norvarex.common.utils.NorvarexUIUtil;

public class VerticalIWantPicVoteView extends IWantVoteBaseView {

    public VerticalIWantPicVoteView(Context context) {
        super(context);
    }

    @Override
    protected void showExtraInfo() {
        super.showExtraInfo();
        if (mList.size() > 4)
            showArrow();
    }

    @Override
    protected IWantPicBaseItem createItemView() {
        return new IWantPicBaseItem(getContext(), mItemWidth);
    }

    @Override
    protected void setChildLayoutParams() {
        // Example: a 750 px wide screen gives mScale 2.0, items of 132 x 170 px and a 576 px
        // scroll view, which holds exactly four items with their three 16 px gaps.
        mScale = NorvarexUIUtil.getScreenWidth(getContext()) / 375f;
        mTimeCountBottomMargin = (int) (mScale * 119);
        mCardViewHeight = (int) (mScale * 112);
        mArrowTopMargin = (int) (mScale * 51);
        mLeftArrowLeftMargin = (int) (mScale * 15);
        mRightArrowRightMargin = (int) (mScale * 9);
        mScrollViewWidth = (int) (mScale * 288);
        mScrollViewLeftMargin = (int) (mScale * 47);
        mScrollViewTopMargin = (int) (mScale * 27);
        mItemLeftMargin = (int) (mScale * 8);
        mItemWidth = (int) (mScale * 66);
        mItemHeight = (int) (mScale * 85);
    }
}
