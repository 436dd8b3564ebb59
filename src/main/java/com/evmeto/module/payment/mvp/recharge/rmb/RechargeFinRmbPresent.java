/*
 * Drives the RMB recharge flow on the shared recharge presenter, installing the RMB order step and
 * allowing recharge for another user. When recharge info loads, exactly one alternative-channel
 * call goes to the view, chosen by the server's channel string. queryPayPalQualification runs a
 * qualification use case. A qualified user is moved to the exchange-rate fragment in the same
 * activity, and anyone else sees an explanation dialog. jumpToTmallShop opens a shop page through
 * the TUnion SDK once its plugin has loaded. The view must implement RmbView, and its activity
 * must be a RechargeBaseActivity.
 */
package com.evmeto.module.payment.mvp.recharge.rmb;

import android.app.Activity;
import android.text.TextUtils;

import com.telnenor.tunion.sdk.ITUnionTradeService;
import com.telnenor.tunion.sdk.TUnionSDK;
import com.telnenor.tunion.sdk.TUnionSDKFactory;
import com.telnenor.tunion.sdk.TUnionTradeServiceCallBack;
import com.telnenor.tunion.sdk.TUnionTradeShowParams;
import com.telnenor.tunion.sdk.pages.TUnionJumpShopPage;
import com.evmeto.dot.PointManager;
import com.evmeto.module.payment.activity.RechargeBaseActivity;
import com.evmeto.module.payment.bean.RechargeInfoBean;
import com.evmeto.module.payment.mvp.model.OrderInfo;
import com.evmeto.module.payment.mvp.recharge.RechargeFinBasePresent;
import com.evmeto.module.payment.mvp.recharge.RechargeFinContract;
import com.evmeto.module.payment.mvp.recharge.foreign.RechargeFinExchangeRateFragment;
import com.evmeto.module.payment.mvp.usecase.QueryPayPalQualification;
import com.evmeto.module.payment.mvp.usecase.UseCase;
import com.evmeto.module.payment.mvp.usecase.UseCaseHandler;
import com.evmeto.module.payment.mvp.usecase.order.RmbOrderFin;
import com.orhanobut.logger.MasterLog;

public class RechargeFinRmbPresent extends RechargeFinBasePresent {

    /**
     * Created once in the constructor and reused for every qualification query.
     */
    private final QueryPayPalQualification payPalQualificationUseCase;

    public RechargeFinRmbPresent(UseCaseHandler handler, RechargeFinContract.View view) {
        super(handler, view);

        orderFin = new RmbOrderFin();

        //查询是否有资格使用PayPal汇率充值
        payPalQualificationUseCase = new QueryPayPalQualification();
    }

    @Override
    protected void onRechargeInfoLoaded(RechargeInfoBean rechargeInfoBean) {
        // A null bean makes no channel call, so the view keeps its current options.
        if (rechargeInfoBean == null) {
            return;
        }

        //显示支持的替代充值渠道：PayPal、天猫
        showAlternativeRecharge(rechargeInfoBean);
    }

    private void showAlternativeRecharge(RechargeInfoBean rechargeInfoBean) {
        String alternativeChannel = rechargeInfoBean.getAlternativeRecharge();
        // Mapped to "" because a switch on a null String throws NullPointerException; "" then
        // takes the default branch.
        if (alternativeChannel == null) {
            alternativeChannel = "";
        }

        // Matching is exact and case-sensitive: "tmall" passes the Tmall id to the view, while
        // "PayPal" or "" falls to default and hides Tmall.
        switch (alternativeChannel) {
            case "paypal":
                ((RmbView) view).showPaypalOption();
                break;
            case "tmall":
                ((RmbView) view).showTmallOption(rechargeInfoBean.getTmallId());
                break;
            default:
                ((RmbView) view).hideTmallOption();
                break;
        }
    }

    @Override
    protected void onOrderInfo(OrderInfo orderInfo) {
        super.onOrderInfo(orderInfo);
    }

    @Override
    protected int getRechargeType() {
        return 1;
    }

    @Override
    protected boolean canRechargeForOther() {
        return true;
    }

    @Override
    protected String getAdPositionId() {
        return "800049";
    }

