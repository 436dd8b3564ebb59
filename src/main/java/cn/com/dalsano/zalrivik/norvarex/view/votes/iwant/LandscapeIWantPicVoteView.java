/*
 * Landscape vote panel whose options are picture items, sized from the screen height against a
 * 671-unit design.
 */
package cn.com.dalsano.zalrivik.norvarex.view.votes.iwant;

import android.content.Context;

import cn.com.norvarex.common.utils.NorvarexUIUtil;

public class LandscapeIWantPicVoteView extends LandscapeIWantVoteBaseView {

    public LandscapeIWantPicVoteView(Context context) {
        super(context);
    }

    @Override
    protected void showExtraInfo() {
        super.showExtraInfo();
        // The landscape base already calls showArrow from six options up, so with seven or more
        // this sets the same visibility and offset again.
        if (mList.size() > 6)
            showArrow();
    }

    @Override
    protected IWantPicBaseItem createItemView() {
        // Each picture item receives the scaled item width.
        return new IWantPicBaseItem(getContext(), mItemWidth);
    }

    @Override
    protected void setChildLayoutParams() {
        // Uses the same height / 671 basis as resetScrollViewParams, so a later resize keeps the
        // scale consistent. A height of 1342 px gives 2.0 and items of 110 x 156 px.
        mScale = NorvarexUIUtil.getScreenHeight(getContext()) / 671f;
        mTimeCountBottomMargin = (int) (mScale * 117);
        mCardViewHeight = (int) (mScale * 106);
        mArrowTopMargin = (int) (mScale * 43);
        mLeftArrowLeftMargin = (int) (mScale * 8);
        mRightArrowRightMargin = (int) (mScale * 161);
        // Raw design width kept for resetScrollViewParams; it has to equal the 411 used for
        // mScrollViewWidth, or the width would change on the first rescale.
        mScrollWidht = 411;
        mScrollViewWidth = (int) (mScale * 411);
        mScrollViewLeftMargin = (int) (mScale * 53);
        mScrollViewTopMargin = (int) (mScale * 28);
        mItemLeftMargin = (int) (mScale * 16);
        mItemWidth = (int) (mScale * 55);
        mItemHeight = (int) (mScale * 78);
    }
}
