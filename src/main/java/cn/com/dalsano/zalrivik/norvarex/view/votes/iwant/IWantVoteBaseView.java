/*
 * Builds the shared layout for horizontally scrolling vote panels: a bottom card holding a
 * logo-and-title row, two arrow buttons and a horizontal scroll view of option items, plus a
 * countdown pill with a close button placed above the card. The constructor runs initView, which
 * first gets every pixel dimension from the subclass through setChildLayoutParams and rejects any
 * left at zero. It then builds the card before anything that is added into it. showExtraInfo fills
 * the title and starts the countdown, while the two addVote methods fill the item row with options
 * whose clicks call doVote. Every scroll change recolours the arrows and is forwarded to
 * mScrollChangedListener.
 */
package cn.com.dalsano.zalrivik.norvarex.view.votes.iwant;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dalsano.zalrivik.norvarex.domain.QoptionsBean;
import cn.com.dalsano.zalrivik.norvarex.listener.ScrollViewListener;
import cn.com.dalsano.zalrivik.norvarex.util.TimeCountUtil;
import cn.com.dalsano.zalrivik.norvarex.util.VoteItemCountComparator;
import cn.com.dalsano.zalrivik.norvarex.util.preference.PreferenceUtils;
import cn.com.dalsano.zalrivik.norvarex.view.ObservableScrollView;
import cn.com.dalsano.zalrivik.norvarex.view.votes.ArrowView;
import cn.com.dalsano.zalrivik.norvarex.view.votes.BaseVoteItemView;
import cn.com.dalsano.zalrivik.norvarex.view.votes.PageIndexView;
import cn.com.dalsano.zalrivik.norvarex.view.votes.VoteBaseView;
import cn.com.norvarex.common.image.NorvarexImageView;
import cn.com.norvarex.common.utils.NorvarexLog;
import cn.com.norvarex.common.utils.NorvarexUIUtil;

import java.util.Collections;

public abstract class IWantVoteBaseView extends VoteBaseView {
    /**
     * ARROW_ACTIVE_COLOR marks the arrow on the side whose scroll end has been reached; both
     * arrows use ARROW_INACTIVE_COLOR while the row sits between its ends.
     */
    private static final int ARROW_ACTIVE_COLOR = 0xFF969A9E;
    private static final int ARROW_INACTIVE_COLOR = 0xFF8CDDEF;
    private IWantVoteTimeCountView timeCountView;
    private TextView titleView;
    /***左右箭头*/
    private ArrowView leftArrow, rightArrow;
    private TimeCountUtil timeCountUtil;
    protected ObservableScrollView mScrollView;
    private LinearLayout itemContainer;
    /**
     * Screen height in pixels that resetScrollViewParams divides by 671; it is 0 here and is
     * assigned in LandscapeIWantVoteBaseView.
     */
    protected int mScreenHeight;
    protected FrameLayout mCardView;
    /**
     * mItemOffset stays 0 until showArrow sets it to one item width plus one gap, which is the
     * distance each arrow click scrolls.
     */
    int mItemWidth, mItemLeftMargin, mItemHeight, mItemOffset;
    /**
     * Unscaled scroll view width that resetScrollViewParams multiplies by the current mScale;
     * checkLayoutParams does not require it to be set.
     */
    protected int mScrollWidht;
    int mScrollViewWidth, mScrollViewLeftMargin, mScrollViewTopMargin;
    int mTimeCountBottomMargin, mCardViewHeight, mArrowTopMargin, mLeftArrowLeftMargin, mRightArrowRightMargin;
    /**
     * Pixels per design unit; subclasses set it in setChildLayoutParams and resetScrollViewParams
     * overwrites it from mScreenHeight.
     */
    protected float mScale;

    public IWantVoteBaseView(Context context) {
        super(context);
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        // initView runs inside this constructor, so the subclass overrides it reaches execute
        // before any subclass constructor body or subclass field initializer.
        initView();
    }

    @Override
    protected void showExtraInfo() {
        // The countdown starts from the vote data's getTimeUntilStart value at the moment this
        // runs.
        super.showExtraInfo();
        titleView.setText(mAds.title);
        startCountdown();
    }

    /**
     * Must assign every dimension field that checkLayoutParams tests, using only values available
     * during construction.
     */
    protected abstract void setChildLayoutParams();

    void showArrow() {
        rightArrow.setVisibility(VISIBLE);
        leftArrow.setVisibility(VISIBLE);
        // Example: mItemWidth 66 and mItemLeftMargin 8 at scale 1 give an offset of 74 px, moving
        // the row one item and its gap per click.
        mItemOffset = mItemWidth + mItemLeftMargin;
    }

