/*
 * Receives the WeChat Open SDK's callback after a payment and routes the outcome. onCreate and
 * onNewIntent both hand the current intent to the IWXAPI, which calls back onResp, and onResp
 * ignores everything but pay responses. If the response's extData parses as a WxPayBaseBean of
 * type "type_pay_promote", handlePromoteResult takes over. Otherwise the error code chooses among
 * the noble-pay flow in handleNoblePay, the order result screen in showPayResult, a cancel toast,
 * or a failure dot and toast.
 */
package air.tv.douyu.comics.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.dot.DYDotUtils;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.SoraActivity;
import com.evmeto.module.base.model.NoblePayUserInfo;
import com.evmeto.module.base.model.PayNobleBean;
import com.evmeto.module.base.provider.IModuleAppProvider;
import com.evmeto.module.base.provider.IModuleUserProvider;
import com.evmeto.module.payment.PaymentDotUtils;
import com.evmeto.module.payment.R;
import com.evmeto.module.payment.activity.PayResultActivity;
import com.evmeto.module.payment.bean.WxPayBaseBean;
import com.evmeto.module.payment.data.OrderCache;
import com.evmeto.module.payment.mvp.model.OrderInfo;
import com.orhanobut.logger.MasterLog;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import tv.douyu.exception.DYNewDebugException;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.view.eventbus.PayPromoteSuccessEvent;

public class WXPayEntryActivity extends SoraActivity implements IWXAPIEventHandler{

	/**
	 * Passed to WXAPIFactory.createWXAPI, so the API instance that decodes response intents is
	 * created for this app id.
	 */
	public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    /**
     * Created in onCreate and reused by onNewIntent, so onNewIntent relies on onCreate having run
     * first.
     */
    private IWXAPI api;

