/*
 * Builds a scrollable vote list inside a VoteBaseView in two forms. Before voting it shows
 * tappable option rows; after voting it shows result rows with animated progress bars and
 * percentages. The constructor creates a bounce scroll view that holds a vertical LinearLayout,
 * and each row is a FrameLayout added to that layout, sized in multiples of scale. Tapping a row
 * casts the vote through doVote and then tells the listener that voting finished. updateVoteList
 * swaps in new data and schedules a RunnableHelper 1000 ms later, and callback rebuilds the result
 * rows from mList.
 */
package cn.com.dalsano.zalrivik.norvarex.view.votes;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.dalsano.zalrivik.norvarex.domain.QoptionsBean;
import cn.com.dalsano.zalrivik.norvarex.helper.RunnableHelper;
import cn.com.dalsano.zalrivik.norvarex.listener.IMangoVoteScrollListener;
import cn.com.dalsano.zalrivik.norvarex.util.preference.PreferenceUtils;
import cn.com.dalsano.zalrivik.norvarex.view.RiseNumberTextView;
import cn.com.dalsano.zalrivik.norvarex.view.mgprepare.ObservableBounceScrollView;
import cn.com.norvarex.common.utils.NorvarexResourceUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class MangoTxtVoteScrollView extends VoteBaseView {
    // 滚动列表的容器
    private ScrollView scrollView;
    // 滚动容器里面的内容布局
    private LinearLayout contentLayout;

    /**
     * 滚动列表的监听接口
     */
    private IMangoVoteScrollListener listener;
    /**
     * Multiplier applied to every row size and margin. A float field starts at 0, so rows built
     * before setScale is called all have zero size.
     */
    private float scale;

    public MangoTxtVoteScrollView(Context context) {
        super(context);
        // Runs in the constructor so that contentLayout exists before any row is added.
        initScrollView();
    }

    /**
     * 设置滚动列表的监听
     *
     * @param listener
     */
    public void setOnListChangeListener(IMangoVoteScrollListener listener) {
        this.listener = listener;
    }

    /**
     * 设置缩放的比例
     *
     * @param scale
     */
    public void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * 添加投票结束后的每项的数据、进度等信息
     */
    @Override
    public void addVoteAfterItemView() {
        // Clears the old rows first, so calling this again after a data update rebuilds the list
        // instead of appending to it.
        contentLayout.removeAllViews();
        int size = mList.size();
        int totalCount = getTotalCount();
        // Formats with a dot separator under Locale.US so that Float.parseFloat can read the text
        // back. The pattern rounds each share to four decimals; for example, 1 of 3 votes gives
        // ".3333", parsed as 0.3333.
        DecimalFormat decimalFormat = new DecimalFormat(".0000", new DecimalFormatSymbols(Locale.US));
        // The option value stored for this tag; a row whose picUrl equals it gets the highlight
        // color below.
        String VoteItem = PreferenceUtils.getVoteItem(getContext(),mTagId);
        for (int i = 0; i < size; i++) {
            QoptionsBean bean = mList.get(i);
            FrameLayout frameLayout = new FrameLayout(getContext());
            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    (int) (60 * scale));
            contentLayout.addView(frameLayout, param);
            float proportion = 0;
            // With no votes at all, proportion stays 0 and no division happens, so every bar keeps
            // its 50 * scale minimum width.
            if (totalCount != 0) {
                proportion = Float.parseFloat(decimalFormat.format(
                        (float) bean.count
                                / (float) totalCount));
            }

            TextView titleView = new TextView(getContext());
            titleView.getPaint().setFakeBoldText(true);
            titleView.setText(bean.id);
            titleView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            titleView.setTextColor(0xffeaeaea);
            titleView.setLines(1);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            titleView.setGravity(Gravity.CENTER_VERTICAL);
            if (bean.picUrl.equals(VoteItem))
                titleView.setTextColor(0xfffcee21);
            FrameLayout.LayoutParams titleViewParams = new FrameLayout.LayoutParams(
                    (int) (160 * scale), (int) (22 * scale));
            titleViewParams.leftMargin = (int) (7 * scale);
            frameLayout.addView(titleView, titleViewParams);

            ImageView progressViewNumberTextView = new ImageView(
                    getContext());
            // Rounds only the right end of the bar: setCornerRadii takes x/y pairs for top-left,
            // top-right, bottom-right and bottom-left, so just the two right corners get 15 *
            // scale.
            progressViewNumberTextView
                    .setBackgroundDrawable(createRoundedBackground(
                            0xff638de0, new float[]{
                                    0, 0,
                                    15 * scale, 15 * scale,
                                    15 * scale,
                                    15 * scale, 0, 0}));
            // Bar width is a 50 * scale base plus up to 100 * scale for the share; at scale 1 and
            // proportion 0.3333 it is (int) 83.33 = 83 px.
            FrameLayout.LayoutParams progressTextViewParams = new FrameLayout.LayoutParams(
                    (int) ((50 + 100 * proportion) * scale),
                    (int) (26 * scale));
            progressTextViewParams.leftMargin = 0;
            progressTextViewParams.topMargin = (int) (22 * scale);
            progressTextViewParams.gravity = Gravity.START
                    | Gravity.TOP;
            frameLayout.addView(progressViewNumberTextView,
                    progressTextViewParams);
            // Slides the bar in from the left by 80 * proportion * scale over one second, for
            // example 26 px for 0.3333 at scale 1, so larger shares travel further.
            TranslateAnimation progressViewNumberTextViewAnim = new TranslateAnimation(
                    (int) -(80 * proportion * scale), 0, 0, 0);
            progressViewNumberTextViewAnim.setDuration(1000);
            progressViewNumberTextViewAnim.setFillEnabled(true);
            progressViewNumberTextView
                    .startAnimation(progressViewNumberTextViewAnim);

            RiseNumberTextView progressNumberTextView = new RiseNumberTextView(
                    getContext());
            // Counts up to the percentage over the same second as the bar slide, for example to
            // 33.33 for proportion 0.3333.
            progressNumberTextView.withNumber(proportion * 100);
            progressNumberTextView.setDuration(1000);
            progressNumberTextView.start();
            progressNumberTextView.setEllipsize(TextUtils.TruncateAt
                    .valueOf("END"));
            progressNumberTextView.setTextColor(0xff1a1a1a);
            progressNumberTextView.setLines(1);
            progressNumberTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            FrameLayout.LayoutParams progressNumberTextViewParams = new FrameLayout.LayoutParams(
                    (int) (80 * scale), (int) (22 * scale));
            progressNumberTextViewParams.leftMargin = (int) (7 * scale);
            progressNumberTextViewParams.topMargin = (int) (25 * scale);
            progressNumberTextViewParams.gravity = Gravity.START
                    | Gravity.TOP;
            frameLayout.addView(progressNumberTextView,
                    progressNumberTextViewParams);
            // Only the row at mMaxIndex gets the extra icon.
            if (mMaxIndex == i) {
                ImageView red = new ImageView(getContext());
                red.setImageResource(NorvarexResourceUtil.getDrawableId(getContext(), "norvarex_live_icon_dim"));
                FrameLayout.LayoutParams redParam = new FrameLayout.LayoutParams(
                        (int) (16 * scale), (int) (16 * scale));
                // The title has not been laid out yet, so it is measured here with unspecified
                // bounds to get its full text width. This places the icon 15 * scale past the end
                // of the text rather than at a fixed spot.
                titleView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                redParam.leftMargin = (int) (titleView.getMeasuredWidth() + (15 * scale));
                redParam.topMargin = (int) (2 * scale);
                redParam.gravity = Gravity.START | Gravity.TOP;
                red.setVisibility(VISIBLE);
                frameLayout.addView(red, redParam);
            }
        }
    }

    /**
     * 添加投票前的每项的数据、进度等信息
     */
    @Override
    public void addVoteBeforeItemView() {
        // Rows are appended to whatever contentLayout already holds. Each row is a black shape
        // rounded on the left, a 20 * scale button image and the option title.
        int size = mList.size();
        for (int i = 0; i < size; i++) {
            FrameLayout frameLayout = new FrameLayout(getContext());
            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    (int) (60 * scale));
            contentLayout.addView(frameLayout, param);
            ImageView aroundView = new ImageView(getContext());
            // Only the left corners are rounded: top-left and bottom-left radii are 20 * scale,
            // and the right corners stay square.
            aroundView.setBackgroundDrawable(createRoundedBackground(0xff000000,
                    new float[]{20 * scale, 20 * scale,
                            0, 0, 0, 0, 20 * scale,
                            20 * scale}));
            FrameLayout.LayoutParams aroundViewParams = new FrameLayout.LayoutParams(
                    (int) (200 * scale), (int) (40 * scale));
            aroundViewParams.leftMargin = (int) (15 * scale);
            aroundViewParams.topMargin = 0;
            aroundViewParams.gravity = Gravity.START | Gravity.TOP;
            frameLayout.addView(aroundView,
                    aroundViewParams);
            Button button = new Button(getContext());
            FrameLayout.LayoutParams btnParams = new FrameLayout.LayoutParams(
                    (int) (20 * scale), (int) (20 * scale));
            btnParams.leftMargin = (int) (25 * scale);
            btnParams.topMargin = (int) (10 * scale);
            btnParams.gravity = Gravity.START | Gravity.TOP;
            button.setBackgroundResource(NorvarexResourceUtil.getDrawableId(getContext(), "norvarex_live_vote_btn_normal"));
            // Captured as final so each click handler keeps its own option rather than the loop
            // variable.
            final QoptionsBean option = mList.get(i);
            // The whole row takes the tap, not just the button. The vote is cast before the
            // listener is told that voting finished.
            frameLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    doVote(option);
                    listener.voteFinish();
                }
            });
            frameLayout.addView(button, btnParams);
            TextView titleView = new TextView(getContext());
            titleView.getPaint().setFakeBoldText(true);
            titleView.setText(option.id);
            titleView.setTextColor(0xffeaeaea);
            titleView.setLines(1);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            FrameLayout.LayoutParams titleViewParams = new FrameLayout.LayoutParams(
                    (int) (160 * scale), (int) (22 * scale));
            titleViewParams.leftMargin = (int) (55 * scale);
            titleViewParams.topMargin = (int) (9 * scale);
            titleViewParams.gravity = Gravity.START | Gravity.TOP;
            frameLayout.addView(titleView, titleViewParams);
        }
    }

    /**
     * 更新投票的数据列表
     *
     * @param list 数据列表
     */
    @Override
    public void updateVoteList(List<QoptionsBean> list) {
        // Keeps the new list and defers the redraw by 1000 ms through a RunnableHelper bound to
        // this view.
        this.mList = list;
        this.postDelayed(new RunnableHelper(this), 1000);
    }

    /**
     * Ignores index and rebuilds the result rows from the current mList.
     */
    @Override
    public void callback(int index) {
        addVoteAfterItemView();
    }

    /**
     * 初始化滚动列表的容器
     */
    private void initScrollView() {
        // Created as an ObservableBounceScrollView but held as a ScrollView; it fills this view
        // with its scrollbar hidden.
        scrollView = new ObservableBounceScrollView(getContext());
        FrameLayout.LayoutParams scrollViewParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        scrollView.setVerticalScrollBarEnabled(false);
        addView(scrollView, scrollViewParams);
        // Must run after scrollView exists, because the content layout is added as its child.
        initContentLayout();
    }

    /**
     * 初始化滚动列表的容器内容布局
     */
    private void initContentLayout() {
        // Every row built by the add methods is stacked vertically in this layout.
        contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams contentViewParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        scrollView.addView(contentLayout, contentViewParams);
    }

    /**
     * 创建GradientDrawable的背景样式
     *
     * @param color        颜色值
     * @param cornerRadius 设置角的弧度
     */
    private GradientDrawable createRoundedBackground(int color, float[] cornerRadius) {
        // Stroke width 0 draws no border, so the shape is just its fill color with the given
        // corner radii.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadii(cornerRadius);
        drawable.setStroke(0, color);
        return drawable;
    }
}
