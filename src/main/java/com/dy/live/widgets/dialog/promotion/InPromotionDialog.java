/*
 * Shows the stats of a running promotion (promoted count, total, unit price) and the promotion
 * balance, and lets the user stop the promotion, open a recharge dialog or close. Construction
 * picks a portrait or landscape layout and binds the views. Callers then call showPromotionInfo,
 * which also stores the pay manager that is later handed to the recharge dialog. Every onStart
 * shows a loading dialog and requests the balance, writing it into the view when text arrives.
 * This dialog and the recharge dialog swap places: opening recharge dismisses this one, and a back
 * press in the recharge dialog shows it again.
 */
package com.dy.live.widgets.dialog.promotion;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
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
import com.evmeto.lib.utils.ToastUtils;
import com.orhanobut.logger.MasterLog;

import java.math.RoundingMode;
import java.text.DecimalFormat;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.PromotePayManager;
import tv.douyu.lib.ui.dialog.LoadingDialog;
import tv.douyu.view.dialog.PromoteRechargeDialog;

public class InPromotionDialog extends Dialog {

    @InjectView(R.id.promoted_count_tv)
    TextView mPromotedCountTv;
    @InjectView(R.id.total_tv)
    TextView mTotalTv;
    @InjectView(R.id.price_tv)
    TextView mPriceTv;
    @InjectView(R.id.promotion_corn_balance_tv)
    TextView mPromotionCornBalanceTv;

    /**
     * One two-decimal formatter serves both price and balance. initView sets HALF_UP rounding on
     * it before any use.
     */
    private DecimalFormat priceFormat = new DecimalFormat("0.00");
    private InPromotionListener listener;
    private Context context;
    private PromoteRechargeDialog rechargeDialog;
    private PromotePayManager payManager;
    private LoadingDialog loadingDialog;

    public InPromotionDialog(@NonNull Context context) {
        super(context);
        // Kept for string lookups, for the loading dialog and for the Activity check in
        // showRechargeDialog.
        this.context = context;
        initView();
    }

    public InPromotionDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
        initView();
    }

    protected InPromotionDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        initView();
    }

    public void setListener(InPromotionListener listener) {
        this.listener = listener;
    }

    private void initView() {
        priceFormat.setRoundingMode(RoundingMode.HALF_UP);
        // The orientation is read only here, at construction. Nothing later in this class swaps
        // the layout, even if the device rotates.
        if (DYWindowUtils.isLandscape()) {
            setContentView(R.layout.dialog_in_promotion_land);
        } else {
            setContentView(R.layout.dialog_in_promotion);
        }
        // Must follow setContentView, so that the bound ids exist in the content.
        ButterKnife.inject(this);
        setCancelable(true);
    }


    /**
     * A null count or total is shown as empty text. The payManager stored here reaches the
     * recharge dialog only when that dialog is first created.
     */
    public void showPromotionInfo(String promotedCount, String total, String price, PromotePayManager payManager) {
        mPromotedCountTv.setText(promotedCount == null ? "" : promotedCount);
        mTotalTv.setText(String.format(context.getString(R.string.promotion_total), total == null ? "" : total));
        // The price arrives in hundredths. For example, price "1250" parses to 1250, divides to
        // 12.5 and shows as "12.50" inside the unit-price template.
        mPriceTv.setText(String.format(context.getString(R.string.promotion_single_price), priceFormat.format(DYNumberUtils.parseDouble(price)/100)));
        this.payManager = payManager;
    }

    private void updateBalance(String balance) {
        double balance_f = DYNumberUtils.parseDouble(balance);
        String balance_ = priceFormat.format(balance_f / 100);

        // The balance uses the same hundredths scaling and template. For example, "500" shows as
        // "5.00".
        mPromotionCornBalanceTv.setText(String.format(context.getString(R.string.promotion_single_price), balance_));
    }

    @OnClick({R.id.stop_promotion_tv, R.id.recharge_tv, R.id.close_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.stop_promotion_tv:
                if (listener != null) {
                    listener.onStopPromotion();
                }
                break;
            case R.id.recharge_tv:
                showRechargeDialog();
                break;
            case R.id.close_tv:
                dismiss();
                break;
        }
    }

    private void showRechargeDialog() {
        // Recharge opens only when the dialog was built with an Activity context; otherwise the
        // click does nothing.
        if (context instanceof Activity) {
            // The recharge dialog is created once and then reused. Its listener and pay manager
            // are fixed at that first creation, so later showPromotionInfo calls do not reach it.
            if (rechargeDialog == null) {
                rechargeDialog = PromoteRechargeDialog.create((Activity) context);
                rechargeDialog.setOnBackPressedListener(createBackPressedListener());
                rechargeDialog.setPayManager(payManager);
            }
            rechargeDialog.show();
            // This dialog hides while recharge is shown; the back-press listener brings it back.
            dismiss();
        }
    }

    @NonNull
    private PromoteRechargeDialog.OnBackPressedListener createBackPressedListener() {
        return new PromoteRechargeDialog.OnBackPressedListener() {
            @Override
            public void onBackPressed() {
                // Showing the dialog again runs onStart again, so the balance is fetched afresh
                // after a trip to recharge.
                InPromotionDialog.this.show();
            }
        };
    }

    public void dismissRechargeDialog() {
        if (rechargeDialog != null) {
            rechargeDialog.dismiss();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The loading dialog is created lazily on the first start and reused on later shows.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.showLoading();
        }
        // onSuccess hands its result to onText as a String, so the balance is handled in one
        // place.
        APIHelper.getInstance().getPromotionBalance(new DefaultStringCallback() {
            @Override
            public void onSuccess(Object o) {
                onText((String) o);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // This is the only place the loading dialog is dismissed.
                loadingDialog.dismiss();
            }

            @Override
            public void onText(String text) {
                super.onText(text);
                // Null or empty text leaves the previous balance text in place.
                if (!TextUtils.isEmpty(text)) {
                    updateBalance(text);
                    MasterLog.debug("janedoe-", "InPromotionDialog onStart update balance : " + text);
                }
            }

            @Override
            public void onFailure(String msg, String reply) {
                super.onFailure(msg, reply);
                // The server's reply string itself is shown as the toast.
                ToastUtils.show((CharSequence) reply);//直接toast出去
            }
        });
    }

    /**
     * Only forwards the configuration to an existing recharge dialog; this dialog keeps its own
     * layout.
     */
    public void applyConfiguration(Configuration configuration) {
            if (rechargeDialog != null) {
                rechargeDialog.updateGridColumns(configuration);
            }
    }

    /**
     * Implemented by the owner to act on the stop button. On a stop click the dialog itself
     * neither dismisses nor calls any API.
     */
    public interface InPromotionListener {
        void onStopPromotion();
    }

}
