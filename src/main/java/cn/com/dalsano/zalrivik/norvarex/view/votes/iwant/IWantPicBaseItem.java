/*
 * Builds one picture vote option: a rounded image, a dark cover over it, a bar anchored to the
 * bottom whose height shows this option's share of the votes, a centered count label, and a title
 * near the bottom. The two-argument constructor builds every child view and fixes the picture
 * height. The one-argument constructor builds none of them. fillData loads the image and title
 * from the inherited vote bean. The three show methods then restyle the same children for the
 * before-vote, after-vote and result states, using the inherited counts, first-place flag and vote
 * type.
 */
package cn.com.dalsano.zalrivik.norvarex.view.votes.iwant;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dalsano.zalrivik.norvarex.view.votes.BaseVoteItemView;
import cn.com.norvarex.common.image.NorvarexImageInfo;
import cn.com.norvarex.common.utils.NorvarexResourceUtil;
import cn.com.norvarex.common.utils.NorvarexStringUtil;
import cn.com.norvarex.common.utils.NorvarexUIUtil;
import cn.com.norvarex.common.widget.magic.RadiisImageView;

public class IWantPicBaseItem extends BaseVoteItemView {

    /**
     * Height in pixels of the picture frame, and also the full-scale height of the result bar.
     */
    private int picHeight;
    private RadiisImageView mImage;
    private TextView mTitleText;
    private TextView mNumbertext;
    private View mResultBar;
    /**
     * Kept as a field so showVoteResultItem can change the bar height and reapply the same params
     * object.
     */
    private FrameLayout.LayoutParams mResultBarLayoutParams;
    private View mCover;

    public IWantPicBaseItem(Context context) {
        super(context);
    }

    /**
     * Order matters here. picHeight must be set before createLayout, which sizes the frame with
     * it, and the title is added only after the frame.
     */
    public IWantPicBaseItem(Context context, int height) {
        this(context);
        this.picHeight = height;
        createLayout();
        createTitleText();
    }

    @Override
    protected void fillData() {
        super.fillData();
        //填充数据
        String imgurl = mVoteBean.picUrl;
        // A null or empty URL skips loading and leaves the image as it was.
        if (!TextUtils.isEmpty(imgurl)){
            NorvarexImageInfo norvarexImageInfo = new NorvarexImageInfo.Builder().setUrl(imgurl).build();
            mImage.loadImage(norvarexImageInfo);
        }
        mTitleText.setText(mVoteBean.text);
    }

    @Override
    protected void showVoteResultItem() {
        // The cover and bar are touched only when at least one vote exists, so the bar height is
        // never computed against a zero total.
        if (mTotalCount != 0) {
            //显示改变组件的背景
            mCover.setVisibility(VISIBLE);
            mCover.setBackgroundDrawable(getResultCoverDrawable());
            mResultBar.setVisibility(VISIBLE);
            // The bar height is this option's share of picHeight. For example, 3 of 12 votes with
            // picHeight 200 gives 0.25 × 200 = 50 px, and the cast drops any fraction.
            float resultSize = (mCount / (float) mTotalCount) * picHeight;
            mResultBarLayoutParams.height = (int) resultSize;
            mResultBar.setLayoutParams(mResultBarLayoutParams);
            mResultBar.setBackgroundDrawable(getResultBarDrawable(mIsFirst));
        }
        // The crown appears only on the leading option once any vote exists. Its bounds are set to
        // 10 dp square because setCompoundDrawables draws a drawable with the bounds it is given.
        if (mIsFirst && mTotalCount != 0) {
            //如果是第一显示皇冠
            Drawable crown1 = NorvarexResourceUtil.getDrawable(getContext(), "norvarex_live_vote_iwant_crown");
            crown1.setBounds(0, 0, NorvarexUIUtil.dip2px(getContext(), 10), NorvarexUIUtil.dip2px(getContext(), 10));
            mTitleText.setCompoundDrawables(crown1, null, null, null);
            mTitleText.setCompoundDrawablePadding(NorvarexUIUtil.dip2px(getContext(), 1));
        }
        mNumbertext.setVisibility(VISIBLE);
        mNumbertext.setTextColor(Color.WHITE);
        //设置百分比
        if (mVoteType == 0) {
            mNumbertext.setText(NorvarexStringUtil.getPercent(mCount, mTotalCount, 0));
        } else {
            mNumbertext.setText(String.valueOf(mCount));
        }
        mNumbertext.setBackgroundDrawable(getCountBackground(mIsFirst));
    }

    @Override
    protected void showVoteAfterItem() {
        mNumbertext.setVisibility(VISIBLE);
        mCover.setVisibility(VISIBLE);
        mCover.setBackgroundDrawable(getResultCoverDrawable());
        //设置百分比
        if (mVoteType == 0) {
            mNumbertext.setText(NorvarexStringUtil.getPercent(mCount, mTotalCount, 0));
        } else {
            mNumbertext.setText(String.valueOf(mCount));
        }
        // In this state the count text takes the same color as the border that getCountBackground
        // picks for the same flag.
        if (mIsFirst) {
            mNumbertext.setTextColor(0xff4baec4);
        } else {
            mNumbertext.setTextColor(0xff767d84);
        }
        mNumbertext.setBackgroundDrawable(getCountBackground(mIsFirst));
    }

