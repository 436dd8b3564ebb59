/*
 * Summarises an ended promotion: people gained, amount spent, and a tip chosen from the end
 * status, with a start-again button shown only for some statuses. The layout is chosen by
 * orientation at construction and the views are bound right after. showEndInfo fills the views,
 * and the listener reports whether the user wants to restart.
 */
package com.dy.live.widgets.dialog.promotion;

import air.tv.douyu.comics.R;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.dy.live.utils.CommonUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 推广结束
 */
public class PromotionEndDialog extends Dialog {

    @InjectView(R.id.added_people_count_tv)
    TextView mAddedPeopleCountTv;
    @InjectView(R.id.costs_count_tv)
    TextView mCostsCountTv;
    @InjectView(R.id.promotion_end_tip_tv)
    TextView mPromotionEndTipTv;
    @InjectView(R.id.start_again_tv)
    TextView mStartAgainTv;

    /**
     * HALF_UP rounding is set on this formatter in initView, before showEndInfo can use it.
     */
    private DecimalFormat priceFormat = new DecimalFormat("0.00");
    private PromotionEndListener listener;

    public PromotionEndDialog(@NonNull Context context) {
        super(context);
        initView();
    }

    public PromotionEndDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        initView();
    }

    protected PromotionEndDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView();
    }

    public void setListener(PromotionEndListener listener) {
        this.listener = listener;
    }

    private void initView() {
        priceFormat.setRoundingMode(RoundingMode.HALF_UP);
        if (DYWindowUtils.isLandscape()) {
            setContentView(R.layout.dialog_promotion_end_land);
        } else {
            setContentView(R.layout.dialog_promotion_end);
        }
        ButterKnife.inject(this);
        setCancelable(true);
    }

    /**
     * @param addedPeopleCount 获得推广人数
     * @param costsCount 消耗
     * @param status 结束状态 4 余额不足，5 时间达成，7 系统关闭推广，8 其他
     * @param timeString 时间
     */
    public void showEndInfo(String addedPeopleCount, String costsCount, String status, String timeString) {
        // The people count is shown exactly as given, with no null substitution.
        mAddedPeopleCountTv.setText(addedPeopleCount);
        // The cost is in hundredths. For example, costsCount "3050" parses to 3050, divides to
        // 30.5 and shows as "30.50".
        mCostsCountTv.setText(priceFormat.format(DYNumberUtils.parseDouble(costsCount)/100));
        // A null or empty status gets the same generic tip and visible start-again button as an
        // unknown status.
        if (!TextUtils.isEmpty(status)) {
            switch (status) {
                // Only the low-balance status and unknown statuses offer start again; the
                // time-reached, system-closed and other statuses hide it.
                case "4":
                    //余额不足
                    mPromotionEndTipTv.setText(R.string.promotion_end_balance_illegal_tip);
                    mStartAgainTv.setVisibility(View.VISIBLE);
                    break;
                case "5":
                    //到时间
                    mPromotionEndTipTv.setText(CommonUtils.getString(R.string.promotion_task_end) + timeString);
                    mStartAgainTv.setVisibility(View.GONE);
                    break;
                case "7":
                    //系统问题
                    mPromotionEndTipTv.setText(R.string.promotion_end_system_close_tip);
                    mStartAgainTv.setVisibility(View.GONE);
                    break;
                case "8":
                    //其他问题
                    mPromotionEndTipTv.setText(R.string.promotion_end_other_tip);
                    mStartAgainTv.setVisibility(View.GONE);
                    break;
                default:
                    mPromotionEndTipTv.setText(R.string.promotion_end_tip);
                    mStartAgainTv.setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            mPromotionEndTipTv.setText(R.string.promotion_end_tip);
            mStartAgainTv.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.start_again_tv, R.id.close_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.close_tv:
                // Close dismisses before reporting false. Start again reports true but leaves the
                // dialog open, so the listener must dismiss it if that is wanted.
                dismiss();
                if (listener != null) {
                    listener.onRestart(false);
                }
                break;
            case R.id.start_again_tv:
                if (listener != null) {
                    listener.onRestart(true);
                }
                break;
        }
    }

    /**
     * Also used by PromotionNotifyDialog, which reports through this same callback.
     */
    public interface PromotionEndListener {
        void onRestart(boolean isRestart);
    }
}
