/*
 * Builds a recharge screen that shows purchasable tiers, payment channels, the balance and an
 * optional ad banner, and passes user actions to a RechargeFinContract presenter. The presenter
 * drives the screen through the show and select methods. Grid item clicks work out the pay amount
 * and save the last tier and channel for the current payment type. The pay button sends the
 * checked channel, the checked tier and that amount back to presenter.pay. Optional sections (ad
 * banner, recharge-for-other card, load-failure page, promotion text) are inflated from view stubs
 * on first use, so their fields stay null until then. Subclasses supply the payment type, the
 * amount formatting and the custom-tier listener.
 */
package com.evmeto.module.payment.mvp.recharge;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeto.dot.DYDotUtils;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYViewStubUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.model.AdvertiseBean;
import com.evmeto.module.base.provider.IModuleAppProvider;
import com.evmeto.module.base.provider.IModuleUserProvider;
import com.evmeto.module.payment.PaymentDotUtils;
import com.evmeto.module.payment.R;
import com.evmeto.module.payment.adapter.FinGoodAdapter;
import com.evmeto.module.payment.adapter.PaymentChannelAdapter;
import com.evmeto.module.payment.bean.QueriedIdBean;
import com.evmeto.module.payment.bean.UserInfoBean;
import com.evmeto.module.payment.dialog.IdInputDialog;
import com.evmeto.module.payment.mvp.data.FinGoodUtils;
import com.evmeto.module.payment.mvp.model.FinGood;
import com.evmeto.module.payment.mvp.model.PaymentChannel;
import com.evmeto.module.payment.util.PaymentSharedPrefsUtils;
import com.evmeto.module.payment.widget.PaymentChannelWidget;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

import java.math.BigDecimal;
import java.util.List;

import tv.douyu.lib.ui.dialog.LoadingDialog;
import tv.douyu.view.view.CustomImageView;

public abstract class RechargeFinBaseFragment extends Fragment implements View.OnClickListener, RechargeFinContract.View {

    /**
     * Page opened through openH5 when the pay treatment text is clicked.
     */
    public static final String PAY_TREATMENT_URL = "https://www.live-site.example/cms/gong/201804/19/7628.shtml";

    /**
     * Page opened through openH5 when the recharge help text is clicked.
     */
    public static final String RECHARGE_HELP_URL = "https://www.live-site.example/cms/gong/201804/19/7630.shtml";

    /*---------------------------------主要布局控件---------------------------------------*/
    protected TextView titleText;
    protected ImageView backButton;
    protected TextView rightButton;
    protected ImageView rightImage;
    /**
     * Shows the formatted amount and is enabled only when that amount is non-zero; see
     * updatePayAmount.
     */
    protected TextView payButton;

    protected GridView finGoodGrid;
    private GridView paymentChannelGrid;

    private TextView rechargeNotifyText;

    private LinearLayout finGoodsFrame;
    private LinearLayout paymentChannelFrame;

    /*--------------------------------------广告条--------------------------------------*/
    private CustomImageView adBanner;
    private CustomImageView adLabel;
    private ViewStub viewStub;
    /*--------------------------------------充值 ------------------------------------*/
    //promotionDesc是充值渠道的content
    private TextView promotionDescText;
    private TextView rechargeHelpView;
    private TextView payTreatmentView;
    //自己余额 自己的充值模块
    private FrameLayout selfRechargeLayout;
    private TextView balanceText;
    private TextView switchOtherRechargeView;
    //主布局
    private View mainLayout;
    //充值他人的VS布局 充值他人和自己不同时显示
    private ConstraintLayout loadFailLayout;
    private ConstraintLayout otherRechargeLayout;
    private CustomImageView otherAvatar;
    private TextView otherNickname;
    private CustomImageView otherLevel;
    private CustomImageView otherNoble;
    private TextView cancelOtherRechargeView;
    //重新加载
    private TextView reloadButton;

