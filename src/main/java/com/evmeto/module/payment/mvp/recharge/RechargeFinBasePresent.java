/*
 * Drives a recharge screen as the presenter of RechargeFinContract. start shows loading, requests
 * ads and calls loadRechargeInfo, which fills in balance, goods and channels, restores the saved
 * selections and then calls the subclass hook. pay validates the user's choice and creates an
 * order through the orderFin use case, and onOrderInfo caches that order. startPay then picks a
 * BasePayFin by channel key; on success it opens PayResultActivity and finishes the screen. The
 * rechargeForSelf and nickname fields are switched by queryUserInfo and cancelRechargeForOther and
 * read by pay. Subclasses supply the recharge type, the ad position, the recharge-for-other flag
 * and the post-load hook.
 */
package com.evmeto.module.payment.mvp.recharge;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.utils.DYKeyboardUtils;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.model.AdvertiseBean;
import com.evmeto.module.base.provider.IModuleAppProvider;
import com.evmeto.module.base.provider.IModuleUserProvider;
import com.evmeto.module.base.provider.callback.ADListCallback;
import com.evmeto.module.payment.PaymentDotUtils;
import com.evmeto.module.payment.activity.PayResultActivity;
import com.evmeto.module.payment.bean.RechargeInfoBean;
import com.evmeto.module.payment.bean.UserInfoBean;
import com.evmeto.module.payment.data.OrderCache;
import com.evmeto.module.payment.data.QueryIdHistoryManager;
import com.evmeto.module.payment.mvp.data.FinGoodUtils;
import com.evmeto.module.payment.mvp.data.PaymentChannelUtils;
import com.evmeto.module.payment.mvp.model.FinGood;
import com.evmeto.module.payment.mvp.model.OrderInfo;
import com.evmeto.module.payment.mvp.model.PaymentChannel;
import com.evmeto.module.payment.mvp.usecase.GetRechargeInfo;
import com.evmeto.module.payment.mvp.usecase.GetUserInfo;
import com.evmeto.module.payment.mvp.usecase.UseCase;
import com.evmeto.module.payment.mvp.usecase.UseCaseHandler;
import com.evmeto.module.payment.mvp.usecase.order.BaseOrderFin;
import com.evmeto.module.payment.mvp.usecase.pay.AliPayFin;
import com.evmeto.module.payment.mvp.usecase.pay.BasePayFin;
import com.evmeto.module.payment.mvp.usecase.pay.PayPalPayFin;
import com.evmeto.module.payment.mvp.usecase.pay.QQWalletPayFin;
import com.evmeto.module.payment.mvp.usecase.pay.UnionPayFin;
import com.evmeto.module.payment.mvp.usecase.pay.WechatPayFin;
import com.evmeto.module.payment.util.PaymentApiHelper;
import com.evmeto.module.payment.util.PaymentSharedPrefsUtils;
import com.google.common.base.Preconditions;
import com.orhanobut.logger.MasterLog;

import java.util.List;

/**
 * @function 支付基础的present
 */
public abstract class RechargeFinBasePresent implements RechargeFinContract.Presenter {
    /**
     * Every use case here (recharge info, user info, order and pay) runs through this handler
     * together with its callback.
     */
    protected final UseCaseHandler useCaseHandler;
    protected final RechargeFinContract.View view;
    /**
     * Both providers are looked up from the router in the constructor and may be null, so each use
     * in this class checks for null first.
     */
    protected IModuleUserProvider userProvider;
    protected IModuleAppProvider appProvider;
    /**
     * pay reads this field as the order use case, but this class never assigns it.
     */
    protected BaseOrderFin orderFin;
    /**
     * Replaced on every startPay call with a new instance chosen by channel key.
     */
    private BasePayFin payFin;

    /**
     * True means the user is recharging their own account. A successful queryUserInfo sets it to
     * false and cancelRechargeForOther sets it back to true; pay and the order request both read
     * it.
     */
    private boolean rechargeForSelf = true;

    /**
     * Taken from the last loaded recharge info. pay compares it as a long against the quantity of
     * the chosen good.
     */
    private String minAmount;
    /**
     * Holds the user's own nickname, or the nickname of the other user being recharged; pay
     * refuses a recharge for another user while it is empty.
     */
    private String nickname;

    /**
     * 充值账户余额获取 和 支付宝 or 微信的默认选择获取
     */
    private final GetRechargeInfo rechargeInfoUseCase;
    private final GetUserInfo userInfoUseCase;

    /**
     * Stays null until the first successful load. cancelRechargeForOther and isPromotionEnabled
     * read it.
     */
    private RechargeInfoBean rechargeInfo;

