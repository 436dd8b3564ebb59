/*
 * Builds one text vote option from stacked layers: a cover, a horizontal result bar, a full-size
 * result text and the option label. The three-argument constructor fixes the item width and height
 * and adds these layers in that order, so each later layer draws over the earlier ones. The
 * one-argument constructor adds none of them. fillData sets the label from the inherited vote
 * bean. Before voting, the label is stretched over the whole item with a pressed-state background.
 * After voting and in the result state, it shrinks to a caption at the bottom center while the
 * result text, and in the result state also the cover and bar, fill the item.
 */
package cn.com.dalsano.zalrivik.norvarex.view.votes.iwant;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.dalsano.zalrivik.norvarex.view.votes.BaseVoteItemView;
import cn.com.norvarex.common.utils.NorvarexResourceUtil;
import cn.com.norvarex.common.utils.NorvarexStringUtil;
import cn.com.norvarex.common.utils.NorvarexUIUtil;

public class IWantTxtBaseItem extends BaseVoteItemView {

    /**
     * Full item width in pixels, the scale against which the result bar's width is computed.
     */
    private int itemWidth;
    private int itemHeight;
    private TextView mLabelText;
    private TextView mResultText;
    private View mResultBar;
    private View mCover;
    /**
     * Both params objects are kept so the show methods can change them in place and reapply them.
     */
    private FrameLayout.LayoutParams mResultBarParams;
    private FrameLayout.LayoutParams mLabelParams;

    public IWantTxtBaseItem(Context context) {
        super(context);
    }

    /**
     * w and h must be stored before the create methods run, because those methods size the cover,
     * bar and result text by itemHeight.
     */
    public IWantTxtBaseItem(Context context, int w, int h) {
        this(context);
        this.itemHeight = h;
        this.itemWidth = w;
        createCoverView();
        createResultBar();
        createResultText();
        createLabelText();
    }

    @Override
    protected void fillData() {
        super.fillData();
        //填充数据
        mLabelText.setText(mVoteBean.text);
    }

