/*
 * Concrete tag layout: the logo is placed at the start or end of the tag, and the title extends
 * from under the logo's centre toward the other side. This class adds the logo view and is the
 * base for the animated variants, which change only startAnimation or the logo size.
 */
package cn.com.dalsano.zalrivik.norvarex.view.pic.manguo;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import cn.com.norvarex.common.utils.NorvarexUIUtil;

public class PicDefaultTagView extends PicBaseTagView {

    public PicDefaultTagView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        super.initView();
        // The logo is added after the title, so it is drawn on top of the title's rounded end.
        addView(mLogImgView);
    }

    @Override
    public void loadLeft() {
        resetCloseViewParams();

        FrameLayout.LayoutParams titleViewParams = (FrameLayout.LayoutParams) mTitleView.getLayoutParams();
        titleViewParams.width = mTitleWidth;
        titleViewParams.height = mTitleHeight;
        titleViewParams.gravity = (Gravity.START | Gravity.CENTER_VERTICAL);
        // A 20 dp margin is half of the 40 dp logo, so the title starts under the logo's centre.
        // The 10 dp padding shifts the text out from under the logo.
        titleViewParams.leftMargin = NorvarexUIUtil.dip2px(getContext(), 20);
        mTitleView.setLayoutParams(titleViewParams);
        mTitleView.setPadding(NorvarexUIUtil.dip2px(getContext(), 10), 0, 0, 0);
        setLoadLeftTitleViewBackground();

        // The logo is aligned to the same start edge as the title.
        FrameLayout.LayoutParams logoLayoutParams = (FrameLayout.LayoutParams) mLogImgView.getLayoutParams();
        logoLayoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        mLogImgView.setLayoutParams(logoLayoutParams);
    }

    @Override
    public void loadRight() {
        FrameLayout.LayoutParams titleViewParams = (FrameLayout.LayoutParams) mTitleView.getLayoutParams();
        titleViewParams.width = mTitleWidth;
        titleViewParams.height = mTitleHeight;
        titleViewParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        // Mirror of the left layout, with a 20 dp margin and 10 dp padding measured from the end.
        titleViewParams.rightMargin = NorvarexUIUtil.dip2px(getContext(), 20);
        mTitleView.setLayoutParams(titleViewParams);
        mTitleView.setPadding(0, 0, NorvarexUIUtil.dip2px(getContext(), 10), 0);
        setLoadRightTitleViewBackground();

        FrameLayout.LayoutParams logoLayoutParams = (FrameLayout.LayoutParams) mLogImgView.getLayoutParams();
        logoLayoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        mLogImgView.setLayoutParams(logoLayoutParams);
    }

}
