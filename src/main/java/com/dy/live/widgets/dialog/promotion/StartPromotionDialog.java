/*
 * Shows a promotion-purchase dialog where the user steps a head count and a per-person cost, sees
 * the resulting total, and confirms through StartPromotionListener. Call setupPromotion before
 * showing it: until then costCount and minCostCount are zero, and it also supplies the pay manager
 * that the recharge dialog receives. Each time the dialog starts it returns to the main content,
 * shows a loading indicator and refreshes the balance from the API. A question button swaps the
 * content for a two-page intro pager whose dots track the selected page. The recharge link hides
 * this dialog behind a reusable recharge dialog, and pressing back there shows this one again.
 */
package com.dy.live.widgets.dialog.promotion;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYViewUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.orhanobut.logger.MasterLog;

import java.math.RoundingMode;
import java.text.DecimalFormat;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.PromotePayManager;
import tv.douyu.lib.ui.dialog.LoadingDialog;
import tv.douyu.view.dialog.PromoteRechargeDialog;

public class StartPromotionDialog extends Dialog implements ViewPager.OnPageChangeListener {
    /**
     * Head count runs from 100 to 10000 in steps of 100 and is clamped after every tap.
     */
    private static final int MIN_PEOPLE_COUNT = 100;
    private static final int PEOPLE_COUNT_STEP = 100;
    private static final int MAX_PEOPLE_COUNT = 10000;

    /**
     * Cost moves in steps of 10, capped at MAX_COSTS; its lower bound is minCostCount from
     * setupPromotion rather than a constant.
     */
    private static final int COSTS_STEP = 10;
    private static final int MAX_COSTS = 10000;

