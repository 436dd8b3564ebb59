/*
 * Offers a grid of recharge products with a choice of pay way; on pay it fetches an order and
 * hands it to a PromotePayManager. Calling show() does not display the dialog at once. It requests
 * product info behind a loading dialog, and only a response with a non-empty product list and at
 * least one enabled pay way reaches populateAndShow, which fills the views and calls
 * Dialog.show(). payWayType is shared state: updatePayWays and the radio group write it, and the
 * limit check and the order request read it. requestCall holds the latest network call so
 * cancelling the loading dialog can abort it.
 */
package tv.douyu.view.dialog;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.model.NoblePayInfoBean;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.request.RequestCall;

import java.math.RoundingMode;
import java.text.DecimalFormat;

import tv.douyu.control.adapter.PromoteRechargeAdapter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.manager.PromotePayManager;
import tv.douyu.lib.ui.dialog.LoadingDialog;
import tv.douyu.model.bean.MaxAmountLimit;
import tv.douyu.model.bean.PayWaySwitchBean;
import tv.douyu.model.bean.PromoteProductInfo;
import tv.douyu.model.bean.PromoteRechargeInfo;
import tv.douyu.view.activity.webview.H5WebActivity;

public class PromoteRechargeDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {

    private static final String logTag = "PromoteRechargeDialog";

    private TextView balanceText;
    private GridView productGrid;
    private RadioGroup payWayGroup;
    private RadioButton aliRadio;
    private RadioButton wxRadio;
    private RadioButton unionRadio;
    private View tipsLayout;
    private View closeButton;
    private View backView;
    private TextView payButton;
    private PromoteRechargeAdapter adapter;
    private LoadingDialog loadingDialog;
    /**
     * Replaced by each new request, so cancelling the loading dialog aborts only the most recent
     * call.
     */
    private RequestCall requestCall;

    private Activity activity;
    /**
     * Two decimals with HALF_UP, which initView sets; for example 3.456 becomes "3.46" and 12.5
     * becomes "12.50".
     */
    private DecimalFormat moneyFormat = new DecimalFormat("0.00");
    private View divider1;
    private View divider2;
    private CheckBox protocolCheckBox;

    /**
     * ---------------数据部分----------------
     */
    // 支付方式：9 支付宝，8 微信，10 银联
    private int payWayType;
    /**
     * May be null; startPay then only logs and requests nothing.
     */
    private PromotePayManager payManager;
    /**
     * 充值产品信息
     */
    private PromoteRechargeInfo rechargeInfo;

    /**
     * Theme follows the orientation at creation time: landscape gets the fullscreen style,
     * portrait the smaller dialog style.
     */
    public static PromoteRechargeDialog create(Activity activity) {
        if (DYWindowUtils.isLandscape()) {
            return new PromoteRechargeDialog(activity, R.style.dialog_fullscreen);
        } else {
            return new PromoteRechargeDialog(activity, R.style.error_dialog);
        }
    }

    /**
     * Private, so instances come from create().
     */
    private PromoteRechargeDialog(Activity activity, int theme) {
        super(activity, theme);
        this.activity = activity;
        initView();
    }