    protected void resetScrollViewParams() {
        // Only the scroll view width follows the new scale; item sizes, margins and card height
        // keep their setChildLayoutParams values. Example: mScreenHeight 1342 gives mScale 2.0, so
        // an mScrollWidht of 411 becomes 822 px.
        mScale = mScreenHeight / 671f;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mScrollView.getLayoutParams();
        layoutParams.width = (int) (mScale * mScrollWidht);
        mScrollView.setLayoutParams(layoutParams);
    }

    protected void initView() {
        // setChildLayoutParams must come first because every later builder reads the dimension
        // fields, and the card must exist before the title bar, arrows and scroll view are added
        // into it.
        setChildLayoutParams();
        checkLayoutParams();
        initCardView();
        initTimeCountView();
        initTitleBar();
        initScrollAndArrows();
    }

    private FrameLayout.LayoutParams getTimeCountLayoutParams() {
        // With no vertical gravity FrameLayout places the pill at the top, and its bottom margin
        // adds to this view's WRAP_CONTENT height, so the pill sits above the bottom-aligned card:
        // landscape picture values of 117 against a card height of 106 leave an 11-unit gap.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                NorvarexUIUtil.dip2px(getContext(), 24), Gravity.END);
        layoutParams.bottomMargin = mTimeCountBottomMargin;
        layoutParams.rightMargin = NorvarexUIUtil.dip2px(getContext(), 8);
        return layoutParams;
    }