    /**
     * 用户投票前的UI
     */
    @Override
    protected void showVoteBeforeItem() {
        // The label takes the full item size so its pressed and normal background covers the whole
        // option. The other two states set its width and height back to wrap content.
        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) mLabelText.getLayoutParams();
        p.width = itemWidth;
        p.height = itemHeight;
        mLabelText.setLayoutParams(p);
        mLabelText.setBackgroundDrawable(getBeforeDrawable());
    }


    /**
     * 用户投票完成后展示
     */
    @Override
    protected void showVoteAfterItem() {
        // Vote type 0 shows the text from getPercent, and any other type shows the raw count. The
        // result text fills the item with its text centered.
        if (mVoteType == 0) {
            mResultText.setText(NorvarexStringUtil.getPercent(mCount, mTotalCount, 0));
        } else {
            mResultText.setText(String.valueOf(mCount));
        }
        mResultText.setBackgroundDrawable(getLabelBackground(mIsFirst));
        // Moves the label from its top-centered starting position to the bottom with an 8 dp
        // margin, and clears the before-vote background.
        mLabelParams.gravity = Gravity.CENTER | Gravity.BOTTOM;
        mLabelParams.bottomMargin = NorvarexUIUtil.dip2px(getContext(), 8);
        mLabelParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
        mLabelParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        mLabelText.setBackgroundDrawable(null);
        mLabelText.setLayoutParams(mLabelParams);
    }

    /**
     * 用户投票结果目前，实时票数
     */
    @Override
    protected void showVoteResultItem() {
        //显示改变组件的背景
        mCover.setVisibility(VISIBLE);
        // The cover is shown even when no votes exist. The bar, by contrast, appears only when the
        // total is non-zero.
        mCover.setBackgroundDrawable(getCoverDrawable(mIsFirst));
        if (mTotalCount != 0) {
            mResultBar.setVisibility(VISIBLE);
            // The bar width is this option's share of itemWidth. For example, 2 of 8 votes with
            // itemWidth 300 gives 0.25 × 300 = 75 px, and the cast drops any fraction. The bar's
            // params set no gravity, so it grows from the start edge.
            float resultSize = (mCount / (float) mTotalCount) * itemWidth;
            mResultBarParams.width = (int) resultSize;
            mResultBar.setLayoutParams(mResultBarParams);
            mResultBar.setBackgroundDrawable(getResultBarDrawable(mIsFirst));
        }
        //设置百分比
        if (mVoteType == 0) {
            mResultText.setText(NorvarexStringUtil.getPercent(mCount, mTotalCount, 0));
        } else {
            mResultText.setText(String.valueOf(mCount));
        }
        // The crown appears only on the leading option once any vote exists. Its bounds must be
        // set because setCompoundDrawables draws the drawable with the bounds it is given.
        if (mIsFirst && mTotalCount != 0) {
            //如果是第一显示皇冠
            Drawable crown1 = NorvarexResourceUtil.getDrawable(getContext(), "norvarex_live_vote_iwant_crown");
            crown1.setBounds(0, 0, NorvarexUIUtil.dip2px(getContext(), 10), NorvarexUIUtil.dip2px(getContext(), 10));
            mLabelText.setCompoundDrawables(crown1, null, null, null);
            mLabelText.setCompoundDrawablePadding(NorvarexUIUtil.dip2px(getContext(), 1));
        }
        mLabelParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
        // The margin is 7 dp here, against 8 dp after voting. Otherwise the label is placed the
        // same way in both states.
        mLabelParams.bottomMargin = NorvarexUIUtil.dip2px(getContext(), 7);
        mLabelParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
        mLabelParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        mLabelText.setBackgroundDrawable(null);
        mLabelText.setLayoutParams(mLabelParams);
    }


    private void createCoverView() {
        mCover = new View(getContext());
        mCover.setVisibility(GONE);
        // The cover spans the full width and exactly itemHeight.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, itemHeight);
        addView(mCover, params);
    }

    private void createResultBar() {
        mResultBar = new View(getContext());
        //结果出来之前隐藏
        mResultBar.setVisibility(GONE);
        // The width starts as wrap content and is replaced by the scaled width in the result
        // state.
        mResultBarParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, itemHeight);
        addView(mResultBar, mResultBarParams);
    }

    private void createLabelText() {
        mLabelText = new TextView(getContext());
        mLabelText.setTextSize(10);
        mLabelText.setTextColor(Color.WHITE);
        mLabelText.setEllipsize(TextUtils.TruncateAt.END);
        mLabelText.setSingleLine();
        mLabelText.setGravity(Gravity.CENTER);
        int padding = NorvarexUIUtil.dip2px(getContext(), 5);
        mLabelText.setPadding(padding, 0, padding, 0);
        mLabelParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The label starts top-centered and wrapped. showVoteBeforeItem later stretches it over
        // the whole item.
        mLabelParams.gravity = Gravity.CENTER_HORIZONTAL;
        addView(mLabelText, mLabelParams);
    }

    private void createResultText() {
        mResultText = new TextView(getContext());
        mResultText.setTextSize(10);
        mResultText.setTextColor(Color.WHITE);
        mResultText.setSingleLine();
        mResultText.setEllipsize(TextUtils.TruncateAt.END);
        mResultText.setGravity(Gravity.CENTER);
        // Full width at item height, so the centered result text sits in the middle of the option.
        FrameLayout.LayoutParams labelLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, itemHeight);
        addView(mResultText, labelLayoutParams);
    }

    private Drawable getCoverDrawable(boolean isFirst) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(NorvarexUIUtil.dip2px(getContext(), 3));
        drawable.setColor(0xff222830);
        if (isFirst) {
            drawable.setStroke(NorvarexUIUtil.dip2px(getContext(), 1), 0xff2aaec4);
        } else {
            drawable.setStroke(NorvarexUIUtil.dip2px(getContext(), 1), 0xff575f66);
        }
        return drawable;
    }

    private Drawable getResultBarDrawable(boolean isFirst) {
        GradientDrawable drawable;
        if (isFirst) {
            drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0xff5b7ba6, 0xff1ba9ae});
        } else {
            drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0xff3d526a, 0xff1e686f});
        }
        drawable.setCornerRadius(NorvarexUIUtil.dip2px(getContext(), 3));
        return drawable;
    }

    /**
     * The pressed entry must be added before the empty state set. A StateListDrawable uses the
     * first entry that matches, and an empty set matches every state, so swapping the order would
     * stop the pressed look from ever showing.
     */
    private StateListDrawable getBeforeDrawable() {
        StateListDrawable beforeDrawable = new StateListDrawable();
        GradientDrawable pressdrawable = new GradientDrawable();
        int radiis = NorvarexUIUtil.dip2px(getContext(), 3);
        pressdrawable.setCornerRadius(radiis);
        pressdrawable.setStroke(NorvarexUIUtil.dip2px(getContext(), 1), 0xff8de1f2);
        pressdrawable.setColor(0xcc50c9e3);
        GradientDrawable normaldrawable = new GradientDrawable();
        normaldrawable.setCornerRadius(radiis);
        normaldrawable.setColor(0x991c2228);
        beforeDrawable.addState(new int[]{android.R.attr.state_pressed}, pressdrawable);
        beforeDrawable.addState(new int[]{}, normaldrawable);
        return beforeDrawable;
    }

    /**
     * Uses the same fill and border colors as getCoverDrawable, so the after-vote result text
     * matches the look of the result-state cover.
     */
    private Drawable getLabelBackground(boolean isFirst) {
        GradientDrawable mLabelTextBackground = new GradientDrawable();
        mLabelTextBackground.setColor(0xff222830);
        mLabelTextBackground.setCornerRadius(NorvarexUIUtil.dip2px(getContext(), 3));
        int strokeWidth = NorvarexUIUtil.dip2px(getContext(), 1);
        if (isFirst) {
            mLabelTextBackground.setStroke(strokeWidth, 0xff2aaec4);
        } else {
            mLabelTextBackground.setStroke(strokeWidth, 0xff575f66);
        }
        return mLabelTextBackground;
    }
}