    public void queryPayPalQualification() {
        // Recorded on every call, even when no query is sent because userProvider is null.
        PointManager.getInstance().addPoint("click_yuchi_paypal|page_pay");
        // 查询用户是否满足使用PayPal汇率充值鱼翅的资格
        if (userProvider != null) {
            // userProvider and useCaseHandler come from the base presenter; the request carries
            // the user's parameters.
            useCaseHandler.execute(payPalQualificationUseCase,
                    new QueryPayPalQualification.RequestValues(userProvider.getUserParams()),
                    new UseCase.UseCaseCallback<QueryPayPalQualification.ResponseValue>() {
                        @Override
                        public void onSuccess(QueryPayPalQualification.ResponseValue response) {
                            // Stops when the response is null or the screen is gone or finishing,
                            // before hideLoading is called.
                            if (response == null || view == null || view.getActivity() == null || view.getActivity().isFinishing()) {
                                return;
                            }
                            view.hideLoading();
                            if (response.isQualified()) {
                                RechargeBaseActivity activity = (RechargeBaseActivity) view.getActivity();
                                // Swaps in the exchange-rate fragment through the host activity
                                // and skips the unqualified dialog.
                                activity.changeFragment(RechargeFinExchangeRateFragment.newInstance());
                                return;
                            }

                            // Recorded only when the user is not qualified, just before the dialog
                            // shows the server message.
                            PointManager.getInstance().addPoint("show_yuchi_paypal_remind|page_pay");
                            ((RmbView) view).showUnqualifiedDialog(response.getMessage());
                        }

                        @Override
                        public void onError(String errCode, String errMsg) {
                            // Errors hide the loading state and forward the code and message; the
                            // fragment shows them as "message: code".
                            view.hideLoading();
                            ((RmbView) view).showErrorToast(errCode, errMsg);
                        }
                    });
        }
    }

    /**
     * 跳转到天猫店铺
     *
     * @param activity 容器 Activity
     * @param shopId   天猫店铺 ID
     */
    public void jumpToTmallShop(Activity activity, String shopId) {
        // A null activity or empty shop id returns without touching the SDK.
        if (activity == null || TextUtils.isEmpty(shopId)) {
            return;
        }

        TUnionSDK.PLUGIN_LOAD_STATUS status = TUnionSDKFactory.getTUnionSDK().getStatus();
        // Any status other than COMPLETED is logged and returns without opening a page.
        if (status != TUnionSDK.PLUGIN_LOAD_STATUS.COMPLETED) {
            MasterLog.info("M_Payment", "TUnionSDK load not completed, status: " + status.toString());
            return;
        }

        /* 1、获取service对象 */
        ITUnionTradeService service = TUnionSDKFactory.getTUnionSDK().getService(ITUnionTradeService.class);
        // Without the trade service, nothing is shown.
        if (service == null) {
            MasterLog.info("M_Payment", "get ITUnionTradeService fail");
            return;
        }

        /* 2、配置店铺参数 */
        // 店铺参数
        TUnionJumpShopPage detailsPage = new TUnionJumpShopPage();
        // The shop id is used as the seller id of the shop page.
        detailsPage.sellerId = shopId;

        /* 3、设置showParams，用于配置adzoneid */
        TUnionTradeShowParams tunionTradeShowParams = new TUnionTradeShowParams();
        tunionTradeShowParams.adzoneid = "";  // 推广位id
        tunionTradeShowParams.subpid = "";    // 子推广位id
        tunionTradeShowParams.unid = "";

        /* 4、拉起 taobao 页面 */
        MasterLog.info("bod", "jump result code: "
                + service.show(activity, true, null, detailsPage, tunionTradeShowParams, "", new TUnionTradeServiceCallBack() {
            // These callbacks only log; the value returned by show is logged separately by the
            // enclosing log call.
            @Override
            public void onFailure(int code, String msg) {
                MasterLog.info("bod", "errorCode : " + code + ", err msg: " + msg);
            }

            @Override
            public void onShowSuccess(int resultCode) {
                MasterLog.info("bod", "resultCode : " + resultCode);
            }
        }));
    }
}