    private Drawable createArrowBackground() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(0xFF575D64);
        gradientDrawable.setCornerRadius(32f);
        return gradientDrawable;
    }

    private void initScrollAndArrows() {
        // Arrows are added to the card before the scroll view, so the scroll view is drawn above
        // them wherever they overlap.
        initLeftArrow();
        initRightArrow();
        initScrollView();
    }

    private void initScrollView() {
        mScrollView = new ObservableScrollView(getContext());
        mScrollView.setHorizontalScrollBarEnabled(false);
        mScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(mScrollViewWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = mScrollViewLeftMargin;
        layoutParams.topMargin = mScrollViewTopMargin;
        mScrollView.setLayoutParams(layoutParams);
        mCardView.addView(mScrollView);

        mScrollView.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                View view = scrollView.getChildAt(0);
                // The row has reached its right end when the child's measured width fits within
                // scrollX plus the visible width. This test comes first, so a row narrower than
                // the view takes this branch even at scrollX 0. Example: content 900 px, view 600
                // px, scrollX 300 gives 900 <= 900.
                if (view != null && (view.getMeasuredWidth() <= scrollView.getScrollX() + scrollView.getWidth())) {
                    NorvarexLog.e("Video++", "============滚动到底部===");
                    rightArrow.setLineColor(ARROW_ACTIVE_COLOR);
                    leftArrow.setLineColor(ARROW_INACTIVE_COLOR);
                } else if (scrollView.getScrollX() == 0) {
                    NorvarexLog.e("Video++", "============滚动到顶部===");
                    rightArrow.setLineColor(ARROW_INACTIVE_COLOR);
                    leftArrow.setLineColor(ARROW_ACTIVE_COLOR);
                } else {
                    leftArrow.setLineColor(ARROW_INACTIVE_COLOR);
                    rightArrow.setLineColor(ARROW_INACTIVE_COLOR);
                }
                // Called on every scroll change, whichever branch ran.
                mScrollChangedListener.onScrollChanged();
            }
        });
        // addVoteBeforeItemView and addVoteAfterItemView later add the option items into this
        // single horizontal row.
        itemContainer = createItemContainer();
        mScrollView.addView(itemContainer);
    }

    private void initRightArrow() {
        rightArrow = new ArrowView(getContext(), 3);
        rightArrow.setLineColor(ARROW_INACTIVE_COLOR);
        rightArrow.setBackgroundDrawable(createArrowBackground());

        int rightArrowRightPadding = NorvarexUIUtil.dip2px(getContext(), 22);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(rightArrowRightPadding, rightArrowRightPadding, Gravity.END);
        layoutParams.topMargin = mArrowTopMargin;
        layoutParams.rightMargin = mRightArrowRightMargin;
        rightArrow.setLayoutParams(layoutParams);
        // Hidden until showArrow runs, which subclasses call only above their option-count
        // threshold.
        rightArrow.setVisibility(GONE);
        rightArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls right by mItemOffset, which is 0 until showArrow has run.
                mScrollView.scrollBy(mItemOffset, 0);
            }
        });

        rightArrow.setLineColor(ARROW_INACTIVE_COLOR);
        rightArrow.setBackgroundDrawable(createArrowBackground());

        rightArrow.setPadding(NorvarexUIUtil.dip2px(getContext(), 8), NorvarexUIUtil.dip2px(getContext(), 5),
                NorvarexUIUtil.dip2px(getContext(), 8),
                NorvarexUIUtil.dip2px(getContext(), 5));
        mCardView.addView(rightArrow);
    }

    private void initLeftArrow() {
        leftArrow = new ArrowView(getContext(), 2);
        int leftArrowRightPadding = NorvarexUIUtil.dip2px(getContext(), 22);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(leftArrowRightPadding, leftArrowRightPadding);
        layoutParams.topMargin = mArrowTopMargin;
        layoutParams.leftMargin = mLeftArrowLeftMargin;
        leftArrow.setLayoutParams(layoutParams);
        leftArrow.setVisibility(GONE);
        leftArrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mScrollView.scrollBy(-mItemOffset, 0);
            }
        });

        // Starts in the colour onScrollChanged uses at scrollX 0, matching the initial position;
        // the right arrow starts inactive for the same reason.
        leftArrow.setLineColor(ARROW_ACTIVE_COLOR);
        leftArrow.setBackgroundDrawable(createArrowBackground());
        leftArrow.setPadding(NorvarexUIUtil.dip2px(getContext(), 8), NorvarexUIUtil.dip2px(getContext(), 5),
                NorvarexUIUtil.dip2px(getContext(), 8),
                NorvarexUIUtil.dip2px(getContext(), 5));
        mCardView.addView(leftArrow);
    }

    private LinearLayout createItemContainer() {
        LinearLayout linearLayout = new LinearLayout(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setLayoutParams(layoutParams);
        return linearLayout;
    }

    /**
     * 初始化剩余参与时间
     */
    private void initTimeCountView() {
        timeCountView = new IWantVoteTimeCountView(getContext());
        FrameLayout.LayoutParams time_linearLayoutParams = getTimeCountLayoutParams();
        // Added to this outer frame rather than to mCardView, so it is positioned by
        // getTimeCountLayoutParams outside the card.
        addView(timeCountView, time_linearLayoutParams);

        timeCountView.getCloseView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pill's close button dismisses the whole vote view through the controller
                // listener.
                mAdsControllerListener.onClose();
            }
        });
    }

    private void initCardView() {
        mCardView = new FrameLayout(getContext());
        FrameLayout.LayoutParams cardViewLayoutParams = getCardViewLayoutParams();
        addView(mCardView, cardViewLayoutParams);
    }

    private FrameLayout.LayoutParams getCardViewLayoutParams() {
        // Also sets the card's background, so this must run after mCardView is created.
        mCardView.setBackgroundColor(0xFF2C343D);
        return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, mCardViewHeight, Gravity.BOTTOM);
    }

    /**
     * 初始化顶部标题栏
     */
    private void initTitleBar() {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams layoutParams = getTitleLayoutParams();
        mCardView.addView(linearLayout, layoutParams);

        /**设置logo布局层*/
        NorvarexImageView imageView = createLogoImage();
        // Kept in a field because showExtraInfo sets its text later.
        titleView = createTitleTextView();
        linearLayout.addView(imageView);
        linearLayout.addView(titleView);
    }

    private FrameLayout.LayoutParams getTitleLayoutParams() {
        FrameLayout.LayoutParams linearLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        linearLayoutParams.topMargin = NorvarexUIUtil.dip2px(getContext(), 6);
        linearLayoutParams.leftMargin = NorvarexUIUtil.dip2px(getContext(), 12);
        return linearLayoutParams;
    }

    private PageIndexView createPageIndexView() {
        PageIndexView pageIndexView = new PageIndexView(getContext());
        pageIndexView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 16f));
        return pageIndexView;
    }

    private TextView createTitleTextView() {
        TextView textView = new TextView(getContext());
        textView.setTextSize(12);
        textView.setTextColor(Color.WHITE);
        // The logo has no weight, so this weight gives the title all leftover width in the row.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 16f);
        layoutParams.leftMargin = NorvarexUIUtil.dip2px(getContext(), 5);
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    private NorvarexImageView createLogoImage() {
        NorvarexImageView imageView = new NorvarexImageView(getContext());
        imageView.loadImage("http://sdkcdn.example/images/android/norvarex_vote_style_panda_icon.png");
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(NorvarexUIUtil.dip2px(getContext(), 24), NorvarexUIUtil
                .dip2px(getContext(), 14));
        imageView.setLayoutParams(layoutParams);
        return imageView;
    }

    private void checkLayoutParams() {
        // Only these eleven fields are checked; mScale, mScrollWidht and mItemOffset are not.
        // Because subclasses truncate scaled values with (int), a small scale can also trip it:
        // (int)(mScale * 8) is 0 when mScale is below 0.125.
        if (mTimeCountBottomMargin == 0 || mCardViewHeight == 0 || mArrowTopMargin == 0
                || mLeftArrowLeftMargin == 0 ||
                mRightArrowRightMargin == 0 || mScrollViewWidth == 0 || mScrollViewLeftMargin == 0 || mScrollViewTopMargin == 0
                || mItemLeftMargin == 0 || mItemHeight == 0 || mItemWidth == 0)
            throw new IllegalStateException("You must initialize the related params : in setChildLayoutParams()");
    }

    private void startCountdown() {
        // Treated as milliseconds: the timer ticks every 1000 and onTick divides by 1000.
        long countdown = mVoteData.getTimeUntilStart();
        // An ended vote or a non-positive value hides the pill and starts no timer.
        if (mIsEnd || countdown <= 0) {
            timeCountView.setVisibility(GONE);
            return;
        }
        if (countdown > 0) {
            timeCountUtil = new TimeCountUtil(countdown, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    super.onTick(millisUntilFinished);
                    // Whole seconds, truncated: 5500 ms left shows 5, which setTimeCount turns
                    // into 5s.
                    timeCountView.setTimeCount(String.valueOf(millisUntilFinished / 1000));
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    timeCountView.setVisibility(GONE);
                }
            };
            // Kept in a field so clearAnimation can cancel it.
            timeCountUtil.start();
        }
    }

    @Override
    public void addVoteAfterItemView() {
        // Runs only when the boolean preference stored under mTagId is true or the vote has ended;
        // otherwise the row is left untouched.
        if (PreferenceUtils.getBoolean2(getContext(), mTagId, false) || mIsEnd) {
            // The row is rebuilt from scratch, replacing any items addVoteBeforeItemView added.
            itemContainer.removeAllViews();
            // Sorts mList in place, so the new order persists for the rest of the view; the
            // ordering rule lives in VoteItemCountComparator.
            Collections.sort(mList, new VoteItemCountComparator());
            // Computed once and passed to every item along with its own count.
            int totalCount = getTotalCount();

            for (int i = 0; i < mList.size(); i++) {
                final QoptionsBean item = mList.get(i);
                BaseVoteItemView baseItem = createItemView();
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mItemWidth, mItemHeight);
                baseItem.wasVoted();
                baseItem.voteIsEnd(mIsEnd);
                baseItem.setType(mQoptionsType);
                baseItem.setTotalCount(totalCount);
                baseItem.setCount(item.count);
                // Only the first item lacks a left margin, so n items take n widths plus n-1 gaps:
                // four at scale 1 in the vertical layout need 4*66 + 3*8 = 288 px, exactly its
                // mScrollViewWidth.
                if (i == 0) {
                    baseItem.isFirst();
                } else {
                    layoutParams.leftMargin = mItemLeftMargin;
                }
                baseItem.bindData(item);

                // Items stay clickable only while the ad is active and the vote is open.
                if (mAds.active && !mIsEnd) {
                    baseItem.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            doVote(item);
                        }
                    });
                }
                itemContainer.addView(baseItem, layoutParams);
            }
        }
    }

    protected abstract BaseVoteItemView createItemView();

    @Override
    public void addVoteBeforeItemView() {
        // Does not clear the row first; a second call appends another full set of items.
        for (int i = 0; i < mList.size(); i++) {
            final QoptionsBean item = mList.get(i);
            final BaseVoteItemView baseItem = createItemView();
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mItemWidth, mItemHeight);
            // Unlike addVoteAfterItemView, clickability here depends only on mIsEnd, not on
            // mAds.active.
            if (!mIsEnd) {
                baseItem.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doVote(item);
                    }
                });
            }
            if (i != 0) {
                layoutParams.leftMargin = mItemLeftMargin;
            }
            baseItem.voteIsEnd(mIsEnd);
            baseItem.bindData(item);
            itemContainer.addView(baseItem, layoutParams);
        }
    }

    @Override
    public void clearAnimation() {
        super.clearAnimation();
        // timeCountUtil is still null when startCountdown hid the pill without creating a timer.
        if (timeCountUtil != null) {
            timeCountUtil.cancel();
        }
    }
}