	/**
	 * Held as final int fields with constant initialisers so they can serve as case labels in
	 * onResp and handlePromoteResult.
	 */
	private final int successCode = BaseResp.ErrCode.ERR_OK;
	private final int cancelCode = BaseResp.ErrCode.ERR_USER_CANCEL;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		api = WXAPIFactory.createWXAPI(this, WX_APP_ID);
        // Decodes the SDK's result from the launching intent and dispatches it to this activity's
        // onReq or onResp.
        api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Only pay responses are handled; any other command type returns without finishing the
		// activity.
		if (resp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX) {
			return;
		}
		if(resp instanceof PayResp){
			// extData carries the JSON that tags promotion payments; an empty value skips straight
			// to the regular error-code handling.
			if (!TextUtils.isEmpty(((PayResp) resp).extData)) {
				// isHandle is set only after handlePromoteResult has run, so a parse exception or
				// a bean of another type falls through to the switch below instead of returning.
				boolean isHandle = false;
				try {
					WxPayBaseBean wxPayBaseBean = JSON.parseObject(((PayResp) resp).extData, WxPayBaseBean.class);
					if (wxPayBaseBean != null &&
							TextUtils.equals(wxPayBaseBean.getType(), "type_pay_promote")) {
						handlePromoteResult(resp,wxPayBaseBean.getExt());
						isHandle = true;
					}
				} catch (Exception e) {
					MasterLog.info("bod", " parse fail: " + e.getMessage());
				} finally {
					// Returning from finally ends onResp only for handled promotion results; a
					// parse failure has already been logged in the catch above.
					if (isHandle) {
						return;
					}
				}
			}

			// For regular payments, ERR_OK goes to the noble or order flow, ERR_USER_CANCEL toasts
			// and finishes, and every other code is treated as a failure.
			switch (resp.errCode) {
				case successCode:
					IModuleAppProvider module = DYRouter.getInstance().navigation(IModuleAppProvider.class);
					// The app module decides whether this payment was a noble purchase; if the
					// module can't be resolved, the order flow is used.
					if (module != null && module.isNoblePay()) {
						//贵族支付成功
						handleNoblePay();
					} else {
						try {
							// The pending order is read from OrderCache under key "8", and
							// exceptions here are shown through DYNewDebugException.toast instead
							// of escaping the callback.
							OrderInfo orderInfo = OrderCache.INSTANCE.get("8");
							showPayResult(orderInfo);
						} catch (Exception e) {
							DYNewDebugException.toast(e);
						}
					}
					break;
				case cancelCode:
					ToastUtils.show("您已取消支付");
					finish();
					break;
				default:
					OrderInfo orderInfo = OrderCache.INSTANCE.get("8");
					if (orderInfo != null) {
						// The failure dot carries the cached order's fin number and
						// recharge-for-self flag.
						PointManager.getInstance().dot("show_pay_topay_fail|page_pay|1", PaymentDotUtils.buildEmDot("", "8", orderInfo.getFinNum(), orderInfo.isRechargeForSelf()));
						ToastUtils.show("支付失败");
						finish();
					}
					break;
			}
		}
	}


	/**
	 * 处理推广支付结果
	 *
	 * @param resp
	 * @param totalFeeStr
     */
	private void handlePromoteResult(BaseResp resp,String totalFeeStr) {
		// An empty fee string becomes "0" so the success message still has a value to format.
		if (TextUtils.isEmpty(totalFeeStr)) {
			totalFeeStr = "0";
		}
		switch (resp.errCode) {
			case successCode:
				// Success also posts PayPromoteSuccessEvent on the default EventBus so subscribers
				// learn of the promotion payment; cancel and other codes share the pay_failed
				// toast.
				EventBus.getDefault().post(new PayPromoteSuccessEvent());
				ToastUtils.show(getString(R.string.promote_pay_success, totalFeeStr));
				finish();
				break;
			case cancelCode:
				ToastUtils.show(getString(R.string.pay_failed));
				finish();
				break;
			default:
				ToastUtils.show(getString(R.string.pay_failed));
				finish();
				break;
		}
	}

	/**
	 * 处理贵族pay
	 */
	private void handleNoblePay() {
		// Both the stored purchase info and the outcome callbacks come from the app module; with
		// no module or no NoblePayUserInfo, nothing happens, not even the dot.
		IModuleAppProvider moduleAppProvider = DYRouter.getInstance().navigation(IModuleAppProvider.class);
		NoblePayUserInfo info = null;
		if (moduleAppProvider != null) {
			info = moduleAppProvider.getNoblePayUserInfo();
		}
		if (info != null) {
			if (info.isPayForSelf()) {
				//为自己购买成功
				IModuleUserProvider moduleUserProvider = DYRouter.getInstance().navigation(IModuleUserProvider.class);
				// Only when canShowDialog is true is a PayNobleBean of the user's uid (empty if
				// the user module is missing) and level saved as JSON under
				// "pay_noble_success_info".
				if (info.canShowDialog()) {
					PayNobleBean payNobleBean = new PayNobleBean(moduleUserProvider != null ? moduleUserProvider.getUid() : "", info.getLevel());
					SpHelper df = new SpHelper();
					df.putString("pay_noble_success_info", JSONObject.toJSON(payNobleBean).toString());
				}
				if (moduleAppProvider != null) {
					moduleAppProvider.onNoblePaySuccessForSelf(this, info);
				}
			} else {
				//为其他人贡献，购买成功
				if (moduleAppProvider != null) {
					moduleAppProvider.onNoblePaySuccessForOther(this, info);
				}
			}
			// The dot records the level, with is_other "0" for a self purchase and "1" for a
			// purchase for someone else.
			PointManager.getInstance().dot("show_dynoble_topay_succ|page_dynoble_pay", DYDotUtils.buildParams("level", info.getLevel(), "is_other", info.isPayForSelf() ? "0" : "1"));

		}
	}

	private void showPayResult(OrderInfo orderInfo) {
		if (orderInfo != null) {
			// Opens PayResultActivity with channel "18" and the order's recharge id, fin number
			// and self flag, then finishes.
			Intent intent = new Intent(this, PayResultActivity.class);
			intent.putExtra("payment_channel", "18");
			intent.putExtra("recharge_for_self", orderInfo.isRechargeForSelf());
			intent.putExtra("recharge_id", orderInfo.getRechargeId());
			intent.putExtra("fin_num", orderInfo.getFinNum());
			startActivity(intent);
			finish();
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		MasterLog.verbose("bod", "onNewIntent");

		// setIntent keeps getIntent in step with the newest result before the API decodes it.
		setIntent(intent);
        api.handleIntent(intent, this);
	}
}