    public StartPromotionDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public StartPromotionDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
        initView();
    }

    protected StartPromotionDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        initView();
    }

    public interface StartPromotionListener {
        void onStartPromotion(int peopleCount, int costCount);
    }

    @InjectView(R.id.content_rl)
    View mContentLayout;
    @InjectView(R.id.promotion_corn_balance_tv)
    TextView mPromotionCornBalanceTv;
    @InjectView(R.id.people_count_tv)
    TextView mPeopleCountTv;
    @InjectView(R.id.costs_count_tv)
    TextView mCostsCountTv;
    @InjectView(R.id.total_costs_tv)
    TextView mTotalCostsTv;

    @InjectView(R.id.intro_layout)
    View mIntroLayout;
    @InjectView(R.id.dot_left_iv)
    TextView mDotLeftIv;
    @InjectView(R.id.dot_right_iv)
    TextView mDotRightIv;
    @InjectView(com.evmeto.game.R.id.viewpager)
    ViewPager mViewpager;

    /**
     * Costs are whole hundredths, shown divided by 100, so a costCount of 150 displays as 1.50.
     */
    private int costCount;
    private int minCostCount;
    private int peopleCount = MIN_PEOPLE_COUNT;

    private StartPromotionListener listener;

    private Context context;

    private PromoteRechargeDialog rechargeDialog;

    private PromotePayManager payManager;

    private LoadingDialog loadingDialog;
    /**
     * Two decimal places, rounding HALF_UP (set in initView), shared by the balance, unit-cost and
     * total texts.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The adapter has two pages, so page 0 highlights the left dot and any other position
        // highlights the right one.
        if(position == 0){
            mDotLeftIv.setBackgroundResource(R.drawable.icon_red_dot);
            mDotRightIv.setBackgroundResource(R.drawable.shape_circle_solid_bbb);
        }else{
            mDotLeftIv.setBackgroundResource(R.drawable.shape_circle_solid_bbb);
            mDotRightIv.setBackgroundResource(R.drawable.icon_red_dot);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void setListener(StartPromotionListener listener) {
        this.listener = listener;
    }

    private void initView() {
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);

        // The layout is chosen once, at construction, from the orientation at that moment; a later
        // rotation does not swap it.
        if (DYWindowUtils.isLandscape()) {
            this.setContentView(R.layout.dialog_start_promotion_land);
        } else {
            this.setContentView(R.layout.dialog_start_promotion);
        }
        // Injection must follow setContentView, because the annotated views are looked up in the
        // content just set; initViewPager depends on mViewpager being bound here.
        ButterKnife.inject(this);
        setCancelable(true);

        initViewPager();
    }

    private void showContentLayout(){
        switchIntroLayout(false);
    }

    private void initViewPager(){
        mViewpager.setAdapter(new PromotionIntroAdapter(context));
        mViewpager.addOnPageChangeListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every show, including a re-show from the recharge dialog's back press, so the
        // dialog always opens on the main content with a fresh balance request.
        showContentLayout();

        // One loading dialog is created lazily and reused across starts; the isShowing check
        // avoids showing it twice.
        if(loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        if(!loadingDialog.isShowing()) {
            loadingDialog.showLoading();
        }
        APIHelper.getInstance().getPromotionBalance(new DefaultStringCallback() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                // An empty response leaves the balance text as it was.
                if (!TextUtils.isEmpty(s)) {
                    updateBalance(s);
                    MasterLog.debug("pengleigang-", "StartPromotionDialog onStart update balance : " + s);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // Dismissing here rather than in onSuccess clears the indicator on the completion
                // path whether or not a balance was parsed.
                loadingDialog.dismiss();
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                ToastUtils.show((CharSequence) msg);
            }
        });

    }

    /**
     * The values are taken as given, without clamping to minCostCount or MAX_COSTS; the head count
     * is reset to the minimum on every call.
     */
    public void setupPromotion(int minPrice, int defaultPrice, PromotePayManager promotePayManager){
        minCostCount = minPrice;
        costCount = defaultPrice;
        peopleCount = MIN_PEOPLE_COUNT;
        payManager = promotePayManager;

        refreshPromotionInfo();
    }

    private void updateBalance(String balance) {
        // The balance string is in hundredths as well: "12345" becomes 123.45 before it is put
        // into the formatted label.
        double amount = DYNumberUtils.parseDouble(balance);
        String amountStr = decimalFormat.format(amount/100);
        mPromotionCornBalanceTv.setText(String.format(context.getString(R.string.promotion_single_price), amountStr));
    }

    private void refreshPromotionInfo() {
        mPeopleCountTv.setText(String.valueOf(peopleCount));
        mCostsCountTv.setText(decimalFormat.format(costCount / 100.0));
        // The total is head count times cost in hundredths, e.g. 200 × 150 = 30000, shown as
        // 300.00; the largest product, 10000 × 10000, still fits in an int.
        String amount = decimalFormat.format(peopleCount * costCount / 100.0);
        mTotalCostsTv.setText(String.format(context.getString(R.string.promoote_mount), amount));
    }

    @OnClick({R.id.close_iv, com.evmeto.game.R.id.close_btn, R.id.recharge_tv, R.id.question_iv, R.id.people_count_sub_tv, R.id.people_count_add_tv, R.id.costs_count_sub, R.id.costs_count_add, R.id.start_promotion_tv, R.id.back_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.close_iv:
                dismiss();
                break;
            case com.evmeto.game.R.id.close_btn:
                dismiss();
                break;
            case R.id.recharge_tv:
                openRechargeDialog();
                break;
            case R.id.question_iv:
                switchIntroLayout(true);
                break;
            case R.id.people_count_sub_tv:
                peopleCount -= PEOPLE_COUNT_STEP;
                // Stepping below the floor snaps back to it: 100 − 100 = 0 becomes 100.
                peopleCount = peopleCount < MIN_PEOPLE_COUNT ? MIN_PEOPLE_COUNT : peopleCount;
                refreshPromotionInfo();
                break;
            case R.id.people_count_add_tv:
                peopleCount += PEOPLE_COUNT_STEP;
                peopleCount = peopleCount > MAX_PEOPLE_COUNT ? MAX_PEOPLE_COUNT : peopleCount;
                refreshPromotionInfo();
                break;
            case R.id.costs_count_sub:
                costCount -= COSTS_STEP;
                // With minCostCount 50 and costCount 55, subtracting 10 gives 45, which is raised
                // to 50.
                costCount = costCount < minCostCount ? minCostCount : costCount;
                refreshPromotionInfo();
                break;
            case R.id.costs_count_add:
                costCount += COSTS_STEP;
                costCount = costCount > MAX_COSTS ? MAX_COSTS : costCount;
                refreshPromotionInfo();
                break;
            case R.id.start_promotion_tv:
                // Rapid repeat taps are filtered out, and with no listener set the tap does
                // nothing; the dialog does not dismiss itself here.
                if (!DYViewUtils.isFastClick() && listener != null) {
                    listener.onStartPromotion(peopleCount, costCount);
                }
                break;
            case R.id.back_iv:
                switchIntroLayout(false);
                break;
            default:
                break;
        }
    }

    private void openRechargeDialog() {
        // Nothing happens unless the dialog was built with an Activity context, since the recharge
        // dialog is created from an Activity.
        if (context instanceof Activity) {
            // The recharge dialog is built once and reused, so its pay manager is the one held at
            // its first opening; a later setupPromotion does not reach it.
            if (rechargeDialog == null) {
                rechargeDialog = PromoteRechargeDialog.create((Activity) context);
                rechargeDialog.setOnBackPressedListener(createBackPressedListener());
                rechargeDialog.setPayManager(payManager);
            }
            rechargeDialog.show();

            // This dialog is hidden while the recharge dialog is up; the back-press listener below
            // brings it back.
            dismiss();
        }
    }

    private PromoteRechargeDialog.OnBackPressedListener createBackPressedListener() {
        return new PromoteRechargeDialog.OnBackPressedListener() {
            @Override
            public void onBackPressed() {
              StartPromotionDialog.this.show();
            }
        };
    }

    private static class PromotionIntroAdapter extends PagerAdapter{

        private Context context;

        public PromotionIntroAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // A fixed two pages, matching the two dot indicators and the two intro layouts.
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so identity comparison is
            // enough here.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            MasterLog.debug("pengleigang-", "instantiateItem ...");
            View view = null;
            if(position == 0) {
                // Pages are inflated without a parent and then attached to the container
                // explicitly below.
                view = LayoutInflater.from(context).inflate(R.layout.promotion_intro_one, null);
            }else{
                view = LayoutInflater.from(context).inflate(R.layout.promotion_intro_two,null);
            }
            container.addView(view);
            return view;
        }
    }

    private void switchIntroLayout(boolean isIntroLayout){
        if(isIntroLayout) {
            // The pager height is the decor view's last measured height minus 73dp, leaving room
            // for the rest of the intro layout.
            int contentViewHeight = getWindow().getDecorView().getMeasuredHeight();
            mViewpager.getLayoutParams().height = contentViewHeight - DYDensityUtils.dip2px(73);
            mViewpager.requestLayout();

            mContentLayout.setVisibility(View.GONE);
            mIntroLayout.setVisibility(View.VISIBLE);
        }else{
            mContentLayout.setVisibility(View.VISIBLE);
            mIntroLayout.setVisibility(View.GONE);
            // Leaving the intro rewinds the pager, so the next opening starts on the first page.
            mViewpager.setCurrentItem(0);
        }
    }

    /**
     * 关闭充值对话框
     */
    public void dismissRechargeDialog() {
        // Does nothing if the recharge dialog was never opened.
        if (rechargeDialog != null) {
            rechargeDialog.dismiss();
        }
    }

    /**
     * 转发配置更改给充值对话框
     */
    public void propagateConfiguration(Configuration newConfig) {
        // Only an already-created recharge dialog gets the new configuration; one created later is
        // not updated by this call.
        if (rechargeDialog != null) {
            rechargeDialog.updateGridColumns(newConfig);
        }
    }
}
