/*
 * Builds a vertical, bounce-scrolling list of picture vote options and redraws it once results
 * arrive. The constructor creates the scroll view and its LinearLayout container.
 * addVoteBeforeItemView appends one row per option in mList, and each row's button passes that
 * option to doVote. updateVoteList notifies the listener, replaces mList and posts a
 * RunnableHelper after 1.5 seconds. callback rebuilds the rows through addVoteAfterItemView, which
 * clears the container, sorts the options and shows counts and animated percentages. Scroll
 * changes are forwarded to the listener, and every size is multiplied by scale, so setScale must
 * be called before rows are built.
 */
package cn.com.dalsano.zalrivik.norvarex.view.votes;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dalsano.zalrivik.norvarex.domain.QoptionsBean;
import cn.com.dalsano.zalrivik.norvarex.helper.RunnableHelper;
import cn.com.dalsano.zalrivik.norvarex.listener.IMangoVoteScrollListener;
import cn.com.dalsano.zalrivik.norvarex.util.VoteItemCountComparator;
import cn.com.dalsano.zalrivik.norvarex.util.preference.PreferenceUtils;
import cn.com.dalsano.zalrivik.norvarex.view.RiseNumberTextView;
import cn.com.dalsano.zalrivik.norvarex.view.mgprepare.ObservableBounceScrollView;
import cn.com.dalsano.zalrivik.norvarex.view.mgprepare.ScrollViewBounceListener;
import cn.com.norvarex.common.image.NorvarexImageInfo;
import cn.com.norvarex.common.image.NorvarexImageView;
import cn.com.norvarex.common.utils.NorvarexResourceUtil;
import cn.com.norvarex.keep.LiveOsManager;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class MangoPicVoteScrollView extends VoteBaseView {
    /**
     * 列表变化及滚动监听
     */
    private IMangoVoteScrollListener listener;
    /**
     * 默认的ScrollView
     */
    private ObservableBounceScrollView scrollView;
    /**
     * 装选项的容器
     */
    private LinearLayout container;

    /**
     * Multiplier applied to every row, margin and icon size. It stays 0 until setScale is called,
     * which would give rows of zero height.
     */
    private float scale;



    public MangoPicVoteScrollView(Context context) {
        super(context);
        // Creating the scroll view and container here guarantees that container exists before
        // either add method runs.
        initScrollView();
    }


    /**
     * 设置列表变化监听
     */
    public void setOnListChangeListener(IMangoVoteScrollListener l) {
        listener = l;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }


    @Override
    public void callback(int position) {
        addVoteAfterItemView();
    }


    /**
     * 更新投票结果
     */
    @Override
    public void updateVoteList(List<QoptionsBean> list) {
        // The listener hears voteFinish before mList is replaced and before any redraw, which
        // happens only after the 1500 ms delay below.
        if (listener != null) {
            listener.voteFinish();
        }
        mList = list;
        postDelayed(new RunnableHelper(this), 1500);
    }

    /**
     * 显示投票之后的选项列表
     */
    @Override
    public void addVoteAfterItemView() {
        // The stored option id for this mTagId marks which row the user chose; it is compared with
        // each option's id in the loop.
        String voteId = PreferenceUtils.getVoteItem(getContext(), mTagId);
        // Rows are cleared first so that repeated calls, or a call after the pre-vote list, do not
        // stack duplicate rows.
        container.removeAllViews();
        // Sorting happens in place, so mList itself keeps the comparator's order after this method
        // returns.
        Collections.sort(mList, new VoteItemCountComparator());
        int size = mList.size();
        int totalCount = getTotalCount();
        // With four or fewer options the listener is told to hide its arrow; larger lists keep it.
        if (size <= 4 && listener != null) {
            listener.hideArrow();
        }
        // US symbols force a dot as the decimal separator so that Float.parseFloat below can read
        // the formatted text. The pattern keeps four decimals; for example, 25 of 80 votes formats
        // as ".3125", which parses to 0.3125.
        DecimalFormat decimalFormat = new DecimalFormat(".0000", new DecimalFormatSymbols(Locale.US));
        for (int i = 0; i < size; i++) {
            FrameLayout itemFrame = new FrameLayout(getContext());
            // Unlike the pre-vote list, every result row has the same 45.75-scaled height, with no
            // gap row below it.
            FrameLayout.LayoutParams mItemFrameParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) (45.75 * scale));
            container.addView(itemFrame, mItemFrameParams);

            FrameLayout mContainerFrame = new FrameLayout(getContext());
            FrameLayout.LayoutParams mContainerFrameParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) (45.75 * scale));
            itemFrame.addView(mContainerFrame, mContainerFrameParams);

            NorvarexImageView itemLogoImageView = new NorvarexImageView(getContext());
            itemLogoImageView.setReport(LiveOsManager.sLivePlatform.getReport());
            itemLogoImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final QoptionsBean voteBean = mList.get(i);
            String iconUrl = voteBean.picUrl;
            itemLogoImageView.loadImage(
                    new NorvarexImageInfo.Builder()
                            .setPlaceholderId(NorvarexResourceUtil.getImageId(getContext(), "norvarex_live_small_loading"))
                            .setUrl(iconUrl)
                            .build()
            );
            // The image is 2 px smaller than the row, and the 1 px top and bottom margins keep it
            // inside the 1 px stroke border.
            FrameLayout.LayoutParams  mLayoutParams = new FrameLayout.LayoutParams((int) (45.75 * scale) - 2, (int)(45.75 * scale) - 2);
            mLayoutParams.leftMargin = (int) (10 * scale);
            mLayoutParams.topMargin = 1;
            mLayoutParams.bottomMargin = 1;
            mContainerFrame.addView(itemLogoImageView, mLayoutParams);


            int mColor;

            // The user's chosen option gets the opaque orange border. Every other row gets the
            // translucent variant and its image is dimmed to 0.4 alpha.
            if (voteId.equals(voteBean.id)) {
                mColor = Color.parseColor("#ed6a29");
            } else {
                mColor = Color.parseColor("#66ed6a29");
                itemLogoImageView.setAlpha(0.4f);
            }
            GradientDrawable mGradientDrawable = new GradientDrawable();
            mGradientDrawable.setStroke(1, mColor);
            mContainerFrame.setBackgroundDrawable(mGradientDrawable);

            // This icon is added only to the first row, which after the sort is the first option
            // in comparator order.
            if (i == 0) {
                ImageView mMangoIcon = new ImageView(getContext());
                mMangoIcon.setImageResource(NorvarexResourceUtil.getDrawableId(getContext(), "norvarex_live_mgtv_icon_dim"));
                FrameLayout.LayoutParams  megnogVoteLayoutParamss = new FrameLayout.LayoutParams((int) (16 * scale), (int) (16 * scale));
                megnogVoteLayoutParamss.gravity = Gravity.START | Gravity.BOTTOM;
                megnogVoteLayoutParamss.leftMargin = (int) (39 * scale);
                mContainerFrame.addView(mMangoIcon, megnogVoteLayoutParamss);
            }


            final TextView mapTextView = new TextView(getContext());
            mapTextView.getPaint().setFakeBoldText(true);
            String mapName = voteBean.text;
            // Names longer than five characters keep their first five plus "..."; the pre-vote
            // list keeps only four.
            if (mapName.length() > 5) {
                mapName = mapName.substring(0, 5) + "...";
            }
            mapTextView.setText(mapName);
            mapTextView.setTextColor(0xffeaeaea);
            mapTextView.setSingleLine(true);
            mapTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

            FrameLayout.LayoutParams  mapTextLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) (22 * scale));
            mapTextLayoutParams.leftMargin = (int) (70 * scale);
            mapTextLayoutParams.topMargin = (int) (4 * scale);
            mapTextLayoutParams.rightMargin = (int) (10 * scale);
            mapTextLayoutParams.gravity = Gravity.START | Gravity.TOP;
            mContainerFrame.addView(mapTextView, mapTextLayoutParams);


            TextView voteCountTextView = new TextView(getContext());
            voteCountTextView.setGravity(Gravity.BOTTOM);
            voteCountTextView.setTextColor(0xffeaeaea);
            voteCountTextView.setLines(1);
            // This one-argument setTextSize uses scaled-pixel units, while the other text sizes
            // here use DIP.
            voteCountTextView.setTextSize(12);
            mapTextView.getPaint().setFakeBoldText(true);
            int voteCount = voteBean.count;
            voteCountTextView.setText(formatVoteCount(voteCount));
            FrameLayout.LayoutParams  voteCountViewLayoutParams = new FrameLayout.LayoutParams((int) (160 * scale), (int) (22 * scale));
            voteCountViewLayoutParams.leftMargin = (int) (70 * scale);
            voteCountViewLayoutParams.bottomMargin = (int) (4 * scale);
            voteCountViewLayoutParams.gravity = Gravity.START | Gravity.BOTTOM;
            mContainerFrame.addView(voteCountTextView, voteCountViewLayoutParams);

            // Only the first row slides in from 210 scaled units to the left, over 500 ms.
            if (i == 0) {
                TranslateAnimation translateAnimation = new TranslateAnimation(-(int) (210 * scale), 0, 0, 0);
                translateAnimation.setDuration(500);
                mContainerFrame.setAnimation(translateAnimation);
                translateAnimation.startNow();
            }

            RiseNumberTextView riseNumberTextView = new RiseNumberTextView(getContext());
            float count = 0;
            // A zero total leaves the share at 0 and avoids dividing by zero. Otherwise the
            // rounded fraction is parsed back to a float, e.g. 1 of 3 votes gives ".3333", then
            // 0.3333.
            if ((totalCount != 0)) {
                count = Float.parseFloat(decimalFormat.format((float) voteCount / totalCount));
            }
            // The fraction is turned into a percentage before animating; for example, 0.3333
            // becomes 33.33.
            riseNumberTextView.withNumber(count * 100);
            riseNumberTextView.setDuration(1000);
            riseNumberTextView.start();
            // valueOf("END") resolves to TextUtils.TruncateAt.END.
            riseNumberTextView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            riseNumberTextView.setTextColor(Color.parseColor("#ffffff"));
            riseNumberTextView.setLines(1);
            riseNumberTextView.setTextSize(12);
            FrameLayout.LayoutParams mTextViewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            mTextViewParams.rightMargin = (int) (7 * scale);
            mTextViewParams.bottomMargin = (int) (5 * scale);
            mTextViewParams.gravity = Gravity.END | Gravity.BOTTOM;
            mContainerFrame.addView(riseNumberTextView, mTextViewParams);
        }
    }

    @Override
    public void addVoteBeforeItemView() {
        // This list is neither cleared nor sorted, so rows appear in mList order and are appended
        // after any rows already in the container.
        int size = mList.size();
        if (size <= 4 && listener != null) {
            listener.hideArrow();
        }
        for (int i = 0; i < size; i++) {
            FrameLayout mItemFrame = new FrameLayout(getContext());
            FrameLayout.LayoutParams mItemFrameParams;
            // The last row, index 3 when there are exactly four options or the final index when
            // there are more than four, is 45.75 scaled units high. All other rows are 52.75 high,
            // leaving a 7-unit gap below the 45.75-high inner frame. With fewer than four options
            // no index matches, so every row keeps the gap.
            if ((i == 3 && size == 4) || (size > 4 && (i == (size - 1)))) {
                mItemFrameParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) (45.75 * scale));
            } else {
                mItemFrameParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) (52.75 * scale));
            }
            container.addView(mItemFrame, mItemFrameParams);
            FrameLayout mContainerFrame = new FrameLayout(getContext());
            FrameLayout.LayoutParams mContainerFrameParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) (45.75 * scale));
            mItemFrame.addView(mContainerFrame, mContainerFrameParams);
            // Before voting no option is highlighted, so every border uses the translucent color.
            int mColor = Color.parseColor("#66ed6a29");
            GradientDrawable mGradientDrawable = new GradientDrawable();
            mGradientDrawable.setStroke(1, mColor);
            mContainerFrame.setBackgroundDrawable(mGradientDrawable);
            NorvarexImageView itemLogoImageView = new NorvarexImageView(getContext());
            itemLogoImageView.setReport(LiveOsManager.sLivePlatform.getReport());
            itemLogoImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final QoptionsBean voteBean = mList.get(i);
            String iconUrl = voteBean.picUrl;
            itemLogoImageView.loadImage(
                    new NorvarexImageInfo.Builder()
                            .setPlaceholderId(NorvarexResourceUtil.getImageId(getContext(), "norvarex_live_small_loading"))
                            .setUrl(iconUrl)
                            .build()
            );
            FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams((int) (45.75 * scale) - 2, (int)(45.75 * scale) - 2);
            mLayoutParams.leftMargin = (int) (10 * scale);
            mLayoutParams.topMargin = 1;
            mLayoutParams.bottomMargin = 1;
            mContainerFrame.addView(itemLogoImageView, mLayoutParams);
            TextView mapTextView = new TextView(getContext());
            mapTextView.getPaint().setFakeBoldText(true);
            String mapName = voteBean.text;
            if (mapName.length() > 5) {
                mapName = mapName.substring(0, 4) + "...";
            }
            mapTextView.setText(mapName);
            mapTextView.setTextColor(0xffeaeaea);
            mapTextView.setSingleLine(true);
            mapTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            FrameLayout.LayoutParams mapTextLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) (22 * scale));
            // Text here starts at 76.02 scaled units, slightly right of the 70 used in the result
            // rows.
            mapTextLayoutParams.leftMargin = (int) (76.02 * scale);
            mapTextLayoutParams.topMargin = (int) (4 * scale);
            mapTextLayoutParams.rightMargin = (int) (10 * scale);
            mapTextLayoutParams.gravity = Gravity.START | Gravity.TOP;
            mContainerFrame.addView(mapTextView, mapTextLayoutParams);
            TextView voteCountTextView = new TextView(getContext());
            voteCountTextView.setGravity(Gravity.BOTTOM);
            mapTextView.getPaint().setFakeBoldText(true);
            // Counts stay hidden behind placeholder text until results are shown.
            voteCountTextView.setText("????票");
            voteCountTextView.setTextColor(0xffeaeaea);
            voteCountTextView.setLines(1);
            voteCountTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            FrameLayout.LayoutParams voteCountViewLayoutParams = new FrameLayout.LayoutParams((int) (160 * scale), (int) (22 * scale));
            voteCountViewLayoutParams.leftMargin = (int) (76.02 * scale);
            voteCountViewLayoutParams.bottomMargin = (int) (4 * scale);
            voteCountViewLayoutParams.gravity = Gravity.START | Gravity.BOTTOM;
            mContainerFrame.addView(voteCountTextView, voteCountViewLayoutParams);

            TextView mTextView = new TextView(getContext());
            mTextView.setGravity(Gravity.CENTER);
            mTextView.setClickable(true);
            mTextView.setText("投票");
            mTextView.setTextColor(0xffeaeaea);
            mTextView.setLines(1);
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            int color = Color.parseColor("#ed6a29");
            GradientDrawable mDrawable = new GradientDrawable();
            mDrawable.setCornerRadius(5);
            mDrawable.setStroke(1, color);
            mDrawable.setColor(color);
            mTextView.setBackgroundDrawable(mDrawable);
            FrameLayout.LayoutParams mTextViewParams = new FrameLayout.LayoutParams((int) (48 * scale), (int) (20 * scale));
            mTextViewParams.rightMargin = (int) (7 * scale);
            mTextViewParams.bottomMargin = (int) (5 * scale);
            mTextViewParams.gravity = Gravity.END | Gravity.BOTTOM;
            mContainerFrame.addView(mTextView, mTextViewParams);
            // The final voteBean captured for this iteration ties each button to its own option.
            mTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    doVote(voteBean);
                }
            });
        }
    }

    /**
     * 初始化ScrollView
     */
    private void initScrollView() {
        // The scroll view fills this view and its vertical scrollbar is hidden.
        scrollView = new ObservableBounceScrollView(getContext());
        FrameLayout.LayoutParams mScrollViewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        scrollView.setVerticalScrollBarEnabled(false);
        addView(scrollView, mScrollViewParams);
        scrollView.setScrollViewListener(new ScrollViewBounceListener() {
            @Override
            public void onScrollChanged(ObservableBounceScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Scroll positions are forwarded only while a listener is set.
                if (listener != null) {
                    listener.onScrollChanged(scrollView, x, y, oldx, oldy);
                }
            }
        });
        initContainer();
    }

    /**
     * 创建容器
     */
    private void initContainer() {
        // This vertical LinearLayout is the scroll view's single child, and both add methods
        // append their rows to it.
        container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams itemParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        scrollView.addView(container, itemParam);
    }



    /**
     * Counts below 10000 appear as the number plus "票". From 10000 up to 99,999,999 the count is
     * divided by 10000 with two decimals plus "万票", e.g. 123456 gives "12.35万票". From 100,000,000
     * up it is divided by 100,000,000, e.g. 150,000,000 gives "1.50亿票". Negative counts fall into
     * the first branch.
     */
    private String formatVoteCount(int voteCount) {
        //0-9999 直接显示票数，1万-1亿用万，1亿以上用亿
        try {
            if (Long.valueOf(voteCount) < 10000) {
                return voteCount + "票";
            } else if (Long.valueOf(voteCount) >= 10000 && Long.valueOf(voteCount) < 100000000) {
                Long longVoteCount = Long.valueOf(voteCount);
                double voteCountSmall = longVoteCount / 10000.0;
                // No symbols are passed here, so the decimal separator follows the default locale,
                // unlike the US-fixed format used for percentages.
                DecimalFormat decimalFormat = new DecimalFormat("######0.00");
                return decimalFormat.format(voteCountSmall) + "万票";
            } else if (Long.valueOf(voteCount) >= 100000000) {
                Long longVoteCount = Long.valueOf(voteCount);
                double voteCountSmall = longVoteCount / 100000000.0;
                DecimalFormat decimalFormat = new DecimalFormat("#0.00");
                return decimalFormat.format(voteCountSmall) + "亿票";
            }
        } catch (Exception mException) {
            mException.printStackTrace();
            LiveOsManager.sLivePlatform.getReport().report(getClass().getSimpleName(), mException);
        }
        // The three branches cover every int, so "0" is returned only after an exception has been
        // caught and reported.
        return "0";
    }

}
