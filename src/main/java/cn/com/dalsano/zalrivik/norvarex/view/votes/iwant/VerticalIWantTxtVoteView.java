/*
 * A vertical-screen text vote widget built on IWantVoteBaseView. It sizes each child from a
 * 375-unit design width and shows the arrow once there are five or more choices.
 */
package cn.com.dalsano.zalrivik.norvarex.view.votes.iwant;

import android.content.Context;

import cn.com.norvarex.common.utils.NorvarexUIUtil;

/**
 * 竖屏文字，IWant控件
 */
public class VerticalIWantTxtVoteView extends IWantVoteBaseView {

    public VerticalIWantTxtVoteView(Context context) {
        super(context);
    }

    @Override
    protected void showExtraInfo() {
        super.showExtraInfo();
        // The arrow appears only at five or more items; with fewer, only the base class's extra
        // info is shown.
        if (mList.size() >= 5) {
            showArrow();
        }
    }

    @Override
    protected IWantTxtBaseItem createItemView() {
        return new IWantTxtBaseItem(getContext(), mItemWidth, NorvarexUIUtil.dip2px(getContext(), 24f));
    }

    @Override
    protected void setChildLayoutParams() {
        // The scale is screen width over 375, so every value below is a design size in a 375-wide
        // space. For example, a 750px-wide screen gives mScale 2, mItemWidth 132 and
        // mCardViewHeight 152. The int casts truncate any fractions.
        mScale = NorvarexUIUtil.getScreenWidth(getContext()) / 375f;
        mTimeCountBottomMargin = (int) (85 * mScale);
        mCardViewHeight = (int) (76 * mScale);
        mArrowTopMargin = (int) (32 * mScale);
        mLeftArrowLeftMargin = (int) (15 * mScale);
        mRightArrowRightMargin = (int) (9 * mScale);
        mScrollViewWidth = (int) (288 * mScale);
        mScrollViewLeftMargin = (int) (47 * mScale);
        mScrollViewTopMargin = (int) (31 * mScale);
        mItemLeftMargin = (int) (8 * mScale);
        mItemWidth = (int) (66 * mScale);
        mItemHeight = (int) (45 * mScale);
    }
}