    /**
     * checkNotNull throws NullPointerException for a null handler or view. The presenter registers
     * itself with the view before it looks up the providers.
     */
    public RechargeFinBasePresent(@NonNull UseCaseHandler useCaseHandler, @NonNull RechargeFinContract.View view) {
        this.useCaseHandler = Preconditions.checkNotNull(useCaseHandler);
        this.view = Preconditions.checkNotNull(view);
        this.rechargeInfoUseCase = new GetRechargeInfo();
        this.userInfoUseCase = new GetUserInfo();
        this.view.setPresenter(this);

        appProvider = DYRouter.getInstance().navigation(IModuleAppProvider.class);
        userProvider = DYRouter.getInstance().navigation(IModuleUserProvider.class);
        if (userProvider != null) {
            nickname = userProvider.getNickName();
        }

    }

    @Override
    public void start() {
        view.showLoading(false);

        // The ad request and the recharge info request are independent, and the ad request is sent
        // only when appProvider exists.
        loadAdvertise(getAdPositionId());
        loadRechargeInfo();

        // 初始化隐藏键盘
        DYKeyboardUtils.hideKeyboard(view.getActivity());
    }

    @Override
    public void stop() {

    }

    @Override
    public void loadAdvertise(String adPosition) {
        if (appProvider != null) {
            // Asks for ads at a single position. On failure nothing is done, so the banner simply
            // stays unfilled.
            appProvider.requestAdList(view.getContext(), new String[]{adPosition}, "0", new ADListCallback() {
                @Override
                public void onAdLoaded(List<AdvertiseBean> advertiseList) {
                    RechargeFinBasePresent.this.view.showAdBanner(advertiseList);
                }

                @Override
                public void onAdFailed(String error_code, String msg) {

                }
            });
        }
    }


    @Override
    public boolean isRechargeForSelf() {
        return rechargeForSelf;
    }

    @Override
    public void loadRechargeInfo() {
        // Sends null user params when there is no user provider; the recharge type comes from the
        // subclass.
        useCaseHandler.execute(rechargeInfoUseCase,
                new GetRechargeInfo.RequestValues(userProvider != null ? userProvider.getUserParams() : null, getRechargeType()),
                new UseCase.UseCaseCallback<GetRechargeInfo.ResponseValue>() {
                    @Override
                    public void onSuccess(GetRechargeInfo.ResponseValue response) {
                        // Drops the result once the activity is finishing or destroyed, so no view
                        // is updated after the screen has gone.
                        if (view == null || view.getActivity() == null || (view.getActivity().isFinishing())
                                || view.getActivity().isDestroyed()) {
                            return;
                        }
                        // A null response and a null bean are handled the same way: a failure with
                        // a null message.
                        if (response == null) {
                            view.onRechargeFailed((String) null);
                            return;
                        }
                        RechargeInfoBean rechargeInfo = response.getRechargeInfo();
                        if (rechargeInfo == null) {
                            view.onRechargeFailed((String) null);
                            return;
                        }
                        // The fields are stored before the view is updated, so any later pay,
                        // cancel or promotion check sees the new values.
                        RechargeFinBasePresent.this.rechargeInfo = rechargeInfo;
                        RechargeFinBasePresent.this.minAmount = rechargeInfo.getMinAmount();
                        view.hideLoadFail();
                        view.showBalance(rechargeInfo.getGoldBalance()); // 刷新鱼翅余额
                        view.setSwitchOtherVisible(canRechargeForOther()); // 客户端 是否展示 为别人充值按钮
                        view.showFinGoods(FinGoodUtils.getFinGoods(rechargeInfo, getRechargeType(), true)); // 商品展示

                        view.showRechargeNotify(rechargeForSelf, rechargeInfo.getDefaultMsg()); // 设置默认
                        //更新UserBaseInfo中的余额统计
                        IModuleUserProvider userProvider = DYRouter.getInstance().navigation(IModuleUserProvider.class);
                        if (userProvider != null) {
                            userProvider.updateGoldBalance(rechargeInfo.getGoldBalance());
                        }
                        //商品库 和 支付方式 分离处理
                        view.showPaymentChannels(PaymentChannelUtils.buildChannels(rechargeInfo, getRechargeType()));

                        // The channels are shown before the saved channel is selected. The goods
                        // list is rebuilt with the same arguments so the saved good can be picked
                        // from it. The subclass hook runs last, just before loading is hidden.
                        restoreSelectedPaymentChannel();
                        restoreSelectedFinGood(FinGoodUtils.getFinGoods(rechargeInfo, getRechargeType(), true));
                        onRechargeInfoLoaded(rechargeInfo);

                        view.hideLoading();
                    }

                    @Override
                    public void onError(String error_code, String msg) {
                        // Only the message reaches the view; the error code is dropped.
                        view.onRechargeFailed(msg);
                    }
                });
    }