    @Override
    protected void showVoteBeforeItem() {
        // Before voting no count is shown, and the cover carries only a 1 dp outline with no fill.
        mNumbertext.setVisibility(GONE);
        mCover.setVisibility(VISIBLE);
        mCover.setBackgroundDrawable(getBeforeItemBg());
    }

    private Drawable getBeforeItemBg(){
        GradientDrawable drawable = new GradientDrawable();
        int radiis = NorvarexUIUtil.dip2px(getContext(), 3);
        drawable.setCornerRadius(radiis);
        drawable.setStroke(NorvarexUIUtil.dip2px(getContext(), 1), 0xff8de0f2);
        return drawable;
    }

    /**
     * Draws a semi-transparent dark fill with 3 dp corners and a 1 dp border that depends on the
     * flag. The parameter mIsFirst shadows the inherited field of the same name, and callers pass
     * that field.
     */
    private Drawable getCountBackground(boolean mIsFirst) {
        GradientDrawable drawable = new GradientDrawable();
        int radius = NorvarexUIUtil.dip2px(getContext(), 3);
        drawable.setCornerRadius(radius);
        drawable.setColor(0x3c000000);
        if (mIsFirst) {
            drawable.setStroke(NorvarexUIUtil.dip2px(getContext(), 1), 0xff4baec4);
        } else {
            drawable.setStroke(NorvarexUIUtil.dip2px(getContext(), 1), 0xff767d84);
        }
        return drawable;
    }

    /**
     * A mostly opaque dark fill with 3 dp corners, laid over the picture in both the after-vote
     * and the result states.
     */
    private GradientDrawable getResultCoverDrawable() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(0xd3333333);
        int radiis = NorvarexUIUtil.dip2px(getContext(), 3);
        drawable.setCornerRadius(radiis);
        return drawable;
    }

    /**
     * The image is stretched to fill its frame and rounded by 3 dp. The cover starts hidden until
     * one of the show methods reveals it.
     */
    private void createImageAndCover() {
        mImage = new RadiisImageView(getContext());
        float radiis = NorvarexUIUtil.dip2px(getContext(), 3);
        mImage.setScaleType(ImageView.ScaleType.FIT_XY);
        mImage.setCircle(radiis);
        mImage.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mCover = new View(getContext());
        mCover.setVisibility(GONE);
        mCover.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void createResultBar() {
        mResultBar = new View(getContext());
        //结果出来之前隐藏
        mResultBar.setVisibility(GONE);
        // Gravity.BOTTOM anchors the bar, so a larger height grows upward. The 1 dp margins keep
        // it off the frame's left, right and bottom edges.
        mResultBarLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        int gap = NorvarexUIUtil.dip2px(getContext(), 1);
        mResultBarLayoutParams.leftMargin = gap;
        mResultBarLayoutParams.rightMargin = gap;
        mResultBarLayoutParams.bottomMargin = gap;
        mResultBar.setLayoutParams(mResultBarLayoutParams);
        // The count text is built here as well, so that createLayout can stack it last, above the
        // bar.
        mNumbertext = new TextView(getContext());
        mNumbertext.setTextSize(10);
        mNumbertext.setSingleLine();
        mNumbertext.setEllipsize(TextUtils.TruncateAt.END);
        mNumbertext.setGravity(Gravity.CENTER);
        int padding = NorvarexUIUtil.dip2px(getContext(), 10);
        mNumbertext.setPadding(padding, 0, padding, 0);
        FrameLayout.LayoutParams m = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mNumbertext.setLayoutParams(m);
    }

    private void createTitleText() {
        mTitleText = new TextView(getContext());
        mTitleText.setTextSize(10);
        mTitleText.setTextColor(Color.WHITE);
        mTitleText.setSingleLine();
        mTitleText.setEllipsize(TextUtils.TruncateAt.END);
        mTitleText.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        titleParams.bottomMargin = NorvarexUIUtil.dip2px(getContext(), 4);
        addView(mTitleText, titleParams);
    }

    /**
     * A FrameLayout draws its children in the order they are added. The cover therefore lies over
     * the image, the bar over the cover, and the count text over all of them.
     */
    private void createLayout() {
        FrameLayout layout = new FrameLayout(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, picHeight);
        createImageAndCover();
        createResultBar();
        layout.addView(mImage);
        layout.addView(mCover);
        layout.addView(mResultBar);
        layout.addView(mNumbertext);
        addView(layout, layoutParams);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(NorvarexUIUtil.dip2px(getContext(), 3));
        layout.setBackgroundDrawable(bg);
    }

    /**
     * A vertical gradient running from bottom to top, with one color pair for the leading option
     * and another for the rest. No corner radius is set, unlike the text item's bar.
     */
    private Drawable getResultBarDrawable(boolean isFirst) {
        if (isFirst) {
            return new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{0xff5b7ba6, 0xff1ba9ae});
        } else {
            return new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{0xff3d526a, 0xff1e686f});
        }
    }
}