    private LoadingDialog loadingDialog;
    /**
     * Replaced with a new instance on every showPaymentChannels call; stays null until the first
     * call, and the pay click and selectPaymentChannel do nothing while it is null.
     */
    private PaymentChannelAdapter paymentChannelAdapter;
    /**
     * Created once by the first non-empty showFinGoods call; later calls refresh this same adapter
     * so the custom quantity survives.
     */
    protected FinGoodAdapter finGoodAdapter;
    protected FinGoodAdapter.CustomFinListener customFinListener;

    protected RechargeFinContract.Presenter presenter;

    private long lastClickTime;
    /**
     * Amount string worked out by updatePayAmount when a tier is clicked, and passed unchanged to
     * presenter.pay.
     */
    protected String payAmount;
    /**
     * Set after the recharge-for-other card's child views are looked up and its cancel listener is
     * attached, so that setup happens once per fragment.
     */
    private boolean otherViewInitialized = false;

    @Override
    public Context getContext() {
        // Returns the host activity, so every getContext() use in this class gets an Activity.
        return getActivity();
    }

    IModuleAppProvider appProvider;
    IModuleUserProvider userProvider;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Providers are looked up through the router and may be null, so every use below checks
        // them first.
        appProvider = DYRouter.getInstance().navigation(IModuleAppProvider.class);
        userProvider = DYRouter.getInstance().navigation(IModuleUserProvider.class);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.payment_fragment_recharge, container, false);
        // The toolbar is set up before the content views; subclasses can override either step.
        initToolbar(rootView);
        initViews(rootView);
        return rootView;
    }

    protected void initViews(View rootView) {
        mainLayout = rootView.findViewById(R.id.main_layout);
        selfRechargeLayout = mainLayout.findViewById(R.id.fl_self_recharge);
        balanceText = selfRechargeLayout.findViewById(R.id.tv_balance);
        switchOtherRechargeView = selfRechargeLayout.findViewById(R.id.tv_switch_other_recharge);
        // The self-recharge, tier and channel cards each get elevation 1 so they appear raised
        // above the background.
        ViewCompat.setElevation(selfRechargeLayout, 1);


        finGoodsFrame = mainLayout.findViewById(R.id.ll_fin_goods_frame);
        finGoodGrid = finGoodsFrame.findViewById(R.id.gv_fin_goods);
        ViewCompat.setElevation(finGoodsFrame, 1);

        paymentChannelFrame = mainLayout.findViewById(R.id.ll_payment_channel_frame);
        paymentChannelGrid = paymentChannelFrame.findViewById(R.id.gv_payment_channels);
        ViewCompat.setElevation(paymentChannelFrame, 1);

        rechargeNotifyText = mainLayout.findViewById(R.id.tv_recharge_notify);
        payButton = rootView.findViewById(R.id.tv_pay);
        payButton.setOnClickListener(this);

        payTreatmentView = mainLayout.findViewById(R.id.tv_pay_treatment);
        // The string resource holds HTML markup, so it is parsed before display.
        payTreatmentView.setText(Html.fromHtml(getString(R.string.pay_treatment)));
        payTreatmentView.setOnClickListener(this);

        rechargeHelpView = mainLayout.findViewById(R.id.tv_pay_recharge_help);
        rechargeHelpView.setOnClickListener(this);

        switchOtherRechargeView.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.presenter != null) {
            // Runs on every resume, so the presenter reloads its data each time the user returns
            // to this screen.
            presenter.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.presenter != null) {
            // Stops the presenter and closes any open loading dialog so neither outlives the
            // fragment.
            presenter.stop();
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void setPresenter(RechargeFinContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showAdBanner(List<AdvertiseBean> adBeans) {
        if (adBeans == null || adBeans.isEmpty()) {
            return;
        }

        // Only the first entry drives the banner image, label and click; the whole list is still
        // reported to the app provider.
        final AdvertiseBean bean = adBeans.get(0);
        if (bean == null) {
            return;
        }
        if (appProvider != null) {
            appProvider.showAdvertiseList(getActivity(), adBeans, "0");
        }

        // Inflates the banner stub on first use; the helper's result is null-checked, so no banner
        // is shown when it yields no view.
        View adView = DYViewStubUtils.inflateStub(getView(), R.id.vs_ad_banner, R.id.fl_ad_banner);
        if (null != adView) {
            adBanner = adView.findViewById(R.id.iv_ad_banner);
            adLabel = adView.findViewById(R.id.iv_ad_label);
            adView.setVisibility(View.VISIBLE);
            AbstractDraweeController contorller = Fresco
                    .newDraweeControllerBuilder()
                    .setControllerListener(new BaseControllerListener<ImageInfo>() {
                        @Override
                        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                            updateAdLabel(id, imageInfo, animatable);
                        }

                        @Override
                        public void onSubmit(String id, Object callerContext) {
                            super.onSubmit(id, callerContext);
                        }

                        public void updateAdLabel(String id, ImageInfo imageInfo, Animatable animatable) {
                            // An ad label image from the bean is shown only when its priority is
                            // 1; otherwise the label is hidden.
                            if (bean.priority == 1) {
                                adLabel.setVisibility(View.VISIBLE);
                                adLabel.setImageURI(bean.mkurl);
                            } else {
                                adLabel.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onFailure(String id, Throwable throwable) {
                            // If the banner image fails to load, the whole ad area is hidden
                            // instead of leaving an empty frame.
                            adView.setVisibility(View.GONE);
                        }
                    }).setUri(bean.url).build();
            adBanner.setController(contorller);

            adBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For beans with isthird equal to 6, the banner size and the press and release
                    // coordinates recorded by the image view are copied into the bean before it is
                    // handed to the provider.
                    if (bean.isthird == 6) {
                        bean.v_width = adBanner.getWidth();
                        bean.v_height = adBanner.getHeight();
                        bean.v_downX = adBanner.downX;
                        bean.v_downY = adBanner.downY;
                        bean.v_upX = adBanner.upX;
                        bean.v_upY = adBanner.upY;
                    }

                    if (appProvider != null) {
                        appProvider.showAdvertise(getActivity(), bean);
                    }
                }
            });
        }
    }

    @Override
    public void showPaymentChannels(List<PaymentChannel> paymentChannels) {
        // A new adapter on each call replaces any earlier channel list and its selection.
        paymentChannelAdapter = new PaymentChannelAdapter(paymentChannels);
        paymentChannelGrid.setAdapter(paymentChannelAdapter);

        paymentChannelGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object object = paymentChannelGrid.getItemAtPosition(position);
                if (object instanceof PaymentChannel) {
                    PaymentChannel paymentChannel = (PaymentChannel) object;
                    // A programmatic performItemClick from selectPaymentChannel also arrives here,
                    // so restoring a cached channel runs the same path as a user tap.
                    onChannelSelected(paymentChannel);

                    // Logs the chosen channel type for every click, including clicks on a disabled
                    // channel.
                    PointManager.getInstance().dotWithParams("click_pay_ptype|page_pay", DYDotUtils.buildParams("pay_type", PaymentDotUtils.channelDotType(paymentChannel)));
                }
            }
        });
    }

    @Override
    public void showFinGoods(List<FinGood> finGoods) {
        // A null or empty list is ignored, so any tiers already on screen stay unchanged.
        if (finGoods == null || finGoods.isEmpty()) {
            return;
        }
        if (finGoodAdapter == null) {
            finGoodAdapter = new FinGoodAdapter(getContext(), finGoods, getPaymentType());
            finGoodAdapter.setCustomFinListener(getCustomFinListener());
            finGoodGrid.setAdapter(finGoodAdapter);

            finGoodGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Object object = parent.getItemAtPosition(position);
                    if (object instanceof FinGood) {
                        FinGood finGood = (FinGood) object;
                        updatePayAmount(finGood);
                        // The tapped tier's quantity is saved under the current payment type, for
                        // selectFinGood to restore on a later visit.
                        PaymentSharedPrefsUtils.saveLastQuantity(getContext(), finGood.getQuantity(), getPaymentType());
                        //选中非自定义档位时清空自定义数量
                        if (!finGood.isCustomQuantity()) {
                            // Choosing a fixed tier resets the custom tier's quantity to "0"; the
                            // item analytics event is sent only for fixed tiers.
                            finGoodAdapter.getCustomFinGood().setQuantity("0");
                            PointManager.getInstance().dotWithParams("click_pay_item|page_pay", DYDotUtils.buildParams("item_type", PaymentDotUtils.toDotQuantity(finGood)));
                        }
                    }
                }
            });
        } else {
            //刷新数据时保留自定义数量
            String quantity = finGoodAdapter.getCustomFinGood().getQuantity();
            finGoodAdapter.updateFinGoods(finGoods);
            finGoodAdapter.getCustomFinGood().setQuantity(quantity);
        }
    }

    //更新支付金额
    private void updatePayAmount(FinGood finGood) {
        String temp = "";
        try {
            //自定义
            if (finGood.isCustomQuantity()) {
                //计算自定义金额
                BigDecimal bigDecimal = new BigDecimal(finGood.getPrice()).multiply(new BigDecimal(finGood.getQuantity()));
                temp = bigDecimal.toString();
            } else {
                BigDecimal bigDecimal = new BigDecimal(finGood.getPrice()).multiply(new BigDecimal(finGood.getDiscount()));
                temp = bigDecimal.toString();
            }
        } catch (Exception e) {
        }

        payAmount = temp;
        double amount = DYNumberUtils.parseDouble(temp);
        payButton.setText(formatAmount(amount));
        // The button is disabled when the parsed amount is exactly 0, for example when the custom
        // quantity was reset to "0".
        payButton.setEnabled(amount != 0);
    }

    @Override
    public void showBalance(String balance) {
        if (TextUtils.isEmpty(balance)) {
            // An empty or null balance is shown as "0" rather than a blank value inside the
            // formatted resource string.
            balance = "0";
        }
        String balanceStr = getResources().getString(R.string.balance_fin, balance);
        balanceText.setText(Html.fromHtml(balanceStr));
    }

    @Override
    public void setSwitchOtherVisible(boolean visible) {
        switchOtherRechargeView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void showSelfRecharge() {
        selfRechargeLayout.setVisibility(View.VISIBLE);
        // The recharge-for-other card exists only after showOtherUser has inflated it, hence the
        // null check.
        if (otherRechargeLayout != null) {
            otherRechargeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 选中一个支付渠道
     *
     * @param channelKey
     */
    @Override
    public void selectPaymentChannel(String channelKey) {
        if (paymentChannelAdapter != null) {
            int position = paymentChannelAdapter.indexOfKey(channelKey);
            boolean isSelected = false;

            //如果在用户上一次支付中存在就(缓存)
            if (position != -1 && paymentChannelAdapter.getChannel(position).isEnable()) {
                // performItemClick runs the grid's click listener, so onChannelSelected shows the
                // promotion and saves the key just as a user tap would.
                paymentChannelGrid.performItemClick(paymentChannelGrid.getChildAt(position), position, position);
                isSelected = true;

            }
            if (!isSelected) {
                //缓存中不存在就从可选中的渠道（后台给我们的可用的渠道）选择 置与选中列表中
                int size = paymentChannelAdapter.getCount();
                for (int i = 0; i < size; i++) {
                    if (paymentChannelAdapter.getChannel(i).isEnable()) {
                        paymentChannelGrid.performItemClick(paymentChannelGrid.getChildAt(i), i, i);
                        break;
                    }
                }
            }
            // Redraws the channel cells so their checked state matches the new selection.
            paymentChannelAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void selectFinGood(String quantity, List<FinGood> finGoods) {
        if (finGoodAdapter != null) {
            // Restores the cached tier by quantity; when that quantity is not in the list,
            // FinGoodUtils picks the default position from the same list.
            int pos = finGoodAdapter.getPositionByQuantity(quantity);
            if (pos != -1) {
                finGoodGrid.performItemClick(finGoodGrid.getChildAt(pos), pos, pos);
            } else {
                finGoodGrid.performItemClick(finGoodGrid.getSelectedView(), FinGoodUtils.getDefaultPosition(finGoods), -1);
            }
            // Redraws the tier cells so the checked highlight follows the selection.
            finGoodAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRechargeFailed(String error) {
        if (!TextUtils.isEmpty(error)) {
            ToastUtils.show((CharSequence) error);
        }
        // showLoadFail changes the layout only when no tiers are loaded, so a failed recharge
        // leaves an already filled screen in place.
        showLoadFail();
        hideLoading();
    }

    @Override
    public void onRequestFailed(String message, String code) {
        // Only the code argument is shown in the toast; the message argument is not used.
        ToastUtils.show((CharSequence) code);
        hideLoading();
    }

    @Override
    public void onIdCheckFailed(String idStr, String error) {
        hideLoading();
        // The ID input dialog is found by the tag that showIdInputDialog gives it; the error goes
        // into that dialog only while it is visible.
        Fragment prev = getActivity().getFragmentManager().findFragmentByTag("PAYMENT_ID_INPUT");
        if (prev != null && prev.isVisible()) {
            IdInputDialog dialog = (IdInputDialog) prev;
            dialog.showError(error);
        }
    }

    @Override
    public void onRechargeSuccess(String success) {
        // Success is handled only for payment type 1: the screen switches back to the user's own
        // balance, shows the result text and turns on the channel mark icons. Other types do
        // nothing here.
        if (getPaymentType() == 1) {
            showSelfRecharge();
            showRechargeNotify(true, success);
            setMarkIconVisible(true);
        }
    }

    @Override
    public void showOtherUser(UserInfoBean userInfoBean) {
        Fragment prev = getActivity().getFragmentManager().findFragmentByTag("PAYMENT_ID_INPUT");
        if (prev != null && prev.isVisible()) {
            IdInputDialog dialog = (IdInputDialog) prev;
            // Closes the ID input dialog with state loss allowed, so the call still succeeds if
            // the activity has already saved its state.
            dialog.dismissAllowingStateLoss();
        }

        // A null user leaves the current card and layout as they are.
        if (userInfoBean != null) {
            selfRechargeLayout.setVisibility(View.GONE);

            if (otherRechargeLayout == null) {
                // The stub is inflated only once; after that otherRechargeLayout keeps the
                // inflated card for reuse.
                Object otherRechargeObject = DYViewStubUtils.inflateStub(mainLayout, R.id.vs_recharge_for_other, R.id.cl_recharge_to_other);
                otherRechargeLayout = (ConstraintLayout) otherRechargeObject;
            }

            if (otherRechargeLayout != null && !otherViewInitialized) {
                otherAvatar = otherRechargeLayout.findViewById(R.id.iv_other_avatar);
                otherNickname = otherRechargeLayout.findViewById(R.id.tv_other_nickname);
                otherLevel = otherRechargeLayout.findViewById(R.id.iv_level);
                otherNoble = otherRechargeLayout.findViewById(R.id.iv_noble);
                cancelOtherRechargeView = otherRechargeLayout.findViewById(R.id.tv_cancel_recharge_other);
                ViewCompat.setElevation(otherRechargeLayout, 1);

                cancelOtherRechargeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancelling goes through the presenter, which decides how the screen
                        // returns to self recharge.
                        presenter.cancelRechargeForOther();
                    }
                });
                otherViewInitialized = true;
            }

            otherAvatar.setImageURI(userInfoBean.getUserIcon());
            otherNickname.setText(userInfoBean.getNickname());
            otherLevel.setImageURI(userInfoBean.getLevelIcon());

            // An isNoble value of "0" hides the noble badge; any other value, null included, shows
            // it with the noble icon.
            if ("0".equals(userInfoBean.getIsNoble())) {
                otherNoble.setVisibility(View.GONE);
            } else {
                otherNoble.setVisibility(View.VISIBLE);
                otherNoble.setImageURI(userInfoBean.getNobleIcon());
            }

            otherRechargeLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showRechargeNotify(boolean isSuccess, CharSequence msg) {
        if (TextUtils.isEmpty(msg)) {
            // INVISIBLE rather than GONE keeps the notice's space in the layout, so the content
            // below does not jump.
            rechargeNotifyText.setVisibility(View.INVISIBLE);
        } else {
            rechargeNotifyText.setVisibility(View.VISIBLE);
            if (!isSuccess) {
                rechargeNotifyText.setText(msg);
            } else {
                // When the custom tier is selected, the given message is shown as is; otherwise
                // the selected tier's reward message wins, and the given message is used only when
                // that reward text is empty or no tier is selected.
                if (finGoodAdapter != null && finGoodAdapter.customSelected) {
                    rechargeNotifyText.setText(msg);
                } else {
                    FinGood finGood = null;
                    if (finGoodAdapter != null) {
                        finGood = finGoodAdapter.getSelectedFinGood();
                    }
                    CharSequence finalMessage = "";
                    if (finGood != null) {
                        finalMessage = finGood.getRechargeRewardMsg();
                    }
                    finalMessage = TextUtils.isEmpty(finalMessage)
                            ? msg : finalMessage;
                    rechargeNotifyText.setText(finalMessage);
                }
            }
        }
    }

    //设置各支付渠道的角标是否可见
    private void setMarkIconVisible(boolean btnVisible) {
        // Only channel cells currently attached to the grid are updated; cells that are not
        // PaymentChannelWidget are skipped.
        int count = paymentChannelGrid.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = paymentChannelGrid.getChildAt(i);
            if (child instanceof PaymentChannelWidget) {
                PaymentChannelWidget widget = (PaymentChannelWidget) child;
                widget.setMarkIconVisible(btnVisible);
            }
        }
    }

    private void onChannelSelected(PaymentChannel paymentChannel) {
        if (paymentChannel != null) {
            //渠道不能用
            if (!paymentChannel.isEnable()) {
                Resources resources = getResources();
                ToastUtils.show((CharSequence) resources.getString(R.string.pay_type_unable,
                        resources.getString(paymentChannel.getNameResId())));

            } else {
                showPromotion(paymentChannel);
                // The enabled channel's key is stored under the current payment type, for
                // selectPaymentChannel to restore later.
                PaymentSharedPrefsUtils.saveLastChannel(getContext(), paymentChannel.getKey(), getPaymentType());
            }
        }
    }

    //显示充值渠道的的内容
    private void showPromotion(PaymentChannel paymentChannel) {
        if (paymentChannel != null) {
            CharSequence promotionMsg = paymentChannel.getPromotionMsg();
            // The promotion text needs both a non-empty channel message and the presenter's
            // permission; the stub is inflated the first time both hold.
            if (!TextUtils.isEmpty(promotionMsg) && this.presenter.isPromotionEnabled()) {
                if (promotionDescText == null) {
                    promotionDescText = (TextView) DYViewStubUtils.inflateStub(paymentChannelFrame, R.id.vs_channel_promotion_desc, R.id.tv_recharge_channel_promotion_desc);
                }

                if (promotionDescText != null) {
                    promotionDescText.setText(promotionMsg);
                    promotionDescText.setVisibility(View.VISIBLE);
                }
            } else if (promotionDescText != null) {
                promotionDescText.setVisibility(View.GONE);
                // Invalidates and requests a new layout so the frame shrinks after the promotion
                // text is removed.
                mainLayout.invalidate();
                mainLayout.requestLayout();
            }
        }
    }

    @Override
    public void showLoading(boolean cancelable) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        // The cancelable flag is applied on every call, so a reused dialog takes the latest
        // setting even while it is already showing.
        loadingDialog.setCancelable(cancelable);
        if (!loadingDialog.isShowing()) {
            loadingDialog.showLoading();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            // Dismisses only while the activity behind the dialog is neither finishing nor
            // destroyed, and otherwise leaves the dialog alone.
            Activity activity = findActivity(loadingDialog);
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    public void showLoadFail() {
        // The failure page replaces the screen only when no tiers have been loaded; with data
        // present the current content stays visible.
        if (finGoodAdapter == null || finGoodAdapter.getCount() == 0) {
            if (loadFailLayout == null) {
                loadFailLayout = (ConstraintLayout) DYViewStubUtils.inflateStub(getView(),
                        R.id.vs_load_fail, R.id.cl_load_fail);
            }

            if (loadFailLayout != null) {
                // The reload button is looked up and wired only once, on the first time the
                // failure page appears.
                if (reloadButton == null) {
                    reloadButton = loadFailLayout.findViewById(R.id.tv_reload);
                    reloadButton.setOnClickListener(this);
                }
                loadFailLayout.setVisibility(View.VISIBLE);
            }
            // INVISIBLE keeps the main layout measured under the failure page, ready for
            // hideLoadFail to show again.
            mainLayout.setVisibility(View.INVISIBLE);
            payButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void hideLoadFail() {
        //设置loadFailLayout隐藏 主布局可见 充值布局可见
        if (loadFailLayout != null) {
            loadFailLayout.setVisibility(View.GONE);
        }
        mainLayout.setVisibility(View.VISIBLE);
        payButton.setVisibility(View.VISIBLE);
    }

    //充值其他人显示对话框
    @Override
    public void showIdInputDialog(List<QueriedIdBean> autoCompleteIds) {
        FragmentManager fragmentManager = getActivity().getFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Any earlier ID dialog with the same tag is removed in the same transaction, so at most
        // one is attached.
        Fragment prev = fragmentManager.findFragmentByTag("PAYMENT_ID_INPUT");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        IdInputDialog dialog = IdInputDialog.newInstance();
        dialog.setQueriedIds(autoCompleteIds);
        dialog.setIdChecker(new IdInputDialog.IdChecker() {
            @Override
            public void onCheckId(CharSequence idStr) {
                PointManager.getInstance().dot("click_pay_forano_cfm|page_pay");
                if (!TextUtils.isEmpty(idStr)) {
                    showLoading(true);
                    //去检查
                    presenter.queryUserInfo(idStr.toString());
                }
            }
        });
        // show(ft, tag) commits the transaction, adding the dialog under the tag that the other
        // methods search for.
        dialog.show(ft, "PAYMENT_ID_INPUT");
    }

    @Override
    public void showToast(String error) {
        ToastUtils.show((CharSequence) error);
    }

    @Override
    public void showMinLimitError(String error) {
        // The error value is inserted into the minimum-limit format string before the toast is
        // shown.
        String errorMsg = getResources().getString(R.string.buy_fin_num_min_limit, error);
        ToastUtils.show((CharSequence) errorMsg);
    }

    /**
     * Link span that opens its URL through the app provider instead of the default URLSpan
     * handling, and draws a fixed link color with an underline.
     */
    private static class JumpH5ClickSpan extends URLSpan {

        public JumpH5ClickSpan(String url) {
            super(url);
        }

        //点击打开url
        @Override
        public void onClick(View widget) {
            IModuleAppProvider appProvider = DYRouter.getInstance().navigation(IModuleAppProvider.class);
            if (appProvider != null) {
                appProvider.openRoomPage(widget.getContext(), "", getURL(), true);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#1895ff"));
            ds.setUnderlineText(true);
        }
    }

    private String grayText(String text) {
        // Wraps text in a font tag for Html.fromHtml; the text is not escaped, so it must not
        // contain markup of its own.
        return "<font color=\"#888888\">" + text + "</font>";
    }

    private String orangeText(String text) {
        return "<font color=\"#ff7700\">" + text + "</font>";
    }

    protected void initToolbar(View rootView) {
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.tool_bar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        toolbar.showOverflowMenu();

        getActivity().getLayoutInflater().inflate(R.layout.view_action_bar, toolbar);
        // The custom action bar layout is inflated into the toolbar, and the zero content insets
        // let it span the toolbar's full width.
        toolbar.setContentInsetsRelative(0, 0);

        backButton = toolbar.findViewById(R.id.btn_back);
        rightImage = toolbar.findViewById(R.id.image_right);
        titleText = toolbar.findViewById(R.id.txt_title);
        // These toolbar views are only looked up here; subclasses decide their content and click
        // handling.
        rightButton = toolbar.findViewById(R.id.btn_right);

    }

    private void setPromotionVisible(boolean isVisible) {
        if (promotionDescText != null) {
            promotionDescText.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_reload) {
            // Reload runs presenter.start again, which refills the screen through the show
            // methods.
            presenter.start();
        } else if (id == R.id.tv_pay) {
            // The pay click is ignored on a fast repeat or before both adapters exist.
            if (isDoubleClick() || paymentChannelAdapter == null || finGoodAdapter == null) {
                return;
            }

            // The grid's checked positions identify the channel and tier that were last selected.
            PaymentChannel paymentChannel = paymentChannelAdapter.getChannel(paymentChannelGrid.getCheckedItemPosition());
            FinGood finGood = finGoodAdapter.getItem(finGoodGrid.getCheckedItemPosition());
            // The amount was already worked out by updatePayAmount when the tier was tapped; it is
            // not recomputed here.
            presenter.pay(paymentChannel, finGood, payAmount);
            if (getPaymentType() == 2) {
                PointManager.getInstance().dot("click_yuchi_paypal_topay|page_pay");
            }
        } else if (id == R.id.tv_switch_other_recharge) {
            presenter.onRechargeForOtherClick();
        } else if (id == R.id.tv_pay_treatment) {
            openH5(PAY_TREATMENT_URL);
        } else if (id == R.id.tv_pay_recharge_help) {
            openH5(RECHARGE_HELP_URL);
        }
    }

    //点击是否过快 0.5秒
    private synchronized boolean isDoubleClick() {
        long now = System.currentTimeMillis();
        long diff = now - lastClickTime;
        lastClickTime = now;

        return 0 < diff && diff < 500;
    }

    /**
     * Walks down the ContextWrapper chain from the dialog's context until it reaches an Activity;
     * returns null for a null dialog or when the chain ends without one.
     */
    public static Activity findActivity(Dialog dialog) {
        if (dialog != null) {
            Context context = dialog.getContext();
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    return (Activity) context;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
        }
        return null;
    }

    /**
     * Selects the storage slot for the saved tier and channel; the value 1 turns on the success
     * handling and 2 sends an extra pay event.
     */
    protected abstract int getPaymentType();

    protected abstract String getMaxPriceLimitText(String maxQuantity);

    /**
     * Formats the amount shown on the pay button, using the value computed in updatePayAmount.
     */
    protected abstract String formatAmount(double amount);

    /**
     * Read once, when the tier adapter is first created in showFinGoods.
     */
    protected abstract FinGoodAdapter.CustomFinListener getCustomFinListener();

    public abstract void handleTouch(MotionEvent motionEvent);

    private void openH5(String url) {
        IModuleAppProvider iModuleAppProvider = DYRouter
                .getInstance().navigation(IModuleAppProvider.class);
        if (iModuleAppProvider != null) {
            // Opens the page through the app provider; nothing happens if no provider is
            // registered.
            iModuleAppProvider.openRoomPage(getContext(), "", url,
                    true);
        }
    }
}