    @Override
    public void pay(final PaymentChannel channel, FinGood fingood, String homeSmallPayChannel) {
        // The dot is recorded before any check, so a click that is then rejected is still counted.
        PointManager.getInstance().dotWithParams("click_pay_topay|page_pay|1",
                PaymentDotUtils.buildChannelDot(channel,  homeSmallPayChannel,isRechargeForSelf()));

        // Checks run in this order: good, channel, nickname when recharging for another user,
        // network, minimum amount. The first failure shows its message and stops. For example,
        // minAmount "100" with quantity "50" gives 100 > 50, so showMinLimitError("100") is
        // called.
        if (fingood == null) {
            view.showToast("请选择要购买的商品");
            return;
        }
        if (channel == null) {
            view.showToast("请选择支付方式");
            return;
        }

        if (!isRechargeForSelf() && TextUtils.isEmpty(nickname)) {
            view.showToast("支付信息错误");
            return;
        }
        if (!DYNetUtils.isNetworkAvailable()) {
            view.showToast("网络连接已断开");
            return;
        }
        if (DYNumberUtils.toLong(minAmount) > DYNumberUtils.toLong(fingood.getQuantity())) {
            view.showMinLimitError(minAmount);
            return;
        }
        // Loading is shown only after every check has passed.
        view.showLoading(true);

        useCaseHandler.execute(orderFin,
                new BaseOrderFin.RequestValues(fingood, channel.getKey(), isRechargeForSelf(), nickname,homeSmallPayChannel),
                new UseCase.UseCaseCallback<BaseOrderFin.ResponseValue>() {
                    @Override
                    public void onSuccess(BaseOrderFin.ResponseValue response) {
                        // When order info is present it is logged and cached through onOrderInfo
                        // before payment starts; startPay itself returns without doing anything
                        // when the order info is null.
                        if (response != null) {
                            if (response.getOrderInfo() != null) {
                                MasterLog.info("M_Payment", response.getOrderInfo().toString());
                            }
                            if (response.getOrderInfo() != null) {
                                onOrderInfo(response.getOrderInfo()); // 订单缓存
                            }
                            startPay(channel.getKey(), response.getOrderInfo()); // 调起支付
                            view.hideLoading(); // 隐藏等待框
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        // Both the error code and the message go to the view.
                        view.onRequestFailed(errorCode, errorMessage);
                    }
                });
    }

    @Override
    public void startPay(String paymentChannel, final OrderInfo pay) {
        // Needs both an order and a non-empty channel key; otherwise nothing happens.
        if (pay == null || TextUtils.isEmpty(paymentChannel)) {
            return;
        }
        // getPayFin returns null for any key that is not in its switch.
        payFin = getPayFin(paymentChannel);
        useCaseHandler.execute(payFin, new BasePayFin.RequestValues(view, paymentChannel, pay), new UseCase.UseCaseCallback<BasePayFin.ResponseValue>() {
            @Override
            public void onSuccess(BasePayFin.ResponseValue response) {
                // On a non-null pay result, PayResultActivity is opened with the order's target
                // flag, recharge id, fin count and channel, and the current activity is finished.
                if (response != null && response.getPayResult() != null) {
                    if (RechargeFinBasePresent.this.view != null) {
                        Intent intent = new Intent(RechargeFinBasePresent.this.view.getContext(), PayResultActivity.class);
                        intent.putExtra("recharge_for_self", pay.isRechargeForSelf());
                        intent.putExtra("recharge_id", pay.getRechargeId());
                        intent.putExtra("fin_num", pay.getFinNum());
                        intent.putExtra("payment_channel", pay.getPaymentChannel());
                        RechargeFinBasePresent.this.view.getContext().startActivity(intent);
                        RechargeFinBasePresent.this.view.getActivity().finish();
                    }
                }
            }

            @Override
            public void onError(String error_code, String msg) {
                // Payment errors are reported only as a toast.
                ToastUtils.show(msg);
            }
        });
    }

    /**
     * 根据支付方式获取BasePayFin
     */
    public static BasePayFin getPayFin(String type) {
        // Maps "8" to WechatPayFin, "9" to AliPayFin, "10" to UnionPayFin, "18" to QQWalletPayFin
        // and "20" to PayPalPayFin, creating a new instance on each call. Any other key gives
        // null, and a null type throws NullPointerException from the string switch.
        BasePayFin payFin;
        switch (type) {
            case "8":
                payFin = new WechatPayFin();
                break;
            case "9":
                payFin = new AliPayFin();
                break;
            case "10":
                payFin = new UnionPayFin();
                break;
            case "18":
                payFin = new QQWalletPayFin();
                break;
            case "20": {
                payFin = new PayPalPayFin();
                break;
            }
            default:
                payFin = null;
        }


        return payFin;
    }

    @Override
    public void restoreSelectedPaymentChannel() {
        // The saved channel is read from shared preferences keyed by the subclass's recharge type.
        view.selectPaymentChannel(PaymentSharedPrefsUtils.getSavedPaymentChannel(view.getContext(), getRechargeType()));
    }

    @Override
    public void restoreSelectedFinGood(List<FinGood> data) {
        // The saved good is passed along with the current list so that the view can match it
        // against the goods shown.
        view.selectFinGood(PaymentSharedPrefsUtils.getSavedFinGood(view.getContext(), getRechargeType()), data);
    }

    @Override
    public void cancelRechargeForOther() {
        // Switches back to self: the own nickname is restored from the provider, and the default
        // message goes to the view through onRechargeSuccess, or an empty string if no info has
        // loaded yet; the hook runs last.
        PointManager.getInstance().dot("click_pay_forano_cfm_canc|page_pay");
        rechargeForSelf = true;
        if (userProvider != null) {
            nickname = userProvider.getNickName();
        }

        String orderHint = rechargeInfo != null ? rechargeInfo.getDefaultMsg() : "";
        view.onRechargeSuccess(orderHint);
        onRechargeTargetChanged();
    }

    /**
     * Empty hook, called after the recharge target changes in either direction, to self or to
     * another user.
     */
    protected void onRechargeTargetChanged() {

    }

    @Override
    public void onRechargeForOtherClick() {
        PointManager.getInstance().dot("click_pay_forano|page_pay|1");
        //展示历史记录
        view.showIdInputDialog(QueryIdHistoryManager.INSTANCE.getQueriedHistoryList());
    }

    public void openRechargeGuide() {
        if (appProvider != null) {
            String link = PaymentApiHelper.getRechargeGuideUrl(); //充值引导页链接
            appProvider.openWebPage(view.getActivity(), "", link);
        }
    }


    @Override
    public void queryUserInfo(String userId) {
        // Nothing is requested when the id is empty or there is no user provider.
        if (userProvider != null && !TextUtils.isEmpty(userId)) {
            useCaseHandler.execute(userInfoUseCase,
                    new GetUserInfo.RequestValues(userProvider.getUserParams(), userId),
                    new UseCase.UseCaseCallback<GetUserInfo.ResponseValue>() {
                        @Override
                        public void onSuccess(GetUserInfo.ResponseValue response) {
                            // Loading is hidden on every successful response, even when it carries
                            // no user info.
                            view.hideLoading();
                            if (response != null) {
                                UserInfoBean userInfo = response.getUserInfo();
                                if (userInfo != null) {

                                    //存储查询过记录的userId和nickname
                                    QueryIdHistoryManager.INSTANCE.save(userInfo);

                                    // Only a non-null user info switches the target; the lookup is
                                    // saved to history first, so it appears in the next id dialog.
                                    rechargeForSelf = false;
                                    nickname = userInfo.getNickname(); //用于支付时的其他支付方渠道
                                    view.showOtherUser(userInfo);
                                    onRechargeTargetChanged();
                                }
                            }
                        }

                        @Override
                        public void onError(String error_code, String msg) {
                            // A "404" code also records an extra dot; every error is passed on to
                            // the view.
                            if ("404".equals(error_code)) {
                                PointManager.getInstance().dot("show_pay_forano_cfm_tips|page_pay");
                            }
                            view.onIdCheckFailed(error_code, msg);
                        }
                    });
        }
    }

    /**
     * Runs when an order was created, before its payment starts. Caches the order; subclasses add
     * their own handling and call super.
     */
    protected void onOrderInfo(OrderInfo orderInfo) {
        cacheOrder(orderInfo);
    }

    /** The promotion text of a channel shows only while the recharge rebate switch is on. */
    @Override
    public boolean isPromotionEnabled() {
        return rechargeInfo != null && RechargeInfoBean.SWITCH_ON.equals(rechargeInfo.getRebateSwitch());
    }

    protected void cacheOrder(OrderInfo order) {
        // A null order is ignored; the order is stored under its own payment channel key.
        if (order != null) {
            OrderCache.INSTANCE.save(order.getPaymentChannel(), order); // 缓存新的order
        }
    }


    /**
     * @return 充值类型
     */
    protected abstract int getRechargeType();

    /**
     * @return 广告位id
     */
    protected abstract String getAdPositionId();

    /**
     * @return 是否展示 为人充值 按钮
     */
    protected abstract boolean canRechargeForOther();

    /**
     * 充值信息加载完成后调用
     *
     * @param rechargeInfo RechargeInfoBean
     */
    protected abstract void onRechargeInfoLoaded(RechargeInfoBean rechargeInfo);
}