    /**
     * Portrait gives 3 columns; any other orientation gives 6.
     */
    public void updateGridColumns(Configuration configuration) {
        if (productGrid != null) {
            if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                productGrid.setNumColumns(3);
            } else {
                productGrid.setNumColumns(6);
            }
        }
    }

    public void setPayManager(PromotePayManager payManager) {
        this.payManager = payManager;
    }

    public void setOnBackPressedListener(OnBackPressedListener onBackPressedListener) {
        this.backPressedListener = onBackPressedListener;
        // The back view is only revealed once a listener exists; otherwise it keeps its layout
        // visibility.
        backView.setVisibility(View.VISIBLE);
    }

    private void initView() {

        Window window = getWindow();
        // Landscape content fills the screen; portrait content is 307 dp wide and as tall as its
        // content. The layout is chosen once, at construction.
        if (DYWindowUtils.isLandscape()) {
            window.setContentView(R.layout.dialog_promote_recharge_land);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            window.setContentView(R.layout.dialog_promote_recharge);
            getWindow().setLayout(DYDensityUtils.dip2px(307.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        moneyFormat.setRoundingMode(RoundingMode.HALF_UP);
        balanceText = (TextView) findViewById(R.id.balance);
        productGrid = (GridView) findViewById(R.id.promote_gridview);
        payWayGroup = (RadioGroup) findViewById(R.id.pay_way_layout);
        aliRadio = (RadioButton) findViewById(R.id.imgv_icon_ali);
        wxRadio = (RadioButton) findViewById(R.id.imgv_icon_wx);
        unionRadio = (RadioButton) findViewById(R.id.imgv_icon_union);
        tipsLayout = findViewById(R.id.tips_layout);
        closeButton = findViewById(R.id.close);
        // The back view id comes from a different R class than the other views.
        backView = findViewById(com.evmeto.bridge.R.id.back);
        payButton = (TextView) findViewById(R.id.btn_pay);
        divider1 = findViewById(R.id.divider1);
        divider2 = findViewById(R.id.divider2);
        protocolCheckBox = (CheckBox) findViewById(R.id.protocol_btn);

        closeButton.setOnClickListener(this);
        tipsLayout.setOnClickListener(this);
        payWayGroup.setOnCheckedChangeListener(this);
        payButton.setOnClickListener(this);
        backView.setOnClickListener(this);
        productGrid.setOnItemClickListener(this);

        // The protocol box starts checked, and the pay button stays enabled only while it is
        // checked.
        protocolCheckBox.setChecked(true);
        protocolCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                payButton.setEnabled(isChecked);
            }
        });

        loadingDialog = new LoadingDialog(activity);
        // Cancellable loading, so the user can back out of a slow request; the cancel listener
        // aborts the pending call.
        loadingDialog.setCancelable(true);
        loadingDialog.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (requestCall != null) {
                    requestCall.cancel();
                }
            }
        });
    }

    /**
     * Relies on rechargeInfo having a non-empty product list, which handleInfo checks first, so
     * getItem(0) exists for the initial button label.
     */
    private void populateAndShow() {
        /**
         * 填充数据
         */
        adapter = new PromoteRechargeAdapter(rechargeInfo.getProductList());
        productGrid.setAdapter(adapter);
        productGrid.setSelection(0);
        payButton.setText(activity.getString(R.string.pay_promote, adapter.getItem(0).getAmount()));
        // The agreement is re-checked each time data is filled, which also re-enables the pay
        // button.
        protocolCheckBox.setChecked(true);
        balanceText.setText(moneyFormat.format(DYNumberUtils.toDouble(rechargeInfo.getBalance())));
        PayWaySwitchBean payWaySwitchBean = rechargeInfo.getPayWaySwitch();
        // A missing switch shows a server-error toast, and all switches off only logs; in both
        // cases the dialog stays hidden.
        if (payWaySwitchBean == null) {
            ToastUtils.show("服务器异常，请稍后再试");
        } else if (payWaySwitchBean.isWxPayEnable() || payWaySwitchBean.isAliPayEnable() || payWaySwitchBean.isUnionPayEnable()) {
            updatePayWays(payWaySwitchBean);
            /**
             * 显示界面
             */
            super.show();
        } else {
            MasterLog.info(logTag, "start promote, but pay switch is off");
        }
    }

    /**
     * The default pay way goes to the first enabled in the order ali, wx, union. For example, with
     * wx and union enabled payWayType becomes 8 and wxRadio is checked. Checking a radio also
     * fires onCheckedChanged, which sets the same code.
     */
    private void updatePayWays(PayWaySwitchBean bean) {
        aliRadio.setVisibility(bean.isAliPayEnable() ? View.VISIBLE : View.GONE);
        wxRadio.setVisibility(bean.isWxPayEnable() ? View.VISIBLE : View.GONE);
        unionRadio.setVisibility(bean.isUnionPayEnable() ? View.VISIBLE : View.GONE);
        if (bean.isAliPayEnable()) {
            payWayType = 9;
            aliRadio.setChecked(true);
        } else if (bean.isWxPayEnable()) {
            payWayType = 8;
            wxRadio.setChecked(true);
        } else if (bean.isUnionPayEnable()) {
            payWayType = 10;
            unionRadio.setChecked(true);
        }
        // divider1 shows when ali sits beside at least one other way. For example, ali plus union
        // shows divider1, and divider2 stays gone because wx is off.
        if (bean.isAliPayEnable() && (bean.isWxPayEnable() || bean.isUnionPayEnable())) {
            divider1.setVisibility(View.VISIBLE);
        } else {
            divider1.setVisibility(View.GONE);
        }
        if (bean.isUnionPayEnable() && bean.isWxPayEnable()) {
            divider2.setVisibility(View.VISIBLE);
        } else {
            divider2.setVisibility(View.GONE);
        }
    }

    /**
     * Deliberately does not call super; the actual display happens in populateAndShow after the
     * data arrives.
     */
    @Override
    public void show() {
        requestPromoteInfo();
    }

    private void requestPromoteInfo() {
        loadingDialog.showLoading();
        requestCall = APIHelper.getInstance().getPromoteRechargeInfo(new DefaultCallback<PromoteRechargeInfo>() {

            @Override
            public void onSuccess(PromoteRechargeInfo o) {
                handleInfo(o);
            }

            @Override
            public void onComplete() {
                // The loading dialog closes here rather than in the success path, so it also
                // closes when no data is shown.
                super.onComplete();
                loadingDialog.dismiss();
            }

            // A null response, a null list or an empty list only logs, and the dialog never
            // appears.
            public void handleInfo(PromoteRechargeInfo bean) {
                super.onSuccess(bean);
                if (bean == null || bean.getProductList() == null || bean.getProductList().isEmpty()) {
                    MasterLog.info(logTag, "get promote product info success,but product is null");
                } else {
                    rechargeInfo = bean;
                    populateAndShow();
                }
            }

            @Override
            public void onFailure(String s, String msg) {
                super.onFailure(s, msg);
            }
        });
    }

    public interface OnBackPressedListener {
        void onBackPressed();
    }

    private OnBackPressedListener backPressedListener;

    /**
     * Back notifies the listener and then dismisses, but only while showing. Close dismisses
     * without notifying. The tips row opens the protocol page in an H5WebActivity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.evmeto.bridge.R.id.back:
                if (isShowing()) {
                    if (backPressedListener != null) {
                        backPressedListener.onBackPressed();
                    }
                    dismiss();
                }
                break;
            case R.id.tips_layout:
                H5WebActivity.start(activity, activity.getString(R.string.promote_protocal), APIHelper.getInstance().getPromoteProtocolUrl());
                break;
            case R.id.btn_pay:
                startPay();
                break;
            case R.id.close:
                if (isShowing()) {
                    dismiss();
                }
                break;
        }

    }

    /**
     * Maps each radio id to its pay code; any other id leaves payWayType unchanged.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.imgv_icon_ali:
                payWayType = 9;
                break;
            case R.id.imgv_icon_wx:
                payWayType = 8;
                break;
            case R.id.imgv_icon_union:
                payWayType = 10;
                break;
        }
    }

    /**
     * The adapter's selection and the pay button label both follow the tapped product.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.setSelectedIndex(position);
        payButton.setText(activity.getString(R.string.pay_promote, adapter.getItem(position).getAmount()));
    }

    /**
     * 检测单次支付限额
     *
     * @return true 没有超过限额，false 超过限额或没有限额信息
     */
    private boolean checkPayLimit(PromoteProductInfo product) {
        // Limits are strings parsed with DYNumberUtils.toInt. For example, an amount of 600 with
        // payWayType 9 and an ali limit of "500" shows the ali-limit toast and returns false. A
        // payWayType other than 8, 9 or 10 passes every check.
        boolean payLimit = false;
        if (rechargeInfo != null && rechargeInfo.getMaxLimitAmount() != null) {
            MaxAmountLimit limit = rechargeInfo.getMaxLimitAmount();
            int currentAmount = product.getAmount();
            if (payWayType == 9 && currentAmount > DYNumberUtils.toInt(limit.getAliLimit())) {
                ToastUtils.show(getContext().getString(R.string.promote_pay_ali_limit));
            } else if (payWayType == 8 && currentAmount > DYNumberUtils.toInt(limit.getWxLimit())) {
                ToastUtils.show(getContext().getString(R.string.promote_pay_wx_limit));
            } else if (payWayType == 10 && currentAmount > DYNumberUtils.toInt(limit.getUnionLimit())) {
                ToastUtils.show(getContext().getString(R.string.promote_pay_union_limit));
            } else {
                payLimit = true;
            }
        }
        return payLimit;
    }

    /**
     * A payment needs a pay manager, a selected product with a non-empty id, and a passing limit
     * check. Only then is an order requested with the product id and the pay code as a string.
     */
    private void startPay() {
        if (payManager == null) {
            MasterLog.info(logTag, "start promote, but promotePayManager is null");
        } else {
            // Final so the callback below can read the product's quantity.
            final PromoteProductInfo product = adapter.getSelectedItem();
            if (product != null && !TextUtils.isEmpty(product.getProductId())) {
                if (!checkPayLimit(product)) {
                    MasterLog.info(logTag, "start promote, but check pay limit failed");
                    return;
                }
                /**
                 * 请求订单信息
                 */
                loadingDialog.showLoading("正在获取订单信息");
                requestCall = APIHelper.getInstance().getPromotePayInfo(product.getProductId(), String.valueOf(payWayType), new DefaultCallback<NoblePayInfoBean>() {
                    @Override
                    public void onSuccess(NoblePayInfoBean o) {
                        handlePayInfo(o);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        loadingDialog.dismiss();
                    }


                    public void handlePayInfo(NoblePayInfoBean bean) {
                        super.onSuccess(bean);
                        // A null response or an empty ext field ends with a server-error toast and
                        // no payment.
                        if (bean == null || TextUtils.isEmpty(bean.getExt())) {
                            ToastUtils.show("服务器异常，请稍后再试");
                        } else {
                            // payWayType is read when the response arrives, and the product
                            // quantity goes to the pay manager with the order ext.
                            payManager.startPromotePay(payWayType, bean.getExt(), product.getQuantity());
                        }
                    }

                    @Override
                    public void onFailure(String s, String msg) {
                        super.onFailure(s, msg);
                        // Shows the message supplied with the failure.
                        ToastUtils.show(msg);
                    }
                });
            } else {
                // Reached when nothing is selected or the selected product has no id.
                ToastUtils.show("支付信息错误");
            }
        }
    }

}
